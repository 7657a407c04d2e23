/*
 * Express ad callback that adds a success flag with a code, plus dismissal.
 */
package com.zalvotra.mmsdk.pdexc;

import com.zalvotra.mmsdk.common.Ilistener.XAdNativeExpressListener;

public interface NativeExpressCallback extends XAdNativeExpressListener {
    void onResult(boolean success, int code);

    void onDismiss();
}
