/*
 * Stand-in for the ad SDK's init callback; the SDK, an ad service, is not here.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
