/*
 * Initializes the game download manager with the application object and finishes immediately, so
 * the flow never waits on download setup.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.download.GameDownloadManager;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.flow.FlowTask;

public class DownloadInitTask extends FlowTask {
    @Override
    public void execute() {
        GameDownloadManager.init(AppContext.getApplication());
        finish();
    }

    @Override
    public String toString() {
        return "DownloadInit";
    }
}
