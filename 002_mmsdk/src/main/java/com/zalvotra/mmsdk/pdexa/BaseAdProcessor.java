/*
 * Abstract base for ad processors that keeps per-request state such as ids, retry count, start
 * time, timeout, extras, urls, order index and media type, and leaves tracking and release to
 * subclasses. Context and activity lookups fall back to WMDexAdHelper.
 */
package com.zalvotra.mmsdk.pdexa;

import android.app.Activity;
import android.content.Context;

import com.zalvotra.mmsdk.appsdkdex.WMDexAdHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class BaseAdProcessor {
    /**
     * These fields have package access, so other classes in pdexa can read or write them directly
     * without going through the setters.
     */
    String requestId;
    String placementId;
    int retryCount;
    long startTime;
    int timeout;
    Map<String, Object> extras;
    List<String> urls;
    int orderIndex;
    int mediaType;
    boolean enabled;
    protected Context context;

    public BaseAdProcessor(Context context) {
        this.context = context;
    }

    public abstract void track(String event, String adsType);

    public abstract void track(String event, String adsType, String posId);

    public abstract void release();

    public int getTimeout() {
        return timeout;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Returns null when the helper gives no reference or the activity behind it has been
     * collected, so callers must handle a missing activity.
     */
    protected Activity getActivity() {
        WeakReference<?> activityRef = WMDexAdHelper.gac();

        return (activityRef != null && activityRef.get() != null) ? (Activity) activityRef.get() : null;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<String> getUrls() {
        return urls;
    }

    public int getOrderIndex() {
        return this.orderIndex;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Prefers the context passed to the constructor, which may be null, and only asks
     * WMDexAdHelper.gapc() in that case.
     */
    protected Context getContext() {
        if (context != null) {
            return context;
        }
        return WMDexAdHelper.gapc();
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * Stores the caller's list itself, not a copy, and getUrls returns that same object, so
     * changes made on either side are shared; setExtras behaves the same way for the map.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
