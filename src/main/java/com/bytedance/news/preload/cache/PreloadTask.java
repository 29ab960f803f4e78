/*
 * Base class for tasks run on the dispatcher's executor, holding the request, its dispatcher and
 * the Future used for cancellation.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.NonNull;

import java.util.concurrent.Future;

@SuppressWarnings("WeakerAccess")
abstract class PreloadTask implements Runnable {
    public Future<?> future;
    public Priority priority;
    @NonNull
    public PreloadDispatcher dispatcher;
    @NonNull
    public CacheTask request;

    public PreloadTask(@NonNull CacheTask request, @NonNull PreloadDispatcher dispatcher) {
        this.request = request;
        this.dispatcher = dispatcher;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public boolean cancel() {
        // Returns false before submission or once the task is done, and never interrupts a running
        // task.
        return future != null && future.cancel(false);
    }

    /**
     * Adds the two ordinals; for example, ordinals 1 and 0 give 1. A null priority is first set to
     * NORMAL.
     */
    public int getOrder() {
        if (priority == null) {
            priority = Priority.NORMAL;
        }

        return request.getCallback().ordinal() + priority.ordinal();
    }
}
