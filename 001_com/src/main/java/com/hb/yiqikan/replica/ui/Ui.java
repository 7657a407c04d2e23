/*
 * Static helpers that build the app's views in code: opaque colour constants, dp conversion, and
 * factories for text, buttons, rows, spacers and rounded or gradient backgrounds. Screens start
 * from column or row and add views through these methods, which take sizes in dp and convert them
 * with dp before applying them.
 */
package com.hb.yiqikan.replica.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

final class Ui {
    static final int PAPER = 0xfff7f7f7, WHITE = 0xffffffff, DARK = 0xff252525, GRAY = 0xff646464;
    static final int PINK = 0xffff6489, ORANGE = 0xffff541b, INK = 0xff181818, LIGHT_ORANGE = 0xffffefe6;

    private Ui() {}

    /**
     * Scales by screen density and rounds to the nearest pixel; at density 2.75, 46 dp gives
     * round(126.5) = 127 px.
     */
    static int dp(Context c, int v) { return Math.round(v * c.getResources().getDisplayMetrics().density); }

    static LinearLayout column(Context c) { LinearLayout l = new LinearLayout(c); l.setOrientation(LinearLayout.VERTICAL); return l; }

    static LinearLayout row(Context c) { LinearLayout l = new LinearLayout(c); l.setOrientation(LinearLayout.HORIZONTAL); l.setGravity(Gravity.CENTER_VERTICAL); return l; }

    static TextView text(Context c, CharSequence s, int sp, int color) {
        TextView v = new TextView(c); v.setText(s); v.setTextColor(color); v.setTextSize(sp); return v;
    }

    static TextView bold(Context c, CharSequence s, int sp, int color) {
        TextView v = text(c, s, sp, color); v.setTypeface(Typeface.DEFAULT, Typeface.BOLD); return v;
    }

    static GradientDrawable bg(Context c, int color, int radius) {
        GradientDrawable d = new GradientDrawable(); d.setColor(color); d.setCornerRadius(dp(c, radius)); return d;
    }

    /**
     * Diagonal gradient from start at top-left to end at bottom-right, with the same dp corner
     * radius as bg.
     */
    static GradientDrawable blend(Context c, int start, int end, int radius) {
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{start, end});
        d.setCornerRadius(dp(c, radius)); return d;
    }

    static void pad(View v, int h, int vertical) {
        int x = dp(v.getContext(), h), y = dp(v.getContext(), vertical); v.setPadding(x, y, x, y);
    }

    /**
     * Bold centred label at least 46 dp tall on a background with 24 dp corners; the whole view is
     * the tap target.
     */
    static TextView action(Context c, String label, int bgColor, int textColor, Runnable click) {
        TextView v = bold(c, label, 14, textColor); v.setGravity(Gravity.CENTER); v.setMinHeight(dp(c, 46));
        pad(v, 10, 6); v.setBackground(bg(c, bgColor, 24)); v.setOnClickListener(x -> click.run());
        v.setFocusable(true); return v;
    }

    static TextView link(Context c, String label, int color, Runnable click) {
        // Colour 0 is fully transparent ARGB, so a link has an action's size and padding but no
        // visible background.
        return action(c, label, 0, color, click);
    }

    static TextView center(Context c, String label, int sp, int color) { TextView v = text(c, label, sp, color); v.setGravity(Gravity.CENTER); pad(v, 12, 16); return v; }

    /**
     * Empty spacer 1 px wide and dp tall, giving vertical space in a column.
     */
    static void gap(LinearLayout root, int dp) { root.addView(new View(root.getContext()), new LinearLayout.LayoutParams(1, dp(root.getContext(), dp))); }

    /**
     * Zero width with weight 1 gives v the row's leftover width, shared evenly with other weighted
     * views.
     */
    static void weighted(LinearLayout row, View v) { row.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)); }

    /**
     * -1 is MATCH_PARENT width; zero height with weight 1 makes v fill the column's remaining
     * height.
     */
    static void fill(LinearLayout root, View v) { root.addView(v, new LinearLayout.LayoutParams(-1, 0, 1)); }

    static ScrollView scroll(Context c, View inner) {
        ScrollView s = new ScrollView(c); s.setFillViewport(true); s.addView(inner); return s;
    }

    static FrameLayout adSlot(Context c, LinearLayout root) {
        // Starts GONE so it takes no space until a caller fills and shows it; full width (-1),
        // content height (-2).
        FrameLayout f = new FrameLayout(c); f.setVisibility(View.GONE); root.addView(f, new ViewGroup.LayoutParams(-1, -2)); return f;
    }

    static LinearLayout title(Activity a, String label, int color, Runnable back) {
        LinearLayout r = row(a); TextView b = link(a, "‹", color, back); b.setTextSize(25);
        // Fixed 48 dp back button with a spoken description for screen readers; the title takes
        // the rest of the row and ends with an ellipsis when too long.
        b.setContentDescription("返回"); r.addView(b, new LinearLayout.LayoutParams(dp(a, 48), -2));
        TextView t = bold(a, label, 17, color); t.setSingleLine(true); t.setEllipsize(TextUtils.TruncateAt.END); weighted(r, t); return r;
    }

    static void separator(LinearLayout root, int color) {
        View x = new View(root.getContext()); x.setBackgroundColor(color); root.addView(x, new LinearLayout.LayoutParams(-1, dp(root.getContext(), 1)));
    }
}
