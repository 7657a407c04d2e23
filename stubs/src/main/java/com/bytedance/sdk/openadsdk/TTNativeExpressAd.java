/*
 * Ignored here, so the banner never rotates.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.Collections;
import java.util.List;

import stubs.StandIn;

/** Stand-in for a Pangle express (banner) ad: a plain view of the requested size, handed over by render or at once. */
public class TTNativeExpressAd {
    private final Context context;
    private final int width;
    private final int height;
    private final MediationBaseManager manager;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        width = slot.width;
        height = slot.height;
        manager = new MediationBaseManager(slot.codeId, "banner");
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setSlideIntervalTime(int millis) {
    }

    public View getExpressAdView() {
        if (view == null) {
            view = StandIn.adView(context, "横幅广告");
            if (width > 0 && height > 0) view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        return view;
    }

    /**
     * Renders nothing, unlike Pangle, which draws the fetched template: with a listener it posts
     * onRenderSuccess, then onAdShow, for the plain view, and it never reports onRenderFail.
     */
    public void render() {
        ExpressAdInteractionListener l = listener;
        if (l == null) return;
        View v = getExpressAdView();
        StandIn.post(() -> l.onRenderSuccess(v, width, height), () -> l.onAdShow(v, getInteractionType()));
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

    public MediationBaseManager getMediationManager() { return manager; }

    public void destroy() { view = null; }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String message, int code);
        void onRenderSuccess(View view, float width, float height);
    }
}
