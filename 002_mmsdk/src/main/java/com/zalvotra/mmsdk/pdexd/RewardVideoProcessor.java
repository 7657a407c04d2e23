/*
 * Abstract reward video processor on BaseAdProcessor; handle receives the
 * RewardVideoProcessorBean, while show takes its own Context for display.
 */
package com.zalvotra.mmsdk.pdexd;

import android.content.Context;

import com.zalvotra.mmsdk.bean.RewardVideoProcessorBean;
import com.zalvotra.mmsdk.pdexa.BaseAdProcessor;

public abstract class RewardVideoProcessor extends BaseAdProcessor {

    public RewardVideoProcessor(Context context) {
        super(context);
    }

    public abstract void handle(RewardVideoProcessorBean rewardVideoProcessorBean);

    public abstract void show(Context context);
}
