package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the mediation side of a Pangle feed ad. */
public class MediationNativeManager extends MediationBaseManager {
    private final boolean express;

    public MediationNativeManager(String codeId, String adType, boolean express) {
        super(codeId, adType);
        this.express = express;
    }

    public boolean isExpress() { return express; }
}
