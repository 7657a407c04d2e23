/*
 * Decides once whether a splash handoff needs a screen restore, and only while the screen is
 * visible with no content children within the three-second window.
 */
package com.hb.yiqikan.replica.ui;

final class SplashHandoffRecovery {
    static final long WINDOW_MS = 3_000L;
    private final long startedAt;
    private boolean restored;
    SplashHandoffRecovery(long startedAt) { this.startedAt = startedAt; }
    // Restores at most once, and only within WINDOW_MS after start.
    boolean shouldRestore(long now, boolean visible, int contentChildren) {
        // A now earlier than startedAt is rejected, so a clock moving backwards cannot count as
        // inside the window.
        if (restored || now < startedAt || now - startedAt > WINDOW_MS) return false;
        if (!visible || contentChildren != 0) return false;
        restored = true; return true;
    }
}
