/*
 * Stand-in for the ad SDK's entry point; the SDK, an ad service, is not here. init writes one
 * log line, tag "MiMo", and answers at once as the public static setting below says.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    /** 0: init succeeds; any other value: init fails with that code. */
    public static int initFailCode = 0;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        Log.i("MiMo", "init " + appId + " " + appName + " debug=" + config.debug);
        if (initFailCode == 0) {
            listener.onSuccess();
        } else {
            listener.onFailed(initFailCode);
        }
    }
}
