/*
 * Wraps a banner load listener so each load result is first reported under the code id given at
 * construction. A failure goes out as load_fail with its code and message, and a success as
 * load_success. The result is then forwarded. The wrapped listener may be null, in which case
 * results are only reported.
 */
package report;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

/**
 * Reports a banner load's outcome, then passes it on to the caller's listener, if any.
 */
public class BannerAdReportListener implements LGMediationAdService.MediationBannerAdListener {
    private final String codeId;
    private final LGMediationAdService.MediationBannerAdListener listener;

    public BannerAdReportListener(String codeId, LGMediationAdService.MediationBannerAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        AdEventReporter.reportLoadFail(codeId, "banner", String.valueOf(code), message);
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd ad) {
        AdEventReporter.reportLoadSuccess(codeId, "banner");
        if (listener != null) {
            listener.onBannerAdLoad(ad);
        }
    }
}
