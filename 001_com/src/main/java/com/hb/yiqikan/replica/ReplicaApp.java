/*
 * Builds the shared services when the process starts and tracks which activity is in front, so ads
 * appear only on a started, current, non-finishing activity. Lifecycle callbacks keep
 * currentActivity and a count of started activities, and a check delayed by 700 ms marks the app
 * as backgrounded. Three main-looper jobs share this state: a one-second tick that credits
 * foreground time to tasks, a periodic interstitial paced by ForegroundTimer, and a dialog route
 * that hands one activity's interstitial to the next activity that resumes. Ads reports back
 * through the Presentation methods, so the timer can restart after each interstitial.
 */
package com.hb.yiqikan.replica;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.hb.yiqikan.replica.ads.Ads;
import com.hb.yiqikan.replica.analytics.Analytics;
import com.hb.yiqikan.replica.data.Catalog;
import com.hb.yiqikan.replica.state.DialogAdRoute;
import com.hb.yiqikan.replica.state.ForegroundTimer;
import com.hb.yiqikan.replica.state.Gates;
import com.hb.yiqikan.replica.state.LocalState;
import com.hb.yiqikan.replica.state.LocalTasks;
import com.hb.yiqikan.replica.state.TeenMode;
import com.hb.yiqikan.replica.ui.OwnActivity;

import java.util.Map;

public final class ReplicaApp extends Application implements Ads.Presentation {
    /**
     * Lifecycle callbacks also run on the main thread, so every field below is read and written on
     * one thread without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DialogAdRoute<Activity> dialogRoute = new DialogAdRoute<>();
    /**
     * Kept as one instance so it can be removed and reposted, and it expires the route against the
     * clock at run time.
     */
    private final Runnable expireDialogRoute = () -> dialogRoute.expire(SystemClock.elapsedRealtime());
    private final Runnable periodic = this::onPeriodic;
    private final Runnable backgroundCheck;
    /**
     * Credits time only while an own activity is in front, the entry gate is complete, teen mode
     * is off and no ad is busy. A tick that runs 1050 ms after taskAt adds 1050.
     */
    private final Runnable taskTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            if (foreground != null && entered && !teen.enabled() && !ads.busy()) {
                tasks.addForegroundMillis(now - taskAt);
            }
            // Reset even when nothing was credited, so time spent busy or gated is never added at
            // a later tick.
            taskAt = now;
            // The loop ends itself once paused() clears foreground.
            if (foreground != null) handler.postDelayed(this, 1000L);
        }
    };

    /**
     * Resolves the activity when the ad asks for it, not when it was requested, so a periodic ad
     * follows navigation.
     */
    private final Ads.Owner globalAdOwner;

    public boolean entered;
    public boolean splashFinished;
    public Ads ads;
    public LocalState local;
    public Catalog catalog;
    public LocalTasks tasks;
    public Analytics analytics;
    public TeenMode teen;
    /**
     * Target is zero when no entry rewards are required this time.
     */
    public Gates.Counter entry;

    private Activity currentActivity;
    private ForegroundTimer timer;
    private long taskAt;
    private OwnActivity foreground;
    /**
     * Started minus stopped activities, held at zero or above.
     */
    private int startedActivities;

    public ReplicaApp() {
        // Runs 700 ms after the last stop, and does nothing if another activity has started in the
        // meantime.
        backgroundCheck = () -> {
            if (startedActivities != 0) return;
            currentActivity = null;
            timer.background();
            handler.removeCallbacks(periodic);
        };
        globalAdOwner = new Ads.Owner() {
            @Override
            public Activity activity() {
                return currentActivity;
            }

            @Override
            public boolean canShowAd() {
                return canPresent(currentActivity);
            }

            @Override
            public boolean canShowInterstitial() {
                return canPresentInterstitial(currentActivity);
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every value is stored as a string, and a missing key reads back as an empty string.
        SharedPreferences preferences = getSharedPreferences("replica-local", MODE_PRIVATE);
        LocalState.Storage storage = new LocalState.Storage() {
            @Override
            public String get(String key) {
                return preferences.getString(key, "");
            }

            @Override
            public void set(Map<String, String> values) {
                SharedPreferences.Editor editor = preferences.edit();
                for (Map.Entry<String, String> value : values.entrySet()) editor.putString(value.getKey(), value.getValue());
                // set writes in the background through apply, while commit below blocks and
                // returns whether the write succeeded.
                editor.apply();
            }

            @Override
            public boolean commit(Map<String, String> values) {
                SharedPreferences.Editor editor = preferences.edit();
                for (Map.Entry<String, String> value : values.entrySet()) editor.putString(value.getKey(), value.getValue());
                return editor.commit();
            }
        };
        local = new LocalState(storage);
        analytics = new Analytics(this);
        analytics.preInit();
        // preInit runs first, and initialize then gets the stored analytics setting.
        analytics.initialize(local.analyticsEnabled());
        teen = new TeenMode(storage);
        tasks = new LocalTasks(storage, Catalog.taskPolicy(this));
        catalog = Catalog.open(this);
        // The interval is in seconds and is turned into milliseconds, so 30 gives 30000.
        timer = new ForegroundTimer(catalog.interstitialSeconds * 1000L);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {}

            @Override
            public void onActivityStarted(Activity activity) { startedActivities++; handler.removeCallbacks(backgroundCheck); }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                if (ads != null) ads.activityResumed(activity);
                // An activity that resumes may receive an interstitial that another activity
                // queued.
                deliverDialogInterstitial(activity);
                schedulePeriodic();
            }

            @Override public void onActivityPaused(Activity activity) { if (currentActivity == activity) currentActivity = null; }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities = Math.max(0, startedActivities - 1);
                // A stop caused by a configuration change is skipped, because the activity is
                // recreated at once.
                if (startedActivities == 0 && !activity.isChangingConfigurations()) {
                    dialogRoute.clear();
                    handler.removeCallbacks(expireDialogRoute);
                    handler.removeCallbacks(backgroundCheck);
                    // Treat the app as backgrounded only if no activity starts again shortly.
                    handler.postDelayed(backgroundCheck, 700L);
                }
            }

            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                // If the destroyed activity opened a queued dialog route, that route is cancelled.
                dialogRoute.cancelOrigin(activity);
                if (currentActivity == activity) currentActivity = null;
            }
        });

        // DevAdHost.create returns null here, so Ads gets no test host.
        ads = new Ads(this, DevAdHost.create(this));
        ads.setPresentation(this);
        // The target comes from the cold-start and cycle rules in the catalog, and saved progress
        // is read for that target.
        int target = local.entryRequired(catalog.everyCold, catalog.cycleDays, catalog.cycleRounds, System.currentTimeMillis())
                ? catalog.entryRewards : 0;
        entry = new Gates.Counter(target, local.entryProgress(target));
    }

    /**
     * Returns false and leaves the counter unchanged if local refuses the credit. With target 3
     * and progress 2, progress becomes 3 and entered is taken from complete().
     */
    public boolean entryReward(LocalState.EntryTicket ticket) {
        if (!local.creditEntry(ticket, catalog.cycleDays, System.currentTimeMillis())) return false;
        entry = new Gates.Counter(ticket.target, ticket.progress + 1);
        entered = entry.complete();
        return true;
    }

    /**
     * The tick restarts from now, so time spent paused is never credited. The tick and the
     * periodic ad start only once entry is done and teen mode is off.
     */
    public void resumed(OwnActivity activity) {
        foreground = activity;
        currentActivity = activity;
        handler.removeCallbacks(taskTick);
        taskAt = SystemClock.elapsedRealtime();
        if (!teen.enabled() && entered) {
            handler.postDelayed(taskTick, 1000L);
            schedulePeriodic();
        }
    }

    public void paused(OwnActivity activity) {
        // A late pause from an activity that is no longer in front is ignored.
        if (foreground != activity) return;
        foreground = null;
        handler.removeCallbacks(taskTick);
    }

    public void requestDialogInterstitial(OwnActivity activity, String placementId, String routeKey) {
        if (!dialogAdsEligible() || activity.isFinishing() || activity.isDestroyed()) return;
        // Without a route key the ad is shown at once, if it can be. With a key it is held for
        // TTL_MILLIS and handed to the next resumed activity, or at once to a different activity
        // that is already visible.
        if (routeKey == null) {
            if (canPresentInterstitial(currentActivity)) ads.interstitial(activity, placementId, false, null);
            return;
        }
        dialogRoute.offer(activity, routeKey, placementId, SystemClock.elapsedRealtime());
        handler.removeCallbacks(expireDialogRoute);
        handler.postDelayed(expireDialogRoute, DialogAdRoute.TTL_MILLIS);
        Activity visible = currentActivity;
        if (visible != null && visible != activity) deliverDialogInterstitial(visible);
    }

    private boolean dialogAdsEligible() {
        return entered && !teen.enabled() && startedActivities > 0;
    }

    private void deliverDialogInterstitial(Activity visible) {
        Activity opener = dialogRoute.origin();
        if (opener == null) return;
        // The route decides whether to give up its placement, based on whether the visible
        // activity can show it and whether the opener is still alive. The expiry is cancelled
        // either way.
        String placement = dialogRoute.takeOnResume(visible, visible.getClass().getName(),
                SystemClock.elapsedRealtime(), dialogAdsEligible()
                        && canPresentInterstitial(visible) && visible instanceof OwnActivity,
                !opener.isFinishing() && !opener.isDestroyed());
        handler.removeCallbacks(expireDialogRoute);
        if (placement != null) ads.interstitial((OwnActivity) visible, placement, false, null);
    }

    private void schedulePeriodic() {
        // Clearing first keeps at most one periodic run queued. A negative delay from the timer
        // means none is scheduled.
        handler.removeCallbacks(periodic);
        if (!entered || teen.enabled() || catalog.interstitialSeconds <= 0 || startedActivities == 0) return;
        long delay = timer.resume(SystemClock.elapsedRealtime());
        if (delay >= 0) handler.postDelayed(periodic, delay);
    }

    private void onPeriodic() {
        Activity current = currentActivity;
        // Returns without rescheduling. The next resume, primaryFinished or interstitialFinished
        // calls schedulePeriodic again.
        if (!(current instanceof OwnActivity) || !canPresentInterstitial(current)
                || ads.primaryBusy() || ads.interstitialBusy()) return;
        timer.requested();
        // If the timer is still waiting, the ad was never shown, so the fallback delay applies and
        // the cycle is rescheduled.
        ads.interstitial(globalAdOwner, "video_globalTime", true, () -> {
            if (timer.waiting()) {
                timer.unshownFallback(SystemClock.elapsedRealtime());
                schedulePeriodic();
            }
        });
    }

    @Override public Activity currentActivity() { return currentActivity; }
    @Override
    public boolean canPresent(Activity activity) {
        // The activity must be the current one, still started, not finishing or destroyed, and
        // teen mode must be off.
        return activity != null && activity == currentActivity && startedActivities > 0
                && !teen.enabled() && !activity.isFinishing() && !activity.isDestroyed();
    }
    @Override public boolean canPresentInterstitial(Activity activity) { return entered && canPresent(activity); }
    @Override
    public void interstitialShown() {
        // While an interstitial is on screen the timer is marked shown and no periodic run stays
        // queued.
        timer.shown();
        handler.removeCallbacks(periodic);
    }
    @Override
    public void interstitialFinished(boolean startTimer, boolean exposed, boolean globalTime) {
        // An interstitial that does not drive the timer, or an unexposed one outside the
        // global-time scene, leaves the timer as it is and only reschedules.
        if (!startTimer || (!exposed && !globalTime)) {
            schedulePeriodic();
            return;
        }
        // An exposed ad starts the next interval from its close. An unexposed global-time ad is
        // deferred while the primary ad is busy, and otherwise falls back.
        if (exposed) timer.closed(SystemClock.elapsedRealtime());
        else if (ads.primaryBusy()) timer.deferDue(SystemClock.elapsedRealtime());
        else timer.unshownFallback(SystemClock.elapsedRealtime());
        // Closing with no started activity puts the timer into its background state.
        if (startedActivities == 0) timer.background();
        schedulePeriodic();
    }
    /**
     * onPeriodic skips while the primary ad is busy, so the periodic run is rescheduled when it
     * finishes.
     */
    @Override public void primaryFinished() { schedulePeriodic(); }
}
