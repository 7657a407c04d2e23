/*
 * Abstract native ad processor; subclasses pass the context to BaseAdProcessor and implement
 * handle for a NativeProcessorBeanV2.
 */
package com.zalvotra.mmsdk.pdexd;

import android.content.Context;

import com.zalvotra.mmsdk.bean.NativeProcessorBeanV2;
import com.zalvotra.mmsdk.pdexa.BaseAdProcessor;

public abstract class NativeProcessorV2 extends BaseAdProcessor {
    public NativeProcessorV2(Context context) {
        super(context);
    }

    public abstract void handle(NativeProcessorBeanV2 nativeProcessorBeanV2);
}
