/*
 * Wraps a native load listener so each load result is first reported under the code id given at
 * construction. A failure is reported as load_fail with its code and message, then forwarded. The
 * wrapped listener may be null.
 */
package report;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.List;

/**
 * Reports a native load's outcome, then passes it on to the caller's listener, if any.
 */
public class NativeAdReportListener implements LGMediationAdService.MediationNativeAdListener {
    private final String codeId;
    private final LGMediationAdService.MediationNativeAdListener listener;

    public NativeAdReportListener(String codeId, LGMediationAdService.MediationNativeAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        AdEventReporter.reportLoadFail(codeId, "native", String.valueOf(code), message);
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    /**
     * One success event is reported for the whole list, however many ads it holds.
     */
    @Override
    public void onNativeAdLoad(List<LGMediationAdNativeAd> ads) {
        AdEventReporter.reportLoadSuccess(codeId, "native");
        if (listener != null) {
            listener.onNativeAdLoad(ads);
        }
    }
}
