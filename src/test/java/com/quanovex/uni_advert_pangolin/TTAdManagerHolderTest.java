/*
 * Checks TTAdManagerHolder's start-up: an int pangolin:appid becomes the SDK's app id as text,
 * with a fixed app name, and components then load. With no meta-data the id falls back to
 * AdvertPlug.adappid, and get before any init throws.
 */
package com.quanovex.uni_advert_pangolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TTAdManagerHolderTest {

    @Before
    public void setUp() throws Exception {
        // Only reset, not started, so getBeforeInitThrows sees a holder that was never
        // initialised; the other tests call startSdk themselves.
        Page.resetHolder();
        AdvertPlug.adappid = "5555";
        TTAdSdk.putAdUnit("holder-unit", 0, null);
    }

    @Test
    public void numericMetaDataAppIdStartsSdkAndComponentsLoad() throws Exception {
        Page.startSdk(123);
        assertEquals("123", TTAdSdk.getAppId());
        assertEquals("uni_advert_pangolin", TTAdSdk.getAppName());

        Page page = new Page();
        ExpressAd ad = page.put(new ExpressAd(page.instance, null,
                Page.data(true, "codeId", "holder-unit", "ViewWidth", "300", "ViewHeight", "150")));
        assertEquals(1, ad.getHostView().getChildCount());
        assertEquals(Arrays.asList("1"), page.codes);
    }

    @Test
    public void withoutMetaDataFallsBackToAdvertPlugAppId() throws Exception {
        Page.startSdk(null);
        assertEquals("5555", TTAdSdk.getAppId());
        assertNotNull(TTAdManagerHolder.get());
    }

    @Test
    public void getBeforeInitThrows() {
        assertThrows(RuntimeException.class, TTAdManagerHolder::get);
    }
}
