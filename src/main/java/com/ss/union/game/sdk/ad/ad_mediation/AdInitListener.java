/*
 * Callback that TtAdInitializer calls on each registered listener after the ad SDK start succeeds.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

interface AdInitListener {
    void onInitComplete();
}
