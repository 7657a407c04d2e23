/*
 * Interstitial ad callback that adds a load result code, dismissal and readiness changes to the
 * inherited listener events.
 */
package com.zalvotra.mmsdk.pdexc;

import com.zalvotra.mmsdk.common.Ilistener.XAdInterstitialListener;
import com.zalvotra.mmsdk.pdexb.ReadyState;

public interface InterstitialCallback extends XAdInterstitialListener {
    void onResult(boolean success, int code);

    @Override
    void onExposureFailed(String error);

    void onDismiss();

    void onStateChanged(ReadyState readyState);
}
