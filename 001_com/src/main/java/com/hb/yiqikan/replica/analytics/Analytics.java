package com.hb.yiqikan.replica.analytics;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * UMeng wrapper.
 *
 * preInit only prepares the SDK. The consent call initializes the SDK; events
 * are queued until the SDK reports that it is ready.
 */
public final class Analytics {
    private final Application app;
    private final PendingEvents pending = new PendingEvents();
    private boolean prepared;
    private boolean initialized;

    /** Keeps only the process-scoped application reference required by UMeng. */
    public Analytics(Application app) {
        this.app = app;
    }

    /** Starts UMeng pre-initialization in the main process. */
    public synchronized void preInit() {
        // Runs once and only in the main process; other processes never prepare the SDK.
        if (prepared || !mainProcess(app)) return;
        try {
            UMConfigure.setLogEnabled(false);
            // Channel name must match the one passed to init below.
            UMConfigure.preInit(app, "YOUR_UMENG_APP_KEY", "xinghuodianshi");
            prepared = true;
        } catch (RuntimeException | LinkageError ignored) {
            // A provider fault must not mask ad/content initialization.
            Log.w("ReplicaAnalytics", "pre_init_failed");
        }
    }

    /** Activates or revokes analytics from the privacy result, then drains if ready. */
    public synchronized void initialize(boolean accepted) {
        // Consent is stored first so a revoke clears the queue even when already initialized.
        pending.consent(accepted);
        if (!pending.accepted() || initialized) return;
        if (!prepared) preInit();
        // preInit may decline outside the main process or fail, leaving prepared false.
        if (!prepared) {
            initialization("failed", "pre_init_failed");
            return;
        }
        try {
            UMConfigure.init(app, "YOUR_UMENG_APP_KEY", "xinghuodianshi",
                UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            Log.i("ReplicaAnalytics", "init_status="
                + UMConfigure.getInitStatus() + " channel="
                + AnalyticsConfig.getChannel(app));
            // The SDK can report not ready right after init; events stay queued until a later
            // ready() succeeds.
            if (!ready()) initialization("pending", "init_pending");
        } catch (RuntimeException | LinkageError ignored) {
            Log.w("ReplicaAnalytics", "init_failed");
            initialization("failed", "init_exception");
        }
    }

    /** Sends one business event without extra fields. */
    public void event(String feature, String action) {
        event(feature, action, Collections.emptyMap());
    }

    /** Sends one typed business event only through the consent-gated path. */
    public synchronized void event(String feature, String action,
                                   Map<String, Object> fields) {
        send("yk_app_flow", TelemetryFields.business(feature, action, fields));
    }

    /**
     * Normalizes one ad outcome exactly once for the tracker.
     * Signals rejected by the tracker are not sent.
     */
    public synchronized void ad(AdEventTracker tracker, String signal) {
        // Checked before record so that without consent the tracker's dedupe state is not
        // consumed.
        if (!pending.accepted()) return;
        Map<String, Object> fields = tracker.record(signal);
        if (fields == null) return;
        send("yk_ad_lifecycle", fields);

        // Exposure also emits the format's legacy event when one exists.
        if ("exposed".equals(fields.get("action"))) {
            String legacy = tracker.legacyExposureEvent();
            if (legacy != null)
                send(legacy, Collections.<String, Object>singletonMap("isAccept", "true"));
        }
    }

    /** Emits a provider lifecycle point only through the consent-gated path. */
    public synchronized void adAttempt(AdEventTracker tracker,
                                       AdEventTracker.Attempt attempt,
                                       String action, String detail) {
        if (!pending.accepted()) return;
        Map<String, Object> fields =
            tracker.recordAttempt(attempt, action, detail);
        if (fields != null) send("yk_ad_lifecycle", fields);
    }

    /** Logs and records one initialization outcome. */
    private void initialization(String result, String reason) {
        Log.w("ReplicaAnalytics", "initialization=" + result + " reason=" + reason);
        event("analytics_init", result,
            Collections.<String, Object>singletonMap("reason", reason));
    }

    /** Emits one bidding point only after consent. */
    public synchronized void bidding(AdEventTracker tracker,
                                     AdEventTracker.Attempt attempt,
                                     String stage, long price, long secondPrice,
                                     String result) {
        if (!pending.accepted()) return;
        Map<String, Object> fields = tracker.recordBid(attempt, stage,
            price, secondPrice, result);
        if (fields != null) send("yk_ad_bidding", fields);
    }

    /** Returns true when UMeng accepts events; queues are consumed once here. */
    private boolean ready() {
        // Once true, later calls skip the SDK status query.
        if (initialized) return true;
        if (!pending.accepted() || !prepared) return false;
        try {
            if (!UMConfigure.getInitStatus()) return false;
            // Set before submitting so nested sends from here go straight to the SDK.
            initialized = true;
            // Start and ready events are submitted before the drained queue, so they lead the
            // stream.
            submit("yk_app_flow", common(TelemetryFields.business("app_start", "cold", null)));
            submit("yk_app_flow", common(TelemetryFields.business(
                "analytics_init", "ready", null)));
            for (PendingEvents.Event event : pending.drain())
                submit(event.name, event.fields);
            int discarded = pending.takeDiscarded();
            // Overflow losses are reported as one aggregate event after the drain.
            if (discarded > 0) {
                Map<String, Object> fields = new LinkedHashMap<>();
                fields.put("result_count", discarded);
                submit("yk_app_flow", common(TelemetryFields.business(
                    "analytics_buffer", "discarded", fields)));
            }
            return true;
        } catch (RuntimeException | LinkageError ignored) {
            Log.w("ReplicaAnalytics", "init_status_failed");
            return false;
        }
    }

    private static Map<String, Object> common(Map<String, Object> fields) {
        Map<String, Object> copy = new LinkedHashMap<>(fields);
        // Added again in send; putting the same constant values twice leaves the map unchanged.
        copy.put("ad_stack", "direct_ks_baidu");
        copy.put("app_version", "3.10");
        copy.put("schema_version", "2");
        return copy;
    }

    private void send(String name, Map<String, Object> fields) {
        if (!pending.accepted()) return;
        // A copy is queued so later changes by the caller do not alter the event.
        Map<String, Object> copy = common(fields);
        if (!ready()) {
            pending.add(name, copy);
            Log.i("ReplicaAnalytics", "event_queued name=" + name);
            return;
        }
        submit(name, copy);
    }

    private void submit(String name, Map<String, Object> fields) {
        try {
            MobclickAgent.onEventObject(app, name, fields);
        } catch (RuntimeException | LinkageError ignored) {
            // Keep the host UI alive when the analytics provider fails.
            Log.w("ReplicaAnalytics", "event_failed");
        }
    }

    /** Returns whether the current process is the application's main process. */
    private static boolean mainProcess(Application app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return app.getPackageName().equals(Application.getProcessName());
        ActivityManager manager =
            (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
            manager == null ? null : manager.getRunningAppProcesses();
        // Without a process list the process is treated as non-main and the SDK stays unprepared.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes)
            if (process.pid == android.os.Process.myPid())
                return app.getPackageName().equals(process.processName);
        return false;
    }
}
