package com.talnetra.wzzc.view.webview;

import android.app.Activity;
import android.webkit.WebSettings;

/** Settings the H5 game page needs: JavaScript, DOM storage, media without a tap. */
public class MyWebSettings {
    public static void initWebSettings(Activity activity, MyWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
