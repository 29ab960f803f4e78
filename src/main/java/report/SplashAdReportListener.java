/*
 * Wraps a splash load listener so each load result is first reported under the code id given at
 * construction. A failure goes out as load_fail with its code and message, and a success as
 * load_success. The result is then forwarded to the wrapped listener, which may be null.
 */
package report;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * Reports a splash load's outcome, then passes it on to the caller's listener, if any.
 */
public class SplashAdReportListener implements LGMediationAdService.MediationSplashAdListener {
    private final String codeId;
    private final LGMediationAdService.MediationSplashAdListener listener;

    public SplashAdReportListener(String codeId, LGMediationAdService.MediationSplashAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        AdEventReporter.reportLoadFail(codeId, "splash", String.valueOf(code), message);
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd ad) {
        AdEventReporter.reportLoadSuccess(codeId, "splash");
        if (listener != null) {
            listener.onSplashAdLoad(ad);
        }
    }

    /**
     * Render success is forwarded without any event.
     */
    @Override
    public void onSplashRenderSuccess(LGMediationAdSplashAd ad) {
        if (listener != null) {
            listener.onSplashRenderSuccess(ad);
        }
    }
}
