package com.qq.e.comm.util;

/** Stand-in for a GDT ad error. */
public class AdError {
    /** What the stand-in answers when it is switched to no fill. */
    public static final AdError NO_AD = new AdError(5004, "没有广告");
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() { return code; }
    public String getErrorMsg() { return msg; }
}
