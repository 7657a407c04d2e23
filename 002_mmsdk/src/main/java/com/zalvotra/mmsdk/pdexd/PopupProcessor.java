/*
 * Abstract popup ad processor on BaseAdProcessor; subclasses take the PopupProcessorBean through
 * handle and implement separate display and teardown operations.
 */
package com.zalvotra.mmsdk.pdexd;

import android.content.Context;

import com.zalvotra.mmsdk.bean.PopupProcessorBean;
import com.zalvotra.mmsdk.pdexa.BaseAdProcessor;

public abstract class PopupProcessor extends BaseAdProcessor {

    public abstract void dismiss();

    public abstract void handle(PopupProcessorBean popupProcessorBean);

    public abstract void release();

    public abstract void show(Context context);

    public PopupProcessor(Context context) {
        super(context);
    }
}
