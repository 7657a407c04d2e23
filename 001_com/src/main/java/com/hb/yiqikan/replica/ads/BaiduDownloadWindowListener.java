/*
 * Reports a Baidu express ad's download and permission windows to its EmbeddedAd, each under its
 * own window name with the attempt token and raw ad, so the host can tell when any window is still
 * open; function and privacy clicks are ignored.
 */
package com.hb.yiqikan.replica.ads;

import com.baidu.mobads.sdk.api.ExpressResponse;

class BaiduDownloadWindowListener implements ExpressResponse.ExpressAdDownloadWindowListener {
    final EmbeddedAd host; final int token; final ExpressResponse ad;
    BaiduDownloadWindowListener(EmbeddedAd host, int token, ExpressResponse ad) {
        this.host = host; this.token = token; this.ad = ad;
    }
    @Override public void adDownloadWindowShow() {
        host.downloadWindow(token, ad, "download", true);
    }
    @Override public void adDownloadWindowClose() {
        host.downloadWindow(token, ad, "download", false);
    }
    @Override public void onADFunctionClick() { }
    @Override public void onADPrivacyClick() { }
    @Override public void onADPermissionShow() {
        host.downloadWindow(token, ad, "permission", true);
    }
    @Override public void onADPermissionClose() {
        host.downloadWindow(token, ad, "permission", false);
    }
}
