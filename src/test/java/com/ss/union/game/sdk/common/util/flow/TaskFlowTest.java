/*
 * Drives a TaskFlow of three Step tasks through the shared log, which records each step's name as
 * it executes and "done" when the flow's callback runs. A Step either finishes itself at once or
 * waits until the test calls finish().
 */
package com.ss.union.game.sdk.common.util.flow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest {

    private final List<String> log = new ArrayList<>();

    /**
     * A step made with finishAtOnce false stays pending after execute, so the flow goes no further
     * until finish() is called on it.
     */
    private class Step extends FlowTask {
        final String name;
        final boolean finishAtOnce;

        Step(String name, boolean finishAtOnce) {
            this.name = name;
            this.finishAtOnce = finishAtOnce;
        }

        @Override
        public void execute() {
            log.add(name);
            if (finishAtOnce) {
                finish();
            }
        }
    }

    @Test
    public void runsTasksInOrderAndCallsBackOnceAfterTheLast() {
        Step waiting = new Step("waits", false);
        Step last = new Step("last", true);
        new TaskFlow()
                .addTask(new Step("first", true))
                .addTask(waiting)
                .addTask(last)
                .setCallback(() -> log.add("done"))
                .start();
        // the flow stops at a step until that step finishes
        assertEquals(List.of("first", "waits"), log);

        // Finishing "waits" lets the flow execute "last", which finishes itself at once and so
        // triggers the callback.
        waiting.finish();
        // a step finishing again (AppLogInitTask does on every id change) starts nothing more
        waiting.finish();
        // "last" already finished when it ran, so this repeat call must not log "done" a second
        // time.
        last.finish();
        assertEquals(List.of("first", "waits", "last", "done"), log);
    }
}
