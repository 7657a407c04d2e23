package com.kwad.sdk.api;

/** Stand-in for the Kuaishou privacy controller the app hands to the SDK. */
public abstract class KsCustomController {
    public boolean canReadInstalledPackages() { return true; }
    public String getAndroidId() { return ""; }
    public boolean canUseMacAddress() { return true; }
    public boolean canUseOaid() { return true; }
    public boolean canUsePhoneState() { return true; }
    public boolean canUseStoragePermission() { return true; }
    public boolean canReadLocation() { return true; }
}
