/*
 * Runs core SDK initialization with the Context supplied at construction as a synchronous flow
 * step. The step finishes right after GameSdkCoreInit.init returns.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import android.content.Context;

import com.ss.union.game.sdk.common.util.flow.FlowTask;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;

public class CoreBaseInitTask extends FlowTask {

    private Context context;

    public CoreBaseInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        GameSdkCoreInit.init(context);
        finish();
    }

    @Override
    public String toString() {
        return "CoreBaseInit";
    }
}
