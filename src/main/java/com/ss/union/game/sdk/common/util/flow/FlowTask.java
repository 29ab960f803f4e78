package com.ss.union.game.sdk.common.util.flow;

/**
 * One step of a TaskFlow. execute() does the work; finish() (from any thread, any time later)
 * starts the next step. A second finish() of the same task is ignored. toString() names the step.
 */
public abstract class FlowTask {
    TaskFlow flow;
    private boolean finished;

    public abstract void execute();

    public void finish() {
        synchronized (this) {
            if (finished || flow == null) {
                return;
            }
            finished = true;
        }
        flow.next();
    }
}
