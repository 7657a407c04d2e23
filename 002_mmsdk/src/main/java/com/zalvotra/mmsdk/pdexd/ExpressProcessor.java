/*
 * Abstract express ad processor; subclasses pass the context to BaseAdProcessor and implement
 * handle for an ExpressProcessorBean.
 */
package com.zalvotra.mmsdk.pdexd;

import android.content.Context;

import com.zalvotra.mmsdk.bean.ExpressProcessorBean;
import com.zalvotra.mmsdk.pdexa.BaseAdProcessor;

public abstract class ExpressProcessor extends BaseAdProcessor {

    public ExpressProcessor(Context context) {
        super(context);
    }

    public abstract void handle(ExpressProcessorBean expressProcessorBean);
}
