/*
 * Decides when playback may be taken back after a fullscreen ad. observe() turns true once the app
 * page has shown with no inline view visible for RETURN_GRACE_MS without a break, and no earlier
 * than SHOW_GRACE_MS after showing unless a resume was seen.
 */
package com.hb.yiqikan.replica.ads;

/**
 * 全屏广告关闭后是否接管续播的判定。
 */
final class FullscreenRecovery {
    /** 无续播证据时，展示后至少等待的时长。 */
    static final long SHOW_GRACE_MS = 10_000L;

    /** 播放器稳定可见后的确认窗口。 */
    static final long RETURN_GRACE_MS = 5_000L;

    private final long shownAt;
    private long safeSince = -1;
    private boolean leftAppPage;
    private boolean inlineSeen;
    private boolean closed;

    FullscreenRecovery(long shownAt) { this.shownAt = shownAt; }

    void closed() { closed = true; }

    boolean isClosed() { return closed; }

    void away() {
        leftAppPage = true;
        safeSince = -1;
    }

    boolean observe(long now, boolean onAppPage, boolean inlineVisible,
                    boolean inlineResumeObserved) {
        if (closed) return false;
        if (inlineVisible) inlineSeen = true;
        if (!onAppPage || inlineVisible) {
            if (!onAppPage) leftAppPage = true;
            safeSince = -1;
            return false;
        }
        // A resume signal counts only after the user left the app page or the inline view was
        // seen.
        if (inlineResumeObserved && !leftAppPage && !inlineSeen) return false;
        if (!inlineResumeObserved && now - shownAt < SHOW_GRACE_MS) return false;
        // 每次重新进入可接管状态都要重新经过确认窗口。
        if (safeSince < 0) safeSince = now;
        return now - safeSince >= RETURN_GRACE_MS;
    }
}
