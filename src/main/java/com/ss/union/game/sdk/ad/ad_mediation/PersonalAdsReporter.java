/*
 * Sends the personalized-ads switch state as a single-entry event map under one event name. The
 * two methods read their flag in opposite senses.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

class PersonalAdsReporter {

    //隐私开关埋点相关  ohayoo_sdk_personal
    public static final String STATUS_KEY = "personal_ads_status";
    private static final String DEBUG_TAG = "GAME_DEBUG";
    private static final String AD_TAG = "ad";

    public static final String EVENT_NAME = "ohayoo_sdk_personal";
    @Deprecated
    public static void blockPersonalizedAds(boolean open) {
        Map<String, String> values = new HashMap<>();
        // Inverted mapping: open true records "off", and false records "on".
        values.put(STATUS_KEY, (open ? "off" : "on") );
        PageStater.onEvent(EVENT_NAME, values);
    }

    public static void configPersonalAdsSwitch(boolean open) {
        Map<String, String> values = new HashMap<>();
        // Direct mapping: open true records "on", and false records "off".
        values.put(STATUS_KEY, (open ? "on" : "off") );
        PageStater.onEvent(EVENT_NAME, values);
    }
}
