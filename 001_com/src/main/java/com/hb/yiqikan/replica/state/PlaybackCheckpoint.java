package com.hb.yiqikan.replica.state;

/** Chooses which playback position to save. */
public final class PlaybackCheckpoint {
    private PlaybackCheckpoint() { }

    /** Uses the player position only for non-live media with a known duration. */
    public static int capture(int fallbackSeconds, int positionSeconds, int durationSeconds,
                              boolean live) {
        if (!live && durationSeconds > 0) {
            // Clamped into 0..duration; a position of 130 with a duration of 120 saves 120.
            return Math.min(durationSeconds, Math.max(0, positionSeconds));
        }
        // Live media or an unknown duration saves the fallback, floored at 0.
        return Math.max(0, fallbackSeconds);
    }
}
