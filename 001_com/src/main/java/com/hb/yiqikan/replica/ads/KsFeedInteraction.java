/*
 * Routes a KS feed ad's click and show callbacks to EmbeddedAd events, its dislike to closing the
 * ad, and its download tips dialog to the host's "download" window state, each tagged with the
 * attempt token and raw ad.
 */
package com.hb.yiqikan.replica.ads;

import com.kwad.sdk.api.KsFeedAd;

class KsFeedInteraction implements KsFeedAd.AdInteractionListener {
    final EmbeddedAd host; final int token; final KsFeedAd ad;
    KsFeedInteraction(EmbeddedAd host, int token, KsFeedAd ad) {
        this.host = host; this.token = token; this.ad = ad;
    }
    @Override public void onAdClicked() { host.event(token, ad, "clicked"); }
    @Override public void onAdShow() { host.event(token, ad, "exposed"); }
    @Override public void onDislikeClicked() { host.terminate(token, ad, "closed"); }
    @Override public void onDownloadTipsDialogShow() {
        host.downloadWindow(token, ad, "download", true);
    }
    @Override public void onDownloadTipsDialogDismiss() {
        host.downloadWindow(token, ad, "download", false);
    }
}
