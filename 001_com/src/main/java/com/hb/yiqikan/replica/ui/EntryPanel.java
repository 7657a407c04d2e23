/*
 * Builds a full-screen entry panel for one step of a multi-step entry sequence. Tapping anywhere
 * on the panel, or on its call-to-action, runs the same enter callback. If a bundled image for the
 * step decodes, the image fills the panel and a white button is laid over the button area drawn in
 * the artwork, with a progress line at the bottom. Otherwise a drawn Artwork view sits behind a
 * column of icon, heading, subtitle, button and progress text. Callers reach the call-to-action
 * through the button field.
 */
package com.hb.yiqikan.replica.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

final class EntryPanel extends FrameLayout {
    private static final String[] HEAD = {"点开, 有好戏看", "无需登录 打开就看", "精彩影视 一屏掌握"};
    private static final String[] SUB = {
            "立即观看",
            "好剧、电影、频道，点击直接看",
            "就差一步，马上开启"
    };
    private static final String[] CTA = {"立即进入", "马上进入", "开启观影"};
    /**
     * Assigned exactly once on each of the two construction paths, so callers always get the
     * visible call-to-action.
     */
    final TextView button;

    EntryPanel(Context c, int step, int total, boolean testMode, Runnable enter) {
        super(c);
        setOnClickListener(v -> enter.run());
        // The panel itself is hidden from accessibility, so the button's content description
        // carries the progress instead.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Steps past 2 reuse the last set of texts and art (step 5 gives index 2). The arrays have
        // three entries, so step must not be negative.
        int index = Math.min(2, step);
        setBackground(Ui.blend(c, index == 1 ? 0xffab0908 : 0xffff6210, 0xff210203, 0));
        Bitmap art = loadArt(c, index);
        if (art != null) {
            ImageView banner = new ImageView(c);
            banner.setScaleType(ImageView.ScaleType.FIT_XY);
            banner.setImageBitmap(art);
            banner.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            addView(banner, new LayoutParams(-1, -1));
            // On the image path the last step reads "立即播放" instead of CTA[2]; the drawn fallback
            // keeps CTA[index].
            String label = index == 2 ? "立即播放" : CTA[index];
            TextView cta = Ui.action(c, label, 0, 0, enter);
            button = cta;
            cta.setContentDescription(label + "，进入进度 " + step + "/" + total);
            cta.setBackground(new RippleDrawable(
                    ColorStateList.valueOf(0x55ffffff),
                    null,
                    Ui.bg(c, 0xffffffff, 24)));
            addView(cta, new LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            // These are the fraction of the image height at which the button's top edge sits, one
            // per artwork. For a 2000 px tall image at index 0 the top margin is 1684 px.
            final float[] ratios = {0.842f, 0.862f, 0.853f};
            // Keep the button aligned with the artwork's drawn button area whenever the image is resized.
            banner.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                int newWidth = right - left;
                int newHeight = bottom - top;
                // Only real size changes are handled. The layout pass that setLayoutParams
                // triggers reports the same size and stops here.
                if (newWidth == oldRight - oldLeft && newHeight == oldBottom - oldTop) return;
                LayoutParams lp = (LayoutParams) button.getLayoutParams();
                // The button is 56% of the image width and 8.1% of its height, but never shorter
                // than 46dp. For a 1080×2000 image that gives 605×162 px.
                lp.width = Math.round(newWidth * 0.56f);
                lp.height = Math.max(Ui.dp(c, 46), Math.round(newHeight * 0.081f));
                lp.topMargin = Math.round(newHeight * ratios[index]);
                button.setLayoutParams(lp);
            });
            TextView progress = Ui.center(c, "进入进度 " + step + "/" + total
                    + (testMode ? " · 测试构建" : " · 仅限 18 岁及以上使用"), 12, 0xffffffff);
            Ui.pad(progress, 10, 6);
            addView(progress, new LayoutParams(-1, -2, Gravity.BOTTOM));
            // Returning here skips the drawn fallback, which is only built when no image could be
            // loaded.
            return;
        }
        addView(new Artwork(c, index), new LayoutParams(-1, -1));

        LinearLayout stack = Ui.column(c);
        stack.setGravity(Gravity.CENTER_HORIZONTAL);
        Ui.pad(stack, 18, 18);
        addView(stack, new LayoutParams(-1, -1));

        TextView play = Ui.center(c, "▶", 27, 0xffff541b);
        play.setBackground(Ui.bg(c, 0xffffffff, 50));
        stack.addView(play, new LinearLayout.LayoutParams(Ui.dp(c, 58), Ui.dp(c, 58)));
        Ui.gap(stack, 12);
        TextView heading = Ui.bold(c, HEAD[index], 33, 0xffffffff);
        heading.setGravity(Gravity.CENTER);
        stack.addView(heading);
        stack.addView(Ui.center(c, SUB[index], 16, 0xffffdf94));
        // The empty view sits between the subtitle and the bottom texts in the column.
        Ui.fill(stack, new View(c));
        stack.addView(Ui.center(c, "影视、直播、频道，一屏掌握", 14, 0xffffffff));

        TextView cta = Ui.action(c, CTA[index], 0xffff3d1c, 0xffffffff, enter);
        button = cta;
        cta.setTextSize(20);
        stack.addView(cta, new LinearLayout.LayoutParams(Ui.dp(c, 204), Ui.dp(c, 52)));
        stack.addView(Ui.center(c, "进入进度 " + step + "/" + total
                + (testMode ? " · 测试构建" : " · 仅限 18 岁及以上使用"), 12, 0xffffffff));
    }

    private static Bitmap loadArt(Context c, int index) {
        // Assets are named entry-1 to entry-3 by index + 1. A missing asset throws IOException and
        // yields null, and so does an undecodable file, and either leads the constructor to the
        // drawn fallback.
        try (InputStream in = c.getAssets().open("reference/entry-" + (index + 1) + ".png")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // On screens narrower than 800 px, each dimension is decoded at half size, which uses
            // a quarter of the memory.
            options.inSampleSize = c.getResources().getDisplayMetrics().widthPixels < 800 ? 2 : 1;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Draws a glow, rings, rays and a play triangle, all sized from half the view width and
     * centred at 55% of the height.
     */
    private static final class Artwork extends View {
        final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
        final int step;
        Artwork(Context c, int step) {
            super(c);
            this.step = step;
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float x = getWidth() / 2f;
            float y = getHeight() * .55f;
            // The floor of 1 keeps every size positive while the view still has zero width.
            float scale = Math.max(1, x * .69f);
            pen.setShader(new RadialGradient(x, y, scale * 2, new int[]{0xffffdf78, 0xffff3307, 0x00ff1000}, null, Shader.TileMode.CLAMP));
            canvas.drawCircle(x, y, scale * 2, pen);
            // Clearing the shader lets the later strokes and fill use plain colours.
            pen.setShader(null);

            pen.setStyle(Paint.Style.STROKE);
            pen.setStrokeWidth(Ui.dp(getContext(), 2));
            for (int i = 0; i < 5; i++) {
                pen.setColor(i % 2 == 0 ? 0xfff49e38 : 0xfff66333);
                // setColor also sets the alpha, so the fade is applied afterwards: 190, 161, 132,
                // 103, 74 for rings 0 to 4.
                pen.setAlpha(190 - i * 29);
                float radius = (.49f + i * .17f) * scale;
                // Step 1 draws rounded rectangles 1.3 times taller than wide instead of circles.
                if (step == 1) canvas.drawRoundRect(x - radius, y - radius * 1.3f, x + radius, y + radius * 1.3f, 12, 12, pen);
                else canvas.drawCircle(x, y, radius, pen);
            }
            for (int i = 0; i < 18; i++) {
                // Eighteen rays are spaced π/9 apart (20°), and the whole fan is rotated by 0.2
                // rad per step.
                double angle = Math.PI * i / 9 + step * .2;
                float dx = (float) Math.cos(angle);
                float dy = (float) Math.sin(angle);
                pen.setColor(i % 2 == 0 ? 0x65ffb85d : 0x30ff8250);
                canvas.drawLine(x + dx * scale * 1.15f, y + dy * scale * 1.15f, x + dx * scale * 2.55f, y + dy * scale * 2.55f, pen);
            }
            pen.setStyle(Paint.Style.FILL);
            pen.setColor(0xfffff6dc);
            Path icon = new Path();
            icon.moveTo(x - scale * .20f, y - scale * .32f);
            icon.lineTo(x + scale * .36f, y);
            icon.lineTo(x - scale * .20f, y + scale * .32f);
            icon.close();
            canvas.drawPath(icon, pen);
        }
    }
}
