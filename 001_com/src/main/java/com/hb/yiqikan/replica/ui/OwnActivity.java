/*
 * Base activity that decides when ads may appear on its screens and owns their lifetime, along
 * with its dialogs. Lifecycle callbacks maintain the resumed, leaving and destroying flags, and
 * canShowAd combines them with teen mode for the Ads.Owner interface. Banner and feed ads are kept
 * in one list and dialog ads are grouped per dialog. All of them are resumed in onResume, while
 * closing happens on dialog dismissal, slot detachment or destruction. Dialogs pass through
 * showManagedDialog, which keeps one on screen and may request an interstitial after dismissal,
 * using the target recorded by navigate. Work that needs the foreground is queued by whenResumed.
 */
package com.hb.yiqikan.replica.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.yiqikan.replica.ReplicaApp;
import com.hb.yiqikan.replica.ads.Ads;
import com.hb.yiqikan.replica.ads.DialogAdSlot;
import com.hb.yiqikan.replica.ads.EmbeddedAd;
import com.hb.yiqikan.replica.data.Catalog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class OwnActivity extends Activity implements Ads.Owner {
    protected ReplicaApp app;
    protected final Handler main = new Handler(Looper.getMainLooper());
    private final List<EmbeddedAd> embedded = new ArrayList<>();
    private final ArrayDeque<Runnable> afterResume = new ArrayDeque<>();
    /**
     * Dialogs are keyed by identity, so each dialog instance owns its own ad list regardless of
     * how equals behaves.
     */
    private final Map<AlertDialog, List<EmbeddedAd>> dialogAds =
            new IdentityHashMap<>();
    /**
     * modal is the one dialog currently shown through showManagedDialog; leaving and
     * navigationTarget are set by navigate and reset on every resume.
     */
    private AlertDialog modal; private boolean resumed; private boolean leaving;
    private boolean destroying; private String navigationTarget;

    @Override protected void onCreate(Bundle b) {
        super.onCreate(b); app = (ReplicaApp) getApplication();
    }
    @Override protected void onResume() {
        super.onResume(); resumed = true; leaving = false; navigationTarget = null;
        // Teen mode overrides the screen: it redirects to TeenActivity and finishes before any ad
        // is initialised or resumed.
        if (app.teen.enabled()) {
            resumed = false; startActivity(new Intent(this, TeenActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish(); return;
        }
        app.ads.initialize(true);
        for (EmbeddedAd ad : embedded) ad.resume();
        // Iterating a snapshot means the map can change while ads are resumed without disturbing
        // the loop.
        for (List<EmbeddedAd> ads : new ArrayList<>(dialogAds.values())) {
            for (EmbeddedAd ad : ads) ad.resume();
        }
        app.ads.resumeGlobal(this); app.resumed(this);
        // Queued actions run in a later message, after onResume returns; the loop stops if the
        // activity pauses or finishes midway, leaving the rest queued for the next resume.
        if (!afterResume.isEmpty()) main.post(() -> {
            while (resumed && !isFinishing() && !afterResume.isEmpty()) afterResume.removeFirst().run();
        });
    }
    @Override protected void onPause() { app.paused(this); resumed = false; super.onPause(); }
    @Override protected void onDestroy() {
        // Setting destroying first makes every later check see teardown, including the posted
        // interstitial request of a dismissed dialog.
        destroying = true;
        app.ads.cancel(this);
        clearAds(); afterResume.clear(); if (modal != null) modal.dismiss();
        for (List<EmbeddedAd> ads : new ArrayList<>(dialogAds.values())) {
            for (EmbeddedAd ad : ads) ad.close();
        }
        // Drops every pending post of this handler, such as the afterResume drain and the 250 ms
        // dialog retries.
        dialogAds.clear(); main.removeCallbacksAndMessages(null); super.onDestroy();
    }

    @Override public final boolean canShowAd() {
        return !destroying && !app.teen.enabled() && resumed && !leaving
                && !isFinishing() && !isDestroyed();
    }
    @Override public boolean canShowInterstitial() {
        return canShowAd() && app.entered;
    }
    /**
     * Actions run immediately when resumed, otherwise in FIFO order after the next onResume; a
     * finishing activity discards them.
     */
    protected final void whenResumed(Runnable r) {
        if (isFinishing() || isDestroyed()) return;
        if (resumed) r.run(); else afterResume.add(r);
    }
    protected final void themeBars(boolean dark) {
        Window w = getWindow();
        w.setStatusBarColor(dark ? 0xFF161616 : Color.WHITE);
        w.getDecorView().setSystemUiVisibility(dark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    protected final void clearAds() {
        app.ads.detachGlobal(this);
        for (EmbeddedAd ad : embedded) ad.close();
        embedded.clear();
    }
    protected final void banner(FrameLayout slot, String scene) {
        // Posting defers the load until the slot's queue runs, so the conditions are checked again
        // at that point.
        slot.post(() -> { if (slot.isAttachedToWindow() && !isFinishing()
                && !isDestroyed()) embedded.add(app.ads.banner(this, slot, scene)); });
    }
    protected final void feed(FrameLayout slot, String scene) {
        slot.post(() -> { if (slot.isAttachedToWindow() && !isFinishing()
                && !isDestroyed()) embedded.add(app.ads.feed(this, slot, scene)); });
    }
    protected final void globalFeed(FrameLayout slot, String scene) {
        slot.post(() -> { if (slot.isAttachedToWindow() && !destroying && !isFinishing() && !isDestroyed()) app.ads.globalFeed(this, slot, scene); });
    }
    protected final FrameLayout referenceDialogAdSlot() {
        return new DialogAdSlot(this);
    }

    protected final void dialogFeed(FrameLayout slot) {
        attachDialogAd(null, slot, "dialogNative", false);
    }
    protected final void dialogBanner(AlertDialog dialog, FrameLayout slot, String scene) {
        attachDialogAd(dialog, slot, scene, true);
    }

    /**
     * A null dialog routes the ad into the embedded list; only a banner inside a dialog waits for
     * width.
     */
    private void attachDialogAd(AlertDialog dialog, FrameLayout slot, String scene, boolean banner) {
        slot.post(() -> {
            if (!dialogAdReady(dialog, slot)) return;
            // A dialog banner needs a measured width; wait for layout before loading it.
            if (banner && dialog != null && slot.getWidth() <= 0) {
                DialogBannerWidthGate gate = new DialogBannerWidthGate();
                AwaitWidthListener waiter = new AwaitWidthListener(this, slot, dialog, gate, scene);
                slot.addOnLayoutChangeListener(waiter);
                slot.addOnAttachStateChangeListener(waiter);
            } else {
                startDialogAd(dialog, slot, scene, banner);
            }
        });
    }

    /**
     * Package-private so AwaitWidthListener can re-check between layouts; a null dialog counts as
     * showing.
     */
    final boolean dialogAdReady(AlertDialog dialog, FrameLayout slot) {
        return slot.isAttachedToWindow() && !destroying && !isFinishing() && !isDestroyed()
                && (dialog == null || dialog.isShowing());
    }

    final void startDialogAd(AlertDialog dialog, FrameLayout slot, String scene, boolean banner) {
        // Re-checked because the width listener can call this after conditions have changed.
        if (!dialogAdReady(dialog, slot) || (banner && dialog != null && slot.getWidth() <= 0)) return;
        EmbeddedAd ad = banner
                ? app.ads.banner(this, slot, scene) : app.ads.dialogFeed(this, slot);
        // Dialog ads are closed when their dialog is dismissed; others wait for clearAds or
        // onDestroy.
        if (dialog != null) dialogAds.computeIfAbsent(dialog, d -> new ArrayList<>()).add(ad);
        else embedded.add(ad);
        // Closes the ad when its slot leaves the window, for example when the dialog window goes
        // away, and then unregisters itself so it fires once.
        slot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { }
            @Override public void onViewDetachedFromWindow(View v) {
                ad.close();
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }
    protected final void reward(String scene, Runnable complete) {
        reward(scene, complete, () -> { });
    }
    protected final void reward(String scene, Runnable complete, Runnable unavailable) {
        // The result goes through whenResumed, so a grant reported while paused is delivered after
        // the next resume.
        app.ads.reward(this, scene, granted -> whenResumed(() -> {
            if (granted) complete.run();
            else {
                unavailable.run();
                toast("本次未获得奖励，请重试");
            }
        }));
    }
    protected final void showDialog(AlertDialog dialog, String closeInterstitialScene) {
        // Any non-null scene selects the fixed "dialogCloseInters" scene; null shows the dialog
        // with no close interstitial.
        if (closeInterstitialScene == null) showManagedDialog(dialog, null, null);
        else showReferenceDialog(
                dialog, "dialogCloseInters", null);
    }
    protected final void showReferenceDialog(AlertDialog dialog, String interstitialScene,
                                             FrameLayout rewardedSlot) {
        showManagedDialog(dialog, interstitialScene, rewardedSlot);
    }
    private void showManagedDialog(AlertDialog dialog, String interstitialScene,
                                   FrameLayout rewardedSlot) {
        if (destroying || isFinishing() || isDestroyed()) return;
        // While a download prompt is visible the call retries every 250 ms until the prompt is
        // gone or teardown starts.
        if (app.ads.downloadPromptVisible()) {
            main.postDelayed(() -> showManagedDialog(
                    dialog, interstitialScene, rewardedSlot), 250);
            return;
        }
        // Only one managed dialog stays on screen; dismissing the old one triggers its own dismiss
        // listener.
        if (modal != null) modal.dismiss(); modal = dialog;
        dialog.setOnDismissListener(ignored -> {
            // The identity check keeps a newer dialog from being forgotten when an older one's
            // dismissal arrives late.
            if (modal == dialog) modal = null;
            List<EmbeddedAd> ads = dialogAds.remove(dialog);
            if (ads != null) for (EmbeddedAd ad : ads) ad.close();
            if (interstitialScene != null) main.post(() -> {
                // The interstitial is skipped while leaving unless the destination is in this app.
                // For example, navigating to PlaybackActivity passes that class name, but a
                // browser intent leaves the target null and suppresses the request.
                if (!destroying && !isDestroyed() && !isFinishing() && (!leaving
                        || navigationTarget != null)) {
                    app.requestDialogInterstitial(this, interstitialScene,
                            leaving ? navigationTarget : null);
                }
            });
        });
        // The dialog is shown first because dialogAdReady requires dialog.isShowing() before the
        // rewarded slot can load.
        dialog.show(); if (rewardedSlot != null) {
            attachDialogAd(dialog, rewardedSlot, "dialogNative", false);
        }
    }

    protected final void message(String title, String body, String closeInterstitialScene) {
        showDialog(new AlertDialog.Builder(this).setTitle(title).setMessage(body)
                .setPositiveButton("知道了", null).create(), closeInterstitialScene);
    }
    protected final void toast(String s) { Toast.makeText(this, s, Toast.LENGTH_SHORT).show(); }

    /**
     * Returns false after redirecting and finishing: to TeenActivity in teen mode, or to
     * MainActivity when the app has not been entered.
     */
    protected final boolean allowRoute() {
        if (app.teen.enabled()) {
            navigate(new Intent(this, TeenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish(); return false;
        }
        if (app.entered) return true;
        navigate(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish(); return false;
    }

    protected final void navigate(Intent intent) {
        // Only an explicit intent into this package records a target class; an implicit
        // ACTION_VIEW intent has no component and leaves null.
        leaving = true; navigationTarget = intent.getComponent() != null
                && getPackageName().equals(intent.getComponent().getPackageName())
                ? intent.getComponent().getClassName() : null;
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            // The flags are restored so ads are not suppressed by a navigation that never
            // happened, then the error is rethrown for callers such as external to handle.
            leaving = false; navigationTarget = null; throw e;
        }
    }

    protected final void openPlayback(Catalog.Media media) {
        navigate(new Intent(this, PlaybackActivity.class).putExtra("mediaId", media.id));
    }

    protected final void external(String url) {
        if (Catalog.http(url).isEmpty()) { toast("暂无可用链接"); return; }
        try {
            navigate(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException ex) {
            toast("没有可用的浏览器");
        }
    }
    protected final TextView treasure() {
        TextView button = Ui.action(this, "🎁 宝箱", 0xFFFFEFE6, 0xFFA73109, this::showTreasure);
        button.setContentDescription("打开观影宝箱");
        return button;
    }
    protected final FrameLayout treasureRail() {
        FrameLayout layer = new FrameLayout(this);
        // -2 is WRAP_CONTENT for both dimensions, and the gravity pins the button to the end edge,
        // vertically centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL);
        params.setMarginEnd(Ui.dp(this, 10)); layer.addView(treasure(), params);
        layer.setMinimumHeight(Ui.dp(this, 50)); return layer;
    }
    protected final void showTreasure() { TaskPages.treasure(this); }
    /**
     * activity() satisfies Ads.Owner; onCoinsChanged does nothing here and is left for subclasses
     * to override.
     */
    @Override public final Activity activity() { return this; } protected void onCoinsChanged() {}
}
