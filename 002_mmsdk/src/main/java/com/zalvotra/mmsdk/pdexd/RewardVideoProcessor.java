package com.zalvotra.mmsdk.pdexd;

import android.content.Context;

import com.zalvotra.mmsdk.bean.RewardVideoProcessorBean;

public abstract class RewardVideoProcessor extends com.zalvotra.mmsdk.pdexa.pdexa {

    public RewardVideoProcessor(Context context) {
        super(context);
    }

    public abstract void handle(RewardVideoProcessorBean rewardVideoProcessorBean);

    public abstract void show(Context context);
}
