/*
 * Supplies the ad adapters for one third-party network, and reports the network as available only
 * when its mediation manager class can be loaded at runtime. Each create method builds an adapter
 * for one ad format from the shared context and config. The feed and information-flow methods
 * choose an implementation from the config's version key, which defaults to "2" when it is not
 * set.
 */
package com.priritix.sdk.mediation.pangle;

import android.text.TextUtils;

import com.priritix.sdk.internal.ads.core.engine.adapter.base.AdConfig;
import com.priritix.sdk.internal.ads.core.engine.adapter.base.AdContext;
import com.priritix.sdk.internal.ads.core.engine.adapter.base.Adapter;
import com.priritix.sdk.internal.ads.core.engine.adapter.base.BaseAdapter;
import com.priritix.sdk.internal.ads.core.engine.adapter.network.thirdparty.pangle.mediation.banner.BannerAdapter;
import com.priritix.sdk.internal.ads.core.engine.adapter.network.thirdparty.pangle.mediation.draw.DrawAdapter;
import com.priritix.sdk.feed.express.FeedAdLoader;
import com.priritix.sdk.internal.ads.core.engine.adapter.network.thirdparty.pangle.mediation.fullscreen.InterstitialAdapter;
import com.priritix.sdk.internal.ads.core.engine.adapter.network.thirdparty.pangle.mediation.fullscreen.SplashAdapter;
import com.priritix.sdk.internal.ads.core.engine.adapter.network.thirdparty.pangle.mediation.reward.RewardVideoAdapter;
import com.priritix.sdk.internal.ads.core.engine.model.AdType;
import com.priritix.sdk.permission.AdLog;
import com.priritix.sdk.internal.ads.core.engine.util.ClassUtils;

public class PangleAdapter extends BaseAdapter {
    @Override
    public boolean isAvailable() {
        // The class is looked up by name, so this check needs no compile-time reference to the
        // network's library.
        return ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.mediation.IMediationManager");
    }

    @Override
    public Adapter createBannerAdapter(AdContext context, AdConfig config) {
        return new BannerAdapter(context, config);
    }

    @Override
    public Adapter createInformationFlowAdapter(AdContext context, AdConfig config) {
        String slotType = config.configs.get(AdConfig.Key.SLOT_TYPE);
        AdLog.log("xxx", "slotType " + slotType);
        // A missing or empty slot type skips the branch, but a non-numeric one makes parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(slotType) && Integer.parseInt(slotType) == AdType.INFORMATION_FLOW.getValue()) {
            String version = config.configs.get(AdConfig.Key.VERSION, "2");
            AdLog.log("xxx", "v = " + version);
            // Only the exact string "2", or an unset version, selects the v2 adapter; for example,
            // version "1" falls through to the base class.
            if ("2".equals(version)) {
                return new com.priritix.sdk.internal.ads.core.engine.adapter.network.thirdparty.pangle.v2.InformationFlowAdapter(context, config);
            }
        }
        // Reached when the slot type is absent or differs from the information-flow value, or when
        // the version is not "2".
        return super.createInformationFlowAdapter(context, config);
    }

    @Override
    public Adapter createSplashAdapter(AdContext context, AdConfig config) {
        return new SplashAdapter(context, config);
    }

    @Override
    public Adapter createFeedAdapter(AdContext context, AdConfig config) {
        // The version is unset or "2" here; any other value, such as "3", gets the loader instead.
        if (config.configs.get(AdConfig.Key.VERSION, "2").equalsIgnoreCase("2")) {
            return new com.priritix.sdk.internal.ads.core.engine.adapter.network.thirdparty.pangle.v2.FeedAdapter(context, config);
        }
        return new FeedAdLoader(context, config);
    }

    @Override
    public Adapter createInterstitialAdapter(AdContext context, AdConfig config) {
        return new InterstitialAdapter(context, config);
    }

    @Override
    public Adapter createRewardVideoAdapter(AdContext context, AdConfig config) {
        return new RewardVideoAdapter(context, config);
    }

    @Override
    public Adapter createDrawAdapter(AdContext context, AdConfig config) {
        return new DrawAdapter(context, config);
    }
}
