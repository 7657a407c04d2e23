package com.kwad.sdk.api;

/** Stand-in for a Kuaishou ad request. */
public final class KsScene {
    final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) { this.posId = posId; }
        /**
         * Ignored here, as are width and height.
         */
        public Builder adNum(int value) { return this; }
        public Builder width(int value) { return this; }
        public Builder height(int value) { return this; }
        public KsScene build() { return new KsScene(posId); }
    }
}
