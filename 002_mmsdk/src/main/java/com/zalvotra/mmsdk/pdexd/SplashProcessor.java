package com.zalvotra.mmsdk.pdexd;

import android.content.Context;
import android.view.ViewGroup;

import com.zalvotra.mmsdk.bean.SplashProcessorBean;

public abstract class SplashProcessor extends com.zalvotra.mmsdk.pdexa.pdexa {

    public SplashProcessor(Context context) {
        super(context);
    }

    public abstract void handle(SplashProcessorBean splashProcessorBean);

    public abstract void show(ViewGroup viewGroup);
}
