package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {
    // Load timeout handed to the ad SDK, in milliseconds.
    public int timeOut = 3000;
    // Only preload the slot; the listener is not called.
    public boolean userPreLoad;
}
