package com.hb.yiqikan.replica;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hb.yiqikan.replica.ui.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper: what a screen shows (its visible texts), taps by label, and the main looper's clock. */
public final class Screens {
    private Screens() {
    }

    /** The visible texts of the activity and of the dialog on top of it, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        else collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static String show(Activity activity) {
        return String.join(" | ", texts(activity));
    }

    /** Fails, printing the screen, unless the screen shows text. */
    public static void expect(Activity activity, String text) {
        String shown = show(activity);
        if (!shown.contains(text)) throw new AssertionError("no \"" + text + "\" on screen: " + shown);
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The first shown view whose text is exactly label, on the top dialog or else the activity. */
    public static TextView find(Activity activity, String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        TextView found = find(root, label);
        if (found == null) throw new AssertionError("no \"" + label + "\" on screen: " + show(activity));
        return found;
    }

    /** The shown text fields of the top dialog or else the activity, in view order. */
    public static List<EditText> fields(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> out = new ArrayList<>();
        fields(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void fields(View view, List<EditText> out) {
        if (!view.isShown()) return;
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static TextView find(View view, String label) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString().trim())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the view labelled label (or the clickable row or tile that holds it, as a finger would)
     * if it is enabled, and lets the main looper run what is due.
     */
    public static void tap(Activity activity, String label) {
        View view = find(activity, label);
        if (!view.isEnabled()) throw new AssertionError("\"" + label + "\" is disabled: " + show(activity));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle(Duration.ZERO);
    }

    /** Advances the main looper's clock by time, running every task that falls due. */
    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper one task at a time, advancing the clock in steps of 100 ms for at most
     * time, and prints the screen whenever what it shows changes, until until holds.
     */
    public static void watch(Activity activity, Duration time, java.util.function.BooleanSupplier until) {
        run(activity, time, until, true);
    }

    /** As watch, printing nothing. */
    public static void until(Activity activity, Duration time, java.util.function.BooleanSupplier until) {
        run(activity, time, until, false);
    }

    private static void run(Activity activity, Duration time, java.util.function.BooleanSupplier until, boolean print) {
        String last = null;
        for (long spent = 0; spent <= time.toMillis(); ) {
            String now = show(activity);
            if (print && !now.equals(last)) System.out.println("[screen] " + now);
            last = now;
            if (until.getAsBoolean()) return;
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                spent += 100;
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        throw new AssertionError("not reached in " + time + ": " + show(activity));
    }

    /**
     * As watch, for work on other threads (the network): waits in real time, for at most time,
     * while the main looper runs what falls due and its clock follows.
     */
    public static void await(Activity activity, Duration time, java.util.function.BooleanSupplier until) {
        String last = null;
        for (long end = System.nanoTime() + time.toNanos(); ; ) {
            String now = show(activity);
            if (!now.equals(last)) System.out.println("[screen] " + now);
            last = now;
            if (until.getAsBoolean()) return;
            if (System.nanoTime() > end) throw new AssertionError("not reached in " + time + ": " + now);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(Duration.ofMillis(50));
        }
    }

    /**
     * Starts the app from its launcher and runs the splash and the entry gate, tapping the entry
     * panel for each rewarded ad, until the home screen shows.
     */
    public static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReplicaApp app = (ReplicaApp) activity.getApplication();
        until(activity, Duration.ofSeconds(15), () -> app.splashFinished);
        while (!app.entered) {
            int before = app.entry.value();
            ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
            until(activity, Duration.ofSeconds(15), () -> app.entered || app.entry.value() > before && !app.ads.primaryBusy());
        }
        return activity;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
