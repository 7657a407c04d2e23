/*
 * Declares the interstitial ad events a listener receives.
 */
package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu interstitial listener. */
public interface ExpressInterstitialListener {
    void onADLoaded();
    void onAdClick();
    void onAdClose();
    void onAdFailed(int code, String message);
    void onLpClosed();
    void onNoAd(int code, String message);
    void onADExposed();
    void onADExposureFailed();
    void onAdCacheSuccess();
    void onAdCacheFailed();
}
