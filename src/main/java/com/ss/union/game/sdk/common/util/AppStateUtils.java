/*
 * Answers two process-level questions. The main-process check compares the current process name
 * with the package name. The foreground check is left to the activity tracking that
 * AppContext.init starts.
 */
package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class AppStateUtils {

    public static boolean isMainProcess(Context context) {
        String process = null;
        // API 28 added a direct call for the process name; older levels scan the running processes
        // for our own pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            process = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        process = info.processName;
                    }
                }
            }
        }
        // A process whose name cannot be found counts as the main one. For example,
        // "com.game:push" differs from "com.game", so it gives false.
        return process == null || process.equals(context.getPackageName());
    }

    public static boolean isAppForeground() {
        return ActivityCallbackUtils.isForeground();
    }
}
