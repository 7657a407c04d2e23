package com.talnetra.wzzc.view.webview;

import android.webkit.WebChromeClient;

/** The game page's chrome client; GameActivity handles its prompts. */
public class MyWebChromeClient extends WebChromeClient {
}
