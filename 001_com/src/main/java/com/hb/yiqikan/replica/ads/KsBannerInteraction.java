/*
 * Routes a KS banner's click, show, close and show-error callbacks to its EmbeddedAd, tagged with
 * the attempt token and raw ad; a close ends the ad and a show error carries the SDK code.
 */
package com.hb.yiqikan.replica.ads;

import com.kwad.sdk.api.KsBannerAd;

class KsBannerInteraction implements KsBannerAd.BannerAdInteractionListener {
    final EmbeddedAd host; final int token; final KsBannerAd ad;
    KsBannerInteraction(EmbeddedAd host, int token, KsBannerAd ad) {
        this.host = host; this.token = token; this.ad = ad;
    }
    @Override public void onAdClicked() { host.event(token, ad, "clicked"); }
    @Override public void onAdShow() { host.event(token, ad, "exposed"); }
    @Override public void onAdClose() { host.terminate(token, ad, "closed"); }
    @Override public void onAdShowError(int code, String message) {
        host.failed(token, "ks_error_" + code);
    }
}
