package com.zalvotra.mmsdk.pdexd;

import android.content.Context;

import com.zalvotra.mmsdk.bean.NativeProcessorBean;

public abstract class NativeProcessor extends com.zalvotra.mmsdk.pdexa.pdexa {

    public NativeProcessor(Context context) {
        super(context);
    }

    public abstract void handle(NativeProcessorBean nativeProcessorBean);
}
