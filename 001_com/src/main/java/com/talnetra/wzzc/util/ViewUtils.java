/*
 * Static helpers that read the class name of the top activity in the most recent task, and look up
 * a child view by id with its type inferred by the caller.
 */
package com.talnetra.wzzc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

public class ViewUtils {

    /**
     * 获取当前界面运行的activity名字
     */
    public static String getRunningActivityName(Context context){
        ActivityManager activityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // This asks for one task and reads index 0, so an empty task list would throw
        // IndexOutOfBoundsException.
        @SuppressWarnings("deprecation")
        String runningActivity= activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        return runningActivity;
    }
    /**
     * 获取view 里的子view
     * @param id 子view的id
     */
    public static <T extends View> T get(View parent, int id) {
        if (parent == null) return null;
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment. A missing id returns null.
        return (T) parent.findViewById(id);
    }
    /**
     * 获取 activity 里的子view
     * @param id 子view的id
     */
    public static <T extends View> T get(Activity parent, int id) {
        if (parent == null) return null;
        return (T) parent.findViewById(id);
    }

}
