/*
 * Every switch is a no-op here, unlike the SDK.
 */
package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu SDK's privacy switches. */
public final class MobadsPermissionSettings {
    private MobadsPermissionSettings() {
    }

    public static void setPermissionLocation(boolean allowed) { }
    public static void setPermissionStorage(boolean allowed) { }
    public static void setPermissionOAID(boolean allowed) { }
    public static void setPermissionDeviceInfo(boolean allowed) { }
    public static void setPermissionRunningApp(boolean allowed) { }
    public static void setLimitPersonalAds(boolean limited) { }
    public static void setPermissionReadDeviceID(boolean allowed) { }
    public static void setPermissionAppList(boolean allowed) { }
}
