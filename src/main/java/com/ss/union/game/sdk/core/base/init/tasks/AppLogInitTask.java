/*
 * Starts AppLog setup and keeps the init flow waiting until the device id listener fires. The step
 * finishes from that callback, not from execute().
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.util.flow.FlowTask;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.base.component.AppLogSetup;

public class AppLogInitTask extends FlowTask {

    public static void completeStep(AppLogInitTask task) {
        task.finish();
    }

    @Override
    public void execute() {
        AppLogSetup.initAppLog(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String oldDid, String newDid) {
                // Any id change completes the step, whatever the old and new values are.
                completeStep(AppLogInitTask.this);
            }
        });
    }

    @Override
    public String toString() {
        return "AppLogInit";
    }
}
