/*
 * Drives ExpressBanner through a Page and the stubbed SDK with two units: one of interaction type
 * 4 with two filter words and one of type 2 with an empty list. The tests cover the count gate on
 * loading, reload and destroy releasing ads, the full code sequence for a click and every download
 * callback, render failure, the custom dislike dialog removing the banner, and what a unit without
 * words or downloads gets.
 */
package com.quanovex.uni_advert_pangolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quanovex.uni_advert_pangolin.dialog.DislikeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExpressBannerTest {

    private Page page;

    @Before
    public void setUp() throws Exception {
        Page.startSdk(10001);
        TTAdSdk.putAdUnit("banner-download", 4, Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("重复出现")));
        TTAdSdk.putAdUnit("banner-plain", 2, Collections.emptyList());
        page = new Page();
    }

    /**
     * Every attribute goes in one node; the height is fixed at 150, and count is what the tests
     * use to allow or withhold the load.
     */
    private ExpressBanner banner(String codeId, String width, String count) {
        return page.put(new ExpressBanner(page.instance, null,
                Page.data(true, "codeId", codeId, "ViewWidth", width, "ViewHeight", "150", "count", count)));
    }

    @Test
    public void loadsOnlyWithPositiveCountThenRendersAndShows() {
        // Code id and size are set, but a count of 0 loads nothing and sends no event.
        ExpressBanner banner = banner("banner-download", "300", "0");
        assertEquals(0, banner.getHostView().getChildCount());
        assertTrue(page.codes.isEmpty());

        // Raising count to 2 loads; the container still holds a single child and the page hears
        // two events.
        banner.updateProperties(Page.attrs("count", "2"));
        assertEquals(1, banner.getHostView().getChildCount());
        assertEquals(Arrays.asList("0", "2"), page.codes);

        // a load would clear the banner first
        banner.updateProperties(Page.attrs("count", "0"));
        assertEquals(1, banner.getHostView().getChildCount());
        assertEquals(Arrays.asList("0", "2"), page.codes);

        // a reload releases the ad before it, and destroy releases the ad shown last
        banner.updateProperties(Page.attrs("count", "1"));
        // Count 1 loaded again, so shown is the ad of that load.
        TTNativeExpressAd shown = TTAdSdk.getLastAd();
        // A width change reloads and must release shown.
        banner.updateProperties(Page.attrs("ViewWidth", "200"));
        assertTrue(shown.isDestroyed());
        assertFalse(TTAdSdk.getLastAd().isDestroyed());
        banner.destroy();
        assertTrue(TTAdSdk.getLastAd().isDestroyed());
    }

    @Test
    public void clickAndDownloadStatesReachThePage() {
        ExpressBanner banner = banner("banner-download", "300", "1");
        banner.getHostView().getChildAt(0).performClick();
        TTAppDownloadListener download = TTAdSdk.getLastAd().getDownloadListener();
        download.onIdle();
        download.onDownloadActive(100, 10, "app.apk", "app");
        download.onDownloadActive(100, 50, "app.apk", "app");
        download.onDownloadPaused(100, 50, "app.apk", "app");
        download.onDownloadFailed(100, 50, "app.apk", "app");
        download.onInstalled("app.apk", "app");
        download.onDownloadFinished(100, "app.apk", "app");
        // The whole sequence is compared, so any added, dropped or reordered event fails the test.
        assertEquals(Arrays.asList("0", "2", "1", "3", "4", "5", "6", "7", "8"), page.codes);
    }

    @Test
    public void renderFailureGivesTheSdkCode() {
        // Width 0 makes the stub's render fail with ERROR_RENDER_SIZE. The page gets the first
        // load code and then that error, and the container stays empty.
        ExpressBanner banner = banner("banner-download", "0", "1");
        assertEquals(Arrays.asList("0", String.valueOf(TTNativeExpressAd.ERROR_RENDER_SIZE)), page.codes);
        assertEquals(0, banner.getHostView().getChildCount());
    }

    @Test
    public void choosingAFilterWordRemovesTheBanner() {
        ExpressBanner banner = banner("banner-download", "300", "1");
        // For a unit with filter words the banner hands the ad its own DislikeDialog, so this cast
        // holds.
        DislikeDialog dialog = (DislikeDialog) TTAdSdk.getLastAd().getDislikeDialog();
        ListView list = Page.show(dialog);
        // Taps the second filter word.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        assertEquals(Arrays.asList("0", "2", "9"), page.codes);
        // Child counts per event: 0 when the first code arrives, 1 once the view is in, and 0 at
        // "9" because the banner is cleared before that event is sent.
        assertEquals(Arrays.asList(0, 1, 0), page.viewsAtEvent);
        assertEquals(0, banner.getHostView().getChildCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adWithoutFilterWordsOrDownloadGetsNoDialogNorDownloadListener() {
        // Type 2 with an empty word list: the banner sets neither a dislike dialog nor a download
        // listener on the ad.
        banner("banner-plain", "300", "1");
        assertNull(TTAdSdk.getLastAd().getDislikeDialog());
        assertNull(TTAdSdk.getLastAd().getDownloadListener());
    }
}
