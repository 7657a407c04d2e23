/*
 * Loads the JSON content snapshot bundled in the app's assets into read-only model objects. open
 * reads catalog.json and home.json through asset, which returns an empty object for a missing,
 * oversized, unparsable or non-version-1 file, so the constructor always gets non-null input and
 * falls back to defaults. The constructor first fills the media map and then builds home tabs
 * whose lists resolve media ids against that map, so media must be parsed first. Settings are
 * range-checked through number. Browsing, lookup and search all read the same media map, while
 * taskPolicy separately reads local-tasks.json into a LocalTasks.Policy.
 */
package com.hb.yiqikan.replica.data;

import android.content.Context;

import com.hb.yiqikan.replica.state.LocalTasks;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Immutable runtime copy of the bundled content snapshot.
 */
public final class Catalog {
    /**
     * Callback for each, run once for every element of an array that is a JSON object.
     */
    private interface Row { void read(JSONObject object); }

    /**
     * True only when catalog.json was read and has version 1, because asset replaces any other
     * outcome with an empty object whose version reads as 0.
     */
    public final boolean snapshotAvailable;
    public final List<Label> categories;
    public final List<Label> sources;
    public final int entryRewards;
    public final boolean everyCold;
    public final int cycleDays;
    public final int cycleRounds;
    public final boolean searchReward;
    public final int interstitialSeconds;
    public final boolean castRepeatThree;
    public final List<Contact> contacts;
    public final List<Task> tasks;
    /**
     * Keyed by media id in file order; the first entry for an id wins and entries without a usable
     * id or title are dropped.
     */
    private final Map<String, Media> media = new LinkedHashMap<>();
    /**
     * Keyed by category id; holds at most one tab per category.
     */
    private final Map<String, HomeTab> homeTabs = new LinkedHashMap<>();

    private Catalog(JSONObject root, JSONObject home, boolean available) {
        snapshotAvailable = available;
        categories = labels(root.optJSONArray("categories"));
        sources = labels(root.optJSONArray("sources"));
        // Media must be filled before the tabs below, since mediaFor only resolves ids already in
        // this map; reversing the order would leave every tab list empty.
        each(root.optJSONArray("media"), object -> {
            Media item = new Media(object);
            // An id rejected by id(), for example longer than 200 characters, arrives here as
            // empty and is skipped.
            if (!item.id.isEmpty() && !item.name.isEmpty() && !media.containsKey(item.id)) {
                media.put(item.id, item);
            }
        });
        each(home.optJSONArray("tabs"), object -> {
            String category = id(object, "categoryId");
            // This return only ends the lambda for this element; a later tab for an already seen
            // category is ignored, so the first one wins.
            if (category.isEmpty() || homeTabs.containsKey(category)) return;
            List<Slide> slides = new ArrayList<>();
            each(object.optJSONArray("carousels"), item -> {
                String title = str(item, "title");
                String image = image(str(item, "imageUrl"));
                String video = id(item, "id");
                // Slides need an id, a title and an image that survives image(); a poster given as
                // an ftp URL becomes empty and the slide is dropped.
                if (!video.isEmpty() && !title.isEmpty() && !image.isEmpty()) {
                    slides.add(new Slide(video, title, image));
                }
            });
            List<HomeGroup> groups = new ArrayList<>();
            each(object.optJSONArray("groups"), item -> {
                // A group needs only an id; an empty title is kept, and media ids absent from the
                // map are silently left out of its items.
                if (!id(item, "id").isEmpty()) {
                    groups.add(new HomeGroup(id(item, "id"), str(item, "title"),
                            mediaFor(item.optJSONArray("mediaIds"))));
                }
            });
            homeTabs.put(category, new HomeTab(slides, mediaFor(object.optJSONArray("rankingIds")),
                    mediaFor(object.optJSONArray("recommendedIds")), groups));
        });

        JSONObject settings = root.optJSONObject("settings");
        // With no settings object every setting below takes its default.
        if (settings == null) settings = new JSONObject();
        // Out-of-range values fall back rather than clamp: entryRewards 15 exceeds 10, so the
        // result is 3, not 10.
        entryRewards = number(settings, "entryRewards", 3, 0, 10);
        everyCold = settings.optBoolean("entryEveryColdStart", true);
        cycleDays = number(settings, "cycleDays", 0, 0, 365);
        cycleRounds = number(settings, "cycleRounds", 0, 0, 100);
        searchReward = settings.optBoolean("searchReward", false);
        interstitialSeconds = number(settings, "interstitialSeconds", 60, 0, 3600);
        castRepeatThree = settings.optBoolean("castRepeatThree", true);
        List<Contact> snapshotContacts = new ArrayList<>();
        each(settings.optJSONArray("contacts"), object -> {
            String title = str(object, "title");
            String url = http(str(object, "url"));
            // Contacts whose URL is not an http or https address with a host are dropped.
            if (!title.isEmpty() && !url.isEmpty()) snapshotContacts.add(new Contact(title, url));
        });
        contacts = Collections.unmodifiableList(snapshotContacts);
        List<Task> snapshotTasks = new ArrayList<>();
        Set<String> taskIds = new HashSet<>();
        JSONArray taskArray = settings.optJSONArray("tasks");
        each(taskArray, object -> {
            String id = id(object, "id");
            String title = str(object, "title");
            // taskIds.add returns false for a repeated id, so only the first task with that id is
            // kept; a targetSeconds of 0 is outside 1 to 86,400 and becomes 30.
            if (!id.isEmpty() && !title.isEmpty() && taskIds.add(id)) {
                snapshotTasks.add(new Task(id, title, number(object, "targetSeconds", 30, 1, 86_400),
                        number(object, "coins", 10, 1, 100_000)));
            }
        });
        // The default task is added only when "tasks" is absent or not an array; an empty array,
        // or one with no valid entries, leaves the list empty.
        if (taskArray == null) snapshotTasks.add(new Task("watch", "观影宝箱", 30, 10));
        tasks = Collections.unmodifiableList(snapshotTasks);
    }

    public static Catalog open(Context context) {
        JSONObject root = asset(context, "catalog.json");
        JSONObject home = asset(context, "home.json");
        return new Catalog(root, home, root.optInt("version") == 1);
    }

    /**
     * Reads local-tasks.json the same way as the catalog, so an unreadable or non-version-1 file
     * yields every default below. Each scalar that is missing or out of range takes its default,
     * and only the first four targets and bonuses are read, each replacing the Policy's own value
     * only when positive; a missing, zero or non-numeric entry leaves that slot unchanged.
     */
    public static LocalTasks.Policy taskPolicy(Context context) {
        JSONObject object = asset(context, "local-tasks.json");
        LocalTasks.Policy policy = new LocalTasks.Policy();
        policy.roundSeconds = number(object, "roundSeconds", 60, 1, 3_600);
        policy.smallBeforeBig = number(object, "smallBeforeBig", 1, 1, 100);
        policy.redLimit = number(object, "redLimit", 20, 1, 100);
        policy.newcomerWindowDays = number(object, "newcomerWindowDays", 7, 1, 365);
        policy.signCoins = number(object, "signCoins", 10, 1, 100_000);
        policy.redCoins = number(object, "redCoins", 10, 1, 100_000);
        policy.smallCoins = number(object, "smallCoins", 10, 1, 100_000);
        policy.bigCoins = number(object, "bigCoins", 20, 1, 100_000);
        JSONArray targets = object.optJSONArray("targets");
        JSONArray bonuses = object.optJSONArray("bonuses");
        for (int index = 0; index < 4; index++) {
            if (targets != null && targets.optInt(index) > 0) policy.targets[index] = targets.optInt(index);
            if (bonuses != null && bonuses.optInt(index) > 0) policy.bonuses[index] = bonuses.optInt(index);
        }
        return policy;
    }

    /**
     * Reads an asset as UTF-8 JSON, giving up once the content would exceed 8,388,608 bytes (8 ×
     * 1024 × 1024). Any failure, including a missing file or invalid JSON, and any document whose
     * version is not 1, returns a fresh empty object, so callers cannot tell these cases apart.
     */
    private static JSONObject asset(Context context, String name) {
        try (InputStream stream = context.getAssets().open(name)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            for (int copied; (copied = stream.read(buffer)) != -1; ) {
                if (output.size() + copied > 8_388_608) return new JSONObject();
                output.write(buffer, 0, copied);
            }
            JSONObject object = new JSONObject(new String(output.toByteArray(), StandardCharsets.UTF_8));
            return object.optInt("version") == 1 ? object : new JSONObject();
        } catch (Exception ignored) {
            return new JSONObject();
        }
    }

    /**
     * Resolves ids in order against the media map, skipping unknown ids and repeats; since each id
     * maps to one Media instance, contains drops the second occurrence of an id.
     */
    private List<Media> mediaFor(JSONArray array) {
        List<Media> result = new ArrayList<>();
        if (array == null) return result;
        for (int index = 0; index < array.length(); index++) {
            Media item = media.get(array.optString(index));
            if (item != null && !result.contains(item)) result.add(item);
        }
        return result;
    }

    /**
     * Returns null for a category that has no tab.
     */
    public HomeTab homeTab(String categoryId) { return homeTabs.get(categoryId); }
    public Media get(String id) { return media.get(id); }
    /**
     * Returns a copy, so callers cannot alter the map.
     */
    public List<Media> all() { return new ArrayList<>(media.values()); }

    /**
     * Linear scan of the source labels; an unknown id is returned unchanged, and a null or empty
     * id gets a fixed placeholder label.
     */
    public String sourceName(String sourceId) {
        for (Label source : sources) if (source.id.equals(sourceId)) return source.name;
        return sourceId == null || sourceId.isEmpty() ? "未标注片源" : sourceId;
    }

    /**
     * An empty categoryId selects items flagged recommended instead of a category; categoryId must
     * not be null. Results keep catalogue order.
     */
    public List<Media> browse(String categoryId) {
        List<Media> result = new ArrayList<>();
        for (Media item : media.values()) {
            if (categoryId.isEmpty() ? item.recommended : categoryId.equals(item.category)) {
                result.add(item);
            }
        }
        return result;
    }

    public List<Media> search(String query, String sourceId) {
        return searchResult(query, sourceId).items;
    }

    /**
     * Searches the whole media map; the Result also carries source fallback, empty reason and
     * playable count, which search drops.
     */
    public CatalogSearch.Result<Media> searchResult(String query, String sourceId) {
        return CatalogSearch.search(media.values(), query, sourceId);
    }

    /** Lightweight source aliases are limited to exact shared titles in the bundled snapshot. */
    public List<Media> alternateSources(Media from) {
        List<Media> result = new ArrayList<>();
        for (Media item : media.values()) if (item.name.equals(from.name)) result.add(item);
        return result;
    }

    /** Poster and carousel images: a bundled asset (file:///android_asset/…) as it is, else http(url). */
    static String image(String url) {
        // Asset URLs are kept only up to 4,096 characters; anything else must pass http(), so a
        // relative path becomes empty.
        return url.startsWith("file:///android_asset/") && url.length() <= 4_096 ? url : http(url);
    }

    public static String http(String url) {
        if (url == null || url.isEmpty() || url.length() > 4_096) return "";
        try {
            URI uri = new URI(url);
            boolean allowed = "http".equalsIgnoreCase(uri.getScheme())
                    || "https".equalsIgnoreCase(uri.getScheme());
            return allowed && uri.getHost() != null && uri.getRawUserInfo() == null ? url : "";
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Keeps the first label for each id and drops entries missing an id or name.
     */
    private static List<Label> labels(JSONArray array) {
        List<Label> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        each(array, object -> {
            String id = id(object, "id");
            String name = str(object, "name");
            if (!id.isEmpty() && !name.isEmpty() && seen.add(id)) result.add(new Label(id, name));
        });
        return Collections.unmodifiableList(result);
    }

    private static void each(JSONArray array, Row row) {
        if (array == null) return;
        for (int index = 0; index < array.length(); index++) {
            // Non-object elements such as strings or numbers are skipped.
            JSONObject object = array.optJSONObject(index);
            if (object != null) row.read(object);
        }
    }

    private static String str(JSONObject object, String key) {
        // Only string values count, trimmed: a numeric id such as 5 yields an empty string, which
        // drops the entry in every caller that requires an id.
        Object value = object.opt(key);
        return value instanceof String ? ((String) value).trim() : "";
    }

    private static String id(JSONObject object, String key) {
        String value = str(object, key);
        // Accepts at most 200 characters with no newline, carriage return or tab; otherwise
        // returns empty.
        return value.length() <= 200 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0
                && value.indexOf('\t') < 0 ? value : "";
    }

    private static int number(JSONObject object, String key, int fallback,
                              int minimum, int maximum) {
        // optInt also coerces numeric strings; a value outside the inclusive range yields the
        // fallback.
        int value = object.optInt(key, fallback);
        return value < minimum || value > maximum ? fallback : value;
    }

    public static class Label {
        public final String id;
        public final String name;
        Label(String id, String name) { this.id = id; this.name = name; }
    }

    public static final class Contact {
        public final String title;
        public final String url;
        Contact(String title, String url) { this.title = title; this.url = url; }
    }

    /**
     * Watch task: targetSeconds is the viewing time needed and coins the reward, both
     * range-checked when read.
     */
    public static final class Task extends Label {
        public final int targetSeconds;
        public final int coins;
        Task(String id, String name, int targetSeconds, int coins) {
            super(id, name);
            this.targetSeconds = targetSeconds;
            this.coins = coins;
        }
    }

    public static final class Episode extends Label {
        public final String url;
        public final boolean markedUnavailable;
        Episode(String id, String name, String url, String captureStatus) {
            super(id, name);
            // An empty captureStatus counts as available; any other value except "ok", ignoring
            // case, marks the episode unavailable.
            markedUnavailable = !captureStatus.isEmpty() && !"ok".equalsIgnoreCase(captureStatus);
            // An unusable URL is stored as an empty string rather than null.
            this.url = Catalog.http(url);
        }
    }

    public static final class Media extends Label implements CatalogSearch.Item {
        public final String category;
        public final String source;
        public final String poster;
        public final String subtitle;
        public final String description;
        public final boolean recommended;
        public final List<Episode> episodes;
        /**
         * Aliases are kept as raw strings, untrimmed; non-string entries are skipped, and matching
         * normalizes them later.
         */
        private final List<String> searchAliases;
        Media(JSONObject object) {
            super(Catalog.id(object, "id"), Catalog.str(object, "title"));
            category = Catalog.id(object, "categoryId");
            source = Catalog.id(object, "sourceId");
            poster = Catalog.image(Catalog.str(object, "posterUrl"));
            subtitle = Catalog.str(object, "subtitle");
            description = Catalog.str(object, "description");
            recommended = object.optBoolean("recommended");
            List<Episode> snapshotEpisodes = new ArrayList<>();
            Set<String> episodeIds = new HashSet<>();
            each(object.optJSONArray("episodes"), episode -> {
                String id = id(episode, "id");
                String title = str(episode, "title");
                if (!id.isEmpty() && !title.isEmpty() && episodeIds.add(id)) {
                    snapshotEpisodes.add(new Episode(id, title, str(episode, "url"),
                            str(episode, "captureStatus")));
                }
            });
            episodes = Collections.unmodifiableList(snapshotEpisodes);
            List<String> aliases = new ArrayList<>();
            JSONArray rawAliases = object.optJSONArray("aliases");
            if (rawAliases != null) {
                for (int index = 0; index < rawAliases.length(); index++) {
                    Object alias = rawAliases.opt(index);
                    if (alias instanceof String) aliases.add((String) alias);
                }
            }
            searchAliases = Collections.unmodifiableList(aliases);
        }

        @Override public String title() { return name; }
        @Override public String sourceId() { return source; }
        @Override public List<String> aliases() { return searchAliases; }
        /**
         * Playable only if some episode has a non-empty URL and is not marked unavailable; a media
         * with no episodes is never playable.
         */
        @Override public boolean hasUsableEpisodeUrl() {
            for (Episode episode : episodes) if (!episode.url.isEmpty() && !episode.markedUnavailable)
                return true;
            return false;
        }
    }

    public static final class Slide extends Label {
        public final String imageUrl;
        Slide(String id, String name, String imageUrl) { super(id, name); this.imageUrl = imageUrl; }
    }

    public static final class HomeGroup extends Label {
        public final List<Media> items;
        HomeGroup(String id, String name, List<Media> items) {
            super(id, name);
            this.items = Collections.unmodifiableList(items);
        }
    }

    /**
     * ranking and recommended come from the tab's rankingIds and recommendedIds, resolved through
     * mediaFor.
     */
    public static final class HomeTab {
        public final List<Slide> slides;
        public final List<Media> ranking;
        public final List<Media> recommended;
        public final List<HomeGroup> groups;
        HomeTab(List<Slide> slides, List<Media> ranking, List<Media> recommended,
                List<HomeGroup> groups) {
            this.slides = Collections.unmodifiableList(slides);
            this.groups = Collections.unmodifiableList(groups);
            this.ranking = Collections.unmodifiableList(ranking);
            this.recommended = Collections.unmodifiableList(recommended);
        }
    }
}
