/*
 * Runs the whole host flow once and prints instead of asserting. It writes pangolin:appid into the
 * Activity's package meta-data, initialises TTAdManagerHolder, registers one ad unit for the
 * chosen code id, builds a page whose receiver prints every event, and mounts an ExpressAd and an
 * ExpressBanner that share one attribute map. The order matters: the holder is initialised and the
 * unit registered before the components are built and their views created, because a component
 * with complete attributes loads then.
 */
package com.quanovex.uni_advert_pangolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The host's part, as the host app does it: starts the SDK, puts both ad components on an
 * Activity's page that listens for bannerEvent, applies their attributes and prints what the page
 * receives. Run: mvn -B test -Dtest=HostExample [-Dappid=..] [-DcodeId=..] [-DViewWidth=..]
 * [-DViewHeight=..] [-Dcount=..]
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        // Stored as a String here, whereas Page.startSdk stores an int; 10001 is used when -Dappid
        // is not given.
        metaData.putString("pangolin:appid", System.getProperty("appid", "10001"));
        // Robolectric's package info is edited in place, so the holder's meta-data lookup finds
        // this Bundle.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        TTAdManagerHolder.init(activity);

        String codeId = System.getProperty("codeId", "900000001");
        // Without this unit the stub loader would answer every load with ERROR_NO_AD.
        TTAdSdk.putAdUnit(codeId, 4, Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("重复出现")));

        WXSDKInstance page = new WXSDKInstance(activity, new WXSDKInstance.EventReceiver() {
            @Override
            public void onEvent(String ref, String type, Map<String, Object> params) {
                System.out.println("page got " + type + " from " + ref + ": " + params);
            }
        });
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("codeId", codeId);
        attrs.put("ViewWidth", System.getProperty("ViewWidth", "300"));
        attrs.put("ViewHeight", System.getProperty("ViewHeight", "150"));
        // A count of 0 keeps the banner from loading, as ExpressBannerTest shows.
        attrs.put("count", System.getProperty("count", "1"));
        Set<String> events = Collections.singleton("bannerEvent");

        // Both components get the same map and events set, so they ask for the same code id and
        // size.
        ExpressAd expressAd = new ExpressAd(page, null, new BasicComponentData("expressAd", attrs, events));
        ExpressBanner expressBanner = new ExpressBanner(page, null, new BasicComponentData("expressBanner", attrs, events));
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        // Adding each container to the screen attaches rendered ad views to the window, which is
        // when the stub reports the ad as shown.
        screen.addView(expressAd.createView());
        screen.addView(expressBanner.createView());

        System.out.println("expressAd container holds " + expressAd.getHostView().getChildCount() + " view(s)");
        System.out.println("expressBanner container holds " + expressBanner.getHostView().getChildCount() + " view(s)");
    }
}
