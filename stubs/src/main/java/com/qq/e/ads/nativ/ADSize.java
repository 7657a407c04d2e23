package com.qq.e.ads.nativ;

/** Stand-in for a GDT ad size. */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
