package com.ss.union.game.sdk.core.base.personalProtection;

import com.ss.union.game.sdk.core.protocol.ProtocolManager;

/**
 * Opens a protocol page by name on its own: "privacy" is the privacy protocol, any other name the
 * user protocol. The page is ProtocolManager's browser page.
 */
public class ProtocolFragment {
    public static final String PRIVACY = "privacy";

    public static void show(String name) {
        if (PRIVACY.equals(name)) {
            ProtocolManager.openPrivacyProtocol(null);
        } else {
            ProtocolManager.openUserProtocol(null);
        }
    }
}
