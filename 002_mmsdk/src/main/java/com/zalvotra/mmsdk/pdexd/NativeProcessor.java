/*
 * Abstract native ad processor; subclasses pass the context to BaseAdProcessor and implement
 * handle for a NativeProcessorBean.
 */
package com.zalvotra.mmsdk.pdexd;

import android.content.Context;

import com.zalvotra.mmsdk.bean.NativeProcessorBean;
import com.zalvotra.mmsdk.pdexa.BaseAdProcessor;

public abstract class NativeProcessor extends BaseAdProcessor {

    public NativeProcessor(Context context) {
        super(context);
    }

    public abstract void handle(NativeProcessorBean nativeProcessorBean);
}
