package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import stubs.StandIn;

/** Stand-in for one GDT template feed ad: render shows its plain labelled block and exposes it. */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setAdSize(ADSize size) { }

    public void render() {
        removeAllViews();
        addView(StandIn.adView(getContext(), "信息流广告 · 优量汇"));
        StandIn.post(() -> listener.onRenderSuccess(this), () -> listener.onADExposure(this));
    }

    public void destroy() { removeAllViews(); }
}
