// Stand-in for the host runtime's (Weex) data of one page node: its ref, its attributes and the
// events that the page listens for on it.
package com.taobao.weex.ui.action;

import java.util.Map;
import java.util.Set;

public class BasicComponentData {

    private final String mRef;
    private final Map<String, Object> mAttrs;
    private final Set<String> mEvents;

    public BasicComponentData(String ref, Map<String, Object> attrs, Set<String> events) {
        mRef = ref;
        mAttrs = attrs;
        mEvents = events;
    }

    public String getRef() {
        return mRef;
    }

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }

    /**
     * Weex's version returns its own WXEvent list, not a Set.
     */
    public Set<String> getEvents() {
        return mEvents;
    }
}
