package com.tencent.smtt.sdk;

import android.content.Context;

/** Stand-in for the X5 browser engine's WebView: the system WebView. */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
