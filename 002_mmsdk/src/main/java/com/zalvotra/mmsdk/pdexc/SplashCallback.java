/*
 * Splash ad callback that adds load result, dismissal and ReadyState change notifications to its
 * listener.
 */
package com.zalvotra.mmsdk.pdexc;

import com.zalvotra.mmsdk.common.Ilistener.XAdSplashListener;
import com.zalvotra.mmsdk.pdexb.ReadyState;

public interface SplashCallback extends XAdSplashListener {
    void onResult(boolean success, int code);

    void onDismiss();

    void onStateChanged(ReadyState readyState);
}
