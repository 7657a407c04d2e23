package com.talnetra.wzzc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.talnetra.wzzc.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIn;

/**
 * Test helper: what the shown windows hold (activities, dialogs, popups, overlays), taps by label,
 * the screen an activity starts, and the main looper's clock.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Clears the stand-in switches and what the app keeps in statics from an earlier test in this
     * process (the id lists, which each MyApplication appends to, stay); SPUtils gets this test's
     * application.
     */
    static void reset() throws IllegalAccessException {
        StandIn.reset();
        running.clear();
        Constant.rewardPosition = 0;
        Constant.screenPosition = 0;
        Constant.isScreenLoad = false;
        for (Class<?> c : new Class<?>[] {KsRewardUtil.class, ScreenUtil.class, SPUtils.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) { f.setAccessible(true); f.set(null, null); }
            }
        }
        SPUtils.init(RuntimeEnvironment.getApplication());
    }

    static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) if (v.isShown()) shown.add(v);
        return shown;
    }

    /** Texts of every shown window, oldest first; windows apart by " || ". */
    static String show() {
        List<String> out = new ArrayList<>();
        for (View w : windows()) {
            List<String> texts = new ArrayList<>();
            collect(w, texts);
            if (!texts.isEmpty()) out.add(String.join(" | ", texts));
        }
        return String.join(" || ", out);
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The shown view labelled label, on the newest window that has one. */
    static TextView find(String label) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            TextView found = find(w.get(i), label);
            if (found != null) return found;
        }
        throw new AssertionError("no \"" + label + "\" on screen: " + show());
    }

    private static TextView find(View view, String label) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString().trim())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view with this id, on the newest window that has one. */
    static View byId(int id) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            View found = w.get(i).findViewById(id);
            if (found != null && found.isShown()) return found;
        }
        throw new AssertionError("no view " + id + " on screen: " + show());
    }

    /** Taps the labelled view (or its nearest clickable parent), then runs what is due. */
    static void tap(String label) {
        click(find(label));
    }

    static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle(Duration.ZERO);
    }

    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /** Creates, starts and shows an activity of this app as Android would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /** Starts the activity that from started last, after closing every activity that finished. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing started from " + from);
        running.removeIf(c -> c.get().isFinishing() && c.pause().stop().destroy() != null);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Advances the main looper's clock by time, running every task that falls due. */
    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper in steps of 100 ms, printing each change of the screens, until until holds. */
    static void watch(Duration time, java.util.function.BooleanSupplier until) {
        String last = null;
        for (long spent = 0; spent <= time.toMillis(); spent += 100) {
            String now = show();
            if (!now.equals(last)) System.out.println("[screen] " + now);
            last = now;
            if (until.getAsBoolean()) return;
            idle(Duration.ofMillis(100));
        }
        throw new AssertionError("not reached in " + time + ": " + show());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
