/*
 * Adds a pdexa listener and a click region setting to the generic pdexb base, with chainable
 * setters that return this.
 */
package com.zalvotra.mmsdk.bean;

import com.zalvotra.mmsdk.pdexa.pdexb;
import com.zalvotra.mmsdk.pdexc.pdexa;

public class PopupProcessorBean extends pdexb<PopupProcessorBean> {
    private pdexa adListener;
    /**
     * Defaults to 0 when never set; the setter stores any int unchecked.
     */
    private int clickRegionType = 0;

    public pdexa getAdListener() {
        return adListener;
    }

    public int getClickRegionType() {
        return clickRegionType;
    }

    public PopupProcessorBean setAdListener(pdexa adListener) {
        this.adListener = adListener;
        return this;
    }

    public PopupProcessorBean setClickRegionType(int clickRegionType) {
        this.clickRegionType = clickRegionType;
        return this;
    }
}
