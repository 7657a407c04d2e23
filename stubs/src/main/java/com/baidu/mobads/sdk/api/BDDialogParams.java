/*
 * Both options are dropped here, unlike the SDK.
 */
package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu SDK's download-dialog options. */
public final class BDDialogParams {
    private BDDialogParams() {
    }

    public static class Builder {
        public Builder setDlDialogType(int value) { return this; }
        public Builder setDlDialogAnimStyle(int value) { return this; }
        public BDDialogParams build() { return new BDDialogParams(); }
    }
}
