package com.ss.union.game.sdk.core.base.init;

import android.content.Context;

import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

/**
 * The core bootstrap: app context (and activity tracking), request client, app id, resource config
 * and event header. Safe to run again; each run takes the context given.
 */
public class GameSdkCoreInit {
    public static synchronized void init(Context context) {
        AppContext.init(context);
        NetworkRequestFactory.init(AppContext.getContext());
        AppIdManager.init();
        ConfigManager.init();
        EventJSONHeaders.getInstance().init();
    }
}
