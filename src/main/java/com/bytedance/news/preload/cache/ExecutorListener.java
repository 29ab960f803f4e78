package com.bytedance.news.preload.cache;

/**
 * Pause gate of the preload pool: after onFinished every pool thread waits before its next task
 * until onStarted.
 */
class ExecutorListener {
    private boolean paused;

    public synchronized void onFinished() {
        paused = true;
    }

    public synchronized void onStarted() {
        paused = false;
        notifyAll();
    }

    public synchronized void onThreadStarted(Thread thread) {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                thread.interrupt();
                return;
            }
        }
    }
}
