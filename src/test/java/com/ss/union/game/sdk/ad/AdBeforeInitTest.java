/*
 * Asks the throttled mediation service for a reward video in a sandbox of its own, where the LG
 * SDK init has not completed. The code is read right after the call, so the refusal must reach
 * onError before loadRewardAd returns.
 */
package com.ss.union.game.sdk.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calvetec.AppTestSupport;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.ThrottledMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A load while the app's LG SDK init is still running is refused with -204. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lgsdk.ad.before.init") // a sandbox of its own: the LG SDK has not finished its init yet
public class AdBeforeInitTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void loadBeforeTheLgSdkIsUpAnswersMinus204() {
        // get() without setup() returns the activity without running its lifecycle.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.codeID = "102345001";
        // Stays 0 unless onError is called, so the assertion also fails when no error is reported
        // synchronously.
        final int[] code = new int[1];
        ThrottledMediationAdService.getInstance().loadRewardAd(activity, dto, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int c, String message) {
                code[0] = c;
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
            }
        });

        assertEquals(-204, code[0]);
    }
}
