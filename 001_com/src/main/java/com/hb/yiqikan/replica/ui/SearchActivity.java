/*
 * Provides a search screen where the user types a title, optionally narrows it to one catalog
 * source, and sees the matching media from app.catalog. submit checks the query and, when the
 * catalog's searchReward flag is set and the screen is not yet entitled, asks the user to complete
 * a reward before searching. search records the query, and render rebuilds the source label and
 * result list from the fields source and searched. Those fields, plus opened and entitled, are
 * saved and restored so recreation keeps the query, the filter, the one-time interstitial and any
 * unlock. Tapping a result opens a notice dialog whose confirm button starts playback.
 */
package com.hb.yiqikan.replica.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.yiqikan.replica.data.Catalog;
import com.hb.yiqikan.replica.data.CatalogSearch;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SearchActivity extends OwnActivity {
    private EditText input;
    private LinearLayout results;
    private TextView selectedSource;
    private String source = "", searched = "";
    private boolean opened;
    private boolean entitled;
    @Override protected void onCreate(Bundle state) {
        super.onCreate(state);
        // When routing is refused, onCreate stops before any view is built, so input stays null;
        // onResume and onSaveInstanceState test input == null for exactly this case.
        if (!allowRoute()) return;
        if (state != null) {
            source = state.getString("source", "");
            searched = state.getString("searched", "");
            opened = state.getBoolean("opened");
            entitled = state.getBoolean("entitled");
        }
        themeBars(false);
        LinearLayout root = Ui.column(this);
        root.setFocusableInTouchMode(true);
        LinearLayout top = Ui.row(this); Ui.pad(top, 4, 3);
        TextView back = Ui.link(this, "‹", 0xFF181818, this::finish);
        back.setTextSize(24); back.setContentDescription("返回");
        top.addView(back);
        input = new EditText(this); input.setSingleLine(true); input.setTextSize(15); input.setHint("搜索");
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setBackground(Ui.bg(this, 0xFFF7F7F7, 24)); Ui.pad(input, 14, 8);
        // The typed text is restored by hand because this EditText is built in code on every
        // creation.
        input.setText(state == null ? "" : state.getString("input", ""));
        input.setOnEditorActionListener((v, id, e) -> { if (id != EditorInfo.IME_ACTION_SEARCH) return false; submit(); return true; });
        Ui.weighted(top, input); top.addView(Ui.link(this, "搜索", 0xFF181818, this::submit)); root.addView(top);
        LinearLayout strip = Ui.row(this); Ui.pad(strip, 10, 0);
        selectedSource = Ui.text(this, "", 13, 0xFF646464); Ui.weighted(strip, selectedSource);
        strip.addView(Ui.action(this, "换源", 0xFFFF541B, 0xFFFFFFFF, this::pickSource)); root.addView(strip);
        results = Ui.column(this); Ui.fill(root, Ui.scroll(this, results)); root.addView(treasureRail());
        banner(Ui.adSlot(this, root), "selectBottom");
        // The root is focusable in touch mode, so taking focus here keeps the text field from
        // starting focused.
        setContentView(root); root.requestFocus(); render();
    }
    @Override protected void onResume() {
        super.onResume();
        // Because opened is saved in the bundle, the interstitial is attempted at most once per
        // screen, even across recreation; posting defers it until after resume finishes.
        if (opened || input == null) return;
        opened = true; main.post(() -> { if (canShowInterstitial()) app.ads.interstitial(this, "videoSearchInters"); });
    }
    @Override protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state); if (input == null) return;
        state.putString("input", input.getText().toString()); state.putString("searched", searched); state.putString("source", source);
        state.putBoolean("opened", opened); state.putBoolean("entitled", entitled);
    }
    private void submit() {
        String q = input.getText().toString().trim();
        // A query that normalize reduces to an empty string is rejected before the keyboard is
        // hidden or any unlock is offered.
        if (CatalogSearch.normalize(q).isEmpty()) { toast("请输入片名"); return; }
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im != null) im.hideSoftInputFromWindow(input.getWindowToken(), 0); input.clearFocus();
        // Once entitled is set by a completed reward, it stays true for this screen and is saved,
        // so later searches skip the dialog.
        if (!app.catalog.searchReward || entitled) { search(q); return; }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("解锁搜索").setMessage("完整观看一条激励广告后可搜索本地目录。").setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> reward("search_unlock", () -> { entitled = true; search(q); })).create();
        showDialog(dialog, "search_unlock");
    }
    /**
     * The trigger "submit" makes render log a search_submit event; the plain render() from
     * onCreate logs nothing.
     */
    private void search(String q) { searched = q; render("submit"); }
    private void pickSource() {
        List<Catalog.Label> sources = app.catalog.sources;
        if (sources.isEmpty()) { toast("暂无配置的片源"); return; }
        // Slot 0 is "all sources" and each source is shifted up by one. For example, with sources
        // [A, B] and source equal to B's id, labels are [全部片源, A, B] and checked is 2. If the
        // current source is not found, checked stays 0.
        String[] labels = new String[sources.size() + 1]; labels[0] = "全部片源"; int checked = 0;
        for (int i = 0; i < sources.size(); i++) { labels[i + 1] = sources.get(i).name; if (sources.get(i).id.equals(source)) checked = i + 1; }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("切换片源").setSingleChoiceItems(labels, checked, (d, w) -> {
            // Choosing w == 0 clears source to "", which render treats as all sources.
            source = w == 0 ? "" : sources.get(w - 1).id; app.analytics.event("search_source", w == 0 ? "all" : "single"); d.dismiss(); render("source_switch"); })
                .setNegativeButton("取消", null).create();
        showDialog(dialog, "search_source");
    }
    private void render() { render(null); }
    private void render(String trigger) {
        selectedSource.setText("当前源：" + (source.isEmpty() ? "全部片源" : app.catalog.sourceName(source))); results.removeAllViews();
        // With no query yet, only a hint is shown, and its wording depends on whether a catalog
        // snapshot is available.
        if (searched.isEmpty()) { results.addView(Ui.center(this, app.catalog.snapshotAvailable ? "输入片名，搜索离线目录" : "暂无影片目录", 14, 0xFF646464)); return; }
        CatalogSearch.Result<Catalog.Media> matched = app.catalog.searchResult(searched, source); List<Catalog.Media> matches = matched.items;
        // Metrics are sent only on user-triggered renders. LinkedHashMap keeps the keys in
        // insertion order.
        if (trigger != null) {
            Map<String, Object> metrics = new LinkedHashMap<>(); metrics.put("source_id", source.isEmpty() ? "all" : source);
            metrics.put("result_count", matches.size()); metrics.put("playable_count", matched.playableCount);
            metrics.put("trigger", trigger); metrics.put("empty_reason", matched.emptyReason);
            app.analytics.event("search_submit", matches.isEmpty() ? "empty" : "results", metrics);
        }
        // sourceFallback means a single source was selected but its results were empty, so matches
        // come from all sources; the note explains the wider list.
        if (matched.sourceFallback) results.addView(Ui.center(this, "当前片源暂无收录，已搜索全部片源", 14, 0xFF646464));
        if (matches.isEmpty()) results.addView(Ui.center(this, "未找到“" + searched + "”", 14, 0xFF646464));
        for (Catalog.Media media : matches) {
            // The tag joins the source name and subtitle, for example "X" with an empty subtitle,
            // or "X · HD" with subtitle "HD".
            String tag = app.catalog.sourceName(media.source) + (media.subtitle.isEmpty() ? "" : " · " + media.subtitle);
            results.addView(Cards.result(this, media, tag, m -> notice(m))); Ui.separator(results, 0xFFF2F2F2);
        }
    }
    /**
     * Builds a notice dialog with the explanatory text, a confirm button and an ad frame below.
     * Confirming logs the open, dismisses the dialog, then calls openPlayback for the chosen item.
     */
    private void notice(Catalog.Media item) {
        LinearLayout panel = Ui.column(this); Ui.pad(panel, 0, 8);
        LinearLayout copy = Ui.column(this); Ui.pad(copy, 16, 0); panel.addView(copy, new LinearLayout.LayoutParams(-1, -2));
        copy.addView(Ui.text(this, "部分影片可能没有可用片源。请在有权观看的情况下播放。", 15, 0xFF646464));
        AlertDialog notice = new AlertDialog.Builder(this).setTitle("精彩即将呈现").setView(panel).setNegativeButton("关闭", null).create();
        // The layout values -1 and -2 are MATCH_PARENT and WRAP_CONTENT. They are applied on show,
        // because the window's size is only settled once the dialog is displayed.
        notice.setOnShowListener(d -> { Window window = notice.getWindow(); if (window != null) window.setLayout(-1, -2); });
        copy.addView(Ui.action(this, "已知晓并前往", 0xFFFF541B, 0xFFFFFFFF, () -> { app.analytics.event("search_result_open", "confirmed"); notice.dismiss(); openPlayback(item); }));
        FrameLayout ad = new FrameLayout(this); panel.addView(ad, new LinearLayout.LayoutParams(-1, -2));
        showReferenceDialog(notice, "dialogCloseInters", null); dialogBanner(notice, ad, "selectDialogBottom");
    }
}
