/*
 * Places placeholder views in an activity and, as they come on screen, asks the activity to fill
 * one. All placeholders of one activity share a Group listening on the window's decor view. Scroll
 * and layout events post one evaluation to owner.main, which gathers visible placeholders, picks
 * one through VisibleAdSelection and passes its hidden slot and scene to owner.globalFeed.
 */
package com.hb.yiqikan.replica.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hb.yiqikan.replica.state.VisibleAdSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

final class VisibleGlobalFeed extends FrameLayout {
    /**
     * Weak keys keep this static map from holding an activity alive on its own.
     */
    private static final WeakHashMap<OwnActivity, Group> GROUPS = new WeakHashMap<>();
    private final OwnActivity owner;
    private final FrameLayout slot;
    private final String scene;
    private Group group;

    static void add(OwnActivity owner, LinearLayout parent, String scene) {
        parent.addView(new VisibleGlobalFeed(owner, scene), new LinearLayout.LayoutParams(-1, -2));
    }

    private VisibleGlobalFeed(OwnActivity owner, String scene) {
        // The 1 dp minimum height keeps an empty placeholder measurable, so visible() can report
        // it on screen while the slot is still GONE.
        super(owner); this.owner = owner; this.scene = scene; setMinimumHeight(Ui.dp(owner, 1));
        slot = new FrameLayout(owner); slot.setVisibility(View.GONE); addView(slot, new FrameLayout.LayoutParams(-1, -2));
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow(); group = GROUPS.get(owner); if (group == null) { group = new Group(owner); GROUPS.put(owner, group); }
        group.views.add(this); group.schedule();
    }

    @Override protected void onDetachedFromWindow() {
        // The last view to detach closes the group and drops its map entry, so a later attach
        // builds a fresh group; otherwise the remaining views are re-evaluated.
        if (group != null) { group.views.remove(this); group.selection.removed(this); if (group.views.isEmpty()) { group.close(); GROUPS.remove(owner); } else group.schedule(); group = null; }
        super.onDetachedFromWindow();
    }

    private boolean visible() {
        // A view clipped to zero height or width counts as hidden.
        Rect r = new Rect(); return isAttachedToWindow() && isShown() && getGlobalVisibleRect(r) && r.height() > 0 && r.width() > 0;
    }

    private static final class Group implements ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener {
        final OwnActivity owner; final View decor; final List<VisibleGlobalFeed> views = new ArrayList<>();
        final VisibleAdSelection<VisibleGlobalFeed> selection = new VisibleAdSelection<>();
        final Runnable evaluate = this::evaluate;
        boolean queued, scrolled, closed; int lastScroll;

        Group(OwnActivity owner) { this.owner = owner; decor = owner.getWindow().getDecorView(); decor.getViewTreeObserver().addOnScrollChangedListener(this); decor.getViewTreeObserver().addOnGlobalLayoutListener(this); }

        private void evaluate() {
            queued = false;
            if (closed || owner.isDestroyed() || owner.isFinishing()) return;
            List<VisibleGlobalFeed> ready = new ArrayList<>();
            for (VisibleGlobalFeed view : views) if (view.visible()) ready.add(view);
            // Equal positions count as downward; scrolled is reset after each run, so only scroll
            // events since the last evaluation count.
            int scroll = scrollPosition(); boolean scrollingDown = scroll >= lastScroll;
            VisibleGlobalFeed selected = selection.select(ready, scrolled, scrollingDown); scrolled = false; lastScroll = scroll;
            if (selected != null) owner.globalFeed(selected.slot, selected.scene);
        }

        private int scrollPosition() {
            // Reads the nearest ScrollView above the first placeholder; with none, lastScroll is
            // returned and the direction reads as downward.
            if (views.isEmpty()) return lastScroll; ViewParent parent = views.get(0).getParent();
            while (parent != null) {
                if (parent instanceof ScrollView) return ((ScrollView) parent).getScrollY();
                parent = parent.getParent();
            }
            return lastScroll;
        }

        /**
         * queued collapses bursts of callbacks into one posted evaluate; closed stops posting
         * after teardown.
         */
        void schedule() { if (!queued && !closed) { queued = true; owner.main.post(evaluate); } }

        @Override public void onScrollChanged() { scrolled = true; schedule(); }

        @Override public void onGlobalLayout() { schedule(); }

        void close() {
            closed = true; owner.main.removeCallbacks(evaluate);
            // Removing listeners from a dead observer throws, so the isAlive check guards it.
            if (decor.getViewTreeObserver().isAlive()) { decor.getViewTreeObserver().removeOnScrollChangedListener(this); decor.getViewTreeObserver().removeOnGlobalLayoutListener(this); }
        }
    }
}
