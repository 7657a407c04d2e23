package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import stubs.StandIn;

/** Stand-in for a Pangle express (banner) ad: render gives a plain view of the requested size. */
public class TTNativeExpressAd {
    private final Context context;
    private final int width;
    private final int height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void render() {
        ExpressAdInteractionListener l = listener;
        if (l == null) return;
        View view = StandIn.adView(context, "横幅广告");
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        StandIn.post(() -> l.onRenderSuccess(view, width, height), () -> l.onAdShow(view, getInteractionType()));
    }

    /** A landing-page ad, not a download ad (4). */
    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** The stand-in offers no dislike reasons. */
    public List<FilterWord> getFilterWords() {
        return Collections.emptyList();
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDislikeDialog(Dialog dialog) {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String message, int code);
        void onRenderSuccess(View view, float width, float height);
    }
}
