/*
 * Wraps an interstitial load listener so each load result is first reported under the code id
 * given at construction. A failure goes out as load_fail with its code and message, and a success
 * as load_success. The result is then forwarded to the wrapped listener, which may be null.
 */
package report;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

/**
 * Reports an interstitial load's outcome, then passes it on to the caller's listener, if any.
 */
public class InterstitialFullReportListener implements LGMediationAdService.MediationInterstitialFullAdListener {
    private final String codeId;
    private final LGMediationAdService.MediationInterstitialFullAdListener listener;

    public InterstitialFullReportListener(String codeId, LGMediationAdService.MediationInterstitialFullAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        AdEventReporter.reportLoadFail(codeId, "interstitialfull", String.valueOf(code), message);
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
        AdEventReporter.reportLoadSuccess(codeId, "interstitialfull");
        if (listener != null) {
            listener.onInterstitialFullAdLoad(ad);
        }
    }

    /**
     * Cache completion is forwarded without any event, so only load success and failure are
     * tracked.
     */
    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
        if (listener != null) {
            listener.onInterstitialFullCached(ad);
        }
    }
}
