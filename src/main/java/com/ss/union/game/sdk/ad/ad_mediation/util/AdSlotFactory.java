/*
 * Turns each kind of ad request DTO into the ad SDK's AdSlot through one shared builder, so all
 * five ad types get the same kind of slot: the DTO's code ID plus an accepted image size when one
 * is given.
 */
package com.ss.union.game.sdk.ad.ad_mediation.util;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;

/**
 * Builds the ad SDK's slot from a request DTO; null when there is no DTO.
 */
public class AdSlotFactory {

    public static AdSlot createBannerSlot(LGMediationAdNativeBannerAdDTO dto) {
        return create(dto);
    }

    public static AdSlot createInterstitialSlot(LGMediationAdInterstitialFullAdDTO dto) {
        return create(dto);
    }

    public static AdSlot createNativeSlot(LGMediationAdNativeAdDTO dto) {
        return create(dto);
    }

    public static AdSlot createRewardSlot(LGMediationAdRewardVideoAdDTO dto) {
        return create(dto);
    }

    public static AdSlot createSplashSlot(LGMediationAdSplashAdDTO dto) {
        return create(dto);
    }

    /**
     * All five public methods funnel here, so any change to slot building applies to every ad type
     * at once.
     */
    private static AdSlot create(LGMediationAdBaseConfigAdDTO dto) {
        if (dto == null) {
            return null;
        }
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(dto.codeID);
        // The image size is optional; when the DTO has none, no accepted image size is set on the
        // builder.
        if (dto.expectedImageSize != null) {
            builder.setImageAcceptedSize(dto.expectedImageSize.width, dto.expectedImageSize.height);
        }
        return builder.build();
    }
}
