package com.kwad.sdk.api;

/** Stand-in for the Kuaishou fullscreen play options. */
public class KsVideoPlayConfig {
    /**
     * Stored, but nothing here reads it.
     */
    private boolean videoSoundEnable = true;

    public void setVideoSoundEnable(boolean enabled) { videoSoundEnable = enabled; }

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder videoSoundEnable(boolean enabled) { config.videoSoundEnable = enabled; return this; }
        public KsVideoPlayConfig build() { return config; }
    }
}
