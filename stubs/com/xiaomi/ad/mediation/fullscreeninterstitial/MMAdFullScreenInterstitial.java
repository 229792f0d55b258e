/*
 * Stand-in for the ad SDK's full-screen interstitial loader; no ad server is behind it. Each
 * call writes one log line, tag "MiMo", and load answers at once as the public static settings
 * below say: an ad, no fill (a null ad) or a load error.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    /** false: load answers with no ad. */
    public static boolean fill = true;
    /** Not null: load answers with this error. */
    public static MMAdError loadError = null;

    private final String adUnitId;

    public MMAdFullScreenInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
        Log.i("MiMo", "onCreate " + adUnitId);
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        Log.i("MiMo", "load " + adUnitId + " " + config.interstitialOrientation);
        if (loadError != null) {
            listener.onFullScreenInterstitialAdLoadError(loadError);
        } else {
            listener.onFullScreenInterstitialAdLoaded(fill ? new MMFullScreenInterstitialAd(adUnitId) : null);
        }
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}
