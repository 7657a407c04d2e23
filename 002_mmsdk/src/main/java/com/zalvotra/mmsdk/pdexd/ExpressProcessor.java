package com.zalvotra.mmsdk.pdexd;

import android.content.Context;

import com.zalvotra.mmsdk.bean.ExpressProcessorBean;

public abstract class ExpressProcessor extends com.zalvotra.mmsdk.pdexa.pdexa {

    public ExpressProcessor(Context context) {
        super(context);
    }

    public abstract void handle(ExpressProcessorBean expressProcessorBean);
}
