package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import stubs.StandIn;

/** Stand-in for the Baidu express feed loader: one ad per load, or no fill. */
public class BaiduNativeManager {
    private final Context context;

    public BaiduNativeManager(Context context, String placeId) {
        this.context = context;
    }

    /**
     * The place id and the parameters are ignored here. A load gives one ad, or code 3001,
     * depending only on StandIn.fill.
     */
    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        if (!StandIn.fill) { StandIn.post(() -> listener.onNoAd(3001, "no ad", null)); return; }
        List<ExpressResponse> ads = Collections.singletonList(new ExpressResponse(context));
        StandIn.post(() -> listener.onNativeLoad(ads));
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);
        void onNativeFail(int code, String message, ExpressResponse ad);
        void onNoAd(int code, String message, ExpressResponse ad);
        void onLpClosed();
        void onVideoDownloadFailed();
        void onVideoDownloadSuccess();
    }
}
