/*
 * Stand-in for the game-center SDK, a sign-in service that is not here: no account, prompt or
 * server. Each call writes one log line, tag "MiCommplatform", and answers at once with the code
 * that the public static settings below hold; a run or a test chooses the answers by setting them.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    /** The code that miLogin answers: 0 is success, with an account. */
    public static int loginCode = 0;
    /** The code that miAppExit answers: 10001 is the player confirming the exit. */
    public static int exitCode = 10001;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin answers " + loginCode);
        listener.finishLoginProcess(loginCode, loginCode == 0 ? new MiAccountInfo() : null);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit answers " + exitCode);
        listener.onExit(exitCode);
    }
}
