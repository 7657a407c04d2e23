/*
 * Declares one callback for a failed render, with the error text.
 */
package com.zalvotra.mmsdk.common.Ilistener;

public interface XAdNativeListenerV2 {
    void onRenderFailed(String error);
}
