package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for one network's record of a Pangle mediation load. */
public class MediationAdLoadInfo {
    private final String rit;
    private final String adType;

    MediationAdLoadInfo(String rit, String adType) {
        this.rit = rit;
        this.adType = adType;
    }

    public String getMediationRit() { return rit; }
    /**
     * Fixed here, whichever network would have filled.
     */
    public String getAdnName() { return "pangle"; }
    public String getAdType() { return adType; }
    public int getErrCode() { return 0; }
    public String getErrMsg() { return ""; }
}
