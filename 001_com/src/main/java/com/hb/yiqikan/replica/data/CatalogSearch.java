/*
 * Searches catalogue items locally, with no network access and a result order fixed by input
 * order. normalize folds both the query and each item's title and aliases into a canonical form,
 * and search keeps items whose title or any alias contains the folded query. When a source is
 * selected, only its items are searched, unless no catalogue item at all has that source, in which
 * case all sources are searched and the Result says so. Matches are grouped by normalized title in
 * first-seen order, with playable items placed before unplayable ones within each group.
 */
package com.hb.yiqikan.replica.data;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Deterministic, local catalogue search.
 */
public final class CatalogSearch {
    private CatalogSearch() {
    }

    public interface Item {
        String title();

        String sourceId();

        List<String> aliases();

        boolean hasUsableEpisodeUrl();
    }

    public static final class Result<T extends Item> {
        public final List<T> items;
        /** True when no catalogue item has the requested source, so results were widened to all sources. */
        public final boolean sourceFallback;
        /**
         * One of "empty_query", "catalog_empty", "no_match", or "none" when items were found.
         */
        public final String emptyReason;
        /**
         * Computed once at construction from the items passed in.
         */
        public final int playableCount;

        private Result(List<T> items, boolean sourceFallback, String emptyReason) {
            this.items = Collections.unmodifiableList(items);
            this.sourceFallback = sourceFallback;
            this.emptyReason = emptyReason;
            int playable = 0;
            for (T item : items) {
                if (item.hasUsableEpisodeUrl()) {
                    playable++;
                }
            }
            playableCount = playable;
        }
    }

    public static String normalize(String value) {
        if (value == null) {
            return "";
        }
        // NFKC folds compatibility forms, so full-width "ＡＢ" becomes "ab" before lowercasing.
        String folded = Normalizer.normalize(value, Normalizer.Form.NFKC)
                .toLowerCase(Locale.ROOT);
        StringBuilder builder = new StringBuilder(folded.length());
        int index = 0;
        while (index < folded.length()) {
            int codePoint = folded.codePointAt(index);
            index += Character.charCount(codePoint);
            // Whitespace and the punctuation classes below are removed, so "Foo-Bar 2" and "foo
            // bar2" both normalize to "foobar2".
            if (Character.isWhitespace(codePoint) || Character.isSpaceChar(codePoint)) {
                continue;
            }
            switch (Character.getType(codePoint)) {
                case Character.DASH_PUNCTUATION:
                case Character.START_PUNCTUATION:
                case Character.END_PUNCTUATION:
                case Character.CONNECTOR_PUNCTUATION:
                case Character.OTHER_PUNCTUATION:
                case Character.INITIAL_QUOTE_PUNCTUATION:
                case Character.FINAL_QUOTE_PUNCTUATION:
                    continue;
                default:
                    builder.appendCodePoint(codePoint);
            }
        }
        return builder.toString();
    }

    public static <T extends Item> Result<T> search(Collection<T> source, String query,
                                                    String selectedSourceId) {
        String needle = normalize(query);
        String sourceId = selectedSourceId == null ? "" : selectedSourceId;
        // An empty selection means no source filter, so it counts as already satisfied.
        boolean hasSelectedSourceItem = sourceId.isEmpty();
        for (T item : source) {
            if (sourceId.equals(item.sourceId())) {
                hasSelectedSourceItem = true;
                break;
            }
        }
        // Set before the empty checks, so even an empty-query or empty-catalogue result reports
        // the fallback.
        boolean sourceFallback = !hasSelectedSourceItem;
        if (needle.isEmpty()) {
            return new Result<T>(new ArrayList<T>(), sourceFallback, "empty_query");
        }
        if (source.isEmpty()) {
            return new Result<T>(new ArrayList<T>(), sourceFallback, "catalog_empty");
        }
        Map<String, List<T>> groups = new LinkedHashMap<>();
        for (T item : source) {
            // Applies the source filter only when a source was chosen and it exists in the
            // catalogue.
            if (!sourceFallback && !sourceId.isEmpty() && !sourceId.equals(item.sourceId())) {
                continue;
            }
            if (!matches(item, needle)) {
                continue;
            }
            // Items with the same normalized title land in one group, so different sources of one
            // title stay adjacent.
            String key = normalize(item.title());
            List<T> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(item);
        }
        List<T> ordered = new ArrayList<>();
        // Two passes per group form a stable partition, keeping the original order within the
        // playable and the unplayable items.
        for (List<T> group : groups.values()) {
            for (T item : group) {
                if (item.hasUsableEpisodeUrl()) {
                    ordered.add(item);
                }
            }
            for (T item : group) {
                if (!item.hasUsableEpisodeUrl()) {
                    ordered.add(item);
                }
            }
        }
        String reason = ordered.isEmpty() ? "no_match" : "none";
        return new Result<T>(ordered, sourceFallback, reason);
    }

    private static boolean matches(Item item, String needle) {
        if (normalize(item.title()).contains(needle)) {
            return true;
        }
        for (String alias : item.aliases()) {
            if (normalize(alias).contains(needle)) {
                return true;
            }
        }
        return false;
    }
}
