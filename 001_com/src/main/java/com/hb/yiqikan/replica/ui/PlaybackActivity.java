/*
 * Shows one catalog media item with a video surface, progress bar, episode tabs and source picker,
 * and plays the selected episode only after a rewarded ad unlocks it. onCreate takes the episode
 * and resume position from watch history, builds the views, then prompts for the unlock. The
 * reward sets unlocked and calls startVideo, which creates a fresh VideoView whose listeners
 * ignore callbacks once a newer view has replaced it. A tick runnable reposted every 500 ms while
 * a prepared video should play updates the progress UI, counts watched time and saves history.
 * Lifecycle methods pause, checkpoint, tear down and rebuild the video.
 */
package com.hb.yiqikan.replica.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.hb.yiqikan.replica.data.Catalog;
import com.hb.yiqikan.replica.state.LocalState;
import com.hb.yiqikan.replica.state.PlaybackCheckpoint;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class PlaybackActivity extends OwnActivity {
    private Catalog.Media item; private Catalog.Episode selected;
    private VideoView video; private FrameLayout surface; private TextView status, toggle, elapsed, favorite, playGate;
    private SeekBar seek; private LinearLayout episodeRow;
    /**
     * unlocked means the ad reward was earned for the current episode and is reset on every
     * episode change; userWantsPlay decides whether a prepared video starts and whether the tick
     * keeps reposting itself; restartOnResume is set by onStop after it tears a video down.
     */
    private boolean unlocked, ticking, restartOnResume, userWantsPlay;
    /**
     * resumePosition is the millisecond target applied after prepare; priorPosition and lastWall
     * are the previous tick's playback position and wall clock, and lastWall 0 means there is no
     * baseline to measure watched time against.
     */
    private int resumePosition, priorPosition; private long lastWall, lastHistoryAt;
    private boolean begun; private boolean firstFrameReported;
    /**
     * Ids of episodes marked unavailable whose retry the user has confirmed, so the retry dialog
     * appears at most once per episode in this instance.
     */
    private final Set<String> confirmedRetries = new HashSet<>();
    @Override protected void onCreate(Bundle saved) {
        // When allowRoute fails, item stays null, and onResume checks for that before touching
        // anything.
        super.onCreate(saved); if (!allowRoute()) return;
        item = app.catalog.get(getIntent().getStringExtra("mediaId"));
        if (item == null) { toast("该影片已不可用"); finish(); return; }
        app.analytics.event("playback", "detail_open"); chooseInitial(); build();
        // No URL only shows text, a flagged episode shows the retry state without prompting, and
        // otherwise the unlock prompt waits for resume unless saved state shows an unlock had
        // already begun.
        if (selected == null || selected.url.isEmpty()) status.setText(unavailable());
        else if (selected.markedUnavailable) showRetryStatus();
        else if (saved == null || !saved.getBoolean("begun")) whenResumed(this::unlockDialog);
    }

    /**
     * Defaults to the first episode (null when there are none), then takes the first history entry
     * for this item whose episode still exists, along with its saved position.
     */
    private void chooseInitial() {
        if (!item.episodes.isEmpty()) selected = item.episodes.get(0);
        for (LocalState.Watch watch : app.local.history()) if (!watch.id.equals(item.id)) continue;
            else for (Catalog.Episode e : item.episodes) if (e.id.equals(watch.episode)) {
                selected = e; resumePosition = watch.position; return;
            }
    }
    private void build() {
        themeBars(true); LinearLayout page = Ui.column(this); page.setBackgroundColor(0xff121212);
        LinearLayout top = Ui.title(this, item.name, Color.WHITE, this::finish);
        top.addView(favorite = Ui.link(this, favoriteText(), Color.WHITE, () -> {
            app.local.toggleFavorite(item.id); favorite.setText(favoriteText());
        }));
        top.addView(Ui.link(this, "投屏", Color.WHITE, () -> new CastUnlock(this).show())); page.addView(top);
        LinearLayout body = Ui.column(this); Ui.pad(body, 10, 4);
        surface = new FrameLayout(this); surface.setBackgroundColor(0xff050505);
        status = Ui.center(this, "解锁后播放", 14, 0xffd5d5d5); surface.addView(status, new FrameLayout.LayoutParams(-1, -1));
        // Keeps the surface at 16:9 of the width inside the body padding, never below 170 dp; if
        // 20 dp were 60 px on a 1080 px screen, (1080 - 60) * 9 / 16 gives 573 px.
        int height = Math.max(Ui.dp(this, 170), (getResources().getDisplayMetrics().widthPixels - Ui.dp(this, 20)) * 9 / 16);
        body.addView(surface, new LinearLayout.LayoutParams(-1, height));
        LinearLayout tools = Ui.row(this); tools.addView(toggle = Ui.link(this, "播放", -1, this::toggle));
        // Stays empty and disabled until onPrepared sets the duration as its max.
        seek = new SeekBar(this); seek.setMax(0); seek.setEnabled(false); seek.setContentDescription("播放进度");
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int value, boolean user) { if (user) elapsed.setText(clock(value)); }
            // While dragging, scrubbing stops tick and syncProgress from moving the thumb, and
            // clearing lastWall keeps the jump out of the watched-time count.
            public void onStartTrackingTouch(SeekBar bar) { scrubbing = true; lastWall = 0; }
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only on a prepared video; a drag before prepare changes nothing.
                if (video != null && prepared) seekTo(bar.getProgress()); scrubbing = false; lastWall = 0;
            }
        });
        Ui.weighted(tools, seek); tools.addView(elapsed = Ui.text(this, "00:00", 12, -1)); body.addView(tools);
        playGate = Ui.action(this, selected == null || selected.url.isEmpty() ? "暂无可播放地址" : "解锁播放",
                0xffff6489, 0xff191919, this::toggle); body.addView(playGate); Ui.gap(body, 12);
        body.addView(Ui.bold(this, item.name, 17, -1));
        if (!item.subtitle.isEmpty()) body.addView(Ui.text(this, item.subtitle, 13, 0xffd5d5d5));
        if (!item.description.isEmpty()) body.addView(Ui.text(this, item.description, 13, 0xffd5d5d5));
        LinearLayout episodeHead = Ui.row(this);
        Ui.weighted(episodeHead, Ui.bold(this, "剧集", 16, -1));
        episodeHead.addView(Ui.link(this, "选源 · " + app.catalog.sourceName(item.source), 0xffe0c4ad, this::pickSource));
        body.addView(episodeHead);
        HorizontalScrollView scroller = new HorizontalScrollView(this); scroller.setHorizontalScrollBarEnabled(false);
        episodeRow = Ui.row(this); scroller.addView(episodeRow); body.addView(scroller); refreshEpisodes(); Ui.gap(body, 20);
        feed(Ui.adSlot(this, body), "playDetailsNative"); Ui.fill(page, Ui.scroll(this, body)); page.addView(treasureRail()); setContentView(page);
    }
    private String favoriteText() { return app.local.favorite(item.id) ? "★ 已收藏" : "☆ 收藏"; }

    private void refreshEpisodes() {
        episodeRow.removeAllViews();
        if (item.episodes.isEmpty()) episodeRow.addView(Ui.text(this, "暂无剧集", 13, 0xffdddddd));
        for (Catalog.Episode e : item.episodes) {
            // The highlighted tab is chosen by object identity with selected.
            TextView tab = Ui.action(this, e.name, e == selected ? 0xff523022 : 0xff252525, -1, () -> episode(e));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2); lp.setMarginEnd(Ui.dp(this, 7));
            episodeRow.addView(tab, lp);
        }
    }
    private void episode(Catalog.Episode next) {
        // Tapping the current tab only re-prompts when it is still locked.
        if (next == selected) { if (!unlocked) unlockDialog(); return; }
        if (app.ads.primaryBusy()) return;
        // History is saved before stopVideo because saveHistory needs the live prepared view; the
        // reset then makes each episode need its own unlock.
        saveHistory(); stopVideo(); selected = next; unlocked = false; userWantsPlay = false; resumePosition = 0; refreshEpisodes();
        playGate.setVisibility(View.VISIBLE); seek.setMax(0); seek.setEnabled(false); elapsed.setText("00:00"); toggle.setText("播放");
        if (next.url.isEmpty()) { playGate.setText("暂无可播放地址"); status.setText(unavailable()); status.setVisibility(View.VISIBLE); }
        else if (next.markedUnavailable) showRetryStatus();
        else { playGate.setText("解锁播放"); unlockDialog(); }
    }

    private void pickSource() {
        List<Catalog.Media> sources = app.catalog.alternateSources(item); String[] labels = new String[sources.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = app.catalog.sourceName(sources.get(i).source);
        showDialog(new AlertDialog.Builder(this).setTitle("选择播放源")
                .setItems(labels, (dialog, index) -> { Catalog.Media next = sources.get(index);
                    // Choosing the source already shown does nothing; any other one opens a new
                    // playback screen and closes this one.
                    if (!next.id.equals(item.id)) { openPlayback(next); finish(); } })
                .setNegativeButton("取消", null).create(), "playback_source");
    }

    private void unlockDialog() {
        if (unlocked || app.ads.primaryBusy() || selected == null || selected.url.isEmpty()) {
            // Only a missing URL produces a toast; being already unlocked or a busy ad returns
            // silently.
            if (!unlocked && !app.ads.primaryBusy() && (selected == null || selected.url.isEmpty())) toast(unavailable()); return;
        }
        Catalog.Episode requested = selected;
        if (requested.markedUnavailable && !confirmedRetries.contains(requested.id)) {
            showDialog(new AlertDialog.Builder(this).setTitle("重试片源？")
                    .setMessage("此前检测未能播放该片源，可以在当前网络重试。确认后需观看一条广告解锁，仍可能播放失败。")
                    .setNegativeButton("取消", null).setPositiveButton("确认重试", (dialog, which) -> {
                        // Applies only if the selection has not changed since the dialog opened;
                        // re-entering then passes the retry check and shows the ad prompt.
                        if (selected == requested) { confirmedRetries.add(requested.id); unlockDialog(); }
                    }).create(), null);
            return;
        }
        // begun is saved in instance state so a recreated screen does not prompt again.
        begun = true; status.setText("观看一条广告即可播放视频"); status.setVisibility(View.VISIBLE);
        LinearLayout dialogBody = Ui.column(this); Ui.pad(dialogBody, 16, 8);
        dialogBody.addView(Ui.text(this, "观看一条广告即可播放视频", 15, 0xff646464));
        FrameLayout adSlot = referenceDialogAdSlot(); dialogBody.addView(adSlot);
        showReferenceDialog(new AlertDialog.Builder(this).setTitle("提示").setView(dialogBody)
                .setNegativeButton("取消", null).setPositiveButton("确定", (dialog, which) ->
                        reward("playback_gate", () -> {
                            // The reward can arrive after the user switched episodes; comparing
                            // with the captured episode keeps it from unlocking a different one.
                            if (requested != selected) return;
                            unlocked = true; startVideo(true);
                        })).create(), "dialogCloseInters", adSlot);
    }

    private void toggle() {
        if (!unlocked) { unlockDialog(); return; }
        if (video == null) { startVideo(true); return; }
        if (!prepared) return;
        // Callbacks are removed before posting so only one tick loop runs; pausing also saves
        // history and drops the watched-time baseline.
        if (video.isPlaying()) { userWantsPlay = false; video.pause(); toggle.setText("播放"); saveHistory(); lastWall = 0; main.removeCallbacks(tick); }
        else { userWantsPlay = true; video.start(); toggle.setText("暂停"); lastWall = 0; main.removeCallbacks(tick); main.post(tick); }
    }


    private void showRetryStatus() {
        status.setText("此前检测未能播放，可尝试当前网络"); status.setVisibility(View.VISIBLE);
        playGate.setText("重试片源"); toggle.setText("重试");
    }
    /**
     * resumePosition records the target so a checkpoint taken mid-seek can use it; seekPending is
     * cleared by the seek-complete listener. From API 26 the prepared MediaPlayer seeks to the
     * closest frame, otherwise VideoView seeks.
     */
    private void seekTo(int value) {
        if (video == null || !prepared) return;
        resumePosition = Math.max(0, value); seekPending = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && preparedPlayer != null) preparedPlayer.seekTo(value, MediaPlayer.SEEK_CLOSEST);
        else video.seekTo(value);
    }

    /**
     * PlaybackCheckpoint.capture gets the stored target, current position, duration and
     * pending-seek flag together, and its result replaces resumePosition.
     */
    private void rememberPosition() {
        if (video != null && prepared) resumePosition = PlaybackCheckpoint.capture(
                resumePosition, video.getCurrentPosition(), video.getDuration(), seekPending);
    }

    /**
     * Does the same UI update as tick without counting watched time or saving history.
     */
    private void syncProgress() {
        if (video == null || !prepared || scrubbing) return;
        int position = video.getCurrentPosition();
        if (seek.getProgress() != position) seek.setProgress(position);
        String text = clock(position); if (!text.contentEquals(elapsed.getText())) elapsed.setText(text);
    }

    private String unavailable() {
        return selected != null && selected.markedUnavailable ? "当前片源不可用" : "暂无可用片源";
    }
    /**
     * prepared is true only from the current view's onPrepared until stopVideo; preparedPlayer is
     * that view's MediaPlayer, used for precise seeks.
     */
    private boolean prepared, scrubbing, seekPending; private MediaPlayer preparedPlayer;

    private void startVideo(boolean playAfterPrepare) {
        if (!unlocked || selected == null || selected.url.isEmpty()) return;
        // Stopping first guarantees only one view exists and clears prepared before the new one
        // loads.
        stopVideo(); userWantsPlay = playAfterPrepare; firstFrameReported = false;
        app.analytics.event("playback", "load_requested");
        VideoView view = new VideoView(this); video = view;
        // Index 0 puts the video beneath the status text in the frame.
        surface.addView(view, 0, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        status.setVisibility(View.VISIBLE); status.setText("正在加载片源…"); playGate.setVisibility(View.GONE);
        // Callbacks from a replaced view are ignored.
        view.setOnPreparedListener(player -> { if (video != view) return; prepared = true; preparedPlayer = player;
            app.analytics.event("playback", "prepared"); main.removeCallbacks(tick); main.post(tick);
            // Preparing in time cancels the 18 s timeout.
            main.removeCallbacks(prepareTimeout);
            seek.setEnabled(true); seek.setMax(Math.max(0, view.getDuration()));
            player.setOnSeekCompleteListener(completed -> {
                if (video != view) return;
                seekPending = false; rememberPosition(); syncProgress();
            });
            // Resumes only inside the clip, or when the duration is unknown; a 120000 ms resume on
            // a 90000 ms clip is skipped and playback starts at 0.
            if (resumePosition > 0 && (view.getDuration() <= 0 || resumePosition < view.getDuration())) seekTo(resumePosition);
            // When canShowAd is false while play is wanted, neither branch runs and the video
            // stays prepared but not started.
            if (canShowAd() && userWantsPlay) { view.start(); toggle.setText("暂停"); }
            else if (!userWantsPlay) { status.setText("已暂停"); toggle.setText("播放"); }
            syncProgress(); });
        // Returning true marks the error handled, so VideoView shows no dialog of its own.
        view.setOnErrorListener((player, error, extra) -> { if (video == view) playbackFailed("播放失败：片源不可用或设备不支持"); return true; });
        view.setOnCompletionListener(player -> { if (video != view) return;
            // History is saved before resumePosition is cleared, so a replay from toggle starts at
            // the beginning.
            app.analytics.event("playback", "completed"); saveHistory(); resumePosition = 0; lastWall = 0; userWantsPlay = false;
            // Using the larger of position and duration fills the bar even if the final position
            // reads short.
            toggle.setText("重播"); int end = Math.max(view.getCurrentPosition(), view.getDuration());
            seek.setProgress(end); elapsed.setText(clock(end)); main.removeCallbacks(tick); });
        view.setOnInfoListener((player, what, extra) -> {
            // The first rendered frame hides the loading text; first_frame is sent once per
            // startVideo.
            if (video == view && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (!firstFrameReported) { firstFrameReported = true; app.analytics.event("playback", "first_frame"); }
                if (status.getVisibility() != View.GONE) status.setVisibility(View.GONE);
            } return false; });
        // The timeout is posted before loading; if parsing or setVideoURI throws, playbackFailed
        // runs at once and stopVideo cancels the timeout.
        try { main.postDelayed(prepareTimeout, 18_000); view.setVideoURI(Uri.parse(selected.url)); }
        catch (RuntimeException ignored) { playbackFailed("播放失败：无法打开片源"); }
    }
    private final Runnable prepareTimeout = () -> {
        // Fires only if the view present after 18 s still has not prepared.
        if (video != null && !prepared) playbackFailed("加载片源超时，请重试");
    };
    private void playbackFailed(String message) {
        // unlocked stays true, so the retry button reaches startVideo through toggle without
        // another ad.
        app.analytics.event("playback", "error"); saveHistory(); stopVideo(); userWantsPlay = false;
        status.setVisibility(View.VISIBLE); status.setText(message); playGate.setText("重试片源");
        playGate.setVisibility(View.VISIBLE); seek.setEnabled(false); toggle.setText("重试");
    }
    private void stopVideo() {
        main.removeCallbacks(prepareTimeout);
        // video is cleared before stopping so the old view's listeners fail their identity check.
        prepared = false; preparedPlayer = null; seekPending = false; lastWall = 0; VideoView old = video; video = null;
        if (old != null) { old.stopPlayback(); surface.removeView(old); }
    }

    @Override protected void onResume() { super.onResume();
        // With no item, teen mode on or the screen finishing, nothing restarts and the tick stays
        // off.
        if (item == null || app.teen.enabled() || isFinishing()) return;
        // The ticking flag and tick post run in both branches, after a rebuild or a plain restart.
        if (restartOnResume) { restartOnResume = false; startVideo(userWantsPlay); }
        else if (prepared && video != null && userWantsPlay) video.start(); ticking = true; main.post(tick);
    }
    @Override protected void onPause() { ticking = false; main.removeCallbacks(tick); lastWall = 0;
        if (video != null && prepared) { rememberPosition(); saveHistory(); video.pause(); } super.onPause(); }
    /**
     * Unless finishing, the view is released on stop and rebuilt in onResume with the remembered
     * play intent.
     */
    @Override protected void onStop() { if (video != null && !isFinishing()) { if (prepared) { rememberPosition(); saveHistory(); } restartOnResume = true; stopVideo(); } super.onStop(); }
    @Override protected void onDestroy() { stopVideo(); super.onDestroy(); }
    @Override protected void onSaveInstanceState(Bundle out) { out.putBoolean("begun", begun); super.onSaveInstanceState(out); }

    private final Runnable tick = new Runnable() { public void run() {
        if (!ticking) return;
        if (video != null && prepared && !scrubbing) {
            int position = video.getCurrentPosition();
            if (seek.getProgress() != position) seek.setProgress(position);
            String text = clock(position); if (!text.contentEquals(elapsed.getText())) elapsed.setText(text);
            long wall = SystemClock.elapsedRealtime();
            // A paused video or a position of 0 drops the baseline, so the next interval is not
            // counted.
            if (!video.isPlaying() || position <= 0) lastWall = 0;
            else {
                if (status.getVisibility() != View.GONE) status.setVisibility(View.GONE);
                // Counts time only with window focus, no ad showing and forward progress under 2.5
                // s, taking the smaller of wall and playback delta: ticks at wall 10000/pos 5000
                // then 10520/5490 add 490 ms, while a 30 s seek adds nothing.
                if (hasWindowFocus() && !app.ads.busy() && lastWall > 0 && position > priorPosition && position - priorPosition < 2_500) {
                    app.local.addWatchingMillis(Math.min(wall - lastWall, position - priorPosition));
                }
                // Throttles history writes to one per 3.5 s of wall time; lastHistoryAt is never
                // reset, so the limit also spans episode changes.
                if (lastHistoryAt == 0 || wall - lastHistoryAt > 3_500) { saveHistory(); lastHistoryAt = wall; }
                lastWall = wall; priorPosition = position;
            }
        }
        // The loop ends by itself once the video is paused, unprepared or gone.
        if (video != null && prepared && userWantsPlay) main.postDelayed(tick, 500);
    } };
    private void saveHistory() {
        // Nothing is recorded before unlock or prepare.
        if (video != null && prepared && unlocked && selected != null)
            app.local.watch(item.id, selected.id, PlaybackCheckpoint.capture(resumePosition,
                    video.getCurrentPosition(), video.getDuration(), seekPending));
    }
    /**
     * Integer seconds, minutes not capped at 59: 125999 ms gives "02:05" and 3600000 ms gives
     * "60:00".
     */
    private static String clock(int millis) { int s = millis / 1000; return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60); }
    /**
     * Sends an empty episode id when nothing is selected.
     */
    void castDevices() { navigate(new Intent(this, CastActivity.class).putExtra("mediaId", item.id)
            .putExtra("episodeId", selected == null ? "" : selected.id)); }

}
