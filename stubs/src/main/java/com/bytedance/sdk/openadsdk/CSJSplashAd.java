package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import stubs.StandIn;

/** Stand-in for a Pangle splash ad: shown in a container it exposes itself, then closes when its time is over. */
public class CSJSplashAd {
    /** closeType of a splash that ran its whole time. */
    static final int CLOSE_TIME_OVER = 2;
    private SplashAdListener listener;

    CSJSplashAd() {
    }

    public void setSplashAdListener(SplashAdListener listener) { this.listener = listener; }

    public void showSplashView(ViewGroup container) {
        View view = StandIn.adView(container.getContext(), "开屏广告 · 穿山甲");
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SplashAdListener l = listener;
        if (l == null) return;
        StandIn.post(() -> l.onSplashAdShow(this));
        StandIn.later(StandIn.PLAY_MILLIS, () -> l.onSplashAdClose(this, CLOSE_TIME_OVER));
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
