/*
 * Wraps a reward video load listener so each load result is first reported under the code id given
 * at construction. A failure goes out as load_fail with its code and message, and a success as
 * load_success. The result is then forwarded to the wrapped listener, which may be null.
 */
package report;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

/**
 * Reports a reward video load's outcome, then passes it on to the caller's listener, if any.
 */
public class RewardVideoReportListener implements LGMediationAdService.MediationRewardVideoAdListener {
    private final String codeId;
    private final LGMediationAdService.MediationRewardVideoAdListener listener;

    public RewardVideoReportListener(String codeId, LGMediationAdService.MediationRewardVideoAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        AdEventReporter.reportLoadFail(codeId, "reward", String.valueOf(code), message);
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
        AdEventReporter.reportLoadSuccess(codeId, "reward");
        if (listener != null) {
            listener.onRewardVideoAdLoad(ad);
        }
    }

    /**
     * Cache completion is forwarded without any event.
     */
    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
        if (listener != null) {
            listener.onRewardVideoCached(ad);
        }
    }
}
