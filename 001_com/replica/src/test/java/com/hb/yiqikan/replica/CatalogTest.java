/*
 * Checks how Catalog reads its JSON assets and how its search filters and ranks results. Assets
 * come from TestAssets, registered as a shadow and filled through its files map; the @After clears
 * that map so no asset leaks into the next test. catalog() wraps media entries into a version-1
 * catalog with sources a, b and c. media() builds one entry with a single episode whose
 * captureStatus, as the search tests show, marks it playable or not.
 */
package com.hb.yiqikan.replica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hb.yiqikan.replica.data.Catalog;
import com.hb.yiqikan.replica.data.CatalogSearch;
import com.hb.yiqikan.replica.state.LocalTasks;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reading the bundled JSON assets, and searching what they hold. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestAssets.class)
public class CatalogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        TestAssets.files.clear();
    }

    private Catalog catalog(String media) {
        TestAssets.files.put("catalog.json", "{'version': 1, 'sources': [{'id': 'a', 'name': 'A'}, {'id': 'b', 'name': 'B'}, {'id': 'c', 'name': 'C'}],"
                + " 'media': [" + media + "]}");
        return Catalog.open(app);
    }

    private static String media(String id, String title, String source, String status, String aliases) {
        return "{'id': '" + id + "', 'title': '" + title + "', 'sourceId': '" + source + "', 'aliases': [" + aliases + "],"
                + " 'episodes': [{'id': 'e', 'title': '1', 'url': 'https://m.example.com/" + id + ".mp4', 'captureStatus': '" + status + "'}]}";
    }

    private static List<String> ids(CatalogSearch.Result<Catalog.Media> result) {
        List<String> ids = new ArrayList<>();
        for (Catalog.Media item : result.items) ids.add(item.id);
        return ids;
    }

    @Test
    public void entriesNeedValidIdsTitlesAndUrlsAndTheFirstOfAnIdWins() {
        // Refused in turn: an id of 201 characters, an id holding a tab, and a numeric title. The
        // first valid m then wins over the later one. Its title is trimmed, the poster with user
        // info becomes empty, and the ftp URL is blanked. The second episode e is dropped as a
        // duplicate, leaving e and the failed f, so no episode is usable.
        Catalog catalog = catalog("{'id': 'x" + "0".repeat(200) + "', 'title': 'long id'}, {'id': 'x\\ty', 'title': 'tab'},"
                + " {'id': 'm', 'title': 42}, {'id': 'm', 'title': ' 一 ', 'posterUrl': 'https://u:p@img.example.com/a.jpg',"
                + "  'episodes': [{'id': 'e', 'title': '1', 'url': 'ftp://m.example.com/1', 'captureStatus': 'OK'},"
                + "   {'id': 'e', 'title': '2', 'url': 'https://m.example.com/2'}, {'id': 'f', 'title': '3', 'url': 'https://m.example.com/3', 'captureStatus': 'failed'}]},"
                + " {'id': 'm', 'title': '二'}");
        assertTrue(catalog.snapshotAvailable);
        assertEquals(1, catalog.all().size());
        Catalog.Media one = catalog.get("m");
        assertEquals("一", one.name);
        assertEquals("", one.poster);
        assertEquals(2, one.episodes.size());
        assertEquals("", one.episodes.get(0).url);
        assertFalse(one.episodes.get(0).markedUnavailable);
        assertTrue(one.episodes.get(1).markedUnavailable);
        assertFalse(one.hasUsableEpisodeUrl());
    }

    @Test
    public void settingsOutOfRangeTakeTheirDefaultsAndOtherVersionsReadAsEmpty() {
        // Out-of-range values fall back: entryRewards 11 to 3, interstitialSeconds -1 to 60, and
        // the non-boolean searchReward to false. cycleDays 365 is kept, and only the https contact
        // survives.
        TestAssets.files.put("catalog.json", "{'version': 1, 'settings': {'entryRewards': 11, 'interstitialSeconds': -1, 'cycleDays': 365,"
                + " 'searchReward': 'yes', 'contacts': [{'title': '邮箱', 'url': 'mailto:a@b.c'}, {'title': '网页', 'url': 'https://a.example.com'}]}}");
        // The catalog holds no media for 'none' or 'm', so neither tab yields ranking or slides.
        TestAssets.files.put("home.json", "{'version': 1, 'tabs': [{'categoryId': 'c', 'rankingIds': ['none'], 'carousels': [{'id': 'm', 'title': 't', 'imageUrl': 'x'}]},"
                + " {'categoryId': 'c', 'rankingIds': []}]}");
        // roundSeconds 0 falls back to 60 and redLimit 100 is kept. Among the targets, 5 stays,
        // while 0, -1 and 'x' each take a default for their position: 20, 20 and 1.
        TestAssets.files.put("local-tasks.json", "{'version': 1, 'roundSeconds': 0, 'redLimit': 100, 'targets': [5, 0, -1, 'x']}");
        Catalog catalog = Catalog.open(app);
        assertEquals(3, catalog.entryRewards);
        assertEquals(60, catalog.interstitialSeconds);
        assertEquals(365, catalog.cycleDays);
        assertFalse(catalog.searchReward);
        assertEquals(1, catalog.contacts.size());
        assertTrue(catalog.homeTab("c").ranking.isEmpty() && catalog.homeTab("c").slides.isEmpty());
        LocalTasks.Policy policy = Catalog.taskPolicy(app);
        assertEquals(60, policy.roundSeconds);
        assertEquals(100, policy.redLimit);
        assertEquals(List.of(5, 20, 20, 1), List.of(policy.targets[0], policy.targets[1], policy.targets[2], policy.targets[3]));
        // Version 2 reads as no snapshot at all, so even a valid entry is absent.
        TestAssets.files.put("catalog.json", "{'version': 2, 'media': [" + media("m", "一", "a", "ok", "") + "]}");
        Catalog other = Catalog.open(app);
        assertFalse(other.snapshotAvailable);
        assertNull(other.get("m"));
    }

    @Test
    public void searchNormalisesAndMatchesTitlesAndAliases() {
        // Full-width letters fold to ASCII lower case, and spaces, the ideographic space, hyphens,
        // the middle dot and title brackets are dropped.
        assertEquals("ab1星际归途", CatalogSearch.normalize(" Ａ-B\u30001《星际·归途》"));
        Catalog catalog = catalog(media("m1", "Star Return", "a", "ok", "'星际 归途'") + "," + media("m2", "Other", "b", "ok", "'STAR'"));
        // The full-width query matches m1's title and m2's alias STAR, both case-folded.
        assertEquals(List.of("m1", "m2"), ids(catalog.searchResult("ｓｔａｒ", "")));
        // The bracketed query matches m1's alias once its inner space is removed.
        assertEquals(List.of("m1"), ids(catalog.searchResult("《星际归途》", "")));
        // A query that normalises to nothing gives empty_query, distinct from no_match.
        assertEquals("empty_query", catalog.searchResult("·· ", "").emptyReason);
        assertEquals("no_match", catalog.searchResult("无此片", "").emptyReason);
    }

    @Test
    public void searchPutsPlayableCopiesFirstAndWidensAnEmptySource() {
        Catalog catalog = catalog(media("dead", "同名", "a", "failed", "") + "," + media("other", "同名片外传", "b", "ok", "")
                + "," + media("live", "同名", "b", "ok", ""));
        CatalogSearch.Result<Catalog.Media> all = catalog.searchResult("同名", "");
        // The playable exact title ranks first, then the failed exact one, then the longer title.
        // playableCount counts live and other.
        assertEquals(List.of("live", "dead", "other"), ids(all));
        assertEquals(2, all.playableCount);
        assertEquals(List.of("dead"), ids(catalog.searchResult("同名", "a")));
        // Source c holds no media, so the search widens to all sources and sets sourceFallback.
        CatalogSearch.Result<Catalog.Media> widened = catalog.searchResult("同名", "c");
        assertTrue(widened.sourceFallback);
        assertEquals(3, widened.items.size());
        // Source a does hold media, so an empty result there is returned as is, with no widening.
        assertFalse(catalog.searchResult("外传", "a").sourceFallback);
        assertTrue(catalog.searchResult("外传", "a").items.isEmpty());
    }
}
