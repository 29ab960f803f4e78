/*
 * Posted to the main thread by NoNetworkActivityCallback. It replays showWindow on the stored task
 * with the stored retry callback once an activity exists.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

class ShowNoNetworkWindowRunnable implements Runnable {

    public final NoNetworkActivityCallback activityCallback;

    public ShowNoNetworkWindowRunnable(NoNetworkActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    @Override
    public void run() {
        NoNetworkInitTask.relayShowWindow(activityCallback.task, activityCallback.callback);
    }
}
