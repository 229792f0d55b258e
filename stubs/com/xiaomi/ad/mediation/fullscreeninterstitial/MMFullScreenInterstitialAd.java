/*
 * Stand-in for a loaded full-screen interstitial ad; nothing is drawn. showAd writes one log
 * line, tag "MiMo", and tells the interaction listener that the ad was shown.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.util.Log;

public class MMFullScreenInterstitialAd {
    private final String adUnitId;
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        Log.i("MiMo", "showAd " + adUnitId);
        listener.onAdShown(this);
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);
    }
}
