package stubs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in control shared by the ad and analytics SDK stand-ins of this folder: what they answer.
 * By default every SDK starts, every load delivers one priced ad and every reward video grants its
 * reward; a test switches a flag to reach the app's error paths and calls reset() afterwards.
 */
public final class StandIn {
    /** SDK init / start succeeds. */
    public static volatile boolean initOk = true;
    /** A load delivers one ad; false answers "no fill". */
    public static volatile boolean fill = true;
    /** A shown reward video grants its reward before it closes. */
    public static volatile boolean reward = true;

    private StandIn() {
    }

    public static void reset() {
        initOk = true;
        fill = true;
        reward = true;
    }

    /** How long a shown fullscreen ad (splash, video, interstitial) plays before it ends. */
    public static final long PLAY_MILLIS = 3000;

    /** Runs each callback as its own task on the main looper, in the given order. */
    public static void post(Runnable... callbacks) {
        later(0, callbacks);
    }

    /** As post, after delayMillis. */
    public static void later(long delayMillis, Runnable... callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable callback : callbacks) main.postDelayed(callback, delayMillis);
    }

    /** The plain view an ad shows: one coloured block with its label. */
    public static View adView(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF000000);
        view.setBackgroundColor(0xFFFFE082);
        view.setMinHeight(120);
        return view;
    }
}
