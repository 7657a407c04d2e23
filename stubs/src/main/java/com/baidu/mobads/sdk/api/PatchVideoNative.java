package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import stubs.StandIn;

/** Stand-in for a Baidu patch (贴片) video ad: a request puts its plain view in the container, shows and plays it. */
public class PatchVideoNative {
    private final Context context;
    private final RelativeLayout container;
    private final IPatchVideoNativeListener listener;

    public PatchVideoNative(Context context, String placeId, RelativeLayout container, IPatchVideoNativeListener listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
    }

    /**
     * The app sid is dropped here.
     */
    public void setAppSid(String appSid) { }

    /** What setVideoMute last set, for tests. */
    public boolean muted;

    public void setVideoMute(boolean mute) { muted = mute; }

    /**
     * The fake playback always completes after StandIn.PLAY_MILLIS and never reports playError.
     */
    public void requestAd(RequestParameters parameters) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onAdFailed(3001, "no ad")); return; }
        StandIn.post(() -> {
            container.addView(StandIn.adView(context, "贴片广告 · 百度"),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdLoad("video");
        }, listener::onAdShow);
        StandIn.later(StandIn.PLAY_MILLIS, listener::playCompletion);
    }

    public interface IPatchVideoNativeListener {
        void onAdLoad(String type);
        void onAdFailed(int code, String message);
        void onAdShow();
        void onAdClick();
        void playCompletion();
        void playError();
    }
}
