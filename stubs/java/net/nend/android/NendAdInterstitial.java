// Stand-in for nend's interstitial ad: no network; showAd succeeds once loadAd has run.
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class NendAdInterstitial {
    public enum NendAdInterstitialShowResult {
        AD_SHOW_SUCCESS, AD_FREQUENCY_NOT_RECHABLE, AD_LOAD_INCOMPLETE
    }

    private static boolean loaded = false;

    public static void loadAd(Context context, String apiKey, int spotId) {
        loaded = true;
        Log.d("NendAdInterstitial", "loadAd spot " + spotId);
    }

    /**
     * Only logs and returns the result; no ad is displayed.
     */
    public static NendAdInterstitialShowResult showAd(Activity activity) {
        NendAdInterstitialShowResult result = loaded
                ? NendAdInterstitialShowResult.AD_SHOW_SUCCESS
                : NendAdInterstitialShowResult.AD_LOAD_INCOMPLETE;
        Log.d("NendAdInterstitial", "showAd " + result);
        return result;
    }
}
