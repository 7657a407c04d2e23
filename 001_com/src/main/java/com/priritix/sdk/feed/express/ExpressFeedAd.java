/*
 * Wraps one express-rendered feed ad from the ByteDance open ad SDK as an ExpressRenderAd. It
 * registers itself as that ad's express render listener, so the SDK's show, click and render
 * callbacks are passed on to the RenderListener given by its creator. getView fetches the
 * SDK-rendered view lazily and, when no container is known yet, wraps it in a new AdContainer that
 * is held only weakly; getContainer and getTitle then reuse that container. After a successful
 * render a dislike callback is installed that reports the close and empties the container.
 * markShownOnce lets callers act on the first show only, and destroy releases the SDK ad.
 */
package com.priritix.sdk.feed.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priritix.sdk.core.impl.ads.internal.platform.adapter.AdBase;
import com.priritix.sdk.core.impl.ads.internal.platform.adapter.AdCallback;
import com.priritix.sdk.core.impl.ads.internal.platform.adapter.feed.ExpressRenderAd;
import com.priritix.sdk.core.impl.ads.internal.platform.adapter.feed.pangle.TitleResolver;
import com.priritix.sdk.mediation.pangle.AdHelper;
import com.priritix.sdk.core.impl.ads.internal.platform.common.AdConfig;
import com.priritix.sdk.core.impl.ads.internal.platform.common.AdContext;
import com.priritix.sdk.core.impl.ads.internal.platform.common.view.AdContainer;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExpressFeedAd extends ExpressRenderAd implements MediationExpressRenderListener {
    private TTFeedAd feedAd;
    private RenderListener listener;
    private View adView;
    /**
     * Starts false and is flipped once by markShownOnce, so show handling runs a single time even
     * if onAdShow fires repeatedly.
     */
    private AtomicBoolean shownFlag = new AtomicBoolean();

    /**
     * Held weakly so the container built in getView does not keep its view hierarchy alive; once
     * it is collected, getContainer returns null rather than falling back to the base container.
     */
    private WeakReference<AdContainer> containerRef;

    public ExpressFeedAd(TTFeedAd feedAd, AdContext adContext, AdConfig adConfig, Map<String, Object> extras, RenderListener listener) {
        super(adContext, adConfig, extras);
        this.listener = listener;
        this.feedAd = feedAd;
        // Registered before bindTracker so render callbacks reach this object; the constructor
        // assumes feedAd is non-null.
        this.feedAd.setExpressRenderListener(this);
        bindTracker();
    }

    private void bindTracker() {
        // Runs at construction and again on every show, so the mediation extras are reattached to
        // the SDK ad each time.
        AdHelper.attach(mediationExtras,feedAd);
    }

    @Override
    public void onRenderEvent(AdCallback adCallback) {

    }

    @Override
    public AdContainer getContainer() {

        // Once getView has built a container, that weakly held one takes precedence over the base
        // class container.
        if (containerRef != null) {
            return containerRef.get();
        }

        return super.getContainer();

    }

    @Override
    public void destroy() {
        if (feedAd != null) {
            feedAd.destroy();
            // Nulling the ad makes later destroy calls no-ops and makes getTitle skip the SDK
            // title.
            feedAd = null;
        }
    }

    @Override
    protected String getTitle() {
        String title = "";
        if (feedAd!=null){
            title = feedAd.getTitle();
        }
        // An empty or null SDK title, including the empty default after destroy, falls back to
        // resolving a title from the current container.
        if (TextUtils.isEmpty(title)){
            title = TitleResolver.instance().resolveTitle(getContainer());
        }
        return title;
    }

    @Override
    public View getView() {
        // The SDK view is fetched once and cached, so later calls reuse the same view instance.
        if (adView == null) {
            adView = feedAd.getAdView();
        }
        if (adView == null) {
            return null;
        }
        AdContainer container = getContainer();
        // A new container is built only when none is known; an existing container is returned as
        // is, without re-adding the view.
        if (container == null) {
            container = new AdContainer(((AdBase) this).adConfig.context);
            // A view can have only one parent, so it is detached from any previous parent before
            // being added to the new container.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the ad fills the container's width
            // and takes its own height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            container.addView(adView, params);
            containerRef = new WeakReference<>(container);
        }
        return container;
    }

    public boolean markShownOnce() {
        // Returns true only for the first caller; every later call, from any thread, gets false.
        return shownFlag.compareAndSet(false, true);
    }

    @Override
    public void onAdClick() {
        listener.onClick(this);
    }

    @Override
    public void onAdShow() {
        bindTracker();
        listener.onShow(this);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        listener.onRenderFail(this, msg, code);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean b) {
        listener.onRenderSuccess(this);
        // The dislike callback is set only after a successful render, and it casts the configured
        // context to Activity, so that context must be an Activity at this point.
        feedAd.setDislikeCallback((Activity) ((AdBase) this).adConfig.context,new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }
            @Override
            public void onSelected(int i, String s, boolean b) {
                // Choosing any dislike option notifies the listener first, then empties the
                // container so the ad disappears from its slot.
                listener.onDislikeClosed(ExpressFeedAd.this);
                AdContainer container = getContainer();
                if (container != null) {
                    container.removeAllViews();
                }
            }
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void render() {
        if (feedAd != null) {
            feedAd.render();
        }
    }

    @Override
    public void renderActivity(Activity activity) {
        // The activity argument is not used; rendering takes the same path as render.
        render();
    }

    /**
     * Callbacks through which the creator learns of each ad's lifecycle; every method receives the
     * ad that raised it.
     */
    public interface RenderListener {

        void onShow(ExpressFeedAd ad);

        void onRenderFail(ExpressFeedAd ad, String msg, int code);

        void onRenderSuccess(ExpressFeedAd ad);

        void onDislikeClosed(ExpressFeedAd ad);

        void onClick(ExpressFeedAd ad);
    }
}
