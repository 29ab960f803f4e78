/*
 * Opens the privacy settings window, or a protocol page chosen by name.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

public interface LGPersonalProtectionService {
    void openPersonalPrivacySettingWindow(LGPersonalWindowCallback windowCallback);

    void openProtocolWindow(String name);
}
