package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import stubs.StandIn;

/** Stand-in for a Pangle feed ad, always a template ad: render hands over its plain view and size. */
public class TTFeedAd implements TTNativeAd {
    /** The stand-in template's size. */
    private static final int WIDTH = 360;
    private static final int HEIGHT = 200;
    private final Context context;
    private final MediationNativeManager manager;
    private ExpressRenderListener renderListener;
    private View view;

    TTFeedAd(Context context, AdSlot slot) {
        this.context = context;
        manager = new MediationNativeManager(slot.codeId, "feed", true);
    }

    public MediationNativeManager getMediationManager() { return manager; }
    public int getAdViewWidth() { return WIDTH; }
    public int getAdViewHeight() { return HEIGHT; }
    public void setExpressRenderListener(ExpressRenderListener listener) { renderListener = listener; }

    public View getAdView() {
        if (view == null) view = StandIn.adView(context, "信息流广告 · 穿山甲");
        return view;
    }

    public void render() {
        ExpressRenderListener l = renderListener;
        // Render always succeeds with a fixed plain view of 360 by 200, ignoring the size the slot
        // asks for.
        if (l != null) StandIn.post(() -> l.onRenderSuccess(getAdView(), WIDTH, HEIGHT, true));
    }

    public void destroy() { view = null; }
}
