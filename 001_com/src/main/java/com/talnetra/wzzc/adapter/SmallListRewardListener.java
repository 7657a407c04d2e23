/*
 * Reward-ad callbacks for SmallListAdapter that count each closed ad in the given preferences,
 * then refresh the adapter's popup either at once or after a screen ad closes.
 */
package com.talnetra.wzzc.adapter;

import android.content.SharedPreferences;

import com.talnetra.wzzc.Constant;
import com.talnetra.wzzc.KsRewardUtil;
import com.talnetra.wzzc.ScreenUtil;

class SmallListRewardListener implements KsRewardUtil.onRewardListener {
    final SmallListAdapter adapter;
    final SharedPreferences adCount;

    SmallListRewardListener(SmallListAdapter smallListAdapter, SharedPreferences preferences) {
        adapter = smallListAdapter;
        adCount = preferences;
    }

    @Override
    public void onStart() {
        ScreenUtil.getInstance().loadAd();
    }

    @Override
    public void onClose() {
        // Increments the adapter's count, commits it synchronously and reads it back, so the
        // adapter field matches the stored value.
        adapter.count = adapter.count + 1;
        adCount.edit().putInt("count", adapter.count).commit();
        adapter.count = adCount.getInt("count", 0);
        if (Constant.isScreenLoad){
            ScreenUtil.getInstance().setOnScreenListener(new SmallListScreenListener(this));
        }else {
            adapter.showWindow(adCount);
        }
        // The screen ad is asked to show in both branches.
        ScreenUtil.getInstance().showAd(adapter.context);
    }
}
