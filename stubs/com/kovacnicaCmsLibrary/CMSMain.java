/* Stand-in for the ads library's CMSMain: no ad is ever available; only a test may mark a video ready or hand in a native ad. */
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.kovacnicaCmsLibrary.models.ads.CMSAd;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CMSMain {
    private static final Set<String> readyVideos = new HashSet<String>();
    private static final Map<String, CMSAd> nativeAds = new HashMap<String, CMSAd>();

    /** For tests only: marks the rewarded video of actionID as ready (or not). */
    public static void setVideoReadyForActionID(String actionID, boolean ready) {
        if (ready) readyVideos.add(actionID);
        else readyVideos.remove(actionID);
    }

    /** For tests only: hands out ad as the native ad of actionID (null: none). */
    public static void setNativeAdForActionID(String actionID, CMSAd ad) {
        nativeAds.put(actionID, ad);
    }

    public static void startCMS(boolean fromServer, boolean crossPromotion) {
    }

    public static void loadingStarted() {
    }

    public static void loadingHidden() {
    }

    public static boolean showStartInterstitialForActionID(Activity activity, String actionID) {
        return false;
    }

    public static boolean showExitInterstitialForActionID(Activity activity, String actionID) {
        return false;
    }

    public static boolean showInterstitialForActionID(Activity activity, String actionID) {
        return false;
    }

    /** Shows nothing; a test calls the screen's videoRewardedForActionID itself. */
    public static boolean showVideoRewardlForActionID(Activity activity, String actionID) {
        return readyVideos.contains(actionID);
    }

    public static boolean isADreadyForActionID(Activity activity, String actionID) {
        return readyVideos.contains(actionID);
    }

    public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
        return null;
    }

    public static CMSAd getNativeAdForActionID(Activity activity, String actionID) {
        return nativeAds.get(actionID);
    }

    public static void nativeAdUsed(Activity activity, String adID) {
    }

    public static boolean shouldRemoveNativeAd() {
        return false;
    }
}
