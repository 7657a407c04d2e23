package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubs.StandIn;

/** Stand-in for a Baidu splash ad: load answers, show puts its plain view in the container, exposes it and ends. */
public class SplashAd extends BaiduAd {
    private final Context context;
    private final SplashInteractionListener listener;
    private View view;

    /**
     * The place id and the parameters are dropped here, unlike the SDK, which requests ads by
     * them.
     */
    public SplashAd(Context context, String placeId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDownloadDialogListener(SplashAdDownloadDialogListener listener) { }

    public void load() {
        if (!StandIn.fill) { StandIn.post(() -> listener.onAdFailed("无广告返回 错误码：3001")); return; }
        StandIn.post(() -> { loaded = true; listener.onADLoaded(); }, listener::onAdCacheSuccess);
    }

    public void show(ViewGroup container) {
        view = StandIn.adView(context, "开屏广告 · 百度");
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandIn.post(listener::onAdPresent, listener::onAdExposed);
        StandIn.later(StandIn.PLAY_MILLIS, listener::onAdDismissed);
    }

    public void destroy() {
        loaded = false;
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    public interface SplashAdDownloadDialogListener {
        void adDownloadWindowShow();
        void adDownloadWindowClose();
        void onADPrivacyLpShow();
        void onADPrivacyLpClose();
        void onADFunctionLpShow();
        void onADFunctionLpClose();
        void onADPermissionShow();
        void onADPermissionClose();
    }
}
