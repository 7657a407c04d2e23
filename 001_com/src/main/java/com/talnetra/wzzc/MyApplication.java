/*
 * Runs once per process before any activity and stores itself in a static field for global access.
 * It sets up preferences and then starts the Ks ad SDK, Umeng analytics and the Baidu ad SDK, in
 * that order. initKSSDK also fills the shared Constant id lists that ScreenUtil and SplashActivity
 * later index into, so those lists must be filled before either of them loads an ad.
 */
package com.talnetra.wzzc;

import android.app.Application;
import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.talnetra.wzzc.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    /**
     * Set in onCreate and null until the Application has been created, so getInstance callers must
     * run after that point.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Preferences are set up before any SDK starts.
        SPUtils.init(this);
        initKSSDK(this);
        final String appName = "画质怪兽";

        // preInit runs before init, as Umeng expects. The device type is phone and the last init
        // argument, the push secret, is passed empty.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "mv_huazhizhushou");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "mv_huazhizhushou",UMConfigure.DEVICE_TYPE_PHONE,"");
        BDAdConfig config = new BDAdConfig.Builder()
                // 为app定义全局标识名
                .setAppName(appName)
                .setAppsid(Constant.BaiduAppId)
                /**
                 * dlDialogType dlDialogAnimStyle为弹窗属性
                 */
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build())
                // 开发者可选择debug/produce模式
                .setDebug(false)
                .setWXAppid("")
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail() {
                    }
                })
                .build(this);
        // config初始化SDK
        config.init();
        // These flags allow the Baidu SDK to read the device id, location, storage and the
        // installed app list. They are set after config.init() has run.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(true);
    }

    /**
     * Appends three reward ids and three interstitial ids to the static lists without clearing
     * them, so after one call each list holds three ids. ScreenUtil's wrap after position 2 and
     * SplashActivity's size check both rely on those counts.
     */
    public static void initKSSDK(Context context) {
        Constant.KsRewardId.add(6188000754L);
        Constant.KsRewardId.add(6188000764L);
        Constant.KsRewardId.add(6188000770L);

        Constant.KsScreenId.add(6188000618L);
        Constant.KsScreenId.add(6188000772L);
        Constant.KsScreenId.add(6188000773L);
        /**
         * SDK初始化
         */
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .showNotification(true)
                // 是否打开sdk的debug log
                .debug(true)
                .build());
    }
}
