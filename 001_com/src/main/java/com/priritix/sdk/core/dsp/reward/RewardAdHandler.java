/*
 * Runs one rewarded-video ad from a single ad item. init reads the item from the AdContext, builds
 * PlayerParams and a VideoPlayer, then either shows the ad at once or preloads it for a later show
 * call. Player events come back through an anonymous listener that fires tracking URLs (filled by
 * ReportUtils.fillMacros, sent by TrackReporter) and forwards matching callbacks to the AdConfig.
 * A click goes through handleClick, which tries the deeplink, then the download path, then an
 * in-app web page. init must run first, since adData, adContext and rewardCallback are only
 * assigned there.
 */
package com.priritix.sdk.core.dsp.reward;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.priritix.sdk.core.base.Logger;
import com.priritix.sdk.core.base.RewardAdapter;
import com.priritix.sdk.core.base.app.SdkContext;
import com.priritix.sdk.core.base.callback.AdConfig;
import com.priritix.sdk.core.base.callback.AdResponse;
import com.priritix.sdk.core.base.download.DownloadCallback;
import com.priritix.sdk.core.base.download.DownloadTask;
import com.priritix.sdk.core.base.model.AdError2;
import com.priritix.sdk.core.base.model.ReportInfo;
import com.priritix.sdk.core.base.player.PlayerEvents;
import com.priritix.sdk.core.base.player.PlayerParams;
import com.priritix.sdk.core.base.ui.RewardVideoLauncher;
import com.priritix.sdk.core.base.ui.WebLauncher;
import com.priritix.sdk.core.base.util.ActivityUtils;
import com.priritix.sdk.core.base.util.IntentUtils;
import com.priritix.sdk.core.base.util.MainHandler;
import com.priritix.sdk.core.base.video.VideoPlayer;
import com.priritix.sdk.core.component.download.ApkDownloader;
import com.priritix.sdk.core.dsp.ReportUtils;
import com.priritix.sdk.core.dsp.TrackReporter;
import com.priritix.sdk.core.dsp.ad.AdContext;
import com.priritix.sdk.core.dsp.ad.AdContext.AdBatch.AdItem;
import com.priritix.sdk.core.dsp.callback.ErrorNotifier;

import java.util.Map;

public class RewardAdHandler implements RewardAdapter {

    /**
     * Ad item taken from the batch in init; it stays null if the batch has none, and in that case
     * no player is built.
     */
    private AdItem adData;
    /**
     * Shared between handleClick and the download listener; onFinished releases it and sets it to
     * null, so a later click prepares a fresh instance.
     */
    private ApkDownloader apkDownloader;
    /**
     * Set only after init builds a VideoPlayer; show(Activity, ViewGroup) returns false until
     * then.
     */
    private boolean adReady = false;
    private VideoPlayer videoPlayer;
    /**
     * Stays -1 until init finds an ad item, then holds the item's sourceType narrowed to int.
     */
    private int sourceType = -1;
    private AdConfig rewardCallback;

    /**
     * If the params give no activity but their context is itself an Activity, init uses that
     * context as the activity.
     */
    private Activity activity;
    private Context appContext;
    /**
     * Starts as the item's click URL and is replaced by the video's click URL when that is
     * non-empty; openWebPage opens whatever value remains.
     */
    private String clickUrl;
    private AdContext adContext;
    /**
     * Set by the player's onShow; until then getReportInfo substitutes an empty ReportInfo when
     * filling macros.
     */
    private AdResponse adInfo;
    private boolean videoCompleted;

    /**
     * Reacts to ApkDownloader outcomes. A fallback launches the installed app or downloads the APK
     * directly. Finishing tears down the downloader and dismisses the ad one second later.
     */
    private ApkDownloader.Listener downloadListener = new ApkDownloader.Listener() {
        @Override
        public void onOpened() {
            videoCompleted = true;
        }

        @Override
        public void onFallback() {
            openAppOrFallback();
        }

        @Override
        public void onFinished() {
            if (apkDownloader != null) {
                apkDownloader.release();
                apkDownloader = null;
            }
            // Posted to the main handler, so onAdDismissed runs on the main thread 1000 ms after
            // the download flow ends.
            MainHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDismissed();
                }
            }, 1000);
        }

    };

    /**
     * Launches the installed app through its launch intent. FLAG_ACTIVITY_NEW_TASK is added
     * because the SDK context used here may not be an Activity. If the package is missing or has
     * no launch intent, it falls back to a direct APK download from the item's click URL.
     */
    private void openAppOrFallback() {
        Context context = SdkContext.getInstance().getContext();
        String packageName = adData.packageName;
        if (IntentUtils.isAppInstalled(context, packageName)) {
            Intent intent = IntentUtils.getLaunchIntent(context, packageName);
            if (intent != null) {
                Logger.debug("AgRewardHandler_dsp", "intent = " + intent);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        }
        startDownload(adData.getClickUrl());
    }

    /**
     * Runs for each click from the player. It reports the click, then tries the deeplink, the
     * download path and the web page in that order, stopping at the first that is taken. A
     * deeplink that throws falls through to the later branches after its failure tracking is sent.
     */
    private void handleClick(Activity activity) {
        reportClick();

        // APK下载
        if (!TextUtils.isEmpty(adData.downloadPageUrl) && apkDownloader == null) {
            // The downloader is prepared once before the activity check, so the download branch
            // below and later clicks reuse this instance.
            apkDownloader = new ApkDownloader(downloadListener);
            apkDownloader.prepare(this.activity, adData.downloadPageUrl);
        }

        // The activity passed by the player takes precedence; the stored one is checked only when
        // none was passed. An invalid activity ends the click after the click has already been
        // reported.
        if (ActivityUtils.isInvalid(activity != null ? activity : this.activity)) {
            ErrorNotifier.notifyError(rewardCallback, AdError2.ACTIVITY_INVALID);
            return;
        }
        Logger.debug("AgRewardHandler_dsp", "metaGroupBean.deeplink = " + adData.deeplink);
        // DP
        String deeplink = adData.deeplink;
        // A successful start fires the deeplink tracking URL for code 14 and ends the click.
        // ActivityNotFoundException fires code 11; any other exception fires codes 12 and 13. In
        // both failure cases the click continues to the download or web branch.
        if (deeplink != null && !TextUtils.isEmpty(deeplink)) {
            final Intent intent = new Intent();
            try {
                intent.setData(Uri.parse(adData.deeplink));
                if (activity != null) {
                    activity.startActivity(intent);
                } else {
                    adContext.getParams().getContext().startActivity(intent);
                }
                Logger.debug("AgRewardHandler_dsp", "onAppStartSuccess");
                TrackReporter.report(ReportUtils.fillMacros(adData.getDeeplinkTrackUrl(14), getReportInfo(), String.valueOf(adData.sourceType)));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof ActivityNotFoundException) {
                    TrackReporter.report(ReportUtils.fillMacros(adData.getDeeplinkTrackUrl(11), getReportInfo(), String.valueOf(adData.sourceType)));
                    Logger.debug("AgRewardHandler_dsp", "onAppNotExist");
                } else {
                    TrackReporter.report(ReportUtils.fillMacros(adData.getDeeplinkTrackUrl(12), getReportInfo(), String.valueOf(adData.sourceType)));
                    TrackReporter.report(ReportUtils.fillMacros(adData.getDeeplinkTrackUrl(13), getReportInfo(), String.valueOf(adData.sourceType)));
                    Logger.debug("AgRewardHandler_dsp", "onStartAppFailed");
                }
            }
        }

        // Download ads with a download page go through ApkDownloader, reusing the instance
        // prepared above when one exists. Download ads without a page launch the app or download
        // the APK directly. In either case the web page is never opened.
        if (adData.isDownloadAd()) {
            if (!TextUtils.isEmpty(adData.downloadPageUrl)) {
                if (apkDownloader == null) {
                    Logger.debug("AgRewardHandler_dsp", "DL s");
                    apkDownloader = new ApkDownloader(downloadListener);
                    apkDownloader.prepare(activity, adData.downloadPageUrl);
                }
                apkDownloader.start((Context) activity, (View) null);
            } else {
                openAppOrFallback();
            }
            return;
        }

        openWebPage();
    }

    /**
     * Starts a DownloadTask with the application context and the params' download config, labelled
     * with the item's package name and title. The callback only logs each stage after calling the
     * base implementation. Any Throwable during setup or start is printed and swallowed, so a
     * failed download never reaches rewardCallback.
     */
    private void downloadApk(String url) {
        try {
            AdItem adItem = adData;
            String packageName = adItem.packageName;
            String appName = adItem.title;
            DownloadTask downloader = new DownloadTask(
                    appContext.getApplicationContext(), adContext.getParams().getDownloadConfig(),
                    new DownloadCallback() {
                        @Override
                        public void onDownloading() {
                            super.onDownloading();
                            Logger.debug("AgRewardHandler_dsp", "apkIsDownLoading  ");
                        }

                        @Override
                        public void onApkInstalled(long id) {
                            super.onApkInstalled(id);
                            Logger.debug("AgRewardHandler_dsp", "onApkInstalled  ");
                        }

                        @Override
                        public void onApkInstalledError(long id, int errCode, String errMsg) {
                            super.onApkInstalledError(id, errCode, errMsg);
                            Logger.debug("AgRewardHandler_dsp", "onApkInstalledError  ");
                        }

                        @Override
                        public void onStartDownload() {
                            super.onStartDownload();
                            Logger.debug("AgRewardHandler_dsp", "onStartDownload  ");
                        }

                        @Override
                        public void onDownloadSuccess(long id) {
                            super.onDownloadSuccess(id);
                            Logger.debug("AgRewardHandler_dsp", "onDownloadSuccess  ");
                        }

                        @Override
                        public void onDownloadFail(long id, int errCode, String errMsg) {
                            super.onDownloadFail(id, errCode, errMsg);
                            Logger.debug("AgRewardHandler_dsp", "onDownloadFail  ");
                        }

                        @Override
                        public void onStartApkInstaller(long id) {
                            super.onStartApkInstaller(id);
                            Logger.debug("AgRewardHandler_dsp", "onStartApkInstaller  ");
                        }
                    });
            downloader.start(url, packageName, appName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void notifyReward(Map<String, Object> extra) {
        rewardCallback.onReward(extra);
    }

    /**
     * The player is handed to RewardVideoLauncher through its static setter before launch is
     * called. A null activity, or any exception during launch, is reported to the AdConfig as
     * error 50003 instead.
     */
    private void showAd(Activity activity) {
        Logger.debug("AgRewardHandler_dsp", "showAD enter ");
        if (activity == null) {
            ErrorNotifier.notifyError(rewardCallback,
                    new AdError2(50003, "广告展示失败,Activity缺失!"));
            return;
        }
        try {
            RewardVideoLauncher.setPlayer(videoPlayer);
            RewardVideoLauncher.launch(activity, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorNotifier.notifyError(rewardCallback,
                    new AdError2(50003, "广告展示失败!"));
        }
    }

    private void startDownload(String url) {
        Logger.debug("AgRewardHandler_dsp", "DL");
        downloadApk(url);
    }

    /**
     * Before the player's onShow supplies adInfo, this returns a new empty ReportInfo, so macro
     * filling is never given null.
     */
    private ReportInfo getReportInfo() {
        return adInfo != null ? adInfo.getReportInfo() : new ReportInfo();
    }

    /**
     * Every click fires the item's click tracking URL before onAdClicked, whichever branch
     * handleClick then takes.
     */
    private void reportClick() {
        Logger.debug("AgRewardHandler_dsp", "onAdClick = " + getReportInfo());
        TrackReporter.report(ReportUtils.fillMacros(adData.clickTrackUrl, getReportInfo(),
                String.valueOf(adData.sourceType)));
        rewardCallback.onAdClicked();
    }

    private void notifyDismissed() {
        rewardCallback.onAdDismissed();
    }

    private void reportClosed() {
        TrackReporter.report(ReportUtils.fillMacros(adData.videoEndTrackUrl, getReportInfo(),
                String.valueOf(adData.sourceType)));
        rewardCallback.onVideoClosed();
    }

    /**
     * Fires the video tracking URLs for codes 1, 6 and 7, in that order, then onAdShow. The
     * player's onShow calls this after storing adInfo, so these URLs are filled from that
     * response.
     */
    private void reportShow() {
        TrackReporter.report(ReportUtils.fillMacros(adData.getVideoTrackUrl(1), getReportInfo(), String.valueOf(adData.sourceType)));
        TrackReporter.report(ReportUtils.fillMacros(adData.getVideoTrackUrl(6), getReportInfo(), String.valueOf(adData.sourceType)));
        TrackReporter.report(ReportUtils.fillMacros(adData.getVideoTrackUrl(7), getReportInfo(), String.valueOf(adData.sourceType)));
        rewardCallback.onAdShow();
    }

    private void reportVideoComplete() {
        TrackReporter.report(ReportUtils.fillMacros(adData.videoEndTrackUrl, getReportInfo(),
                String.valueOf(adData.sourceType)));
        rewardCallback.onVideoCompleted();
    }

    /**
     * Takes clickUrl as resolved in init, fills its macros from the current ReportInfo and source
     * type, and opens it in the SDK web screen titled with the ad title. An empty URL reports
     * NO_CLICK_URL and opens nothing.
     */
    private void openWebPage() {
        String url = clickUrl;
        if (TextUtils.isEmpty(url)) {
            ErrorNotifier.notifyError(rewardCallback, AdError2.NO_CLICK_URL);
            return;
        }
        Logger.debug("AgRewardHandler_dsp", "startWebActivity = " + url);
        url = ReportUtils.fillMacros(url, getReportInfo(), String.valueOf(adData.sourceType));
        Logger.debug("AgRewardHandler_dsp", "startWebActivity final = " + url);
        WebLauncher.open(activity, adData.title, url, new WebLauncher.Listener() {
            @Override
            public void onShow() {
                Logger.debug("AgRewardHandler_dsp", "web show");
            }
        });
    }

    /**
     * Resolves the activity and ad item, builds the player parameters with per-field fallbacks
     * from the video object to the item, and registers this handler with the AdConfig. Without an
     * item, or an item without a video, it reports error 50000 and leaves adReady false.
     */
    public void init(AdContext adContext, AdConfig config) {
        Logger.debug("AgRewardHandler_dsp", "handle   enter");
        this.adContext = adContext;
        this.rewardCallback = config;
        this.activity = adContext.getParams().getActivity();
        appContext = adContext.getParams().getContext();
        if (this.activity == null && appContext instanceof Activity) {
            this.activity = (Activity) appContext;
        }
        AdItem adData = adContext.adBatch.getAd();
        if (adData != null) {
            this.adData = adData;
            sourceType = (int) adData.sourceType;
            clickUrl = adData.getClickUrl();
            Logger.debug("AgRewardHandler_dsp", "clickUrl = " + clickUrl);
            AdItem.Video videoInfo = adData.video;
            if (videoInfo != null) {
                // 创建播放控制需要的参数
                final PlayerParams parameter = new PlayerParams();
                parameter.videoUrl = videoInfo.url;
                String coverUrl = videoInfo.coverUrl;
                // Each text field prefers the video's own value and falls back to the item's when
                // empty. For example, a video with an empty title and an item titled "Game" gives
                // parameter.title "Game". The end card falls back to the video's image URL.
                parameter.iconUrl = TextUtils.isEmpty(videoInfo.iconUrl) ? adData.iconUrl : videoInfo.iconUrl;
                parameter.title = TextUtils.isEmpty(videoInfo.title) ? adData.title : videoInfo.title;
                parameter.description = TextUtils.isEmpty(videoInfo.description) ? adData.description : videoInfo.description;
                parameter.endCardUrl = TextUtils.isEmpty(videoInfo.endCardUrl) ? videoInfo.imageUrl : videoInfo.endCardUrl;
                parameter.width = videoInfo.width;
                parameter.height = videoInfo.height;
                if (!TextUtils.isEmpty(videoInfo.clickUrl)) {
                    clickUrl = videoInfo.clickUrl;
                }

                // 创建播放对象
                videoPlayer = new VideoPlayer();
                videoPlayer.setParams(parameter);
                adReady = true;

                if (this.rewardCallback != null) {
                    this.rewardCallback.setAdapter(this);
                }
                // Maps player events to tracking URLs and AdConfig callbacks. The progress flags
                // below are fields of this listener, so they reset only when init builds a new
                // one.
                videoPlayer.setListener(new PlayerEvents.Listener() {
                    @Override
                    public void onError(String errMsg) {
                        ErrorNotifier.notifyError(config, new AdError2(50003, errMsg));
                    }

                    @Override
                    public void onShow(AdResponse adInfo) {
                        RewardAdHandler.this.adInfo = adInfo;
                        reportShow();
                    }

                    @Override
                    public void onVideoCached() {
                        // Caching fires code 10 before telling the AdConfig, and skips the
                        // callback when the config is null.
                        TrackReporter.report(ReportUtils.fillMacros(adData.getVideoTrackUrl(10), getReportInfo(), String.valueOf(adData.sourceType)));
                        if (config != null) {
                            config.onVideoCached();
                        }
                    }

                    @Override
                    public void onSkip() {
                        // A skip fires codes 8 and 16; onExit below fires code 16 alone.
                        TrackReporter.report(ReportUtils.fillMacros(adData.getVideoTrackUrl(8), getReportInfo(), String.valueOf(adData.sourceType)));
                        TrackReporter.report(ReportUtils.fillMacros(adData.getVideoTrackUrl(16), getReportInfo(), String.valueOf(adData.sourceType)));
                    }

                    @Override
                    public void onDismiss() {
                        // Dismissal notifies the AdConfig first and then fires code 9.
                        notifyDismissed();
                        TrackReporter.report(ReportUtils.fillMacros(adData.getVideoTrackUrl(9), getReportInfo(), String.valueOf(adData.sourceType)));
                    }

                    @Override
                    public void onClose() {
                        reportClosed();
                    }

                    @Override
                    public void onExit() {
                        TrackReporter.report(ReportUtils.fillMacros(adData.getVideoTrackUrl(16), getReportInfo(), String.valueOf(adData.sourceType)));
                    }

                    // Because the branches are chained with else-if, one call reports at most one
                    // milestone. If progress jumps from 0.1 to 0.8, that call sends only the 25%
                    // URL; the next call at or above 0.5 sends the 50% URL, and the one after
                    // sends the 75% URL.
                    @Override
                    public void onProgress(float progress) {
                        // 每个进度节点只上报一次
                        if (progress >= 0.25 && !quarterSent) {
                            quarterSent = true;
                            TrackReporter.report(ReportUtils.fillMacros(adData.getVideoTrackUrl(2), getReportInfo(), String.valueOf(adData.sourceType)));
                        } else if (progress >= 0.5 && !halfSent) {
                            halfSent = true;
                            TrackReporter.report(ReportUtils.fillMacros(adData.getVideoTrackUrl(3), getReportInfo(), String.valueOf(adData.sourceType)));
                        } else if (progress >= 0.75 && !threeQuarterSent) {
                            threeQuarterSent = true;
                            TrackReporter.report(ReportUtils.fillMacros(adData.getVideoTrackUrl(4), getReportInfo(), String.valueOf(adData.sourceType)));
                        }
                    }

                    @Override
                    public void onReward(Map<String, Object> extra) {
                        notifyReward(extra);
                    }

                    private boolean quarterSent = false;
                    private boolean halfSent = false;
                    private boolean threeQuarterSent = false;

                    @Override
                    public void onVideoComplete() {
                        reportVideoComplete();
                    }

                    @Override
                    public void onClick(Activity activity) {
                        handleClick(activity);
                    }

                });
                // 非预加载模式直接展示
                if (!adContext.getParams().isPreloadMode()) {
                    // In non-preload mode the ad shows straight from init, and show() later
                    // returns false. In preload mode the video is only preloaded here, and display
                    // waits for show().
                    showAd(activity);
                } else {
                    videoPlayer.preload(activity, parameter.videoUrl);
                }
                // Returning here skips the data error below, which is reached only when there is
                // no item or no video.
                return;
            }
        }
        ErrorNotifier.notifyError(config,
                new AdError2(50000, "广告数据异常"));
    }

    /**
     * Works only in preload mode and only after init built the player. Each call that returns true
     * launches the player again through showAd.
     */
    @Override
    public boolean show(Activity activity, ViewGroup container) {
        if (!adContext.getParams().isPreloadMode()) {
            return false;
        }
        if (adReady) {
            showAd(activity);
            return true;
        }
        return false;
    }

    @Override
    public boolean show() {
        // Uses the activity resolved in init and no container.
        return show(activity, null);
    }

    /**
     * Prefers the app name, then the title, then the description when the title is empty. For
     * example, with no appInfo, an empty title and the description "Play now", it returns "Play
     * now". Returns null when init found no item.
     */
    @Override
    public String getTitle() {
        if (adData != null) {
            if (adData.appInfo != null && !TextUtils.isEmpty(adData.appInfo.name)) {
                return adData.appInfo.name;
            }
            return TextUtils.isEmpty(adData.title) ? adData.description : adData.title;
        }
        return null;
    }

    /**
     * Returns -1 when init found no ad item.
     */
    @Override
    public int getSourceType() {
        return sourceType;
    }

}
