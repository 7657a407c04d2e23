/*
 * Runs the app's main screen through three phases held in phase ("splash", "entry", "home"),
 * replacing the whole content view with setContentView at each switch. onCreate picks the phase
 * from app flags, and onResume starts the splash ad once, re-renders the entry screen after an ad,
 * and re-posts the date check and the mine ad that onPause cancels. The home screen is built from
 * the tab index, an optional sub page title and the category and filter strings, which are saved
 * with the instance state. Ad callbacks go through whenResumed before they touch the UI, and the
 * task page is rebuilt in place when the date changes or tasksChanged is called.
 */
package com.hb.yiqikan.replica.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hb.yiqikan.replica.R;
import com.hb.yiqikan.replica.ads.ReferenceAdScenes;
import com.hb.yiqikan.replica.data.Catalog;
import com.hb.yiqikan.replica.state.LocalState;
import com.hb.yiqikan.replica.state.TabAdGate;
import com.hb.yiqikan.replica.state.TaskRefreshState;

import java.util.TimeZone;

/** 主导航：底部四 Tab（网赚/影视/VPN/我的）。 */
public final class MainActivity extends OwnActivity {
    /**
     * Tab indices follow the order of the bottom bar labels in showHome and the analytics names in
     * select.
     */
    static final int EARN = 0, FILMS = 1, VPN = 2, MINE = 3;
    private int tab = FILMS;
    /**
     * A non-empty sub means a detail page replaces the tab content and the bottom bar is not
     * built; empty strings mean no page, category or filter is chosen.
     */
    private String sub = "", category = "", filterCategory = "", filterSource = "";
    private final TabAdGate tabAds = new TabAdGate();
    private String phase = "";
    /**
     * splashPending stops a second splash ad from starting, entryPending blocks repeated reward
     * taps, and homeReported makes home_enter fire once per activity instance.
     */
    private boolean splashPending, entryPending, homeReported;
    private LinearLayout homeLayout;
    private TextView coinText;
    private FrameLayout mineSlot;
    private final Runnable mineLoad = () -> {
        // The slot can be replaced or detached by showHome before this delayed load runs, so
        // attachment is checked first.
        if (mineSlot != null && mineSlot.isAttachedToWindow() && canShowAd()) {
            clearAds();
            feed(mineSlot, "video_mineBottom");
        }
    };

    private final TaskRefreshState taskRefresh = new TaskRefreshState();
    /**
     * Reschedules itself, so the task page is refreshed at each date boundary while it stays
     * visible.
     */
    private final Runnable dateCheck = () -> { refreshTasks(); scheduleDateCheck(); };

    @Override protected void onCreate(Bundle state) {
        super.onCreate(state);
        if (app.teen.enabled()) return;
        // Saved navigation is applied only once entry is complete; otherwise the flow restarts
        // with defaults.
        if (state != null && app.entered) {
            tab = state.getInt("tab", FILMS);
            sub = state.getString("sub", "");
            category = state.getString("category", "");
            filterCategory = state.getString("filterCategory", "");
            filterSource = state.getString("filterSource", "");
        }
        if (app.entered) showHome();
        else if (app.splashFinished) entry();
        else splashScreen();
    }

    @Override protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putInt("tab", tab);
        out.putString("sub", sub);
        out.putString("category", category);
        out.putString("filterCategory", filterCategory);
        out.putString("filterSource", filterSource);
    }

    @Override protected void onResume() {
        super.onResume();
        if (app.teen.enabled() || isFinishing()) return;
        // onCreate only draws the splash screen; the ad itself starts here, and splashPending
        // keeps later resumes from starting it again.
        if (!app.splashFinished && !app.entered && !splashPending) beginSplash();
        else if ("entry".equals(phase) && !app.ads.primaryBusy()) entryChanged();
        refreshTasks(); scheduleDateCheck();
        if (mineSlot != null) scheduleMineAd();
    }

    @Override protected void onPause() {
        // Both runnables are removed so no refresh or ad load runs while paused; onResume posts
        // them again.
        main.removeCallbacks(dateCheck);
        main.removeCallbacks(mineLoad);
        super.onPause();
    }

    private boolean tasksVisible() {
        // Tasks show on the earn tab's main page or on the "签到与红包" sub page.
        return "home".equals(phase) && ((tab == EARN && sub.isEmpty()) || "签到与红包".equals(sub));
    }

    private void scheduleDateCheck() {
        main.removeCallbacks(dateCheck);
        if (!tasksVisible() || isFinishing() || app.teen.enabled()) return;
        main.postDelayed(dateCheck, TaskRefreshState.untilNextDate(System.currentTimeMillis(), TimeZone.getDefault()));
    }

    /**
     * Marks the state as changed before refreshing, so the page is rebuilt even on the same date.
     */
    void tasksChanged() { taskRefresh.changed(); refreshTasks(); }

    private void refreshTasks() {
        // TaskRefreshState decides from today's date whether a rebuild is needed; rendered() below
        // records the new render.
        if (!tasksVisible() || homeLayout == null || !taskRefresh.needsRefresh(TaskPages.today())) return;
        // Child 0 is the page, because showHome fills the page before it adds the bottom bar.
        View old = homeLayout.getChildAt(0);
        ScrollView scroll = findScroll(old);
        // The offset is read before the old page is removed; it is restored after a post because
        // the new page has not been laid out yet.
        int scrollY = scroll == null ? 0 : scroll.getScrollY();
        View page = sub.isEmpty()
                ? HomePages.earn(this) : HomePages.detail(this, sub);
        ViewGroup.LayoutParams oldParams = old.getLayoutParams();
        homeLayout.removeViewAt(0);
        // Reusing the old layout params keeps the new page in the same space above the bar.
        homeLayout.addView(page, 0, oldParams);
        taskRefresh.rendered(TaskPages.today());
        ScrollView next = findScroll(page);
        if (next != null) next.post(() -> next.scrollTo(0, scrollY));
    }

    /**
     * Depth-first search that can return v itself; returns the first ScrollView found, or null.
     */
    private static ScrollView findScroll(View v) {
        if (v instanceof ScrollView) return (ScrollView) v;
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) v;
        for (int i = 0; i < group.getChildCount(); i++) {
            ScrollView found = findScroll(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private FrameLayout splashScreen() {
        phase = "splash"; themeBars(true);
        FrameLayout root = new FrameLayout(this); root.setBackgroundColor(0xFF160403);
        root.addView(Ui.center(this, "▶\n" + getString(R.string.app_name), 32, -1),
                new FrameLayout.LayoutParams(-1, -1));
        // This full-screen layer over the app name hosts the splash ad and is returned to
        // beginSplash.
        FrameLayout ad = new FrameLayout(this); ad.setId(android.R.id.custom);
        root.addView(ad, new FrameLayout.LayoutParams(-1, -1)); setContentView(root);
        return ad;
    }

    private void beginSplash() {
        if (splashPending || !canShowAd()) return;
        // splashPending is set before the post, so a resume during the wait does not start a
        // second splash.
        splashPending = true; FrameLayout ad = splashScreen();
        ad.post(() -> {
            if (isFinishing() || isDestroyed()) return;
            // post 等待期间授权变化也必须取消；展示前再验一次。
            if (!canShowAd()) { splashPending = false; return; }
            app.ads.splash(this, ad, () -> whenResumed(() -> {
                // After the splash ad the entry step runs, then the content tree is checked in
                // case the handoff left it empty.
                splashPending = false; app.splashFinished = true; entry(); guardSplashHandoff();
            }));
        });
    }

    // 开屏交接后在下一帧及交接视图脱离时检查内容树；需要恢复时重新显示入口页或首页。
    private void guardSplashHandoff() {
        FrameLayout content = findViewById(android.R.id.content);
        if (content == null) return;
        // shouldRestore combines the time since handoff, whether a restorable phase may show, and
        // the content child count.
        final SplashHandoffRecovery recovery = new SplashHandoffRecovery(SystemClock.elapsedRealtime());
        final Runnable restore = () -> {
            boolean recoverablePhase = "entry".equals(phase) || "home".equals(phase);
            if (!recovery.shouldRestore(
                    SystemClock.elapsedRealtime(), canShowAd() && recoverablePhase,
                    content.getChildCount())) {
                return;
            }
            Log.i("ReplicaSplash", "handoff=restore_empty_content phase=" + phase);
            if ("entry".equals(phase)) entry();
            else showHome();
        };
        // If the view present at handoff later detaches within the window, restore is checked
        // again.
        View handoffView = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (handoffView != null) {
            View.OnAttachStateChangeListener removal =
                    new View.OnAttachStateChangeListener() {
                        @Override public void onViewAttachedToWindow(View view) {}
                        @Override public void onViewDetachedFromWindow(View view) {
                            // One-shot: the listener removes itself before posting restore.
                            view.removeOnAttachStateChangeListener(this);
                            main.post(restore);
                        }
                    };
            handoffView.addOnAttachStateChangeListener(removal);
            // Once WINDOW_MS has passed, later detaches no longer trigger a restore.
            main.postDelayed(() -> handoffView.removeOnAttachStateChangeListener(removal), SplashHandoffRecovery.WINDOW_MS);
        }
        main.post(restore);
    }

    private void entry() {
        // When entry is already complete, it goes straight to home, and app.resumed is called only
        // when ads may show.
        if (app.entry.complete()) {
            app.entered = true;
            if (!"home".equals(phase)) showHome();
            if (canShowAd()) app.resumed(this); return;
        }
        phase = "entry"; themeBars(true);
        setContentView(new EntryPanel(this, app.entry.value(), app.entry.target(),
                app.ads.testMode(), () -> {
            // Taps are ignored while a reward is pending or the primary ad is busy.
            if (entryPending || app.ads.primaryBusy()) return;
            entryPending = true;
            // The ticket is taken before the ad; the scene uses progress + 1 (progress 2 gives
            // "entry_3"), and the commit callback grants it through app.entryReward.
            LocalState.EntryTicket ticket = app.local.entryTicket(app.entry.target());
            app.ads.rewardWithCommit(
                    this, "entry_" + (ticket.progress + 1),
                    () -> app.entryReward(ticket), ok -> whenResumed(() -> {
                entryPending = false;
                if (ok) {
                    // The remaining count is target minus value: with 2 of 5 done, the toast asks
                    // for 3 more.
                    if (!app.entered) toast("已完成 " + app.entry.value() + "/"
                            + app.entry.target() + "，再看 "
                            + (app.entry.target() - app.entry.value()) + " 条");
                } else toast("本次未获得奖励，请重试");
                // Re-running entry either moves on to home if the target is reached or rebuilds
                // the panel with new counts.
                entry();
            }));
        }));
    }

    public void entryChanged() {
        // Updates are ignored unless the entry screen is showing.
        if (!"entry".equals(phase) || isFinishing() || isDestroyed() || app.teen.enabled()) return;
        whenResumed(() -> { entryPending = false; entry(); });
    }

    void select(int next) {
        // Reselecting the current tab does nothing unless a sub page is open, in which case it is
        // closed.
        if (tab == next && sub.isEmpty()) return;
        app.analytics.event("navigation", new String[] {
                "earn", "films", "vpn", "mine" }[next]);
        tab = next; sub = ""; showHome();
    }

    void page(String title) {
        // The collection interstitial shows only when a different page is opened, not when the
        // same page is shown again.
        final boolean opening = !title.equals(sub); sub = title; showHome();
        if (opening && ReferenceAdScenes.collectionPage(title)) {
            whenResumed(() -> app.ads.interstitial(this, "collectHistoryInters",
                    true, () -> { }));
        }
    }

    void mineFeed(FrameLayout slot) {
        mineSlot = slot;
        scheduleMineAd();
    }

    private void scheduleMineAd() {
        main.removeCallbacks(mineLoad);
        // Repeated calls within 100 ms collapse into a single load.
        main.postDelayed(mineLoad, 100);
    }

    /**
     * Each opening of the filter page starts with no selection.
     */
    void openFilter() { filterCategory = ""; filterSource = ""; page("分类筛选"); }

    private void categorySelected(String selected) {
        // An empty category means the first catalog category is on screen, so that one counts as
        // the previous choice.
        String before = category.isEmpty() && !app.catalog.categories.isEmpty()
                ? app.catalog.categories.get(0).id : category;
        if (!ReferenceAdScenes.categoryChanged(before, selected)) return;
        category = selected; showHome();
        // A generation of 0 means the gate declined, so no interstitial is shown.
        int generation = tabAds.begin(SystemClock.elapsedRealtime());
        if (generation == 0) return;
        // The 30-second timeout and the ad callback both finish the same generation, so the gate
        // is released even if the callback never comes.
        main.postDelayed(() -> tabAds.finish(generation), 30000L);
        app.ads.interstitial(this, "videoTabSwitchInters",
                () -> tabAds.finish(generation));
    }

    void search() { navigate(new Intent(this, SearchActivity.class)); }

    private void showHome() {
        if (!homeReported) { homeReported = true; app.analytics.event("home_enter", "entered"); }
        // The whole tree is replaced, so ads, the coin label, the mine slot and any pending mine
        // load from the old tree are dropped.
        phase = "home"; themeBars(false); clearAds(); coinText = null; mineSlot = null; main.removeCallbacks(mineLoad);
        LinearLayout root = Ui.column(this); root.setBackgroundColor(-1); homeLayout = root; setContentView(root);
        if (!sub.isEmpty()) {
            // The filter callback stores the selection so it survives rebuilds and saved state.
            Ui.fill(root, "分类筛选".equals(sub)
                    ? FilterPage.build(this, filterCategory, filterSource,
                    (nextCategory, nextSource) -> {
                        filterCategory = nextCategory;
                        filterSource = nextSource;
                    })
                    : HomePages.detail(this, sub));
            // Recording the render here stops refreshTasks from rebuilding the page just drawn.
            if (tasksVisible()) taskRefresh.rendered(TaskPages.today());
            scheduleDateCheck(); return;
        }
        Ui.fill(root, tab == EARN ? HomePages.earn(this)
                : tab == VPN ? HomePages.vpn(this)
                : tab == MINE ? HomePages.mine(this)
                : HomePages.films(this, category, this::categorySelected));
        LinearLayout bar = Ui.row(this); bar.setBackgroundColor(0xFF252525);
        String[] names = { "网赚", "影视", "VPN", "我的" };
        for (int i = 0; i < names.length; i++) {
            int index = i;
            // The selected tab is drawn in white (-1) and the others in grey.
            TextView item = Ui.link(this, names[i], i == tab ? -1 : 0xFFABABAB,
                    () -> select(index));
            if (i == tab) item.setTypeface(null, android.graphics.Typeface.BOLD);
            item.setSelected(i == tab); Ui.weighted(bar, item);
        }
        root.addView(bar);
        if (tasksVisible()) taskRefresh.rendered(TaskPages.today());
        scheduleDateCheck();
    }

    void coinLabel(TextView label) { coinText = label; onCoinsChanged(); }

    @Override protected void onCoinsChanged() {
        // coinText is null whenever the current page has not registered a label.
        if (coinText != null) coinText.setText(app.local.coins() + " 金币");
    }

    void poster() {
        // The dialog is reached through one reward gate, and opening the VPN tab from it goes
        // through a second one.
        reward("poster_gate", () -> {
            LinearLayout body = Ui.column(this);
            Ui.pad(body, 16, 8);
            body.addView(Ui.text(this, "部分影视可能受网络影响。VPN 页仅展示加速界面，不建立系统 VPN 连接。", 15, 0xFF646464));
            showReferenceDialog(new AlertDialog.Builder(this).setTitle("开启VPN")
                    .setView(body).setNegativeButton("暂不", null)
                    .setPositiveButton("开启", (dialog, which) ->
                            reward("poster_vpn", () -> select(VPN))).create(),
                    "dialogCloseInters", null);
        });
    }

    void history(Catalog.Media media) { openPlayback(media); }

    @Override public void onBackPressed() {
        // Back is ignored on the splash screen while an ad is busy.
        if (app.ads.busy() && "splash".equals(phase)) return;
        // Back closes a sub page first, then returns to the films tab, and only then takes the
        // default action.
        if (!sub.isEmpty()) { sub = ""; showHome(); } else if ("home".equals(phase) && tab != FILMS) select(FILMS);
        else super.onBackPressed();
    }
}
