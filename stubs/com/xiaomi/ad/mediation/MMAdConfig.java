/*
 * Stand-in for the ad SDK's ad request settings: the fields that the activity sets.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public enum Orientation { ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL }

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public Orientation interstitialOrientation;

    /** The activity that the ad shows over; the stand-in shows nothing. */
    public void setInsertActivity(Activity activity) {
    }
}
