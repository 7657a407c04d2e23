/*
 * Adds a listener of type pdexd to the generic pdexb base; the setter returns this so calls chain.
 */
package com.zalvotra.mmsdk.bean;

import com.zalvotra.mmsdk.pdexa.pdexb;
import com.zalvotra.mmsdk.pdexc.pdexd;

public class NativeProcessorBean extends pdexb<NativeProcessorBean> {
    private pdexd adListener;

    public pdexd getAdListener() {
        return adListener;
    }

    public NativeProcessorBean setAdListener(pdexd adListener) {
        this.adListener = adListener;
        return this;
    }
}
