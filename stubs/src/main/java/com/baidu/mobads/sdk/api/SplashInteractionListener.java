/*
 * Declares the splash ad events a listener receives.
 */
package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu splash listener. */
public interface SplashInteractionListener {
    void onAdCacheSuccess();
    void onAdPresent();
    void onADLoaded();
    void onAdFailed(String reason);
    void onAdExposed();
    void onAdDismissed();
    void onAdSkip();
    void onAdClick();
    void onLpClosed();
    void onAdCacheFailed();
}
