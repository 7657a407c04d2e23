/*
 * Static helpers that detach views and free image bitmaps, each accepting null input. recycleImage
 * reaches recycleBitmap through recycleDrawable only for BitmapDrawable content, while the two
 * view removal methods catch and log any Throwable.
 */
package com.zalvotra.mmsdk.pdexe;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ViewHelper {
    public static void removeAllViews(View v) {
        try {
            if (v instanceof ViewGroup) {
                ((ViewGroup) v).removeAllViews();
            }
        } catch (Throwable e) {
            SdkLog.error("removeAllView fail," + e);
        }
    }

    /**
     * Does nothing when the view has no parent or the parent is not a ViewGroup.
     */
    public static void removeViewFromParent(View childView) {
        try {
            if (childView != null && childView.getParent() != null && (childView.getParent() instanceof ViewGroup)) {
                ((ViewGroup) childView.getParent()).removeView(childView);
            }
        } catch (Throwable e) {
            SdkLog.error("removeViewFromParent fail," + e);
        }
    }

    /**
     * The ImageView keeps its drawable afterwards, so it must not be drawn again after this call.
     * Drawing it would use a recycled bitmap.
     */
    public static void recycleImage(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                recycleDrawable((BitmapDrawable) drawable);
            }
        }
    }

    private static void recycleDrawable(BitmapDrawable bitmapDrawable) {
        if (bitmapDrawable != null) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            recycleBitmap(bitmap);
            SdkLog.error("recycleBitmapDrawable", bitmap);
        }
    }

    /**
     * The isRecycled check makes repeat calls on the same bitmap harmless.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
