/*
 * Abstract splash ad processor on BaseAdProcessor; handle receives the SplashProcessorBean, while
 * show is given a ViewGroup rather than a Context.
 */
package com.zalvotra.mmsdk.pdexd;

import android.content.Context;
import android.view.ViewGroup;

import com.zalvotra.mmsdk.bean.SplashProcessorBean;
import com.zalvotra.mmsdk.pdexa.BaseAdProcessor;

public abstract class SplashProcessor extends BaseAdProcessor {

    public SplashProcessor(Context context) {
        super(context);
    }

    public abstract void handle(SplashProcessorBean splashProcessorBean);

    public abstract void show(ViewGroup viewGroup);
}
