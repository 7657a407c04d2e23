package com.talnetra.wzzc.view.webview;

import android.webkit.WebViewClient;

/** The game page's client: its links open in the same WebView. */
public class MyWebViewClient extends WebViewClient {
}
