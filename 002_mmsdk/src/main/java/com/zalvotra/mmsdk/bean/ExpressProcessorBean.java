/*
 * Adds a listener of type pdexc.pdexb to the generic pdexb base; the setter returns this so calls
 * chain.
 */
package com.zalvotra.mmsdk.bean;

import com.zalvotra.mmsdk.pdexa.pdexb;

public class ExpressProcessorBean extends pdexb<ExpressProcessorBean> {
    private com.zalvotra.mmsdk.pdexc.pdexb adListener;
    public com.zalvotra.mmsdk.pdexc.pdexb getAdListener() {
        return adListener;
    }

    public ExpressProcessorBean setAdListener(com.zalvotra.mmsdk.pdexc.pdexb adListener) {
        this.adListener = adListener;
        return this;
    }
}
