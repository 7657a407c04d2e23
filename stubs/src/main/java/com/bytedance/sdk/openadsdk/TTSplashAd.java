package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import stubs.StandIn;

/** Stand-in for a Pangle splash ad: a plain view; once its listener is set it shows, then ends after its play time. */
public class TTSplashAd {
    private final View view;

    TTSplashAd(Context context) {
        view = StandIn.adView(context, "开屏广告");
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        StandIn.post(() -> listener.onAdShow(view, getInteractionType()));
        StandIn.later(StandIn.PLAY_MILLIS, listener::onAdTimeOver);
    }

    /** A landing-page ad, not a download ad (4). */
    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }
}
