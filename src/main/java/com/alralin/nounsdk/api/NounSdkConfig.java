/*
 * Init settings the host app passes to NounSDK.init. Every field except debug is fixed at
 * construction, and setDebug returns this so it chains after the constructor. The init manager
 * reads the application context, the settings file name for starting the content SDK, and the
 * "app_privacy_policy" entry of params. Only a true value there records the privacy-confirm
 * timestamp, and a null params map skips it.
 */
package com.alralin.nounsdk.api;

import android.content.Context;

import java.util.Map;

public class NounSdkConfig {

    private final Context context;
    private final String appId;
    private final String channel;
    private final String wxAppId;
    private final String settingsFileName;
    private final Map<String, Boolean> params;
    private final AbsDramaTabProvider dramaTabProvider;
    private boolean debug;

    public NounSdkConfig(Context context, String appId, String channel, String wxAppId, String settingsFileName,
                         Map<String, Boolean> params, AbsDramaTabProvider dramaTabProvider) {
        this.context = context;
        this.appId = appId;
        this.channel = channel;
        this.wxAppId = wxAppId;
        this.settingsFileName = settingsFileName;
        this.params = params;
        this.dramaTabProvider = dramaTabProvider;
    }

    public NounSdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public Context getContext() {
        // NounSDK.init hands this context to ApiContext, and the init manager casts its
        // application context to Application.
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    /** Name of the content SDK's settings file in assets. */
    public String getSettingsFileName() {
        return settingsFileName;
    }

    /** Switches the host app sets, e.g. "app_privacy_policy" once the user agreed. */
    public Map<String, Boolean> getParams() {
        return params;
    }

    public AbsDramaTabProvider getDramaTabProvider() {
        return dramaTabProvider;
    }
}
