package com.ss.union.game.sdk.core.debug;

/** Debug tools: the bundled SDK versions and a looping background track. */
public interface IDebugService {
    String getSdkVersion();

    void playBackgroundMusic();

    void showSdkVersion();

    void stopBackgroundMusic();
}
