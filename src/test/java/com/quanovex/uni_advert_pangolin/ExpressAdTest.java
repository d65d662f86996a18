/*
 * Drives ExpressAd through a Page and the stubbed SDK. Each test restarts the SDK holder with app
 * id 10001, registers an ad unit, mounts a component and then checks the bannerEvent codes and
 * container child counts that the page recorded. Together they pin down when a load happens, that
 * a reload or destroy releases the previous ad, the exact code sequence for user steps, the error
 * code for an unknown code id, silence when the page does not listen, and what the JS methods do.
 */
package com.quanovex.uni_advert_pangolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExpressAdTest {

    /**
     * Name/value pairs: a code id that has a registered unit plus a positive width and height,
     * which these tests treat as everything ExpressAd needs before it loads.
     */
    private static final String[] FULL = {"codeId", "ad-download", "ViewWidth", "300", "ViewHeight", "150"};

    private Page page;

    @Before
    public void setUp() throws Exception {
        // Restarts the holder so every test sees a started SDK, whatever earlier tests in the same
        // run did.
        Page.startSdk(10001);
        // Interaction type 4 with null filter words; under this unit the served ad gets a download
        // listener, which statusEventsReachThePage drives.
        TTAdSdk.putAdUnit("ad-download", 4, null);
        page = new Page();
    }

    @Test
    public void loadsOnceCodeIdAndSizeHaveAllArrivedInAnyOrderAndReloadsOnChange() {
        // last takes 0, 2 and 4, so each of the three attributes gets a turn at arriving last.
        for (int last = 0; last < FULL.length; last += 2) {
            // A fresh Page per pass keeps codes and the container from carrying over between
            // passes.
            page = new Page();
            // No attributes at first, so nothing can load until the updates below arrive.
            ExpressAd ad = page.put(new ExpressAd(page.instance, null, Page.data(true)));
            FrameLayout container = ad.getHostView();
            for (int i = 0; i < FULL.length; i += 2) {
                if (i != last) {
                    ad.updateProperties(Page.attrs(FULL[i], FULL[i + 1]));
                }
            }
            // Only two of the three attributes are set, so the container is still empty.
            assertEquals(0, container.getChildCount());
            ad.updateProperties(Page.attrs(FULL[last], FULL[last + 1]));
            assertEquals(1, container.getChildCount());
            // A single event in total shows that the partial updates sent nothing and the
            // completing update loaded exactly once.
            assertEquals(Arrays.asList("1"), page.codes);

            View first = container.getChildAt(0);
            // The stub records every ad it hands out, so getLastAd here is the ad of the load just
            // made.
            TTNativeExpressAd firstAd = TTAdSdk.getLastAd();
            // Changing only the width is enough to reload, and the new view replaces the old one
            // rather than being added beside it.
            ad.updateProperties(Page.attrs("ViewWidth", "200"));
            assertEquals(1, container.getChildCount());
            assertNotSame(first, container.getChildAt(0));
            assertEquals(Arrays.asList("1", "1"), page.codes);
            // the reload released the ad before it, and destroy releases the ad shown now
            assertTrue(firstAd.isDestroyed());
            assertFalse(TTAdSdk.getLastAd().isDestroyed());
            ad.destroy();
            assertTrue(TTAdSdk.getLastAd().isDestroyed());
        }
    }

    @Test
    public void statusEventsReachThePage() {
        // With FULL in the initial data the ad is already loaded by the time put returns, so
        // getLastAd is the served ad.
        ExpressAd ad = page.put(new ExpressAd(page.instance, null, Page.data(true, FULL)));
        TTNativeExpressAd served = TTAdSdk.getLastAd();

        // The click goes through the stub view's click listener to the interaction listener
        // ExpressAd registered.
        ad.getHostView().getChildAt(0).performClick();
        TTAppDownloadListener download = served.getDownloadListener();
        download.onIdle();
        download.onDownloadActive(100, 10, "app.apk", "app");
        download.onDownloadActive(100, 50, "app.apk", "app");
        // The stub kept the dislike callback ExpressAd registered, so calling it plays the user's
        // choice.
        served.getDislikeCallback().onCancel();
        served.getDislikeCallback().onSelected(0, "不感兴趣");

        assertEquals(Arrays.asList("1", "0", "2", "3", "9", "8"), page.codes);
        // cancelling keeps the ad; choosing a reason clears it before "8" is sent
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 0), page.viewsAtEvent);
    }

    @Test
    public void codeIdWithoutAdGivesTheSdkErrorCode() {
        // The stub loader fails with ERROR_NO_AD for a code id that has no unit; the page gets
        // that number as text.
        ExpressAd ad = page.put(new ExpressAd(page.instance, null,
                Page.data(true, "codeId", "no-such-unit", "ViewWidth", "300", "ViewHeight", "150")));
        assertEquals(Collections.singletonList(String.valueOf(TTAdNative.ERROR_NO_AD)), page.codes);
        assertEquals(0, ad.getHostView().getChildCount());
    }

    @Test
    public void pageWithoutBannerEventListenerGetsNoEvent() {
        // false leaves bannerEvent out of the node's event set.
        ExpressAd ad = page.put(new ExpressAd(page.instance, null, Page.data(false, FULL)));
        ad.getHostView().getChildAt(0).performClick();
        TTAdSdk.getLastAd().getDownloadListener().onIdle();
        TTAdSdk.getLastAd().getDislikeCallback().onSelected(0, "不感兴趣");
        // Also drives the error path, which sends ERROR_NO_AD when the page listens.
        ad.updateProperties(Page.attrs("codeId", "no-such-unit"));
        // Click, download, dislike and load error all stay silent without the listener.
        assertTrue(page.codes.isEmpty());
    }

    @Test
    public void jsMethodsDoWhatTheirBodiesSay() throws Exception {
        // An anonymous callback with nothing overridden; only its identity is checked.
        JSCallback callback = new JSCallback() {
        };
        ExpressAd ad = page.put(new ExpressAd(page.instance, null, Page.data(true)));
        ad.invokeMethod("bannerEvent", callback);
        // Reflection reaches the private _jsCallback field so the stored object can be compared by
        // identity.
        Field kept = ExpressAd.class.getDeclaredField("_jsCallback");
        kept.setAccessible(true);
        assertSame(callback, kept.get(ad));

        ExpressBanner banner = page.put(new ExpressBanner(page.instance, null, Page.data(true)));
        banner.invokeMethod("show", callback);
        // The expected text is the exact message ExpressBanner logs under its tag for show, so
        // changing that message breaks this test.
        assertEquals("设置 bannerEvent=01=show===show", ShadowLog.getLogsForTag("ExpressBanner")
                .get(ShadowLog.getLogsForTag("ExpressBanner").size() - 1).msg);
        // Neither JS method sends a bannerEvent.
        assertTrue(page.codes.isEmpty());
    }
}
