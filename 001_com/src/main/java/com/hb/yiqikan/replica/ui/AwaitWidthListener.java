/*
 * Holds off loading a dialog banner until its slot has a width the gate accepts. Registered for
 * both layout and attach events, it re-checks the dialog on each layout, starts the ad once
 * allowed, and unhooks itself on success, abandonment or detach.
 */
package com.hb.yiqikan.replica.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

class AwaitWidthListener implements View.OnLayoutChangeListener,
        View.OnAttachStateChangeListener {
    final OwnActivity activity;
    final FrameLayout slot;
    final AlertDialog dialog;
    final DialogBannerWidthGate gate;
    final String scene;

    AwaitWidthListener(OwnActivity activity, FrameLayout slot, AlertDialog dialog,
                       DialogBannerWidthGate gate, String scene) {
        this.activity = activity;
        this.slot = slot;
        this.dialog = dialog;
        this.gate = gate;
        this.scene = scene;
    }

    private void remove() {
        slot.removeOnLayoutChangeListener(this);
        slot.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b,
                               int ol, int ot, int or, int ob) {
        // A dismissed dialog or a closing activity ends the wait: the gate is cancelled and no ad
        // starts in the stale slot.
        if (!activity.dialogAdReady(dialog, slot)) {
            gate.cancel();
            remove();
            return;
        }
        // A rejected width keeps the listener registered until the next layout pass.
        if (!gate.allow(slot.getWidth())) return;
        remove();
        activity.startDialogAd(dialog, slot, scene, true);
    }

    @Override
    public void onViewAttachedToWindow(View v) { }

    @Override
    public void onViewDetachedFromWindow(View v) {
        gate.cancel();
        remove();
    }
}
