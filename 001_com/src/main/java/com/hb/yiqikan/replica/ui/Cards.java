/*
 * Builds the poster views for catalog items: a bare poster image, a grid tile with an optional
 * rank badge, and a list row with a play button. Tiles and rows both pass their media to the open
 * callback on click and carry their own content description.
 */
package com.hb.yiqikan.replica.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hb.yiqikan.replica.data.Catalog;

import java.util.function.Consumer;

final class Cards {
    private Cards() {
    }

    static ImageView poster(Context c, Catalog.Media media) {
        ImageView image = new ImageView(c);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackground(Ui.bg(c, 0xff454545, 6));
        image.setClipToOutline(true);
        // An empty poster address skips Glide, leaving only the background drawable.
        if (!media.poster.isEmpty()) Glide.with(c).load(media.poster).into(image);
        // Hidden from accessibility because the enclosing tile or row carries the description.
        image.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return image;
    }

    static View tile(Context c, Catalog.Media media, int rank, Consumer<Catalog.Media> open) {
        LinearLayout tile = Ui.column(c);
        Ui.pad(tile, 4, 4);
        FrameLayout poster = new FrameLayout(c);
        // -1 is MATCH_PARENT on both sides, so the image fills the frame that the badge overlays.
        poster.addView(poster(c, media), new FrameLayout.LayoutParams(-1, -1));
        // Rank 0 or below draws no badge; ranks 1 and 2 get their own colors, and every rank from
        // 3 up shares the third.
        if (rank > 0) {
            int color = rank == 1 ? 0xffff541b : rank == 2 ? 0xffc86418 : 0xff9b5e18;
            TextView badge = Ui.bold(c, Integer.toString(rank), 13, Color.WHITE);
            badge.setGravity(Gravity.CENTER);
            badge.setBackground(Ui.bg(c, color, 6));
            // START, not LEFT, so the badge sits in the leading corner in RTL layouts too.
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(Ui.dp(c, 22), Ui.dp(c, 22), Gravity.TOP | Gravity.START);
            badgeParams.topMargin = Ui.dp(c, 4);
            badgeParams.setMarginStart(Ui.dp(c, 4));
            poster.addView(badge, badgeParams);
        }
        // The poster frame is fixed at 130dp tall, while its width matches the tile.
        tile.addView(poster, new LinearLayout.LayoutParams(-1, Ui.dp(c, 130)));
        TextView title = Ui.bold(c, media.name, 13, 0xff181818);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        tile.addView(title);
        // Only the subtitle is optional; the title is always added, capped at two lines.
        if (!media.subtitle.isEmpty()) {
            TextView subtitle = Ui.text(c, media.subtitle, 11, 0xff646464);
            subtitle.setSingleLine(true);
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            tile.addView(subtitle);
        }
        tile.setOnClickListener(v -> open.accept(media));
        tile.setFocusable(true);
        // Appends a fixed suffix to the name for screen readers.
        tile.setContentDescription(media.name + "，打开推荐");
        return tile;
    }

    static View result(Context c, Catalog.Media media, String subtitle, Consumer<Catalog.Media> open) {
        LinearLayout row = Ui.row(c);
        Ui.pad(row, 10, 6);
        row.addView(poster(c, media), new LinearLayout.LayoutParams(Ui.dp(c, 105), Ui.dp(c, 128)));
        LinearLayout info = Ui.column(c);
        Ui.pad(info, 10, 0);
        TextView title = Ui.bold(c, media.name, 15, 0xff181818);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        info.addView(title);
        TextView text = Ui.text(c, subtitle, 12, 0xff646464);
        text.setMaxLines(2);
        text.setEllipsize(TextUtils.TruncateAt.END);
        info.addView(text);
        Ui.gap(info, 7);
        // Both this button and the whole row open the same media, so either tap ends in
        // open.accept.
        View detail = Ui.action(c, "立即播放", 0xff3889f5, Color.WHITE, () -> open.accept(media));
        info.addView(detail, new LinearLayout.LayoutParams(Ui.dp(c, 94), Ui.dp(c, 42)));
        Ui.weighted(row, info);
        row.setOnClickListener(v -> open.accept(media));
        row.setFocusable(true);
        row.setContentDescription(media.name);
        return row;
    }
}
