package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import stubs.StandIn;

/** Stand-in for one Baidu express feed ad: render hands over its plain view and exposes it. */
public class ExpressResponse extends BaiduAd {
    private final Context context;
    private ExpressInteractionListener listener;
    private View view;
    private boolean destroyed;

    ExpressResponse(Context context) {
        this.context = context;
        loaded = true;
    }

    public boolean isAdAvailable() { return !destroyed; }
    public void bindInteractionActivity(Activity activity) { }
    public void setExpectedSizePixel(int width, int height) { }
    public void setInteractionListener(ExpressInteractionListener listener) { this.listener = listener; }
    public void setAdPrivacyListener(ExpressAdDownloadWindowListener listener) { }
    public void setAdDislikeListener(ExpressDislikeListener listener) { }
    public void setAdCloseListener(ExpressCloseListener listener) { }

    /**
     * Gives a plain labelled view that is built once, not a rendered ad.
     */
    public View getExpressAdView() {
        if (view == null) view = StandIn.adView(context, "信息流广告 · 百度");
        return view;
    }

    /**
     * Reports success with a size of zero by zero and exposure right after it, without any
     * rendering.
     */
    public void render() {
        ExpressInteractionListener l = listener;
        if (l != null) StandIn.post(() -> l.onAdRenderSuccess(getExpressAdView(), 0f, 0f), l::onAdExposed);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public interface ExpressInteractionListener {
        void onAdClick();
        void onAdUnionClick();
        void onAdExposed();
        void onAdRenderFail(View view, String message, int code);
        void onAdRenderSuccess(View view, float width, float height);
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();
        void onDislikeItemClick(String reason);
        void onDislikeWindowClose();
    }

    public interface ExpressAdDownloadWindowListener {
        void adDownloadWindowShow();
        void adDownloadWindowClose();
        void onADFunctionClick();
        void onADPrivacyClick();
        void onADPermissionShow();
        void onADPermissionClose();
    }

    public interface ExpressCloseListener {
        void onAdClose(ExpressResponse ad);
    }
}
