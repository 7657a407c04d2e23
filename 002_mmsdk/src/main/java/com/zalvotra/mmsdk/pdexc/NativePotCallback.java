/*
 * Adds load result, dismissal and click notifications to the inherited listener.
 */
package com.zalvotra.mmsdk.pdexc;

import com.zalvotra.mmsdk.common.Ilistener.XAdNativePotListener;

public interface NativePotCallback extends XAdNativePotListener {
    void onResult(boolean success, int code);

    void onDismiss();

    void onClick();
}
