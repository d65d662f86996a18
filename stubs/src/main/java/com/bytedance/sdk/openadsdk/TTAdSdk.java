// Stand-in for the ad SDK's entry point (an ad service, not rebuilt here). init keeps the app's
// config; ad units are put in only by a test's or the example's own call, and every load answers
// from them and from its request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TTAdSdk {

    static final class AdUnit {
        final int interactionType;
        final List<FilterWord> filterWords;

        AdUnit(int interactionType, List<FilterWord> filterWords) {
            this.interactionType = interactionType;
            this.filterWords = filterWords;
        }
    }

    static final Map<String, AdUnit> sAdUnits = new HashMap<>();
    static TTNativeExpressAd sLastAd;
    private static TTAdConfig sConfig;

    private TTAdSdk() {
    }

    /**
     * The Context is ignored and no start-up work is done, unlike the real SDK, which sets itself
     * up from it.
     */
    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    /** The app id the SDK was started with, or null before init. */
    public static String getAppId() {
        return sConfig == null ? null : sConfig.getAppId();
    }

    /** The app name the SDK was started with, or null before init. */
    public static String getAppName() {
        return sConfig == null ? null : sConfig.getAppName();
    }

    /** Sets up an ad unit under a code id, as a publisher does on the ad platform. */
    public static void putAdUnit(String codeId, int interactionType, List<FilterWord> filterWords) {
        sAdUnits.put(codeId, new AdUnit(interactionType, filterWords));
    }

    /** The ad served last: a user's download and dislike steps are played through it. */
    public static TTNativeExpressAd getLastAd() {
        return sLastAd;
    }
}
