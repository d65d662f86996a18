// Stand-in for the host runtime's (Weex) callback that a page hands to a component's JS method.
package com.taobao.weex.bridge;

/**
 * Unlike Weex's, declares no invoke methods.
 */
public interface JSCallback {
}
