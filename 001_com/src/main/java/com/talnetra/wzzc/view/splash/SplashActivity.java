/*
 * Splash screen that waits, may show a full-screen splash ad in splashContainer, then opens
 * RequestPermissionActivity and finishes. On first run it skips the ad and moves on after 4
 * seconds. Otherwise it queues a MSG_GO_MAIN timeout at AD_TIME_OUT and, after 3 seconds, either
 * moves on (if onStop has already set mForceGoMain) or calls showKP to load the ad. The ad
 * callbacks set mHasLoaded so that the later timeout message in handleMsg does nothing. A
 * successful load also clears all pending handler work.
 */
package com.talnetra.wzzc.view.splash;

import android.content.Intent;
import android.os.Message;
import androidx.annotation.MainThread;
import android.view.View;
import android.widget.FrameLayout;

import com.talnetra.wzzc.R;
import com.talnetra.wzzc.base.BaseActivity;
import com.talnetra.wzzc.config.TTAdManagerHolder;
import com.talnetra.wzzc.manager.WeakHandler;
import com.talnetra.wzzc.util.LogUtils;
import com.talnetra.wzzc.util.SPUtils;
import com.talnetra.wzzc.util.ToastUtils;
import com.talnetra.wzzc.view.RequestPermissionActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity implements WeakHandler.IHandler {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Hard limit in milliseconds, counted from startSplash. The ad request starts at 3000 ms, so
     * it has about 8000 - 3000 = 5000 ms before handleMsg moves on.
     */
    private static int AD_TIME_OUT = 8000;
    private static final int MSG_GO_MAIN = 1;
    FrameLayout splashContainer;
    /**
     * Handler for the delayed steps; this activity is its IHandler, so MSG_GO_MAIN comes back
     * through handleMsg.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    /**
     * Set in onStop; if the activity stopped during the first 3 seconds, the ad is not requested
     * at all.
     */
    private boolean mForceGoMain;
    /**
     * Set by every ad callback (error, timeout or load) so the MSG_GO_MAIN timeout does not
     * navigate a second time.
     */
    private boolean mHasLoaded;

    @Override
    protected int getContentViewId() {
        // Built from the application context; it must exist before showKP runs, at least 3 seconds
        // later.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this.getApplicationContext());
        return R.layout.activity_splash;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void init() {
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        startSplash();
    }

    private void startSplash() {
        if (SPUtils.getInstance().getFirstRun()) {
            // 首次运行不展示开屏广告
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Drops any other pending message or runnable before leaving.
                    mHandler.removeCallbacksAndMessages(null);
                    goToMainActivity();
                }
            }, 4000);
        } else {
            // Example: the message fires at 8000 ms, the runnable at 3000 ms; whichever path wins,
            // the other must be cancelled or ignored.
            mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mForceGoMain) {
                        // Cancels the pending timeout so handleMsg cannot call goToMainActivity
                        // again.
                        mHandler.removeMessages(MSG_GO_MAIN);
                        goToMainActivity();
                    } else {
                        showKP();
                    }
                }
            }, 3000);
        }
    }

    private void showKP() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_SPLASH_CODE_ID").setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).build();
        // The last argument gives the request 3000 ms; when it expires, onTimeout runs.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                LogUtils.e(TAG, message);
                mHasLoaded = true;
                ToastUtils.showToast(SplashActivity.this, message);
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                ToastUtils.showToast(SplashActivity.this, "开屏页面加载超时");
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.d(TAG, "开屏广告请求成功");
                mHasLoaded = true;
                // Removes the queued MSG_GO_MAIN so the 8-second limit cannot end the screen while
                // the ad is shown.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                if (view != null) {
                    // The ad view joins whatever is already in the container; goToMainActivity
                    // later trims it.
                    splashContainer.addView(view);
                } else {
                    goToMainActivity();
                    return;
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtils.d(TAG, "onAdSkip");
                        // Skipping the ad and the end of its countdown (onAdTimeOver) both lead to
                        // goToMainActivity.
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.d(TAG, "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                // 下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flag, so the downloading message is logged once, not on
                        // every progress update.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                            LogUtils.i(TAG, "点击下载...");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                LogUtils.i(TAG, "下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtils.i(TAG, "下载暂停...");

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtils.i(TAG, "下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogUtils.e(TAG, "totalBytes--->" + totalBytes + ",fileName--->" + fileName + ",appName--->" + appName);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogUtils.e(TAG, "fileName--->" + fileName + ",appName--->" + appName);
                        }
                    });
                }
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_GO_MAIN) {
            // Acts only if no ad callback has run yet; otherwise the ad path already owns
            // navigation.
            if (!mHasLoaded) {
                ToastUtils.showToast(this, "开屏页面已超时，跳到主页面");
                goToMainActivity();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read by the 3-second runnable in startSplash to skip loading the ad after the screen has
        // gone to the background.
        mForceGoMain = true;
    }

    private void goToMainActivity() {
        // Both branches open RequestPermissionActivity; the first-run branch also clears the flag,
        // so the next launch takes the ad path.
        if (SPUtils.getInstance().getFirstRun()) {
            SPUtils.getInstance().setFirstRun(false);
            Intent intent = new Intent(this, RequestPermissionActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, RequestPermissionActivity.class);
            startActivity(intent);
        }
        // With more than one child, only the view at index 1 is removed; otherwise the container
        // is emptied.
        if (splashContainer.getChildCount() > 1) {
            splashContainer.removeViewAt(1);
        } else {
            splashContainer.removeAllViews();
        }
        // Finishing drops the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
