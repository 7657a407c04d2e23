/*
 * Loads feed ads for one placement through the ByteDance open ad SDK and hands back only those
 * that the mediation layer marks as express, each wrapped in an ExpressFeedAd. handleAd prepares
 * the mediation helper with the configured width and height. loadAd then builds the ad slot from
 * the context's size, mute setting and requested count, and starts the load. Each wrapped ad gets
 * a listener that reports shows, clicks, render results and dislike closes to the reporting
 * classes, and forwards them to the context callback when that callback is a FeedAdListener.
 * Tracker events are sent with stage 0 at request, 3 on load and 4 on a dislike close.
 */
package com.priritix.sdk.feed.express;

import android.view.View;

import com.priritix.sdk.core.impl.ads.internal.api.AdScene;
import com.priritix.sdk.core.impl.ads.internal.api.feed.FeedAdItem;
import com.priritix.sdk.core.impl.ads.internal.api.feed.FeedAdListener;
import com.priritix.sdk.core.impl.ads.internal.platform.adapter.AdBase;
import com.priritix.sdk.core.impl.ads.internal.platform.adapter.feed.BaseFeedAd;
import com.priritix.sdk.mediation.pangle.AdHelper;
import com.priritix.sdk.core.impl.ads.internal.platform.common.AdConfig;
import com.priritix.sdk.core.impl.ads.internal.platform.common.AdContext;
import com.priritix.sdk.core.impl.ads.internal.platform.common.AdError2;
import com.priritix.sdk.core.impl.ads.internal.platform.common.AdEventTracker;
import com.priritix.sdk.core.impl.ads.internal.platform.common.AdReporter;
import com.priritix.sdk.core.impl.ads.internal.platform.common.view.AdContainer;
import com.priritix.sdk.permission.AdLog;
import com.priritix.sdk.permission.ScreenUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader extends BaseFeedAd {

    //最近1次的展示时间，用于点击比较用
    private long lastShowTime;

    public FeedAdLoader(AdContext context, AdConfig adConfig) {
        super(context, adConfig);
    }

    private void loadAd() {
        AdLog.log("AMUTAG", "loadAd");
        // Defaults to unmuted and a zero size when the context has no settings or no size.
        boolean muted = false;
        if (adContext.settings != null) {
            muted = adContext.settings.isMuted();
        }
        int width = 0;
        int height = 0;
        if (adContext.adSize != null) {
            width = adContext.adSize.width();
            height = adContext.adSize.height();
        }
        // Height stays 0 when unspecified, while a width below 1 is replaced by the screen width
        // of the context activity.
        if (width < 1) {
            // 未指定宽度时使用屏幕宽度
            width = ScreenUtil.getScreenWidth(adContext.activity);
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(adContext.activity);
        // The ad count is clamped to the range 1 to 3, so a requested 0 becomes 1 and a requested
        // 5 becomes 3.
        AdSlot slot = new AdSlot.Builder()
                // 代码位id
                .setCodeId(adConfig.keyValues.get(AdConfig.AdConfigKey.CODE_ID))
                .setImageAcceptedSize(width, height)
                .setAdCount(Math.max(1, Math.min(3, adContext.adCount)))
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(muted).build())
                .build();
        // Stage 0 marks the request as sent, before the SDK responds.
        new AdEventTracker(adContext, adConfig).setStage(0).send();
        adNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog.log("AMUTAG", "onAdLoadedFial");
                // Load errors pass the SDK code and message to notifyError, and no items are
                // delivered.
                notifyError(new AdError2(code, message));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                List<FeedAdItem> items = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (TTFeedAd ad : list) {
                        MediationNativeManager manager = ad.getMediationManager();
                        // Ads without a mediation manager, or not rendered as express, are
                        // dropped, so items can be shorter than the SDK list.
                        if (manager == null || !manager.isExpress()) {
                            continue;
                        }
                        items.add(new ExpressFeedAd(ad, adContext, adConfig, extras, new ExpressFeedAd.RenderListener() {
                            @Override
                            public void onShow(ExpressFeedAd ad) {
                                AdLog.log("AMUTAG", "onShow ");
                                // Only the first show of each ad is reported; repeated onAdShow
                                // calls fall through without effect.
                                if (ad.markShownOnce()) {
                                    lastShowTime = System.currentTimeMillis();
                                    // An empty array passes no shake views to the show report.
                                    View[] shakeViews = new View[0];
                                    AdContainer container = ad.getContainer();
                                    AdReporter.bindView(container, ((AdBase) ad).trackedView);
                                    AdReporter.reportShow(adContext.appContext, ((AdBase) ad).trackedView, AdScene.INFORMATION_FLOW, container, shakeViews, new WeakReference<View>(container), null);
                                    AdReporter.reportExposure(adContext.appContext, adConfig.getWidth(), adConfig.getHeight());
                                    byte[] payload = adContext.payload.bytes();
                                    // Payload reporting is skipped when the context payload yields
                                    // no bytes.
                                    if (payload != null) {
                                        AdReporter.reportPayload(adContext.appContext, payload);
                                    }
                                    // The tracked view is marked only after the show reports are
                                    // sent, and the ad itself is notified last.
                                    AdReporter.setTracked(((AdBase) ad).trackedView, true, true);
                                    ad.notifyShown();
                                }
                            }

                            @Override
                            public void onRenderFail(ExpressFeedAd ad, String message, int code) {
                                AdLog.log("AMUTAG", "onRenderFail ");
                                // Render results are forwarded only when the callback is a
                                // FeedAdListener; other callbacks receive nothing.
                                if (adContext.callback instanceof FeedAdListener) {
                                    ((FeedAdListener) adContext.callback).onRenderFail(ad);
                                }
                            }


                            @Override
                            public void onRenderSuccess(ExpressFeedAd ad) {
                                AdLog.log("AMUTAG", "onRenderSuccess ");
                                if (adContext.callback instanceof FeedAdListener) {
                                    ((FeedAdListener) adContext.callback).onRenderSuccess(ad);
                                }
                            }


                            @Override
                            public void onDislikeClosed(ExpressFeedAd ad) {
                                AdLog.log("AMUTAG", "onDiskSelectedClosed ");
                                // Stage 4 records the dislike close together with the ad's extras
                                // before the callback hears of it.
                                new AdEventTracker(adContext, adConfig).addParam(AdEventTracker.AdEventType.EXTRA_TRACK, ((AdBase) ad).extras).setStage(4).send();
                                if (adContext.callback instanceof FeedAdListener) {
                                    ((FeedAdListener) adContext.callback).onClosed(ad);
                                }
                            }


                            @Override
                            public void onClick(ExpressFeedAd ad) {
                                AdLog.log("AMUTAG", "onClick ");
                                AdEventTracker tracker = new AdEventTracker(adContext, adConfig);
                                if (ad != null) {
                                    // checkClick judges the click against the container, the last
                                    // show time and the tracked view. The click event is sent
                                    // either way, but the callback hears of it only when
                                    // checkClick returns true.
                                    boolean tracked = tracker.addParam(AdEventTracker.AdEventType.EXTRA_TRACK, ((AdBase) ad).extras)
                                            .checkClick(adConfig, ad.getContainer(), lastShowTime, ((AdBase) ad).trackedView);
                                    tracker.send();
                                    AdReporter.setTracked(((AdBase) ad).trackedView, false, true);
                                    if (tracked) {
                                        if (adContext.callback instanceof FeedAdListener) {
                                            ((FeedAdListener) adContext.callback).onClick(ad);
                                        }
                                    }
                                }
                            }

                        }));
                    }
                }
                // The load count is the SDK list size, not items.size(): with three ads of which
                // one is not express, loadedCount is 3 while two items are delivered.
                int count = list != null ? list.size() : 0;
                adConfig.loadedCount = count;
                new AdEventTracker(adContext, adConfig).setStage(3).addParam(AdEventTracker.AdEventType.LOAD_COUNT, count).send();
                if (adContext.callback instanceof FeedAdListener) {
                    ((FeedAdListener) adContext.callback).onAdLoaded(items);
                }
                AdLog.log("AMUTAG", "onAdLoaded");
                // loaded is set after the callback, so it is still false while onAdLoaded runs.
                loaded = true;
            }
        });
    }

    @Override
    public void handleAd() {
        AdLog.log("AMUTAG", "handleAd");
        // The helper is prepared before loading, with the width and height taken from the config
        // key values rather than from the context size.
        AdHelper.prepare(adContext.activity, adConfig.keyValues.get(AdConfig.AdConfigKey.WIDTH), adConfig.keyValues.get(AdConfig.AdConfigKey.HEIGHT));
        loadAd();
    }

}
