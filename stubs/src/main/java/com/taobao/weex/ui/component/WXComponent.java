// Stand-in for the host runtime's (Weex) component base class. It does the host's part for one
// component: makes its view with the instance's Context, binds its data, applies page attributes
// through their @WXComponentProp names, calls its @JSMethod methods for the page, tells which events
// the page listens for, hands each fired event to the page, and destroys it when the page drops it.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class WXComponent<T extends View> {

    private final WXSDKInstance mInstance;
    private final BasicComponentData mBasicComponentData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mBasicComponentData = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    /** What the host does to put the component on its page: the view, the data, then the attributes. */
    public T createView() {
        mHost = initComponentHostView(mInstance.getContext());
        bindData(this);
        updateProperties(mBasicComponentData.getAttrs());
        return mHost;
    }

    public T getHostView() {
        return mHost;
    }

    /**
     * Empty here, whereas Weex's bindData applies the component's styles, attributes and events.
     */
    public void bindData(WXComponent component) {
    }

    /** Gives each attribute, in the map's order, to the setter whose @WXComponentProp has its name. */
    public void updateProperties(Map<String, Object> attrs) {
        for (Map.Entry<String, Object> attr : attrs.entrySet()) {
            for (Method method : getClass().getMethods()) {
                WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
                if (prop != null && prop.name().equals(attr.getKey())) {
                    // Every value arrives as a string, so a setter must take a String, and a null
                    // value comes in as the text null; Weex instead converts the value to the
                    // setter's parameter type.
                    call(method, String.valueOf(attr.getValue()));
                }
            }
        }
    }

    /** The page calling the component's @JSMethod method of that name. */
    public void invokeMethod(String name, Object... args) {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(JSMethod.class) && method.getName().equals(name)) {
                call(method, args);
            }
        }
    }

    private void call(Method method, Object... args) {
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** What the host calls when it takes the component off its page. */
    public void destroy() {
    }

    public boolean containsEvent(String type) {
        return mBasicComponentData.getEvents().contains(type);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(mBasicComponentData.getRef(), type, params);
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }
}
