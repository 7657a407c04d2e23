/*
 * Starts the KS (KsAdSDK) and Baidu Mobads ad SDKs on the main thread, and tells callers which
 * networks are ready and which slot ids a placement uses. Each attempt is tagged: KS gets a fresh
 * SdkStartState and Baidu gets an incremented counter. Every SDK callback is reposted to the main
 * thread and dropped unless its tag is still current, so a late callback from a replaced attempt
 * cannot change state. A failure, a rejected or throwing init, or a 5 second wait with no answer
 * sends an analytics event. It then asks that network's retry policy for a delay, after which
 * initialize runs again.
 */
package com.hb.yiqikan.replica.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.hb.yiqikan.replica.R;
import com.hb.yiqikan.replica.ReplicaApp;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DirectSdk {
    enum Network {
        KS,
        BAIDU
    }

    /**
     * All state changes run on this main-looper handler, and SDK callbacks and timeouts are posted
     * to it.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Each network has its own retry policy, so backoff for one network does not delay the other.
     */
    private static final SdkRetryPolicy ksRetry = new SdkRetryPolicy();
    private static final SdkRetryPolicy bdRetry = new SdkRetryPolicy();
    /**
     * Set on the main thread by initialize, and reused by retries and by report.
     */
    private static Context application;
    /**
     * Replaced by each KS attempt, and callbacks compare it by identity with the state they were
     * created with. It is volatile so that initializing and ready, which do not post to the main
     * thread, read the latest attempt.
     */
    private static volatile SdkStartState ksState = new SdkStartState();
    private static volatile boolean bdReady;
    private static volatile boolean bdPending;
    /**
     * Only read and written on the main thread; each Baidu attempt captures its value, and its
     * callbacks and timeout compare against it.
     */
    private static int bdGeneration;

    private DirectSdk() {
    }

    static void initialize(Context context) {
        // Off the main thread the call reposts itself, so the fields below are only written from
        // the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> initialize(context.getApplicationContext()));
            return;
        }
        application = context.getApplicationContext();
        long now = SystemClock.elapsedRealtime();
        // An attempt starts only when the policy's begin accepts the current elapsed time. A retry
        // calls this for both networks, and each policy decides separately.
        if (ksRetry.begin(now)) initializeKs();
        if (bdRetry.begin(now)) initializeBaidu();
    }

    private static void initializeKs() {
        SdkStartState state = new SdkStartState();
        // Publishing the new state before anything else makes the callbacks of any earlier attempt
        // stale.
        ksState = state;
        state.begin();
        try {
            KsInitCallback initCallback = new KsInitCallback() {
                @Override public void onSuccess() {
                    main.post(() -> {
                        if (ksState != state) return;
                        note("ks_init_ok");
                        // The start can be reached here or from initReturned once init returns,
                        // and startKs rechecks mayStart whichever path comes first.
                        if (state.initialized()) startKs(state);
                    });
                }
                @Override public void onFail(int code, String message) {
                    main.post(() -> {
                        if (ksState == state) ksFailed(state, "init", "ks_init_error_" + code, Integer.toString(code));
                    });
                }
            };
            KsInitCallback startCallback = new KsInitCallback() {
                @Override public void onSuccess() {
                    main.post(() -> {
                        if (ksState != state) return;
                        state.started();
                        // Success is reported, and the retry policy reset, only once the state
                        // counts the SDK as ready.
                        if (state.ready()) {
                            ksRetry.success();
                            note("ks_start_ok");
                            report("ks", true, "start", "ready", "0");
                        }
                    });
                }
                @Override public void onFail(int code, String message) {
                    main.post(() -> {
                        if (ksState == state) ksFailed(state, "start", "ks_start_error_" + code, Integer.toString(code));
                    });
                }
            };
            // Reports each listed kind of device data as unavailable to the SDK.
            KsCustomController noPii = new KsCustomController() {
                @Override public boolean canReadInstalledPackages() { return false; }
                @Override public String getAndroidId() { return ""; }
                @Override public boolean canUseMacAddress() { return false; }
                @Override public boolean canUseOaid() { return false; }
                @Override public boolean canUsePhoneState() { return false; }
                @Override public boolean canUseStoragePermission() { return false; }
                @Override public boolean canReadLocation() { return false; }
            };
            boolean accepted = KsAdSDK.init(application, new SdkConfig.Builder()
                    .appId("YOUR_KS_APP_ID")
                    .appName(application.getString(R.string.app_name))
                    .debug(false)
                    .showNotification(true)
                    .canReadMacAddress(false)
                    .canReadNearbyWifiList(false)
                    .canReadICCID(false)
                    .customController(noPii)
                    .setInitCallback(initCallback)
                    .setStartCallback(startCallback)
                    .build()
            );
            // An accepted synchronous return may already allow the start. A false return is
            // handled as a rejected init through the normal failure path.
            if (state.initReturned(accepted)) startKs(state);
            if (!accepted) ksFailed(state, "init", "ks_init_rejected", "unknown");
        } catch (RuntimeException | LinkageError e) {
            // Runtime exceptions and linkage errors from the SDK count as an init failure, not as
            // a crash.
            ksFailed(state, "init", "ks_init_exception", "unknown");
        }
        // After 5 seconds the attempt is reported as timed out and retried, but only if it is
        // still current and stopWaiting says it was still waiting.
        main.postDelayed(() -> {
            if (ksState == state && state.stopWaiting()) {
                note("ks_init_wait_timeout");
                report("ks", false, "init", "wait_timeout", "unknown");
                retry(ksRetry);
            }
        }, 5000);
    }

    private static void ksFailed(SdkStartState state, String stage, String reason, String code) {
        // Ignores stale states and any failure after the start has succeeded, so one attempt never
        // reports both ready and failed.
        if (ksState != state || state.ready()) return;
        state.fail();
        note(reason);
        report("ks", false, stage, reason, code);
        retry(ksRetry);
    }

    private static void startKs(SdkStartState state) {
        if (ksState != state || !state.mayStart()) return;
        try {
            // Personal and programmatic recommendation are switched off before the SDK starts.
            KsAdSDK.setPersonalRecommend(false);
            KsAdSDK.setProgrammaticRecommend(false);
            KsAdSDK.start();
        } catch (RuntimeException | LinkageError e) {
            ksFailed(state, "start", "ks_start_exception", "unknown");
        }
    }

    private static void initializeBaidu() {
        // Incrementing the counter invalidates the callbacks and the timeout of any earlier Baidu
        // attempt.
        int generation = ++bdGeneration;
        bdPending = true;
        // A one-element array lets the listener lambdas and the catch block share one mutable
        // flag; once it is set, a later success for this attempt is ignored.
        boolean[] failed = {false};
        try {
            // Permissions and the personal-ads limit are set before the config is built and init
            // runs.
            MobadsPermissionSettings.setPermissionLocation(false);
            MobadsPermissionSettings.setPermissionStorage(false);
            MobadsPermissionSettings.setPermissionOAID(false);
            MobadsPermissionSettings.setPermissionDeviceInfo(false);
            MobadsPermissionSettings.setPermissionRunningApp(false);
            MobadsPermissionSettings.setLimitPersonalAds(true);
            BDAdConfig config = new BDAdConfig.Builder()
                    .setAppsid("YOUR_BAIDU_APP_ID")
                    .setAppName(application.getString(R.string.app_name))
                    .setDebug(false)
                    .setCloseShake(true)
                    .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                        @Override public void success() {
                            main.post(() -> {
                                if (generation != bdGeneration || failed[0]) return;
                                bdReady = true;
                                bdPending = false;
                                bdRetry.success();
                                note("bd_init_ok");
                                report("baidu", true, "init", "ready", "0");
                            });
                        }
                        @Override public void fail() {
                            main.post(() -> {
                                // A fail after the timeout has already retried this attempt.
                                if (generation != bdGeneration || bdReady || failed[0] || !bdPending) return;
                                failed[0] = true;
                                bdFailed("bd_init_error");
                            });
                        }
                    })
                    .build(application);
            config.init();
        } catch (RuntimeException | LinkageError e) {
            failed[0] = true;
            bdFailed("bd_init_exception");
        }
        // Success and bdFailed both clear bdPending first, so only an attempt still without an
        // answer after 5 seconds is reported as timed out and retried.
        main.postDelayed(() -> {
            if (generation != bdGeneration || !bdPending) return;
            bdPending = false;
            note("bd_init_timeout");
            report("baidu", false, "init", "wait_timeout", "unknown");
            retry(bdRetry);
        }, 5000);
    }

    /**
     * Shared by the listener's fail and the init exception; clearing bdPending keeps the timeout
     * from retrying a second time.
     */
    private static void bdFailed(String reason) {
        bdReady = false;
        bdPending = false;
        note(reason);
        report("baidu", false, "init", reason, "unknown");
        retry(bdRetry);
    }

    private static void retry(SdkRetryPolicy policy) {
        // The policy returns a delay in milliseconds, or a negative value when no further retry
        // should be scheduled.
        long delay = policy.failed(SystemClock.elapsedRealtime());
        if (delay >= 0) main.postDelayed(() -> initialize(application), delay);
    }

    private static void report(String provider, boolean ready, String stage, String reason, String code) {
        // Events are only sent when the application is ReplicaApp, whose analytics field receives
        // them.
        if (!(application instanceof ReplicaApp)) return;
        // LinkedHashMap keeps the event fields in the order they are put.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("provider", provider);
        data.put("stage", stage);
        data.put("reason", reason);
        data.put("error_code", code);
        ((ReplicaApp) application).analytics.event("ad_sdk_init", ready ? "ready" : "failed", data);
    }

    private static void note(String message) {
        Log.i("ReplicaAds", "sdk · " + message);
    }

    static boolean initializing() {
        // True while either network's current attempt is still waiting.
        return ksState.pending() || bdPending;
    }

    static boolean initializing(Network type) {
        return type == Network.KS ? ksState.pending() : bdPending;
    }

    static boolean ready(Network type) { return type == Network.KS ? ksState.ready() : bdReady; }
    /**
     * Bidding needs a bid slot on both networks. "feed" has both and returns true, while "banner"
     * has a bid slot on neither and returns false.
     */
    static boolean bidding(String placement) {
        return !bidSlot(Network.BAIDU, placement).isEmpty() && !bidSlot(Network.KS, placement).isEmpty();
    }

    /**
     * Bid slots come from a separate id table from slot, and any placement not listed returns an
     * empty string.
     */
    static String bidSlot(Network type, String placement) {
        if (type == Network.KS) switch (placement) {
            case "splash": return "6188000856";
            case "feed": return "6188000942";
            case "interstitial": return "6188000857";
            case "reward": return "6188000854";
            default: return "";
        }
        switch (placement) {
            case "splash": return "9221150";
            case "feed": return "20857022";
            case "interstitial": return "9221159";
            case "reward": return "9221140";
            default: return "";
        }
    }

    /**
     * Baidu is the network that providers lists first; this is true while Baidu has a slot for the
     * placement but its init is still pending.
     */
    static boolean preferredInitializing(String placement) {
        return !slot(Network.BAIDU, placement).isEmpty() && initializing(Network.BAIDU);
    }

    /**
     * The order is Baidu then KS, and a network appears only if it is ready and has a non-empty
     * slot. With both ready, "feed" gives [BAIDU, KS], "banner" gives only [KS], and an unknown
     * placement gives an empty list.
     */
    static List<Network> providers(String placement) {
        List<Network> result = new ArrayList<>();
        append(result, Network.BAIDU, placement);
        append(result, Network.KS, placement);
        return result;
    }

    private static void append(List<Network> result, Network type, String placement) {
        // Reads the same readiness as ready(type).
        boolean ready = type == Network.KS ? ksState.ready() : bdReady;
        if (ready && !slot(type, placement).isEmpty()) result.add(type);
    }

    /**
     * True if either network has a display slot, so "banner" counts because KS has one.
     */
    static boolean configured(String placement) {
        return !slot(Network.KS, placement).isEmpty() || !slot(Network.BAIDU, placement).isEmpty();
    }

    static String slot(Network type, String placement) {
        String value;
        if (type == Network.KS) switch (placement) {
            case "banner": value = "6188000941"; break;
            case "splash": value = "6188000939"; break;
            case "feed": value = "6188000940"; break;
            case "interstitial": value = "6188000218"; break;
            case "reward": value = "6188000216"; break;
            default: return "";
        } else switch (placement) {
            case "banner": value = ""; break;
            case "splash": value = "20842446"; break;
            case "feed": value = "20842450"; break;
            case "interstitial": value = "9106444"; break;
            case "reward": value = "9105310"; break;
            default: return "";
        }
        // Because of the trim, an entry of spaces alone counts as empty in the isEmpty checks of
        // the callers above.
        return value.trim();
    }
}
