/*
 * Shows the catalog filtered by a chosen category and source, with one horizontal row of choices
 * for each, followed by a three-column grid of tiles. The current choices live in two fields, and
 * an empty string means "all". select updates them, reports them through the change callback, then
 * render rebuilds the choice rows and the grid from scratch. Native feed blocks are inserted into
 * the grid where ReferenceAdScenes allows, and a banner slot is placed above the rows.
 */
package com.hb.yiqikan.replica.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.hb.yiqikan.replica.ads.ReferenceAdScenes;
import com.hb.yiqikan.replica.data.Catalog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Category filter with commercial banner and list-injected native feed. */
final class FilterPage extends LinearLayout {
    private final MainActivity owner;
    private final LinearLayout categoryRow;
    private final LinearLayout sourceRow;
    private final LinearLayout items;
    /**
     * Never null: select and render call equals on these fields, so callers must pass "" rather
     * than null for "all".
     */
    private String category;
    private String source;
    private final BiConsumer<String, String> change;

    private FilterPage(MainActivity activity, String category, String source, BiConsumer<String, String> change) {
        super(activity);
        owner = activity;
        this.category = category;
        this.source = source;
        this.change = change;
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        addView(Ui.title(activity, "分类筛选", 0xff181818, activity::onBackPressed));

        LinearLayout stack = Ui.column(activity);
        Ui.pad(stack, 12, 4);
        categoryRow = Ui.row(activity);
        sourceRow = Ui.row(activity);
        for (LinearLayout row : new LinearLayout[]{categoryRow, sourceRow}) {
            HorizontalScrollView scroll = new HorizontalScrollView(activity);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(row);
            stack.addView(scroll);
        }
        // The banner slot is added to the stack after the two choice rows and before the grid
        // column.
        activity.banner(Ui.adSlot(activity, stack), "classTop");
        items = Ui.column(activity);
        stack.addView(items);
        Ui.fill(this, Ui.scroll(activity, stack));
        render();
    }

    static View build(MainActivity activity, String category, String source, BiConsumer<String, String> change) {
        return new FilterPage(activity, category, source, change);
    }

    private void select(String nextCategory, String nextSource) {
        // Choosing the current pair again does nothing, so the callback does not fire and the page
        // is not rebuilt.
        if (category.equals(nextCategory) && source.equals(nextSource)) return;
        category = nextCategory;
        source = nextSource;
        // The owner is told about the new pair before the page redraws itself with it.
        change.accept(category, source);
        render();
    }

    private void render() {
        categoryRow.removeAllViews();
        sourceRow.removeAllViews();
        items.removeAllViews();
        // The selected entry is drawn orange and every other entry grey. The "all" entry is
        // selected when its field is empty.
        categoryRow.addView(Ui.link(owner, "全部分类", category.isEmpty() ? 0xffff541b : 0xff646464, () -> select("", source)));
        for (Catalog.Label item : owner.app.catalog.categories) {
            categoryRow.addView(Ui.link(owner, item.name, item.id.equals(category) ? 0xffff541b : 0xff646464, () -> select(item.id, source)));
        }
        sourceRow.addView(Ui.link(owner, "全部片源", source.isEmpty() ? 0xffff541b : 0xff646464, () -> select(category, "")));
        for (Catalog.Label item : owner.app.catalog.sources) {
            sourceRow.addView(Ui.link(owner, item.name, item.id.equals(source) ? 0xffff541b : 0xff646464, () -> select(category, item.id)));
        }

        List<Catalog.Media> filtered = new ArrayList<>();
        for (Catalog.Media media : owner.app.catalog.all()) {
            if ((category.isEmpty() || category.equals(media.category))
                    && (source.isEmpty() || source.equals(media.source))) filtered.add(media);
        }
        // An empty result still gets a feed block under the message, since the row loop below adds
        // nothing.
        if (filtered.isEmpty()) {
            items.addView(Ui.center(owner, "当前条件暂无影片", 14, 0xff646464));
            VisibleGlobalFeed.add(owner, items, "classTopList");
        }
        // Each pass builds one row of three. A short last row is padded with empty views so the
        // tiles keep equal widths; for 7 items, rows start at 0, 3 and 6, and the last row holds
        // one tile and two blanks.
        for (int index = 0; index < filtered.size(); index += 3) {
            LinearLayout row = Ui.row(owner);
            row.setGravity(Gravity.TOP);
            for (int column = 0; column < 3; column++) {
                int position = index + column;
                Ui.weighted(row, position < filtered.size()
                        ? Cards.tile(owner, filtered.get(position), 0, media -> owner.poster())
                        : new View(owner));
            }
            items.addView(row);
            // This is the number of items shown so far, for example 3, 6 and then 7 for seven
            // results, which decides whether a feed block follows this row.
            int renderedColumns = Math.min(index + 3, filtered.size());
            if (ReferenceAdScenes.filterNativeAfter(renderedColumns, filtered.size())) {
                VisibleGlobalFeed.add(owner, items, "classTopList");
            }
        }
    }
}
