/*
 * Supplies two identifiers for event headers. getOpenUdid reads a system setting and returns an
 * empty string on any failure. getClientUdid creates its id on the first call and returns the
 * stored one afterwards.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.provider.Settings;

import com.ss.union.game.sdk.common.util.SharedPrefsHelper;

import java.util.UUID;

/** openudid is the ANDROID_ID; clientudid is a UUID made once per install and kept in prefs. */
public class UdidHelper {
    private static final String SP_NAME = "lg_event_header_stats";
    private static final String KEY_CLIENT_UDID = "clientudid";

    public static String getOpenUdid(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Synchronized so that two concurrent first calls cannot each generate and store a different
     * UUID.
     */
    public static synchronized String getClientUdid(Context context) {
        SharedPrefsHelper sp = SharedPrefsHelper.getPrefs(SP_NAME);
        String udid = sp.getString(KEY_CLIENT_UDID, "");
        // An empty stored value counts as missing, so a new UUID is generated and replaces it.
        if (udid.isEmpty()) {
            udid = UUID.randomUUID().toString();
            sp.putString(KEY_CLIENT_UDID, udid);
        }
        return udid;
    }
}
