// Stand-in for the ad SDK's loader. A load fails with a code while the SDK has no app id or the code
// id has no ad unit; else it hands over as many ads of the unit, of the accepted size, as were asked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public static final int ERROR_NO_APP_ID = 4001;
    public static final int ERROR_NO_AD = 4002;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        load(adSlot, listener);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        load(adSlot, listener);
    }

    /**
     * The listener runs before this call returns, while the real SDK loads over the network and
     * calls back later.
     */
    private void load(AdSlot adSlot, NativeExpressAdListener listener) {
        String appId = TTAdSdk.getAppId();
        if (appId == null || appId.isEmpty()) {
            listener.onError(ERROR_NO_APP_ID, "the SDK was started without an app id");
            return;
        }
        TTAdSdk.AdUnit unit = TTAdSdk.sAdUnits.get(adSlot.getCodeId());
        if (unit == null) {
            listener.onError(ERROR_NO_AD, "no ad for code id " + adSlot.getCodeId());
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < adSlot.getAdCount(); i++) {
            TTAdSdk.sLastAd = new TTNativeExpressAd(mContext, unit.interactionType, unit.filterWords,
                    adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight());
            ads.add(TTAdSdk.sLastAd);
        }
        listener.onNativeExpressAdLoad(ads);
    }
}
