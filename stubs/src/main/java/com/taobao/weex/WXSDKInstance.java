// Stand-in for the host runtime's (Weex) page instance: it holds the Context (an Activity) that
// components build their views with, and hands every event a component fires to the page side.
package com.taobao.weex;

import android.content.Context;

import java.util.Map;

public class WXSDKInstance {

    /** The page side, which receives each event that a component fires. */
    public interface EventReceiver {
        void onEvent(String ref, String type, Map<String, Object> params);
    }

    private static int sNextId;

    private final Context mContext;
    private final EventReceiver mPage;
    private final String mInstanceId = String.valueOf(++sNextId);

    public WXSDKInstance(Context context, EventReceiver page) {
        mContext = context;
        mPage = page;
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /**
     * Weex sends this event across its bridge to the JS runtime; here it goes straight to the
     * receiver.
     */
    public void fireEvent(String ref, String type, Map<String, Object> params) {
        mPage.onEvent(ref, type, params);
    }
}
