package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.StandIn;

/** Stand-in for a Kuaishou banner: a plain view, exposed once handed out. */
public class KsBannerAd {
    public View getView(Context context, BannerAdInteractionListener listener, KsAdVideoPlayConfig config) {
        StandIn.post(listener::onAdShow);
        return StandIn.adView(context, "横幅广告 · 快手");
    }

    public interface BannerAdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdClose();
        void onAdShowError(int code, String message);
    }
}
