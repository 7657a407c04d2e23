package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.StandIn;

/** Stand-in for a Kuaishou splash ad: its view shows at once, then the ad ends. */
public class KsSplashScreenAd extends KsAd {
    public boolean isAdEnable() { return true; }

    /**
     * onAdShowStart is posted on this call, before the view is attached.
     */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        StandIn.post(listener::onAdShowStart);
        StandIn.later(StandIn.PLAY_MILLIS, listener::onAdShowEnd);
        return StandIn.adView(context, "开屏广告 · 快手");
    }

    public interface SplashScreenAdInteractionListener {
        void onAdShowError(int code, String message);
        void onAdShowStart();
        void onAdShowEnd();
        void onAdClicked();
        void onSkippedAd();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
        void onDownloadTipsDialogCancel();
    }
}
