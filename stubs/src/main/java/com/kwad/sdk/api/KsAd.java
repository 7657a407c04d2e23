package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/** Stand-in base of the Kuaishou ads: a fixed bid price; bid notices go nowhere. */
abstract class KsAd {
    static final int PRICE = 80;

    public int getECPM() { return PRICE; }

    public void setBidEcpm(long price, long secondPrice) { }

    public void reportAdExposureFailed(int type, AdExposureFailedReason reason) { }
}
