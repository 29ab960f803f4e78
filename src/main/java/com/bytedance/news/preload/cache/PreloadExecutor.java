/*
 * Runs preload tasks on a fixed pool of three background threads, taking queued tasks by priority
 * instead of arrival order. submit wraps each PreloadTask in a PriorityFuture so the
 * PriorityBlockingQueue can compare them by getOrder(). The thread factory names threads, lowers
 * their priority and routes escaped throwables to an ErrorHandler. An optional ExecutorListener is
 * told when a worker begins a task, and also at the points where the caller invokes notifyStarted
 * and notifyFinished.
 */
package com.bytedance.news.preload.cache;

import android.os.Process;
import android.support.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PreloadExecutor extends ThreadPoolExecutor {

    private ExecutorListener listener;

    public PreloadExecutor() {
        // Core and maximum size are both 3 and the queue is unbounded, so the pool never grows
        // past three threads and extra work waits in the queue.
        super(3, 3, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new PreloadThreadFactory("cache", ErrorHandler.DEFAULT));
    }

    public void notifyFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    public void setListener(@NonNull ExecutorListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (listener != null) {
            listener.onThreadStarted(t);
        }
    }

    public void notifyStarted() {
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        // The cast requires a PreloadTask; any other Runnable throws ClassCastException here.
        PriorityFuture future = new PriorityFuture((PreloadTask) task);
        execute(future);
        return future;
    }

    public static final class PriorityFuture extends FutureTask<PreloadTask> implements Comparable {
        private final PreloadTask task;

        public PriorityFuture(PreloadTask task) {
            super(task, null);
            this.task = task;
        }

        public int compareByPriority(PriorityFuture another) {
            // Higher order sorts first. With this at 5 and another at 2, 2 - 5 = -3, so this is
            // taken from the queue before another.
            return another.task.getOrder() - this.task.getOrder();
        }

        @Override
        public int compareTo(Object another) {
            return compareByPriority((PriorityFuture) another);

        }
    }

    public interface ErrorHandler {
        ErrorHandler NO_OP = new ErrorHandler() {
            @Override
            public void handle(Throwable t) {
            }
        };
        ErrorHandler SILENT = new ErrorHandler() {
            @Override
            public void handle(Throwable t) {
            }
        };

        void handle(Throwable t);

        /**
         * A handler that rethrows the error wrapped in a RuntimeException.
         */

        ErrorHandler THROWING = new ErrorHandler() {
            @Override
            public void handle(Throwable throwable) {
                if (throwable != null) {
                    throw new RuntimeException("Request threw uncaught throwable", throwable);
                }
            }
        };

        /**
         * DEFAULT is SILENT, so unless another handler is given, throwables reaching a pool
         * thread's run are dropped.
         */
        ErrorHandler DEFAULT = SILENT;
    }


    public static final class PreloadThreadFactory implements ThreadFactory {

        private int threadCount;
        private final String namePrefix;
        public final ErrorHandler errorHandler;

        public PreloadThreadFactory(String namePrefix, ErrorHandler errorHandler) {
            this.namePrefix = namePrefix;
            this.errorHandler = errorHandler;
        }

        @Override
        public synchronized Thread newThread(@NonNull final Runnable runnable) {
            Thread result = new Thread(runnable, "preload-" + namePrefix + "-thread-" + threadCount) {

                @Override
                public void run() {
                    // Set inside run so the background priority applies to the new thread itself,
                    // not to the caller of newThread.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        super.run();
                    } catch (Throwable t) {
                        errorHandler.handle(t);
                    }
                }
            };
            threadCount++;
            return result;
        }
    }
}
