/*
 * Adapts the com.qq.e rewarded video ad to the SDK's provider model. loadAd initializes the SDK
 * and builds a RewardVideoAD with this object as its listener. It can attach server-side
 * verification options, then starts the load. The SDK's callbacks then update the loaded flag,
 * send tracking events and reports, and pass results to the context's listener when that listener
 * is a RewardAdListener. Showing needs loaded to be set by onADLoad, and rewards flow from
 * onReward and onVideoComplete into the inherited notifyReward and finishReward.
 */
package com.priritix.sdk.client.ads.core.base.internal.adapter.provider.qq.reward;

import android.app.Activity;
import android.content.Context;

import com.priritix.sdk.client.ads.core.base.api.AdListener;
import com.priritix.sdk.client.ads.core.base.api.reward.AdLoadCallback;
import com.priritix.sdk.client.ads.core.base.api.reward.RewardAdListener;
import com.priritix.sdk.client.ads.core.base.api.settings.AdSettings;
import com.priritix.sdk.client.ads.core.base.internal.adapter.AdCallback;
import com.priritix.sdk.client.ads.core.base.internal.adapter.provider.BaseAdProvider;
import com.priritix.sdk.client.ads.core.base.internal.adapter.provider.qq.AdHelper;
import com.priritix.sdk.client.ads.core.base.internal.adapter.provider.qq.AdManager;
import com.priritix.sdk.client.ads.core.base.internal.adapter.provider.qq.AdShowHelper;
import com.priritix.sdk.client.ads.core.base.internal.common.AdConfig;
import com.priritix.sdk.client.ads.core.base.internal.common.AdContext;
import com.priritix.sdk.client.ads.core.base.internal.common.AdError2;
import com.priritix.sdk.client.ads.core.base.internal.common.AdEventTracker;
import com.priritix.sdk.client.ads.core.base.internal.common.AdReporter;
import com.priritix.sdk.permission.AdLog;
import com.priritix.sdk.permission.ConfigProvider;
import com.priritix.sdk.permission.ExtraInfoBuilder;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoAdProvider extends BaseAdProvider implements RewardVideoADListener {
    /**
     * Cleared on each loadAd and set only by onADLoad after any bid check passes. It gates
     * showing, the forwarding of video-cached events, and whether errors reach the listener when
     * the config is silent.
     */
    private boolean loaded = false;
    /**
     * Replaced by each loadAd and null before the first load, which is why the show methods check
     * it.
     */
    private RewardVideoAD rewardVideo;
    // Ensures the ad is shown only once
    private AtomicBoolean showGuard;

    public RewardVideoAdProvider(AdContext adContext, AdConfig adConfig) {
        super(adContext, adConfig);
        // Starts false and is private, and nothing here resets it, so one provider instance shows
        // at most one ad, even across reloads.
        this.showGuard = new AtomicBoolean();
    }

    @Override
    public void setCallback(AdCallback adCallback) {
        this.callback = adCallback;
    }

    @Override
    public void reportError(int code, int subCode, String message) {
        // AdHelper takes the sub-code before the code, so the two are passed in the opposite order
        // from this method's parameters.
        AdHelper.reportError(this.rewardVideo, subCode, code, message);
    }

    @Override
    public void showWithActivity(Activity activity) {
        AdLog.log("AMRTAG", "showInner ac");
        // compareAndSet is tested last, so the guard is only used up when the ad is ready. When
        // two calls race, only one of them can show the ad.
        if (this.loaded && this.rewardVideo != null && !this.rewardVideo.hasShown() && this.showGuard.compareAndSet(false, true)) {
            AdShowHelper.prepareShow(this.rewardVideo, this.callback);
            this.rewardVideo.showAD(activity);
        }
    }

    @Override
    public void showAdNoActivity() {
        AdLog.log("AMRTAG", "showInner ");
        // Same checks as showWithActivity, but this calls the showAD variant that takes no
        // Activity.
        if (this.loaded && this.rewardVideo != null && !this.rewardVideo.hasShown() && this.showGuard.compareAndSet(false, true)) {
            AdShowHelper.prepareShow(this.rewardVideo, this.callback);
            this.rewardVideo.showAD();
        }
    }

    @Override
    public void reportEvent(int code) {
        AdHelper.reportEvent(this.rewardVideo, code);
    }

    @Override
    protected String getAdId() {
        return AdManager.getInstance().resolveAdId(this.adContext);
    }

    @Override
    public void loadAd() {
        boolean isMuted;
        AdLog.log("AMRTAG", "handle");
        AdSettings adSettings = this.adContext.settings;
        // The SDK is initialized on every load with the configured app id, which defaults to an
        // empty string.
        AdManager.initSdk(this.adContext.context, this.adConfig.configProvider.getString(AdConfig.AdConfigKey.APP_ID, ""));
        // Without settings the ad counts as muted.
        if (adSettings != null) {
            isMuted = adSettings.isMuted();
        } else {
            isMuted = true;
        }
        AdLog.log("AMRTAG", "mute = " + isMuted);
        AdManager.getInstance().bindConfig(this.adConfig, this.adContext);
        Context applicationContext = this.adContext.context.getApplicationContext();
        String appId = this.adConfig.configProvider.getString(AdConfig.AdConfigKey.APP_ID, "");
        ConfigProvider configProvider = this.adConfig.configProvider;
        // The last argument is the negation of isMuted. For example, missing settings give isMuted
        // true and pass false. Because this object is registered as the listener, the callbacks
        // below fire on it.
        this.rewardVideo = (RewardVideoAD) AdHelper.createRewardAd(applicationContext, appId, configProvider.getString(AdConfig.AdConfigKey.POS_ID, ""), AdHelper.AdType.REWARD, this.slotParams, this, Boolean.valueOf(!isMuted));
        // Reset before the new load, so a reused provider cannot be shown until the new onADLoad
        // arrives.
        this.loaded = false;
        if (this.adContext.serverSideVerify != null) {
            AdLog.log("AMRTAG", "set ssv");
            String userId = this.adContext.serverSideVerify.getUserId();
            String customData = this.adContext.serverSideVerify.getCustomData();
            AdLog.log("AMRTAG", "u = " + userId + ", cd = " + customData);
            // The custom data is combined with the extra key for the position id, and the result
            // is sent as the options' custom data.
            String extrasInfo = ExtraInfoBuilder.build(customData, this.adConfig.configProvider.getExtraKey(AdConfig.AdConfigKey.POS_ID));
            AdLog.log("AMRTAG", " _extrasInfo = " + extrasInfo);
            ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
            // The options are set ahead of the loadAD call below, so they are in place when the
            // load starts.
            this.rewardVideo.setServerSideVerificationOptions(builder.setUserId(userId).setCustomData(extrasInfo).build());
        }
        // Event 0 is tracked before the load call.
        new AdEventTracker(this.adContext, this.adConfig).setEvent(0).report();
        this.rewardVideo.loadAD();
    }

    @Override
    public void onADClick() {
        AdLog.log("AMRTAG", "onADClick");
        AdEventTracker adEventTracker = new AdEventTracker(this.adContext, this.adConfig);
        // checkClick decides only whether onAdClicked is forwarded. The tracker report and the
        // action report at the end run either way.
        boolean checkClick = adEventTracker.checkClick(this.adConfig, null, 0L, this.adKey);
        adEventTracker.report();
        if (checkClick) {
            AdListener adListener = this.adContext.adListener;
            if (adListener instanceof RewardAdListener) {
                ((RewardAdListener) adListener).onAdClicked();
            }
        }
        AdReporter.reportAction(this.adKey, false, true);
    }

    @Override
    public void onADClose() {
        AdLog.log("AMRTAG", "onADClose");
        onClosed();
    }

    @Override
    public void onADExpose() {
        AdLog.log("AMRTAG", "onADExpose");
        onExposed();
    }

    @Override
    public void onADLoad() {
        AdLog.log("AMRTAG", "onADLoad");
        // Bidding: check the offered price before reporting the load
        if (isBidding()) {
            int price = AdManager.getPrice(this.rewardVideo);
            // An invalid price ends the load through finishLoad(0), loaded stays false and no
            // onAdLoaded is sent. A valid one sends the bid result and the normal load path continues.
            if (!AdManager.isPriceValid(this.adConfig, price)) {
                finishLoad(0);
                return;
            }
            // Only bidding loads send a bid result; other loads go straight to the loaded state.
            notifyBidResult(price);
        }
        // Set before the listener is told, so a show called from inside onAdLoaded passes the
        // loaded check.
        this.loaded = true;
        new AdEventTracker(this.adContext, this.adConfig).setEvent(3).report();
        AdManager.bindLoaded(this.context, this.rewardVideo, this.adConfig);
        // The listener receives a one-element list that holds this provider as its AdLoadCallback.
        ArrayList<AdLoadCallback> loadedAds = new ArrayList<>();
        loadedAds.add(this);
        AdListener adListener = this.adContext.adListener;
        if (adListener instanceof RewardAdListener) {
            ((RewardAdListener) adListener).onAdLoaded(loadedAds);
        }
    }

    @Override
    public void onADShow() {
        AdLog.log("AMRTAG", "onADShow");
        AdContext adContext = this.adContext;
        // The show is reported with the configured price, boxed. The tracking id and the extra
        // bytes are reported only when they are present.
        AdReporter.reportShow(adContext.reportContext, this.adKey, adContext.sequence, Integer.valueOf(this.adConfig.getPrice()));
        AdReporter.reportSource(adContext.reportContext, this.adConfig.getSdkName(), this.adConfig.getVersion());
        if (adContext.getTrackingId() != null) {
            AdReporter.reportTrackingId(adContext.reportContext, adContext.getTrackingId());
        }
        byte[] extraBytes = adContext.extraData.toBytes();
        if (extraBytes != null) {
            AdReporter.reportBytes(adContext.reportContext, extraBytes);
        }
        AdReporter.reportAction(this.adKey, true, true);
        AdListener adListener = this.adContext.adListener;
        if (adListener instanceof RewardAdListener) {
            ((RewardAdListener) adListener).onAdShow();
        }
    }

    @Override
    public void onError(AdError adError) {
        AdLog.log("AMRTAG", "onError " + adError.getErrorCode() + ", " + adError.getErrorMsg());
        AdError2 adError2 = new AdError2(adError.getErrorCode(), adError.getErrorMsg());
        new AdEventTracker(this.adContext, this.adConfig).setEvent(8).setError(adError2).report();
        // After a load, errors always reach the listener; before one, they reach it only if the
        // config is not silent. For example, a silent config that fails to load is tracked but not
        // forwarded.
        if (this.loaded || !this.adConfig.isSilent()) {
            this.adContext.adListener.onError(adError2);
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        AdLog.log("AMRTAG", "reward onReward map");
        AdReporter.reportStage(this.adKey, 1);
        // Reward data from the SDK is merged into the inherited extras map, and keys already
        // present are overwritten. A null map passes the existing extras unchanged.
        if (map != null) {
            this.extras.putAll(map);
        }
        notifyReward(this.extras);
    }

    @Override
    public void onVideoCached() {
        AdLog.log("AMRTAG", "onVideoCached");
        // Ignored unless loaded, so a cache event before onADLoad, or after a rejected bid, is not
        // forwarded.
        if (this.loaded) {
            AdListener adListener = this.adContext.adListener;
            if (adListener instanceof RewardAdListener) {
                ((RewardAdListener) adListener).onAdVideoCached();
            }
        }
    }

    @Override
    public void onVideoComplete() {
        AdLog.log("AMRTAG", "onVideoComplete");
        AdReporter.reportStage(this.adKey, 2);
        // Reports stage 2, then ends the reward flow without an extra map, unlike onReward, which
        // passes its extras.
        finishReward((Map) null);
    }
}
