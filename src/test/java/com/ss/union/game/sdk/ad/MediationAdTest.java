/*
 * Exercises each ad format through ThrottledMediationAdService after a simulated app start. Before
 * each test, appStarted builds a plain activity, answers the LG init's permission step and waits
 * until both the LG SDK and the ad SDK report success. Each test then loads an ad with a listener
 * that adds a short word to calls for every callback. It drives the ad's views by clicking their
 * texts and compares the exact callback order through until. The personal-ads test instead checks
 * where the switch is stored and reported.
 */
package com.ss.union.game.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.calvetec.AppTestSupport;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.ThrottledMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.SharedPrefsHelper;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Each ad format loads, shows and reports through the mediation service once the app's start has inited the ad SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lgsdk.init.answered") // shared only by tests that answer the LG init's permission step
public class MediationAdTest {

    /**
     * JUnit creates a new instance for each test, so this log starts empty every time and holds
     * only that test's callbacks.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Hosts the ads and is the root in which their views are searched.
     */
    private Activity activity;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void appStarted() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppTestSupport.allowInitPermissions(activity);
        // Both flags must be true before any load, since a load made while the LG SDK is still
        // starting is refused.
        AppTestSupport.idleUntil(() -> LGSDKCore.isSdkInitSuccess() && TTAdSdk.isInitSuccess());
    }

    /**
     * The activity's content frame, where ad views appear and where click and findText search.
     */
    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Waits for a view with this text, then looks it up again to click it, because the lambda's
     * result is not kept.
     */
    private void click(String text) {
        AppTestSupport.idleUntil(() -> AppTestSupport.findText(content(), text) != null);
        AppTestSupport.findText(content(), text).performClick();
    }

    /**
     * Waits until at least as many calls as expected are logged, then requires an exact match, so
     * an extra or out-of-order callback fails. For example, expecting show,complete while calls
     * holds show,close fails.
     */
    private void until(String... expected) {
        AppTestSupport.idleUntil(() -> calls.size() >= expected.length);
        assertEquals(String.join(",", expected), String.join(",", calls));
    }

    @Test
    public void rewardVideoIsWatchedToItsReward() throws Exception {
        // The app config (distribution mode) may have come in an earlier test, whose prefs are gone.
        GameOptionConfig.GameOption.updateGameOption(new JSONObject().put("OtherConfig", new JSONObject().put("is_distribution", true)));
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.codeID = "102345001";
        ThrottledMediationAdService.getInstance().loadRewardAd(activity, dto, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                calls.add("error " + code);
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
                ad.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
                    public void onRewardClick() {
                        calls.add("click");
                    }

                    public void onRewardVerify(boolean verify, float amount, String name) {
                        calls.add("reward " + verify + " " + amount + " " + name);
                    }

                    public void onRewardedAdClosed() {
                        calls.add("close");
                    }

                    public void onRewardedAdShow() {
                        calls.add("show");
                    }

                    public void onSkippedVideo() {
                        calls.add("skip");
                    }

                    public void onVideoComplete() {
                        calls.add("complete");
                    }

                    public void onVideoError() {
                        calls.add("video error");
                    }
                });
                // Shows the ad from inside the load callback, so show follows load with no
                // separate step.
                ad.showRewardAd(activity);
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
            }
        });
        until("show"); // in distribution mode only after the show-eCPM request was answered
        // Clicking the close mark ends the ad, and the expected order then has completion and a
        // verified reward of 1.0 before close.
        click("×");
        until("show", "complete", "reward true 1.0 reward", "close");
    }

    @Test
    public void personalAdsSwitchIsSavedWhereThePrivacyPageReadsIt() {
        // Turning the switch off must store "0" under lg_personal_ads_type, be read back as "0" by
        // personalizedAdsStatus, and log the ohayoo_sdk_personal event.
        ThrottledMediationAdService.getInstance().configPersonalAdsSwitchIsOn(false);

        // The default of -1 makes a missing key fail the comparison.
        assertEquals("0", SharedPrefsHelper.getInstance().getString("lg_personal_ads_type", "-1"));
        assertEquals("0", ThrottledMediationAdService.getInstance().personalizedAdsStatus());
        assertTrue(AppLog.getEvents().contains("ohayoo_sdk_personal"));
        ThrottledMediationAdService.getInstance().configPersonalAdsSwitchIsOn(true);
    }

    @Test
    public void interstitialShowsAndCloses() {
        LGMediationAdInterstitialFullAdDTO dto = new LGMediationAdInterstitialFullAdDTO();
        dto.codeID = "102345002";
        ThrottledMediationAdService.getInstance().loadInterstitialFullAd(activity, dto, new LGMediationAdService.MediationInterstitialFullAdListener() {
            @Override
            public void onError(int code, String message) {
                calls.add("error " + code);
            }

            @Override
            public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
                ad.setInteractionCallback(new LGMediationAdInterstitialFullAd.InteractionCallback() {
                    public void onInterstitialFullClick() {
                        calls.add("click");
                    }

                    public void onInterstitialFullClosed() {
                        calls.add("close");
                    }

                    public void onInterstitialFullShow() {
                        calls.add("show");
                    }

                    public void onSkippedVideo() {
                        calls.add("skip");
                    }

                    public void onVideoComplete() {
                        calls.add("complete");
                    }
                });
                ad.showInterstitialFullAd(activity);
            }

            @Override
            public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
            }
        });
        until("show");
        // The ad's AD text is clicked first, which should give the click callback, and then the
        // close mark.
        click("AD");
        click("×");
        until("show", "click", "complete", "close");
    }

    @Test
    public void bannerShowsInTheContentAndReportsItsClick() {
        LGMediationAdNativeBannerAdDTO dto = new LGMediationAdNativeBannerAdDTO();
        dto.codeID = "102345003";
        ThrottledMediationAdService.getInstance().loadBannerAd(activity, dto, new LGMediationAdService.MediationBannerAdListener() {
            @Override
            public void onError(int code, String message) {
                calls.add("error " + code);
            }

            @Override
            public void onBannerAdLoad(LGMediationAdBannerAd ad) {
                ad.setInteractionCallback(new LGMediationAdBannerAd.InteractionCallback() {
                    public void onAdClicked() {
                        calls.add("click");
                    }

                    public void onAdShow() {
                        calls.add("show");
                    }

                    public void onRenderFail(int code, String message) {
                        calls.add("render fail");
                    }

                    public void onRenderSuccess(View view, float width, float height) {
                        calls.add("rendered");
                    }
                });
                // Asks for the banner at 0, 100; the assertion below expects the 100 to come back
                // as the banner's top margin.
                ad.show(activity, 0, 100);
            }
        });
        until("rendered", "show");
        click("AD");
        until("rendered", "show", "click");
        // The banner is taken as the parent of the AD text view, and its layout params must be
        // margin-based for the cast to work.
        View banner = (View) AppTestSupport.findText(content(), "AD").getParent();
        assertEquals(100, ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).topMargin);
    }

    @Test
    public void nativeAdRendersShowsAndReportsItsClick() {
        LGMediationAdNativeAdDTO dto = new LGMediationAdNativeAdDTO();
        dto.codeID = "102345004";
        ThrottledMediationAdService.getInstance().loadNativeAd(activity, dto, new LGMediationAdService.MediationNativeAdListener() {
            @Override
            public void onError(int code, String message) {
                calls.add("error " + code);
            }

            @Override
            public void onNativeAdLoad(List<LGMediationAdNativeAd> ads) {
                LGMediationAdNativeAd ad = ads.get(0);
                ad.setNativeCallback(new LGMediationAdNativeAd.NativeCallback() {
                    public void onAdClicked() {
                        calls.add("click");
                    }

                    public void onAdShow() {
                        calls.add("show");
                    }

                    public void onRenderFail(View view, String message, int code) {
                        calls.add("render fail");
                    }

                    public void onRenderSuccess(float width, float height) {
                        calls.add("rendered");
                        // The native ad is shown only after render succeeds, which puts rendered
                        // before show in the expected order.
                        ad.showNativeAd(activity, 0, 0);
                    }
                });
                ad.render();
            }
        });
        until("rendered", "show");
        click("AD");
        until("rendered", "show", "click");
    }

    @Test
    public void unknownCodeIdIsReportedAsALoadFailure() {
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        // A code id with no slot behind it must end in onError with 40006, with no loaded or
        // cached call.
        dto.codeID = "not-a-slot";
        ThrottledMediationAdService.getInstance().loadRewardAd(activity, dto, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                calls.add("error " + code);
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
                calls.add("loaded");
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
                calls.add("cached");
            }
        });
        until("error 40006");
        // The failure must also be logged under the AppLog tag as an ohayoo_sdk_ad_load_fail
        // message whose JSON holds both the code id and the error code as strings.
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(log -> log.msg.startsWith("ohayoo_sdk_ad_load_fail ")
                && log.msg.contains("\"code_id\":\"not-a-slot\"") && log.msg.contains("\"error_code\":\"40006\"")));
    }
}
