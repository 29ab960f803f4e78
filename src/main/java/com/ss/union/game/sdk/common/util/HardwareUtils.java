/*
 * Reads two hardware figures: the highest cpu0 clock from sysfs, and total RAM from
 * ActivityManager through AppContext's context.
 */
package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

public class HardwareUtils {

    /** The highest frequency of cpu0 in kHz, or 0 when unknown. */
    public static int getCpuFrequency() {
        // try-with-resources closes the reader. A missing file, a null first line or a non-numeric
        // value all end in the catch and give 0.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Integer.parseInt(reader.readLine().trim());
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Total RAM in bytes. */
    public static long getTotalMemory() {
        // Nothing here is caught, so AppContext must be initialised and the service present.
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
