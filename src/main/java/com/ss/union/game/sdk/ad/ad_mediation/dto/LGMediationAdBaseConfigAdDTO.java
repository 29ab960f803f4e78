package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * What every ad request carries: the code (slot) id and the size the ad is wanted in, in pixels.
 */
public class LGMediationAdBaseConfigAdDTO {
    public String codeID;
    // MATCH_PARENT × WRAP_CONTENT until the caller gives a size.
    public ExpectedImageSize expectedImageSize = new ExpectedImageSize(-1, -2);

    public static class ExpectedImageSize {
        public int width;
        public int height;

        public ExpectedImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
