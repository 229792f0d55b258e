/*
 * Stand-in for the Unity engine's player view: a plain focusable FrameLayout with no engine
 * behind it. Each call that UnityPlayerActivity makes writes one log line, tag "UnityPlayer"
 * naming the call, and each message for the game's scripts one line, tag "Unity".
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Stands for the engine handing the message to the named method of the game object. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }

    public void newIntent(Intent intent) {
        Log.i(TAG, "newIntent");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    /** The player takes every injected event. */
    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent");
        return true;
    }
}
