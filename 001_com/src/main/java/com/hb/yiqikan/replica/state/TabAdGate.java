package com.hb.yiqikan.replica.state;

/** Single-flight gate whose occupancy lapses after 30 seconds. */
public final class TabAdGate {
    private long deadline;
    private int generation;

    /** Returns a non-zero token when the caller owns the gate, or 0 while an earlier owner is active. */
    public int begin(long now) {
        // Occupied until finish is called or 30 seconds pass, whichever comes first.
        if (deadline > now) return 0;
        deadline = now + 30_000L;
        return ++generation;
    }

    public void finish(int token) {
        // Only the latest token releases the gate. A stale token after a lapse and a new begin
        // does nothing.
        if (token == generation) {
            deadline = 0L;
        }
    }
}
