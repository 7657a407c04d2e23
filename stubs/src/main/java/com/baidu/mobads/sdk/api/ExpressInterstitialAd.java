package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import stubs.StandIn;

/** Stand-in for a Baidu interstitial: show exposes it, then it closes. */
public class ExpressInterstitialAd extends BaiduAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String placeId) {
    }

    public void setRequestParameters(RequestParameters parameters) { }
    public void setLoadListener(ExpressInterstitialListener listener) { this.listener = listener; }
    public void setDownloadListener(InterAdDownloadWindowListener listener) { }

    public void load() {
        ExpressInterstitialListener l = listener;
        if (l == null) return;
        if (!StandIn.fill) { StandIn.post(() -> l.onNoAd(3001, "no ad")); return; }
        StandIn.post(() -> { loaded = true; l.onADLoaded(); }, l::onAdCacheSuccess);
    }

    /**
     * The activity is ignored here, and the ad closes itself after StandIn.PLAY_MILLIS instead of
     * waiting for the user.
     */
    public void show(Activity activity) {
        ExpressInterstitialListener l = listener;
        if (l == null) return;
        StandIn.post(l::onADExposed);
        StandIn.later(StandIn.PLAY_MILLIS, l::onAdClose);
    }

    public void destroy() { loaded = false; }

    public interface InterAdDownloadWindowListener {
        void adDownloadWindowShow();
        void adDownloadWindowClose();
        void onADPermissionShow();
        void onADPermissionClose();
        void onADPrivacyClick();
        void onADPrivacyClose();
    }
}
