/*
 * Hosts a web game in a WebView and connects it to native banner and reward-video ads and to
 * device motion sensors. Page JavaScript reaches native code in two ways. A prompt() call whose
 * url or message starts with URL_HEADER is parsed in onJsPrompt to show or hide a banner in
 * mExpressContainer, and showJLSP is exposed as a JavaScript interface that loads a reward video.
 * The reward-ad load callback and the sensor listener post message codes to handler, whose
 * handleMsg shows the loaded video or pushes the latest acceleration and compass fields back to
 * the page through Android2Js.callJs. mTTAdNative is created in getContentViewId, init relies on
 * the webView found in initBundleData, sensors are registered in onResume and unregistered in
 * onPause, and onDestroy tears the WebView down and clears handler's queue.
 */
package com.talnetra.wzzc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Message;
import androidx.annotation.MainThread;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.talnetra.wzzc.R;
import com.talnetra.wzzc.ad.AdSlotConfig;
import com.talnetra.wzzc.base.BaseActivity;
import com.talnetra.wzzc.config.TTAdManagerHolder;
import com.talnetra.wzzc.manager.WeakHandler;
import com.talnetra.wzzc.util.LogUtils;
import com.talnetra.wzzc.util.ViewUtils;
import com.talnetra.wzzc.view.webview.MyWebChromeClient;
import com.talnetra.wzzc.view.webview.MyWebSettings;
import com.talnetra.wzzc.view.webview.MyWebView;
import com.talnetra.wzzc.view.webview.MyWebViewClient;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 游戏界面
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class GameActivity extends BaseActivity implements WeakHandler.IHandler {

    private static final String TAG = "GameActivity";

    /*** Handler ****/
    //显示视频广告
    private static final int WHAT_VIDEO_PLAY = 0x002;
    //加速度传感器数据
    private static final int WHAT_ACCELERATION = 0x003;
    //指南针数据
    private static final int WHAT_COMPASS = 0x004;
    // Bound to this activity as its IHandler, so messages sent from the sensor listener and the
    // reward-ad load callback come back through handleMsg, where the WHAT_ codes above pick the
    // branch.
    final WeakHandler handler = new WeakHandler(this);

    /*** TT广告****/
    //视频广告
    private TTRewardVideoAd mttRewardVideoAd;
    //穿山甲banner广告对象
    private TTNativeExpressAd mTTAd;
    //插入穿山甲广告界面
    RelativeLayout mExpressContainer;

    /*** 外链地址****/
    private static final String URL_HEAD = "talnetra";// 域名头
    // Prefix that marks a prompt as a native banner request; onJsPrompt checks both url and
    // message against it, and URL_HEAD alone is also the name under which this activity is exposed
    // to page JavaScript.
    private static final String URL_HEADER = URL_HEAD + "://banner";// 链接前缀

    // Set true when a banner prompt arrives and false on a hide prompt or a load error;
    // onRenderSuccess reads it so a banner that finishes rendering after a hide is not attached.
    private boolean isShowBanner;//是否显示banner

    // Time in milliseconds taken when a reward or banner load starts; onRenderFail logs the time
    // elapsed since it.
    private long startTime = 0;
    // Set on the first download-progress callback of a download banner and never reset in this
    // class, so that log line appears at most once per activity instance.
    private boolean mHasShowDownloadActive = false;

    /*** WebView****/
    MyWebView webView;

    /*** 传感器****/
    //传感器管理
    private SensorManager mSensorManager;
    //加速
    private Sensor mAccelerometer;
    //方向传感器
    private Sensor mOrientationSensor;
    //加速度
    private float[] accelerationValues = new float[3];
    // Gravity as the accelerometer's low-pass filter has it so far, kept from event to event.
    private float[] gravity = new float[3];
    //罗盘数据
    private float compassValue = 0.0f;

    // Creates the ad loader from the application context before returning the layout, so
    // mTTAdNative is ready before callJLSP or showBanner can use it.
    @Override
    protected int getContentViewId() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this.getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(this.getApplicationContext());
        return R.layout.activity_game;
    }

    // Finds the views, applies the WebView settings and looks up both sensors; the sensors are
    // only fetched here, and listening starts in onResume.
    @Override
    protected void initBundleData() {
        initView();
        MyWebSettings.initWebSettings(this, webView);
        //获取传感器管理服务
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        //获取加速度传感器
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //方向传感器
        mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    // The casts require the layout to declare webview as a MyWebView and main_container as a
    // RelativeLayout, otherwise a ClassCastException is thrown.
    private void initView() {
        webView = (MyWebView) $(R.id.webview);
        mExpressContainer = (RelativeLayout) $(R.id.main_container);

    }

    // Needs webView from initBundleData. It loads the game page, installs the prompt handler and
    // the request client, and exposes this activity's @JavascriptInterface methods to the page.
    @Override
    protected void init() {
        webView.loadUrl("https://game.example/games/wzzc/");
        webView.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                LogUtils.e(TAG, "URL-------->" + url);
                LogUtils.e(TAG, "message-------->" + message);
                // Either field may carry the request, so both are checked, and paramsH5 takes url
                // first and falls back to message.
                if (url.startsWith(URL_HEADER) || message.startsWith(URL_HEADER)) {
                    String paramsH5 = url.startsWith(URL_HEADER) ? url : message;
                    //2、显示banner
                    isShowBanner = true;
                    List<String> params = Android2Js.callJsPrompt(paramsH5, URL_HEAD, "banner");
                    if (params != null && params.size() > 0) {
                        LogUtils.i(TAG, "params---->" + params.toString());
                        // Exactly four values are accepted, read as code id, width, height and
                        // count; any other non-empty list cancels the prompt without loading an
                        // ad.
                        if (params.size() == 4) {
                            String codeId = params.get(0);
                            String width = params.get(1);
                            String height = params.get(2);
                            String count = params.get(3);
                            // Defaults that stay in place when a value is empty or fails to parse.
                            int broadW = 640;
                            int broadH = 320;
                            int broadCount = 1;
                            // The three parses share one try, so a failure keeps the ones already
                            // done. For example, width "300" and height "x" give broadW 300,
                            // broadH stays 320, and count is never parsed, leaving 1.
                            try {
                                if (!TextUtils.isEmpty(width)) {
                                    broadW = Integer.parseInt(width);
                                }
                                if (!TextUtils.isEmpty(height)) {
                                    broadH = Integer.parseInt(height);
                                }
                                if (!TextUtils.isEmpty(count)) {
                                    broadCount = Integer.parseInt(count);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (isShowBanner){
                                showBanner(codeId, broadW, broadH, broadCount);
                            }
                            // Returning true means this handler owns the prompt, so the result
                            // must be confirmed or cancelled before the page's prompt() call can
                            // return.
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                        return true;
                    //3、隐藏banner
                    } else if (Android2Js.callJsPromptHideBanner(paramsH5, "bannerHide")) {
                        isShowBanner = false;
                        ViewGroup.LayoutParams params1 = mExpressContainer.getLayoutParams();
                        // Collapses the container to 10 pixels rather than zero, the same height
                        // used on load errors and before a rendered banner is attached.
                        params1.height = 10;
                        mExpressContainer.setLayoutParams(params1);
                        mExpressContainer.removeAllViews();
                        result.confirm();
                        return true;
                    } else {
                        // Prefixed prompts that are neither a show nor a hide request are still
                        // consumed and cancelled, so they never reach the default dialog.
                        result.cancel();
                        return true;
                    }

                }
                // Prompts that are not banner requests go to the default handler, which asks the user.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        // The client is a field initialised at construction, so it already exists when init runs.
        webView.setWebViewClient(webViewClient);

        //js调用web方法
        webView.addJavascriptInterface(this, URL_HEAD);
    }


    // WebView calls this for each resource request the page makes, off the UI thread. It only logs
    // the parameters parsed from the url and then lets super choose the response, so loading
    // itself is unchanged.
    MyWebViewClient webViewClient = new MyWebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            List<String> paramNames = Android2Js.callJsPrompt(url);
            LogUtils.i(TAG, "paramNames---->" + paramNames.toString());
            return super.shouldInterceptRequest(view, url);
        }
    };

    // Receives the codes posted to handler. The sensor branches read the fields at handling time,
    // so when several events arrive before a message is handled, only the latest values are sent.
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == WHAT_VIDEO_PLAY) {
            if (mttRewardVideoAd != null) {
                //在获取到广告后展示
                mttRewardVideoAd.showRewardVideoAd(GameActivity.this);
            }
        } else if (msg.what == WHAT_ACCELERATION) {
            // Joins the three axes with commas, so values 0.5, -1.25 and 2.0 reach the page as
            // "0.5,-1.25,2.0".
            String sensorValues = accelerationValues[0] + "," + accelerationValues[1] + "," + accelerationValues[2];
            //加速度数据传递给js
            Android2Js.callJs(webView, "accelerationValues", sensorValues);
        } else if (msg.what == WHAT_COMPASS) {
            //方向数据传递给js
            String compassStr = String.valueOf(compassValue);
            // Sent as a single decimal string, so an azimuth of 87.5 arrives as "87.5".
            Android2Js.callJs(webView, "compassValue", compassStr);
        }
    }

    /***
     * 激励视频代码
     */
    @JavascriptInterface
    public void showJLSP() {
        // Every reward request from the page passes the fixed size 1080 by 1920 and a count of 1.
        callJLSP("YOUR_REWARD_VIDEO_CODE_ID", 1080, 1920, 1);
    }

    // Loads a reward video asynchronously. Nothing is shown here; the video is shown only after
    // onRewardVideoAdLoad posts WHAT_VIDEO_PLAY.
    private void callJLSP(String codeId, int width, int height, int count) {
        startTime = System.currentTimeMillis();
        // The slot is built by the same AdSlotConfig.configBanner helper used for banners.
        AdSlot adSlot = AdSlotConfig.configBanner(codeId, width, height, count);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {


            @Override
            @MainThread
            public void onError(int code, String message) {
                // A failed load only logs, so the page gets no callbackVideo and no video plays.
                LogUtils.e(TAG, "onError---->" + message);
            }

            @Override
            @MainThread
            public void onRewardVideoCached() {
                LogUtils.e(TAG, "rewardVideoAd video cached---->");
            }

            @Override
            @MainThread
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad returns before any listener is set or the play message is sent, and
                // mttRewardVideoAd keeps the ad it held before.
                if (ad != null) {
                    LogUtils.e(TAG, "rewardVideoAd loaded---->" + ad.toString());
                    mttRewardVideoAd = ad;
                } else {
                    LogUtils.e(TAG, "AD---->nulllllllllllllllllllll");
                    return;
                }
                //设置激励视频交互监听
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    @MainThread
                    public void onAdShow() {
                        LogUtils.i(TAG, "--->rewardVideoAd show");
                    }

                    @Override
                    @MainThread
                    public void onAdVideoBarClick() {
                        LogUtils.i(TAG, "--->rewardVideoAd bar click");
                    }

                    @Override
                    @MainThread
                    public void onAdClose() {
                        LogUtils.i(TAG, "rewardVideoAd close");
                        // The page's callbackVideo runs on every close, whether or not
                        // onRewardVerify or onSkippedVideo came first.
                        Android2Js.callJs(webView, "callbackVideo");
                    }

                    @Override
                    @MainThread
                    public void onVideoComplete() {
                        LogUtils.e(TAG, "--->rewardVideoAd complete");
                    }

                    @Override
                    @MainThread
                    public void onVideoError() {
                        LogUtils.e(TAG, "--->rewardVideoAd onVideoError");
                    }

                    @Override
                    @MainThread
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        LogUtils.i(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                    }

                    @Override
                    @MainThread
                    public void onSkippedVideo() {
                        LogUtils.e(TAG, "--->rewardVideoAd onSkippedVideo");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    @MainThread
                    public void onIdle() {
                        LogUtils.i(TAG, "---->点击开始下载");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.i(TAG, "---->下载中，点击暂停");
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.i(TAG, "---->下载暂停，点击继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.i(TAG, "---->下载失败，点击重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtils.i(TAG, "---->安装完成，点击图片打开");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtils.i(TAG, "---->点击安装");
                    }
                });
                // Showing is posted through handler rather than done inline; handleMsg then shows
                // whatever mttRewardVideoAd holds at that moment.
                handler.sendEmptyMessage(WHAT_VIDEO_PLAY);

            }
        });
    }


    /*******************  banner **************************/
    /***
     * 广告展示
     */
    private void showBanner(final String codeId, int width, int height, int count) {
        // Reset for each banner request so that onRenderFail measures from this load.
        this.startTime = System.currentTimeMillis();

        //重新创建广告参数

        AdSlot adSlot = AdSlotConfig.configBanner(codeId, width, height, count);
        //请求广告，调用Banner广告异步请求接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                LogUtils.e(TAG, "load error : " + code + ", " + message);
                //加载失败，收起banner容器
                isShowBanner = false;
                // On failure the container collapses and isShowBanner is cleared, so even a later
                // render success for an earlier ad would not attach its view.
                ViewGroup.LayoutParams fLayoutParams = mExpressContainer.getLayoutParams();
                fLayoutParams.height = 10;
                mExpressContainer.setLayoutParams(fLayoutParams);
                mExpressContainer.removeAllViews();
            }

            @MainThread
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns without collapsing the container, which leaves
                // any banner already shown in place.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used and it replaces mTTAd; the slide interval is given in
                // milliseconds, 30 * 1000 = 30000.
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render so that onRenderSuccess and onRenderFail are
                // in place when rendering reports back.
                bindAdListener(mTTAd);
                //展示
                mTTAd.render();
            }
        });
    }

    /**
     * 广告添加监听
     *
     * @param ad
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.i(TAG, "---->广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.i(TAG, "---->广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs the milliseconds since the last load started; the container is left as it
                // is.
                LogUtils.e("ExpressView", "--->render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.i(TAG, "---->广告渲染成功");
                // The rendered view's own layout height becomes the container height below.
                int viewHeight = view.getLayoutParams().height;

                LogUtils.i(TAG, "---->viewHeight--->" + viewHeight);
                //首先将容器高度设为10
                ViewGroup.LayoutParams fLayoutParams = mExpressContainer.getLayoutParams();
                fLayoutParams.height = 10;
                mExpressContainer.setLayoutParams(fLayoutParams);
                //清空当前容器的所有view
                mExpressContainer.removeAllViews();
                //在实际banner宽高渲染完成之后再将容器的高度更新为实际banner的高度
                if (isShowBanner) {
                    // Only reached while isShowBanner is still true; otherwise the container stays
                    // at 10 pixels and empty.
                    ViewGroup.LayoutParams layoutParams = mExpressContainer.getLayoutParams();
                    layoutParams.height = viewHeight;
                    mExpressContainer.setLayoutParams(layoutParams);
                    mExpressContainer.addView(view);
                }
            }
        });
        // Dislike is bound in the default style before the download check, so every banner gets
        // it, including those that return early.
        bindDislike(ad, false);
        //仅下载类广告设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.i(TAG, "---->点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogUtils.i(TAG, "---->下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.i(TAG, "---->下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.i(TAG, "---->下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.i(TAG, "---->安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.i(TAG, "---->点击安装");
            }
        });
    }

    /**
     * 设置广告的不喜欢
     *
     * @param customStyle 是否使用自定义样式
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle set, a DislikeDialog built from the ad's filter words replaces the
        // default; when there are no words, the ad gets no dislike handling at all.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(GameActivity.this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    LogUtils.i(TAG, "点击 " + filterWord.getName());
                    ViewGroup.LayoutParams fLayoutParams = mExpressContainer.getLayoutParams();
                    fLayoutParams.height = 10;
                    mExpressContainer.setLayoutParams(fLayoutParams);
                    //清空当前容器的所有view
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(GameActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // The default callback removes the banner view but leaves the container height as
                // it was.
                LogUtils.i(TAG, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                LogUtils.i(TAG, "点击取消 ");
            }
        });
    }

    /*************************传感器******************************/
    //传感器监听
    SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // One listener serves both sensors, so the type of the event's sensor picks the
            // branch.
            int sensorType = event.sensor.getType();
            if (sensorType == Sensor.TYPE_ORIENTATION) {
                // values[0] from the orientation sensor is the azimuth in degrees, from 0 to 360.
                float returnBuffer = event.values[0] * 1000.0f / 1000.0f;

                LogUtils.i(TAG, "-compassValue----->" + compassValue);
                compassValue = returnBuffer;
                handler.sendEmptyMessage(WHAT_COMPASS);

            } else if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // Weight kept for the previous gravity estimate; the new reading contributes the
                // remaining 0.2.
                final float alpha = 0.8f;

                // gravity starts at zero, so the first event gives 0.8 * value (9.8 becomes 9.8 -
                // 1.96 = 7.84); later events take gravity out as the filter settles on it.

                // Isolate the force of gravity with the low-pass filter.
                gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
                gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
                gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

                // Remove the gravity contribution with the high-pass filter.
                float linear_acceleration[] = new float[3];
                // Continuing a steady 9.8 reading, the second event moves gravity to 0.8 * 1.96 +
                // 0.2 * 9.8 = 3.528, so the linear value drops to 6.272.
                linear_acceleration[0] = event.values[0] - gravity[0];
                linear_acceleration[1] = event.values[1] - gravity[1];
                linear_acceleration[2] = event.values[2] - gravity[2];

                float returnX = 0.0f;
                float returnY = 0.0f;
                float returnZ = 0.0f;

                // The values gotten:
                returnX = linear_acceleration[0];
                returnY = linear_acceleration[1];
                returnZ = linear_acceleration[2];

                float x = returnX * 1000;
                returnX = x / 1000.0f;
                float y = returnY * 1000;
                returnY = y / 1000.0f;
                float z = returnZ * 1000;
                returnZ = z / 1000.0f;
                LogUtils.i(TAG, "X--->" + returnX + ",Y---->" + returnY + ",Z--->" + returnZ);
                // Only the latest filtered values are kept; the posted message reads them later in
                // handleMsg.
                accelerationValues[0] = returnX;
                accelerationValues[1] = returnY;
                accelerationValues[2] = returnZ;
                handler.sendEmptyMessage(WHAT_ACCELERATION);
            }
        }

        // Accuracy changes are ignored.
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen, paired with MobclickAgent.onPause in
        // onPause.
        MobclickAgent.onResume(this);
        //注册加速度传感器
        mSensorManager.registerListener(sensorEventListener, mAccelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
        // If a device has no orientation sensor, mOrientationSensor comes from getDefaultSensor as
        // null, and registerListener then returns false instead of registering.
        mSensorManager.registerListener(sensorEventListener, mOrientationSensor,
                SensorManager.SENSOR_DELAY_NORMAL);


        // Resumes the WebView that onPause paused, together with the sensor registrations above.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistering with only the listener removes it from every sensor it was registered for,
        // so both registrations made in onResume end here.
        super.onPause();
        MobclickAgent.onPause(this);
        //清除传感器监听
        mSensorManager.unregisterListener(sensorEventListener);

        webView.onPause();
        webView.getSettings().setLightTouchEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only when there is no history does the key fall
        // through to the checks below.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String runningActivityName = ViewUtils.getRunningActivityName(this);
            // Only the simple class name after the last dot is compared, so "a.b.GameActivity"
            // becomes "GameActivity". In that case the task goes to the background instead of the
            // activity finishing.
            if ("GameActivity".equals(runningActivityName.substring(runningActivityName.lastIndexOf(".") + 1))) {
                // With false, moveTaskToBack acts only when this activity is the root of its task;
                // the key is reported as handled either way.
                moveTaskToBack(false);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        //释放资源
        if (webView != null) {
            // Teardown order: the page content is replaced and the history cleared, then the view
            // is detached from its parent and destroyed, because a WebView must be out of the view
            // tree before destroy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Nulled so that the check above and getWebView treat the destroyed view as gone.
            webView = null;
        }
        super.onDestroy();
        // Queued messages would reach handleMsg with webView already null, so pending callbacks
        // and messages are removed.
        handler.removeCallbacksAndMessages(null);
    }

    // Returns null once onDestroy has run.
    public WebView getWebView() {
        return webView;
    }
}
