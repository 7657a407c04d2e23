package com.kwad.sdk.api.model;

/** Stand-in for the Kuaishou loss notice details. */
public class AdExposureFailedReason {
    /**
     * KsAd.reportAdExposureFailed ignores these here.
     */
    public int winEcpm;
    public int adnType;
    public String adnName;

    public AdExposureFailedReason setWinEcpm(int value) { winEcpm = value; return this; }
    public AdExposureFailedReason setAdnType(int value) { adnType = value; return this; }
    public AdExposureFailedReason setAdnName(String value) { adnName = value; return this; }
}
