/*
 * Parses URI-shaped prompt messages from web content into lists of query values, and calls script
 * functions in a WebView by loading javascript: URLs. Parsing keeps the text after the last '?',
 * splits it on '&' and then on '=', and collects each second piece in order, dropping the keys.
 * The callJs overloads do the same work for the Tencent X5 WebView and for the platform
 * android.webkit.WebView.
 */
package com.talnetra.wzzc.view;

import android.net.Uri;
import android.text.TextUtils;

import com.talnetra.wzzc.util.LogUtils;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JS和Android互调工具类
 */

public class Android2Js {
    private static String TAG = Android2Js.class.getSimpleName();

    public static List<String> callJsPrompt(String message, String scheme, String authority) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(message)) {
            return list;
        }
        LogUtils.i(TAG,"----->" + message);

        Uri uri = Uri.parse(message);
        // A matching scheme with a missing or different authority returns an empty list. Any other
        // scheme, or none, falls to the else branch and is parsed with no checks.
        if (!TextUtils.isEmpty(scheme) && scheme.equals(uri.getScheme())) {
            //called js method
            if (TextUtils.isEmpty(authority)
                    || !authority.equals(uri.getAuthority())) {
                return list;
            }
            LogUtils.e(TAG,"----->" + "js调用了Android的方法");
            // With no '?', lastIndexOf gives -1 and the whole message is parsed, so 'a=1&b=2'
            // yields [1, 2]. For 'x?b=2=3' the pair splits into three pieces and only '2' is kept.
            // 'k=' splits to one piece and is skipped, and values are not URL-decoded.
            String params = message.substring(message.lastIndexOf("?") + 1);
            String[] paramsArr = params.split("&");
            for (String para : paramsArr) {
                String[] keyVal = para.split("=");
                if (keyVal.length > 1) {
                    String argv = keyVal[1];
                    list.add(argv);
                }
            }
        } else {    //call js method recall
            String params = message.substring(message.lastIndexOf("?") + 1);
            String[] paramsArr = params.split("&");
            for (String para : paramsArr) {
                String[] keyVal = para.split("=");
                if (keyVal == null || keyVal.length <= 1) {
                    continue;
                }
                String argv = keyVal[1];
                list.add(argv);
            }
        }
        return list;
    }

    /**
     * This parses the same way as the else branch above, with no scheme or authority check.
     */
    public static List<String> callJsPrompt(String message) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(message)) {
            return list;
        }
        String params = message.substring(message.lastIndexOf("?") + 1);
        String[] paramsArr = params.split("&");
        for (String para : paramsArr) {
            String[] keyVal = para.split("=");
            if (keyVal == null || keyVal.length <= 1) {
                continue;
            }
            String argv = keyVal[1];
            list.add(argv);
        }
        return list;
    }

    public static boolean callJsPromptHideBanner(String message, String authority) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        Uri uri = Uri.parse(message);
        // Only the authority is compared; the scheme and query are ignored, and an empty authority
        // argument gives false.
        if (TextUtils.isEmpty(authority)
                || !authority.equals(uri.getAuthority())) {
            return false;
        }
        return true;
    }

    /**
     * 执行js无参方法
     *
     * @param method  调用js的方法
     */
    public static void callJs(WebView webView, String method) {
        if (webView == null || TextUtils.isEmpty(method)) {
            return;
        }
        // This builds 'javascript:name()' with method inserted unchanged, so it must already be
        // valid script.
        webView.loadUrl("javascript:" + method + "()");

    }

    /**
     * 执行js带一个参数的方法
     *
     * @param method  调用js的方法
     * @param value   传递给js的参数
     */
    public static void callJs(WebView webView, String method, String value) {
        // An empty value skips the call entirely instead of passing an empty string.
        if (webView == null || TextUtils.isEmpty(method) || TextUtils.isEmpty(value)) {
            return;
        }
        // Value goes in as a quoted JSON string, a script string literal whatever quotes,
        // backslashes or line breaks it holds.
        webView.loadUrl("javascript:" + method + "(" + JSONObject.quote(value) + ")");
    }

    /**
     * 执行js无参方法
     *
     * @param method  调用js的方法
     */
    public static void callJs(android.webkit.WebView webView, String method) {
        // This matches the X5 overload above, but for the platform WebView.
        if (webView == null || TextUtils.isEmpty(method)) {
            return;
        }
        webView.loadUrl("javascript:" + method + "()");

    }

    /**
     * 执行js带一个参数的方法
     *
     * @param method  调用js的方法
     * @param value   传递给js的参数
     */
    public static void callJs(android.webkit.WebView webView, String method, String value) {
        if (webView == null || TextUtils.isEmpty(method) || TextUtils.isEmpty(value)) {
            return;
        }
        webView.loadUrl("javascript:" + method + "(" + JSONObject.quote(value) + ")");
    }

}
