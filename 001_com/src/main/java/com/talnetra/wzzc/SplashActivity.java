/*
 * Launch screen that resets the daily ad counter, handles a first-run storage permission request,
 * and plays a Ks reward video before moving on to MainActivity. On the first launch it asks for
 * permissions and starts the ad from onRequestPermissionsResult. Later launches first fetch the
 * OAID through Umeng and start the ad from that callback. ShowReward walks Constant.KsRewardId
 * using the static Constant.rewardPosition, and the exhausted-list, load-error, play-error and
 * dismissal paths each end in GotoMainActivity, which finishes this activity.
 */
package com.talnetra.wzzc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.Calendar;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private String TAG = "SplashActivity";
    private boolean isStart = false;
    private boolean isFirst;
    private SharedPreferences isFirstSp;
    private String oaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarUtil.transparencyBar(SplashActivity.this);
        StatusBarUtil.StatusBarLightMode(SplashActivity.this);
        isFirstSp = getSharedPreferences("isFirst", MODE_PRIVATE);
        // Defaults to true when the key is absent, so a fresh install counts as the first launch.
        isFirst = isFirstSp.getBoolean("first", true);

        SharedPreferences sharedPreferences = getSharedPreferences("adCount", MODE_PRIVATE);
        // The stored value is a date as year * 1000 + day of the year (5 Feb 2026 is 2026036), or 0
        // if never saved. When it differs from today, the daily ad count goes back to 0. commit()
        // writes synchronously.
        int date = sharedPreferences.getInt("date", 0);
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);
        if (date != day) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("date", day);
            edit.putInt("count", 0);
            edit.commit();
        }

        if (isFirst) {
            RequestPermission();
            // The flag is saved right after the request, so if the app is closed during the
            // permission dialog the next launch is no longer treated as the first.
            isFirstSp.edit().putBoolean("first", false).commit();
        } else {
            // The ad waits until the OAID callback arrives.
            UMConfigure.getOaid(SplashActivity.this, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String s) {
                    oaid = s;
                    ShowReward();
                }
            });
        }


    }


    private boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        // Returns true only when the package manager finds the package, and NameNotFoundException
        // is treated as not installed.
        return packageInfo == null ? false : true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isStart) {
            ShowReward();
        }
        MobclickAgent.onResume(this);
    }

    private void RequestPermission() {
        // 321 is the request code checked in onRequestPermissionsResult, where the ad starts
        // whether or not the permissions were granted.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321) {
            ShowReward();
        }
    }

    private void ShowReward() {
        // rewardPosition is static and is not wrapped here. Positions 0, 1 and 2 load the three
        // ids in order, and at 3 this check is true, so once all ids have been tried in the
        // process the splash goes straight to MainActivity.
        if (Constant.rewardPosition >= Constant.KsRewardId.size()) {
            GotoMainActivity();
            return;
        }
        KsScene scene = new KsScene.Builder(Constant.KsRewardId.get(Constant.rewardPosition)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The index is advanced before logging, which is why the failed id is read back at
                // rewardPosition - 1.
                Constant.rewardPosition++;
                GotoMainActivity();
                Log.e("KsRewardUtil", "onError: " + message+"---"+Constant.KsRewardId.get(Constant.rewardPosition - 1));
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                Log.e("KsRewardUtil", "onError: " + Constant.KsRewardId.get(Constant.rewardPosition));
                // Advancing on a successful load means the next splash in this process uses the
                // next id rather than the same one.
                Constant.rewardPosition++;
                KsRewardVideoAd ksRewardVideoAd = list.get(0);
                ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onPageDismiss() {
                        GotoMainActivity();
                    }

                    @Override
                    public void onVideoPlayError(int i1, int i2) {
                        GotoMainActivity();
                    }

                    @Override
                    public void onVideoPlayEnd() {
                    }

                    @Override
                    public void onVideoSkipToEnd(long l) {
                    }

                    @Override
                    public void onVideoPlayStart() {
                    }

                    @Override
                    public void onRewardVerify() {
                    }

                    //激励视频二次验证
                    @Override
                    public void onRewardStepVerify(int i1, int i2) {
                    }

                    @Override
                    public void onExtraRewardVerify(int i1) {
                    }
                });
                // Passing null uses the SDK's default play config. The activity stays open until
                // the page is dismissed or playback fails.
                ksRewardVideoAd.showRewardVideoAd(SplashActivity.this, null);
            }
        });
    }

    private void GotoMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing Back in MainActivity does not
        // return here.
        finish();
    }
}
