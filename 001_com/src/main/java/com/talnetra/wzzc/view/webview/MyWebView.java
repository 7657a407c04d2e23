package com.talnetra.wzzc.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The game page's WebView (a layout tag of activity_game). */
public class MyWebView extends WebView {
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
