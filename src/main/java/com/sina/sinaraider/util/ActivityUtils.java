package com.sina.sinaraider.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.android.overlay.RunningEnvironment;

import java.util.List;

/**
 * Questions about the app's activities.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Whether the activity class {@code className} is the one in front in the app's task. When
     * the system does not tell the task's top (no task is listed), the caller's own checks
     * decide and this answers true.
     */
    @SuppressWarnings("deprecation")
    public static boolean isTopActivity(String className) {
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        // With no context or no activity manager the answer is true, leaving the decision to the
        // caller's own checks.
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        // Only the front task is asked for. getRunningTasks is deprecated, hence the annotation,
        // and may list only this app's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return true;
        }
        ComponentName top = tasks.get(0).topActivity;
        // The full class name is compared, so className must be fully qualified, as
        // Class.getName() gives it.
        return top.getClassName().equals(className);
    }
}
