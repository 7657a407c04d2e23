/*
 * Declares one failure callback that carries the error as a String.
 */
package com.zalvotra.mmsdk.common.Ilistener;

public interface XAdInterstitialListener {
    void onExposureFailed(String error);
}
