package com.hb.yiqikan.replica.state;

/** Small counter and reward gates. */
public final class Gates {
    private Gates() { }

    /** A counter that advances one step at a time up to a fixed target. */
    public static final class Counter {
        private final int target;
        private int value;

        public Counter(int target) { this(target, 0); }
        public Counter(int target, int value) {
            // A negative target becomes 0, which is complete at once. The value is clamped into
            // 0..target; for example, Counter(3, 5) starts at 3.
            this.target = Math.max(0, target);
            this.value = Math.min(this.target, Math.max(0, value));
        }

        public int target() { return target; }
        public int value() { return value; }
        public boolean complete() { return value == target; }

        public boolean advance() {
            // Never passes the target. false tells the caller that nothing changed.
            if (complete()) return false;
            value++;
            return true;
        }
    }

    /** A closable reward lifecycle that reports whether a verified reward was earned. */
    public static final class Reward {
        private boolean earned;
        private boolean terminated;

        public void grant(boolean verified) {
            // An unverified grant does not revoke an earlier verified one.
            if (!terminated && verified) earned = true;
        }

        /** Returns the reward decision and prevents any subsequent grant. */
        public boolean close() {
            // Only the first close reports the reward. Later closes return false even if the
            // reward was earned.
            if (terminated) return false;
            terminated = true;
            return earned;
        }

        public void fail() {
            // After fail, close returns false and grants are ignored.
            terminated = true;
            earned = false;
        }
    }
}
