/*
 * Debug-service entry point held as a lazily created singleton through a static holder class. It
 * reports a version string, starts and stops the default background music through
 * BackgroundMusicPlayer, and opens the version dialog only once SDK init has succeeded.
 */
package com.ss.union.game.sdk.core.base.debug;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.debug.sdkVersion.SdkVersionFragment;
import com.ss.union.game.sdk.core.debug.IDebugService;

public class DebugServiceImpl implements IDebugService {
    public static class DebugServiceHolder {
        private static final IDebugService instance = new DebugServiceImpl();

        private DebugServiceHolder() {
        }

        public static IDebugService getInstance() {
            return instance;
        }
    }

    public static IDebugService getInstance() {
        return DebugServiceHolder.getInstance();
    }

    @Override
    public String getSdkVersion() {
        // Joins the SDK version code with the ad component's version, giving for example "1031 - "
        // followed by that version.
        return SDKVersion.LG_SDK_VERSION_CODE + " - " + TTAdComponent.getSDKVersion();
    }

    @Override
    public void playBackgroundMusic() {
        BackgroundMusicPlayer.getInstance().playDefaultMusic();
    }

    @Override
    public void showSdkVersion() {
        // Silently does nothing before init succeeds; no dialog and no error.
        if (!LGSDKCore.isSdkInitSuccess()) {
            return;
        }
        SdkVersionFragment.show();
    }

    @Override
    public void stopBackgroundMusic() {
        BackgroundMusicPlayer.getInstance().stopMusic();
    }
}
