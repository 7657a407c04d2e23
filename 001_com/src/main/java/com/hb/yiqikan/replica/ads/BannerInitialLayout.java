/*
 * Computes starting banner sizes: the width left for content after margins, a height hint in dp
 * for a role, and a final height with a floor of 2.
 */
package com.hb.yiqikan.replica.ads;

final class BannerInitialLayout {
    private BannerInitialLayout() {
    }

    static int contentWidth(int currentWidth, int horizontalMargins, int minimumWidth, boolean preferMinimum) {
        // A zero or negative width falls back to the minimum, and the result is never negative.
        // For example, with current width 0, margins 32 and minimum 360, the width becomes 360 and
        // the result is 328.
        int width = preferMinimum && minimumWidth > 0 ? minimumWidth : currentWidth;
        if (width <= 0) {
            width = minimumWidth;
        }
        return Math.max(0, width - horizontalMargins);
    }

    static int hintDp(String role) {
        return "selectDialogBottom".equals(role) ? 130 : 50;
    }

    static int height(int loadedHeight, int hintHeight) {
        return Math.max(2, Math.max(loadedHeight, hintHeight));
    }
}
