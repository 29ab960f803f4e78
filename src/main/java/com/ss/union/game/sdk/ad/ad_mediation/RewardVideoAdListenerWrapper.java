/*
 * Adapts a reward video listener so the load and cache callbacks deliver a RewardVideoAdWrapper
 * tagged with the slot's code ID instead of the raw ad. Errors pass straight through, and a null
 * listener drops everything.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

class RewardVideoAdListenerWrapper implements LGMediationAdService.MediationRewardVideoAdListener {

    private LGMediationAdService.MediationRewardVideoAdListener listener;
    private LGMediationAdRewardVideoAdDTO adDto;
    /**
     * Created by whichever of load or cache fires first and then reused, so both callbacks hand
     * out the same wrapper.
     */
    private RewardVideoAdWrapper rewardVideoAd;

    public RewardVideoAdListenerWrapper(LGMediationAdRewardVideoAdDTO adDto, LGMediationAdService.MediationRewardVideoAdListener listener) {
        this.listener = listener;
        this.adDto = adDto;
    }

    @Override
    public void onError(int code, String message) {
        if (listener == null) {
            return;
        }
        listener.onError(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
        if (listener == null) {
            return;
        }
        if(rewardVideoAd == null) {
            // adDto must be non-null here, since its code ID is read without a check.
            rewardVideoAd = new RewardVideoAdWrapper(adDto.codeID, ad);
        }
        listener.onRewardVideoAdLoad(rewardVideoAd);
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
        if (listener == null) {
            return;
        }
        if(rewardVideoAd == null) {
            rewardVideoAd = new RewardVideoAdWrapper(adDto.codeID, ad);
        }
        listener.onRewardVideoCached(rewardVideoAd);
    }
}
