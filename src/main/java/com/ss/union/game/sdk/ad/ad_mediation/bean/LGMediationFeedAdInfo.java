/*
 * Carries one feed ad's material in public final fields, each set once by the constructor in
 * parameter order, so none can be reassigned after the object is built.
 */
package com.ss.union.game.sdk.ad.ad_mediation.bean;

import android.view.View;

import java.util.List;

/**
 * The material of a self-rendered feed ad.
 */
public class LGMediationFeedAdInfo {
    public final String title;
    public final String description;
    public final String iconUrl;
    public final int width;
    public final int height;
    public final String ctaText;
    public final View adView;
    public final List<String> imageUrls;
    public final String source;

    /**
     * Values are stored as given, with no null checks.
     */
    public LGMediationFeedAdInfo(String title, String description, String iconUrl, int width, int height, String ctaText,
                                 View adView, List<String> imageUrls, String source) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.width = width;
        this.height = height;
        this.ctaText = ctaText;
        this.adView = adView;
        this.imageUrls = imageUrls;
        this.source = source;
    }
}
