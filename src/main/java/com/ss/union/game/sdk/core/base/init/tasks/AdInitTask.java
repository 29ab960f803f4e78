/*
 * Runs the ad component's initialization as one synchronous init-flow step, finishing as soon as
 * the call returns.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.util.flow.FlowTask;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;

public class AdInitTask extends FlowTask {
    @Override
    public void execute() {
        TTAdComponent.init();
        finish();
    }

    @Override
    public String toString() {
        return "AdInit";
    }
}
