/*
 * Screen-ad close callback that refreshes the SmallListAdapter popup, using the reward listener's
 * preferences, once the screen ad is dismissed.
 */
package com.talnetra.wzzc.adapter;

import com.talnetra.wzzc.ScreenUtil;

class SmallListScreenListener implements ScreenUtil.onScreenListener {
    final SmallListRewardListener rewardListener;

    SmallListScreenListener(SmallListRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onClose() {
       rewardListener.adapter.showWindow(rewardListener.adCount);
    }
}
