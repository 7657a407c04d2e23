/*
 * Converts a size by dividing it by the screen density, and never returns less than 1.
 */
package com.hb.yiqikan.replica.ads;

final class AdDimensions {
    private AdDimensions() {
    }

    static int dp(int dp, float density) {
        float scale = density > 0f && !Float.isNaN(density) && !Float.isInfinite(density) ? density : 1f;
        return Math.max(1, Math.round(dp / scale));
    }
}
