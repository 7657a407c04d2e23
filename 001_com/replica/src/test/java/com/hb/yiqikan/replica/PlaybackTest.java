/*
 * Tests PlaybackActivity's ad prompt, player controls, history, retry paths, favorites and source
 * switch. open registers every catalog episode URL with ShadowMediaPlayer and launches the
 * activity for one media id. unlock accepts the prompt and waits for the loading text. prepare
 * finds the VideoView, checks its URI and hands its OnPreparedListener a prepared MediaPlayer, so
 * the activity's own start-playback code runs. Local history and favorites are read back through
 * ReplicaApp.local.
 */
package com.hb.yiqikan.replica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.hb.yiqikan.replica.data.Catalog;
import com.hb.yiqikan.replica.ui.PlaybackActivity;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * Playback after the reward unlock. Robolectric's VideoView plays nothing: the test hands its
 * listeners a media player prepared on the catalog's episode URL, registered as one-minute media.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Screens.home runs here only to get the application past the entry gate; its activity is not
     * kept.
     */
    private final ReplicaApp app = (ReplicaApp) Screens.home().getApplication();

    private PlaybackActivity open(String mediaId) {
        for (Catalog.Media media : app.catalog.all()) {
            for (Catalog.Episode episode : media.episodes) {
                // MediaInfo(60_000, 0) gives a 60-second duration and no preparation delay, so
                // prepare in the test returns at once.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(episode.url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
            }
        }
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class,
                new Intent(app, PlaybackActivity.class).putExtra("mediaId", mediaId)).setup().get();
        // Runs tasks posted during setup without moving the clock.
        Screens.idle(Duration.ZERO);
        return activity;
    }

    private void unlock(PlaybackActivity activity) {
        Screens.tap(activity, "确定");
        // Eight seconds of looper time let the rewarded ad run to its close before the loading
        // text is checked.
        Screens.idle(Duration.ofSeconds(8));
        Screens.expect(activity, "正在加载片源…");
    }

    private static VideoView video(View view) {
        // Depth-first search of the view tree; returns the first VideoView found, or null if there
        // is none.
        if (view instanceof VideoView) return (VideoView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoView found = video(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The player for the episode the view was given, prepared and handed to the view. */
    private static MediaPlayer prepare(PlaybackActivity activity, String url) throws IOException {
        ShadowVideoView video = shadowOf(video(activity.getWindow().getDecorView()));
        // The activity must have given the view this episode URL before playback is simulated.
        assertEquals(url, video.getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        player.prepare();
        // Matches the 60-second media info, so the view and the player report the same duration.
        video.setDuration(60_000);
        // Calls the listener as the platform would, letting the activity start playback and apply
        // any saved position.
        video.getOnPreparedListener().onPrepared(player);
        Screens.idle(Duration.ZERO);
        return player;
    }

    @Test
    public void unlockedEpisodePlaysPausesSeeksAndIsRemembered() throws IOException {
        PlaybackActivity activity = open("m4");
        Screens.expect(activity, "提示 | 观看一条广告即可播放视频");
        unlock(activity);
        MediaPlayer player = prepare(activity, "https://media.example.com/m4/1.mp4");
        VideoView video = video(activity.getWindow().getDecorView());
        assertTrue(video.isPlaying());
        Screens.tap(activity, "暂停");
        // History lines hold id, episode id and position separated by tabs; pausing right after
        // the start records position 0.
        assertEquals("m4\tm4-e1\t0\n", app.getSharedPreferences("replica-local", 0).getString("history", ""));
        Screens.tap(activity, "播放");
        assertTrue(video.isPlaying());
        // The seek bar is taken as the second child of the row that holds the 00:00 time label.
        SeekBar seek = (SeekBar) ((ViewGroup) Screens.find(activity, "00:00").getParent()).getChildAt(1);
        seek.setProgress(30_000);
        // setProgress alone does not reach the player; the test calls onStopTrackingTouch, after
        // which the position is 30 000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Screens.idle(Duration.ZERO);
        assertEquals(30_000, player.getCurrentPosition());
        video.pause(); // the player reaches the end
        // Completion shows 重播, which restarts playback.
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        Screens.tap(activity, "重播");
        assertTrue(video.isPlaying());
        assertEquals("m4", app.local.history().get(0).id);
    }

    @Test
    public void savedEpisodeResumesAndUncheckedEpisodesAskBeforeRetrying() throws IOException {
        // A saved position of 5 000 ms on episode 2 makes this episode open and start there once
        // prepared.
        app.local.watch("m4", "m4-e2", 5_000);
        PlaybackActivity activity = open("m4");
        unlock(activity);
        MediaPlayer player = prepare(activity, "https://media.example.com/m4/2.mp4");
        assertEquals(5_000, player.getCurrentPosition());
        // 第3集 shows the earlier-failure notice with a retry, while 第4集 asks for the ad straight
        // away.
        Screens.tap(activity, "第3集");
        Screens.expect(activity, "此前检测未能播放，可尝试当前网络 | 重试");
        Screens.tap(activity, "重试片源");
        Screens.expect(activity, "重试片源？");
        Screens.tap(activity, "确认重试");
        Screens.expect(activity, "提示 | 观看一条广告即可播放视频");
        Screens.tap(activity, "取消");
        Screens.tap(activity, "第4集");
        Screens.expect(activity, "提示 | 观看一条广告即可播放视频");
        Screens.tap(activity, "取消");
        // Opening m3 directly shows the same failure notice.
        Screens.expect(open("m3"), "此前检测未能播放，可尝试当前网络");
    }

    @Test
    public void loadTimeoutAndPlayerErrorOfferARetry() {
        PlaybackActivity activity = open("m1");
        unlock(activity);
        // Eighteen seconds with no prepared callback pass the load timeout.
        Screens.idle(Duration.ofSeconds(18));
        Screens.expect(activity, "加载片源超时，请重试");
        Screens.tap(activity, "重试");
        Screens.expect(activity, "正在加载片源…");
        VideoView video = video(activity.getWindow().getDecorView());
        // A null player is enough, as only the message and the retry button are checked.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        Screens.expect(activity, "播放失败：片源不可用或设备不支持");
        Screens.expect(activity, "重试片源");
    }

    @Test
    public void favoriteAndSourceSwitch() {
        PlaybackActivity activity = open("m1");
        // Declining the ad leaves the page usable for the favorite and source actions.
        Screens.tap(activity, "取消");
        Screens.tap(activity, "☆ 收藏");
        Screens.expect(activity, "★ 已收藏");
        assertTrue(app.local.favorite("m1"));
        Screens.tap(activity, "选源 · 局域网片库");
        // Item 1 of the source list opens m2, and this activity finishes so only one playback
        // screen remains.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("m2", next.getStringExtra("mediaId"));
        assertTrue(activity.isFinishing());
    }
}
