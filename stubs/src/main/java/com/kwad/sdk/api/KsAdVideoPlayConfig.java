package com.kwad.sdk.api;

/** Stand-in for the Kuaishou inline play options. */
public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enabled) { return this; }
        public Builder dataFlowAutoStart(boolean enabled) { return this; }
        public KsAdVideoPlayConfig build() { return new KsAdVideoPlayConfig(); }
    }
}
