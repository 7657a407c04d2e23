package com.kwad.sdk.api;

/** Stand-in for the Kuaishou init / start callback. */
public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String message);
}
