/*
 * Static wrapper over android.util.Log that prints at five levels, under either one fixed tag or a
 * tag the caller passes, and drops each call when that level's flag is off. All five flags start
 * true, so logging stays on until openLog(false) is called.
 */
package com.talnetra.wzzc.util;

import android.util.Log;

/**
 * 日志打印管理
 */
public class LogUtils {
    private static final String TAG = "Talnetra_WZZC";
    private static boolean allowD = true;
    private static boolean allowE = true;
    private static boolean allowI = true;
    private static boolean allowV = true;
    private static boolean allowW = true;

    private LogUtils() {
    }

    /**
     * This sets all five flags to the same value; no setter here changes one level alone.
     */
    public static void openLog(boolean is){
        allowD = is;
        allowE = is;
        allowI = is;
        allowV = is;
        allowW = is;
    }

    public static void d(String msg){
        if (!allowD) return;
        Log.d(TAG, msg);
    }
    public static void e(String msg){
        if (!allowE) return;
        Log.e(TAG, msg);
    }
    public static void i(String msg){
        if (!allowI) return;
        Log.i(TAG, msg);
    }
    public static void v(String msg){
        if (!allowV) return;
        Log.v(TAG, msg);
    }
    public static void w(String msg){
        if (!allowW) return;
        Log.w(TAG, msg);
    }
    //---------------------自定义tag----------------------
    public static void d(String tag,String msg){
        // This checks the same flag as the fixed-tag d, so openLog mutes both overloads of each
        // level.
        if (!allowD) return;
        Log.d(tag, msg);
    }
    public static void e(String tag,String msg){
        if (!allowE) return;
        Log.e(tag, msg);
    }
    public static void i(String tag,String msg){
        if (!allowI) return;
        Log.i(tag, msg);
    }
    public static void v(String tag,String msg){
        if (!allowV) return;
        Log.v(tag, msg);
    }
    public static void w(String tag,String msg){
        if (!allowW) return;
        Log.w(tag, msg);
    }
}
