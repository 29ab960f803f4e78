/*
 * One process-wide instance keeps, for each timer name, when the current pause began and the
 * running sum of finished pauses. Calls should come in pause then resume pairs, and every access
 * is synchronized on the instance.
 */
package com.ss.union.game.sdk.common.util.executeTime.impl;

import android.os.SystemClock;

import com.ss.union.game.sdk.common.util.logger.Logger2;

import java.util.HashMap;
import java.util.Map;

/** Per named timer, the time spent paused (e.g. while a permission dialog waits on the user). */
public class ExecuteTimeRecorder {
    private static final ExecuteTimeRecorder INSTANCE = new ExecuteTimeRecorder();
    private final Map<String, Long> pausedAt = new HashMap<>();
    private final Map<String, Long> pausedTotal = new HashMap<>();

    public static ExecuteTimeRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void pause(String name) {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes. A
        // second pause before resume moves the start forward.
        pausedAt.put(name, SystemClock.elapsedRealtime());
    }

    public synchronized void resume(String name) {
        // A resume with no matching pause finds null and changes nothing.
        Long at = pausedAt.remove(name);
        if (at != null) {
            Long total = pausedTotal.get(name);
            // For example, with 300 ms already stored, a pause at 1000 and a resume at 1500 gives
            // 800.
            long sum = (total == null ? 0 : total) + SystemClock.elapsedRealtime() - at;
            pausedTotal.put(name, sum);
            Logger2.debug("ExecuteTime", name + " paused " + sum + " ms");
        }
    }
}
