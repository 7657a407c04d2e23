/*
 * Reward video callback that adds a load result code, dismissal and ReadyState changes to the
 * inherited listener events.
 */
package com.zalvotra.mmsdk.pdexc;

import com.zalvotra.mmsdk.common.Ilistener.XAdRewardVideoListener;
import com.zalvotra.mmsdk.pdexb.ReadyState;

public interface RewardVideoCallback extends XAdRewardVideoListener {
    void onResult(boolean success, int code);

    @Override
    void onExposureFailed(String error);

    void onDismiss();

    void onStateChanged(ReadyState readyState);
}
