/*
 * Stand-in for the game-center SDK's exit-prompt callback, spelled as the activity spells it.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
