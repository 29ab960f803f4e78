package com.ss.union.game.sdk.common.util.flow;

import com.ss.union.game.sdk.common.util.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its tasks one after another: each starts when the one before calls finish(). The callback
 * runs after the last one. A task that never finishes stops the flow there.
 */
public class TaskFlow {
    private static final String TAG = "TaskFlow";
    private final List<FlowTask> tasks = new ArrayList<>();
    private FlowCallback callback;
    private int index = -1;

    public TaskFlow addTask(FlowTask task) {
        task.flow = this;
        tasks.add(task);
        return this;
    }

    public TaskFlow setCallback(FlowCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (index == -1) {
            next();
        }
    }

    void next() {
        FlowTask task;
        synchronized (this) {
            index++;
            task = index < tasks.size() ? tasks.get(index) : null;
        }
        if (task != null) {
            Logger2.debug(TAG, "start " + task);
            task.execute();
        } else if (callback != null) {
            Logger2.debug(TAG, "all tasks finished");
            callback.onFlowFinished();
        }
    }
}
