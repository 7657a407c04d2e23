/*
 * Native ad callback that adds a load result code and dismissal to its listener.
 */
package com.zalvotra.mmsdk.pdexc;

import com.zalvotra.mmsdk.common.Ilistener.XAdNativeListenerV2;

public interface NativeCallback extends XAdNativeListenerV2 {
    void onResult(boolean success, int code);

    @Override
    void onRenderFailed(String error);

    void onDismiss();
}
