package com.ss.union.game.sdk.common.download;

import android.app.Application;

/** Holds the Application the SDK's downloads run in. */
public class GameDownloadManager {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
