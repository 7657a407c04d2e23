/*
 * Hands a KS feed ad's render result to its EmbeddedAd: a failure becomes a reason with the SDK
 * code, and a success leads to showing the view.
 */
package com.hb.yiqikan.replica.ads;

import android.view.View;

import com.kwad.sdk.api.KsFeedAd;

class KsFeedRender implements KsFeedAd.AdRenderListener {
    final EmbeddedAd host; final int token; final KsFeedAd ad;
    KsFeedRender(EmbeddedAd host, int token, KsFeedAd ad) {
        this.host = host; this.token = token; this.ad = ad;
    }
    @Override public void onAdRenderSuccess(View supplied) {
        // Drops the result once the ad is no longer owned; a null view falls back to the ad's own
        // feed view, and a throwing call fails the attempt.
        host.ads.main.post(() -> {
            if (!host.owns(token, ad)) return;
            try {
                host.show(token, ad, supplied == null ? ad.getFeedView(host.owner.activity()) : supplied);
            } catch (RuntimeException | LinkageError e) {
                host.failedOnMain(token, "bind_error_" + e.getClass().getSimpleName());
            }
        });
    }
    @Override public void onAdRenderFailed(int code, String message) {
        host.failed(token, "ks_render_error_" + code);
    }
}
