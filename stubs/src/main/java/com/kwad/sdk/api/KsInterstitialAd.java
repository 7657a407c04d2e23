package com.kwad.sdk.api;

import android.app.Activity;

import stubs.StandIn;

/** Stand-in for a Kuaishou interstitial: show exposes it, then it closes. */
public class KsInterstitialAd extends KsAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    /**
     * Plays nothing and ignores the config: onAdShow, then onAdClosed and onPageDismiss after
     * StandIn.PLAY_MILLIS.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdInteractionListener l = listener;
        if (l == null) return;
        StandIn.post(l::onAdShow);
        StandIn.later(StandIn.PLAY_MILLIS, l::onAdClosed, l::onPageDismiss);
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdClosed();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedAd();
    }
}
