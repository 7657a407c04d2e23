/*
 * Walks search end to end: home comes from Screens.home, and SearchActivity is built from the
 * intent the search button recorded. Queries go into the first text field and the results are read
 * off the screen. A query of only spaces and 《》 marks is refused with a toast, while a full-width,
 * mixed-case alias finds its title once the reward prompt is accepted. Switching to source item 4
 * finds nothing there, so results from every source are listed, and 立即播放 leads through a notice to
 * a playback intent for m1.
 */
package com.hb.yiqikan.replica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hb.yiqikan.replica.ui.MainActivity;
import com.hb.yiqikan.replica.ui.PlaybackActivity;
import com.hb.yiqikan.replica.ui.SearchActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Search from the 影视 tab: the reward unlock, matching, the source switch and the way to playback. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void searchFindsTitlesAndAliasesAndOpensPlayback() {
        MainActivity home = Screens.home();
        ReplicaApp app = (ReplicaApp) home.getApplication();
        Screens.tap(home, "⌕  搜索");
        // Robolectric records started activities rather than starting them, so SearchActivity is
        // built from the recorded intent.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Screens.idle(Duration.ofSeconds(8));
        assertTrue(app.ads.diagnostics().contains("videoSearchInters · exposed"));
        Screens.expect(search, "输入片名，搜索离线目录");
        // Spaces and 《》 marks alone count as no title.
        Screens.fields(search).get(0).setText(" 《 》 ");
        Screens.tap(search, "搜索");
        assertEquals("请输入片名", Screens.toast());
        Screens.fields(search).get(0).setText("ＳＴＡＲ-Return");
        Screens.tap(search, "搜索");
        // The first search asks for a reward; 确定 accepts it, and 8 s of looper time let it finish.
        Screens.tap(search, "确定");
        Screens.idle(Duration.ofSeconds(8));
        Screens.expect(search, "星际归途 | 局域网片库 · 科幻 · 2023 | 立即播放 | 🎁 宝箱");
        Screens.fields(search).get(0).setText("归途");
        Screens.tap(search, "搜索");
        Screens.tap(search, "换源");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        Screens.expect(search, "当前源：云端片库 | 换源 | 当前片源暂无收录，已搜索全部片源 | 星际归途 | 局域网片库 · 科幻 · 2023 | 立即播放 | 星际归途 | 公开片源");
        Screens.tap(search, "立即播放");
        Screens.expect(search, "精彩即将呈现");
        Screens.tap(search, "已知晓并前往");
        Intent playback = shadowOf(search).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("m1", playback.getStringExtra("mediaId"));
    }
}
