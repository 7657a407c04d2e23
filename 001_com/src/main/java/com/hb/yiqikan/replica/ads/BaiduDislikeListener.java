/*
 * Passes a Baidu express ad's dislike callbacks to its EmbeddedAd with the attempt token and raw
 * ad: the dislike window toggles the overlay, and choosing a reason ends the ad as closed.
 */
package com.hb.yiqikan.replica.ads;

import com.baidu.mobads.sdk.api.ExpressResponse;

class BaiduDislikeListener implements ExpressResponse.ExpressDislikeListener {
    final EmbeddedAd host; final int token; final ExpressResponse ad;
    BaiduDislikeListener(EmbeddedAd host, int token, ExpressResponse ad) {
        this.host = host; this.token = token; this.ad = ad;
    }
    @Override public void onDislikeWindowShow() { host.overlay(token, ad, true); }
    @Override public void onDislikeItemClick(String reason) { host.terminate(token, ad, "closed"); }
    @Override public void onDislikeWindowClose() { host.overlay(token, ad, false); }
}
