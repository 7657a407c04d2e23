/*
 * Runs three Robolectric tests against the application context and checks the helpers only by
 * their outcomes. The view tests build a FrameLayout with two children, or an ImageView holding a
 * 4x4 bitmap, call the helper, and check the parent link, the child count, the bitmap's recycled
 * flag and the first log line under the mmsdk tag. The resource test builds Resources with a font
 * scale of 2 and checks that the wrapper returns them over its base context.
 */
package com.zalvotra.mmsdk.pdexe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void viewHelperDetachesAndClearsViews() {
        FrameLayout parent = new FrameLayout(context);
        View child = new View(context);
        parent.addView(child);
        parent.addView(new View(context));
        ViewHelper.removeViewFromParent(child);
        assertNull(child.getParent());
        assertEquals(1, parent.getChildCount());
        // A second detach on a child that has no parent, then removeAllViews on a plain View, must
        // both pass without an exception.
        ViewHelper.removeViewFromParent(child);
        ViewHelper.removeAllViews(child);
        ViewHelper.removeAllViews(parent);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void viewHelperRecyclesTheImageBitmapAndLogsIt() {
        ImageView image = new ImageView(context);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
        ViewHelper.recycleImage(image);
        assertTrue(bitmap.isRecycled());
        // Reads entry 0, so the recycle has to be the first mmsdk log line.
        assertTrue(ShadowLog.getLogsForTag("mmsdk").get(0).msg.startsWith("recycleBitmapDrawable"));
        // Recycling an already-recycled image, and recycling null, must not throw.
        ViewHelper.recycleImage(image);
        ViewHelper.recycleImage(null);
    }

    @Test
    public void appResourceHelperWrapsTheContextWithTheGivenResources() {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // A font scale of 2 makes this configuration differ, so its Resources are a different
        // object from the context's own.
        configuration.fontScale = 2f;
        Resources resources = context.createConfigurationContext(configuration).getResources();
        ContextThemeWrapper wrapper = AppResourceHelper.getResourceContext(context, resources);
        assertSame(resources, wrapper.getResources());
        assertNotSame(context.getResources(), wrapper.getResources());
        assertSame(context, wrapper.getBaseContext());
    }
}
