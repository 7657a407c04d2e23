package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Collections;
import java.util.List;

/** Stand-in for the mediation side of a Pangle ad: the record of the load that gave the ad. */
public class MediationBaseManager {
    private final List<MediationAdLoadInfo> info;

    public MediationBaseManager(String codeId, String adType) {
        info = Collections.singletonList(new MediationAdLoadInfo(codeId, adType));
    }

    public List<MediationAdLoadInfo> getAdLoadInfo() { return info; }

    public void destroy() { }
}
