/*
 * Builds a ContextThemeWrapper around a context and makes it use a given Resources object by
 * writing the wrapper's private mResources field through reflection. getResourceContext is the
 * only entry point, and it creates one helper per call just to return its wrapper.
 */
package com.zalvotra.mmsdk.pdexe;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;

public class AppResourceHelper {
    private ContextThemeWrapper themeWrapper;

    private AppResourceHelper(Context context, Resources resources) {
        try {
            this.themeWrapper = new ContextThemeWrapper(context, 0);
            // Swap the wrapper's resources for the given ones via reflection
            Field resourcesField = ContextThemeWrapper.class.getDeclaredField("mResources");
            resourcesField.setAccessible(true);
            resourcesField.set(this.themeWrapper, resources);
        } catch (Throwable e) {
            SdkLog.debug("AppResourceHelper", "AppResourceHelper fail," + e);
        }
    }

    /**
     * Returns null when creating the wrapper failed, because the field then stays null. If only
     * the reflective write failed, the wrapper is still returned with its default resources.
     */
    public static ContextThemeWrapper getResourceContext(Context context, Resources resources) {
        try {
            return new AppResourceHelper(context, resources).getThemeWrapper();
        } catch (Throwable e) {
            SdkLog.debug("AppResourceHelper", "getResourceContext fail," + e);
            return null;
        }
    }

    private ContextThemeWrapper getThemeWrapper() {
        return this.themeWrapper;
    }
}
