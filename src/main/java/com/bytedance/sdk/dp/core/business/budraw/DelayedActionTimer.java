/*
 * Runs one of two delayed timeouts on the main thread, and lets it be paused and resumed with the
 * time already waited taken off. schedule posts a PRIMARY or SECONDARY message. pause pulls the
 * queued message and stores which one it was and how much delay is left, and resume posts it
 * again. handleMessage passes the message on to the TimerCallback. startTime, remainingDelay and
 * pendingAction are shared by these calls, so pause only has effect after schedule, and resume
 * only has effect after such a pause.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;

class DelayedActionTimer implements Handler.Callback {
    private static final int PRIMARY = 20;
    private static final int SECONDARY = 21;

    private long startTime;
    private long remainingDelay;

    /**
     * Bound to the main looper, so callbacks arrive on the main thread whichever thread calls
     * schedule.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private TimerCallback callback;
    private int pendingAction = 0;

    public DelayedActionTimer() {
    }

    /**
     * Type 1 posts PRIMARY and type 2 posts SECONDARY. Any other type only records the callback
     * and the start time.
     */
    public void schedule(TimerCallback callback, int type, int delay) {
        this.callback = callback;
        startTime = SystemClock.uptimeMillis();
        remainingDelay = delay;
        if (type == 1) {
            handler.sendEmptyMessageDelayed(PRIMARY, delay);
        } else if (type == 2) {
            handler.sendEmptyMessageDelayed(SECONDARY, delay);
        }
    }

    public boolean isPending() {
        return pendingAction != 0;
    }

    public void pause() {
        if (handler.hasMessages(PRIMARY)) {
            handler.removeMessages(PRIMARY);
            pendingAction = PRIMARY;
            // Example: a delay of 3000 paused 1000 ms after scheduling leaves remainingDelay at
            // 2000 for resume.
            final long delta = SystemClock.uptimeMillis() - startTime;
            remainingDelay = remainingDelay - delta;
        } else if (handler.hasMessages(SECONDARY)) {
            handler.removeMessages(SECONDARY);
            pendingAction = SECONDARY;
            final long delta = SystemClock.uptimeMillis() - startTime;
            remainingDelay = remainingDelay - delta;
        }
    }

    public void resume() {
        startTime = SystemClock.uptimeMillis();
        long delay = remainingDelay;
        // A pause that comes after the delay has already run out leaves a negative remainder, so
        // the message is posted at once instead.
        if (delay < 0) {
            delay = 0;
        }

        if (pendingAction == SECONDARY) {
            handler.sendEmptyMessageDelayed(SECONDARY, delay);
        } else if (pendingAction == PRIMARY) {
            handler.sendEmptyMessageDelayed(PRIMARY, delay);
        }
        // Clearing this means a second resume without a pause in between posts nothing.
        pendingAction = 0;
    }

    public void reset() {
        pendingAction = 0;
        startTime = 0;
        remainingDelay = 0;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        reset();
        callback = null;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == PRIMARY) {
            // Drops any other queued copy of the same timeout, so a type scheduled twice fires its
            // callback once.
            handler.removeMessages(PRIMARY);
            if(callback != null) {
                callback.onPrimaryTimeout();
            }
        } else if (msg.what == SECONDARY) {
            handler.removeMessages(SECONDARY);
            if(callback != null) {
                callback.onSecondaryTimeout();
            }
        }
        return true;
    }

    public interface TimerCallback {
        void onPrimaryTimeout();
        void onSecondaryTimeout();
    }
}
