/*
 * Shows one slide at a time with its image, caption and spoken position. A horizontal swipe longer
 * than 35dp moves to the neighbouring slide and wraps at both ends, while a shorter gesture counts
 * as a tap and opens the poster page. The current field is the shared state that the touch handler
 * changes and refresh reads. The slide list must not be empty, because refresh reads index 0 at
 * once and the swipe wraps modulo the list size.
 */
package com.hb.yiqikan.replica.ui;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hb.yiqikan.replica.data.Catalog;

import java.util.List;

/** Swipeable home carousel; a tap opens the poster page. */
final class HomeCarousel extends FrameLayout {
    private final List<Catalog.Slide> slides;
    private final ImageView image;
    private final TextView caption;
    private int current;
    private float touchX;

    HomeCarousel(MainActivity activity, List<Catalog.Slide> slides) {
        super(activity);
        this.slides = slides;
        setBackground(Ui.bg(activity, 0xff454545, 8));
        setClipToOutline(true);
        image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        addView(image, new LayoutParams(-1, -1));
        caption = Ui.bold(activity, "", 16, 0xffffffff);
        Ui.pad(caption, 9, 8);
        caption.setBackgroundColor(0x99000000);
        addView(caption, new LayoutParams(-1, -2, Gravity.BOTTOM));
        setFocusable(true);
        setOnClickListener(v -> activity.poster());
        setOnTouchListener((v, event) -> {
            // ACTION_DOWN must be consumed, or the view never receives the matching ACTION_UP.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                float distance = event.getX() - touchX;
                if (Math.abs(distance) > Ui.dp(activity, 35)) {
                    // A rightward swipe goes back one slide and a leftward swipe goes forward.
                    // Adding size keeps the value non-negative, so with 4 slides, going back from
                    // 0 gives (0 − 1 + 4) % 4 = 3.
                    current = (current + (distance > 0 ? -1 : 1) + slides.size()) % slides.size();
                    refresh();
                } else performClick();
            }
            // Every event is consumed, so moves and cancels are ignored rather than passed on.
            return true;
        });
        refresh();
    }

    private void refresh() {
        Catalog.Slide slide = slides.get(current);
        Glide.with(getContext()).load(slide.imageUrl).into(image);
        caption.setText(slide.name);
        // The spoken position is 1-based, so the first slide is read as item 1.
        setContentDescription(slide.name + "，第 " + (current + 1) + " 项，共 " + slides.size() + " 项");
    }
}
