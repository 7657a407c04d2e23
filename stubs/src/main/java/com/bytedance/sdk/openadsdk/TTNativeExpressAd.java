package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import stubs.StandIn;

/** Stand-in for a Pangle express (banner) ad: its view is a plain labelled block. */
public class TTNativeExpressAd {
    private final Context context;
    private final MediationBaseManager manager;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        manager = new MediationBaseManager(slot.codeId, "banner");
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) { }

    public View getExpressAdView() {
        if (view == null) view = StandIn.adView(context, "横幅广告 · 穿山甲");
        return view;
    }

    public MediationBaseManager getMediationManager() { return manager; }

    public void destroy() { view = null; }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }
}
