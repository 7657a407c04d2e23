package com.hb.yiqikan.replica.ui;

/** Lets exactly one positive dialog-banner width through; cancel() closes the gate. */
final class DialogBannerWidthGate {
    private boolean finished;

    /**
     * Returns true once, for the first positive width; zero or negative widths leave the gate
     * open, and every later call returns false.
     */
    boolean allow(int width) {
        if (finished || width <= 0) return false;
        finished = true;
        return true;
    }

    /**
     * After cancel, allow never returns true again.
     */
    void cancel() {
        finished = true;
    }
}
