package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import stubs.StandIn;

/** Stand-in for a GDT banner: a view that, once its ad is received, shows a plain labelled block and exposes it when on screen. */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private boolean received;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        if (!StandIn.fill) { StandIn.post(() -> listener.onNoAD(AdError.NO_AD)); return; }
        StandIn.post(() -> {
            removeAllViews();
            addView(StandIn.adView(getContext(), "横幅广告 · 优量汇"));
            received = true;
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (received) StandIn.post(listener::onADExposure);
    }

    public void destroy() {
        received = false;
        removeAllViews();
    }
}
