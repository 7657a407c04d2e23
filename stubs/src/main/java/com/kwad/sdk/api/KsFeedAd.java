package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.StandIn;

/** Stand-in for a Kuaishou feed ad: render hands over its plain view, which is then shown. */
public class KsFeedAd extends KsAd {
    private AdInteractionListener listener;

    public void destroy() { }
    public void setVideoSoundEnable(boolean enabled) { }
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) { }
    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    /**
     * Renders nothing: it posts success with a null view, then onAdShow if a listener is set by
     * the time that runs.
     */
    public void render(AdRenderListener renderListener) {
        StandIn.post(() -> renderListener.onAdRenderSuccess(null), () -> {
            if (listener != null) listener.onAdShow();
        });
    }

    public View getFeedView(Context context) { return StandIn.adView(context, "信息流广告 · 快手"); }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onDislikeClicked();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);
        void onAdRenderFailed(int code, String message);
    }
}
