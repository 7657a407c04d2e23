/*
 * Turns Baidu express ad clicks, exposure and render outcomes into EmbeddedAd calls tagged with
 * the attempt token and raw ad; render failures carry the SDK code in the reason, and union clicks
 * are ignored.
 */
package com.hb.yiqikan.replica.ads;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;

class BaiduExpressInteraction implements ExpressResponse.ExpressInteractionListener {
    final EmbeddedAd host; final int token; final ExpressResponse ad;
    BaiduExpressInteraction(EmbeddedAd host, int token, ExpressResponse ad) {
        this.host = host; this.token = token; this.ad = ad;
    }
    @Override public void onAdClick() { host.event(token, ad, "clicked"); }
    @Override public void onAdUnionClick() { }
    @Override public void onAdExposed() { host.event(token, ad, "exposed"); }
    @Override public void onAdRenderFail(View supplied, String message, int code) {
        host.failed(token, "bd_render_error_" + code);
    }
    @Override public void onAdRenderSuccess(View supplied, float width, float height) {
        // Showing runs on the main thread and only while this ad still belongs to the attempt; a
        // null view falls back to the ad's own express view.
        host.ads.main.post(() -> {
            if (!host.owns(token, ad)) return;
            try {
                host.show(token, ad, supplied == null ? ad.getExpressAdView() : supplied);
            } catch (RuntimeException | LinkageError e) {
                host.failedOnMain(token, "bind_error_" + e.getClass().getSimpleName());
            }
        });
    }
}
