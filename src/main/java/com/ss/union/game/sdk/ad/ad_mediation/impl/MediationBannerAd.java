/*
 * Wraps an express banner ad from the ad SDK behind the game-facing banner interface. The game
 * sets callbacks, then calls a show method; both show methods hop to the main thread and end in
 * showInContainer, which puts the SDK's banner view into a sized, margin-positioned
 * BannerContainerView and remembers the parent for remove. In distribution mode, show events come
 * back through requestShowEcpm, whose server reply is stored by saveAdInfo and returned by
 * getEcpm. Outside that mode getEcpm reads the mediation manager directly.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.jalvovia.PostRequest;
import net.jalvovia.RequestCallback;
import net.model.NetResult;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;
import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class MediationBannerAd implements LGMediationAdBannerAd {
    /**
     * Null when built with a null ad; setInteractionCallback and setDislikeInteractionCallback
     * then return without doing anything.
     */
    private TTNativeExpressAd expressAd;
    private BannerContainerView container;
    /**
     * Set by showInContainer once the parent and its context pass their checks, before the banner
     * view is checked; remove does nothing while this is null.
     */
    private ViewGroup parent;
    private LGMediationAdNativeBannerAdDTO adDto;
    private MediationNativeManager mediationManager;
    /**
     * Ad info parsed from the last server response that carried ad_info, using the same camelCase
     * keys as buildEcpmJson; null until such a response arrives.
     */
    public JSONObject adInfo = null;

    /**
     * The mediation manager is fetched once here. With a null ad it stays null, so isReady is
     * false and getEcpm outside distribution mode returns an empty string.
     */
    public MediationBannerAd(TTNativeExpressAd ad, LGMediationAdNativeBannerAdDTO adDto) {
        this.expressAd = ad;
        this.adDto = adDto;
        if (ad != null) {
            mediationManager = ad.getMediationManager();
        }
    }

    // Accessor used by the show runnable to read the wrapped express ad
    public static TTNativeExpressAd getExpressAd(MediationBannerAd bannerAd) {
        return bannerAd.expressAd;
    }

    /**
     * Each failed precondition logs and returns without throwing, so a missing parent, context or
     * banner view shows nothing. Callers must already be on the main thread, which both show
     * methods ensure.
     */
    private void showInContainer(ViewGroup parent, int left, int top) {
        AdDebugLogger.log("show BannerAd inner");
        if (parent == null) {
            AdDebugLogger.log("show BannerAd parent = null");
            return;
        }
        if (parent.getContext() == null) {
            AdDebugLogger.log("show BannerAd parent.getContext() = null");
            return;
        }
        this.parent = parent;
        View banner = expressAd.getExpressAdView();
        if (banner == null) {
            AdDebugLogger.log("show BannerAd banner = null");
            return;
        }
        // Android's addView throws IllegalStateException for a child that already has a parent, so
        // a repeated show of an attached banner stops here.
        if (banner.getParent() != null) {
            // 已经有父布局再次加载
            AdDebugLogger.log("show BannerAd had parent");
            return;
        }
        // The banner fills the container's width, keeps its own height and is centered inside it.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.CENTER;
        banner.setLayoutParams(bannerParams);

        // The margins go both to applyMargins and to the layout params below. For example, left 20
        // and top 100 with an expected size of width by height give a box of that size, 20 px from
        // the parent's left and 100 px from its top.
        container = new BannerContainerView(parent.getContext()).applyMargins(left, top);
        LGMediationAdBaseConfigAdDTO.ExpectedImageSize size = adDto.expectedImageSize;
        ViewGroup.MarginLayoutParams containerParams = new ViewGroup.MarginLayoutParams(size.width, size.height);
        containerParams.topMargin = top;
        containerParams.leftMargin = left;
        this.container.setLayoutParams(containerParams);
        container.addView(banner);
        parent.addView(container);
        AdDebugLogger.log("show BannerAd addView success");
    }

    public String getAdInfoString() {
        return adInfo == null ? null : adInfo.toString();
    }

    /**
     * Copies the SDK's show-eCPM fields into the same camelCase keys saveAdInfo writes, so getEcpm
     * returns one JSON shape in both modes. A JSONException is only printed, and the possibly
     * partial object is still serialized.
     */
    public String buildEcpmJson(MediationAdEcpmInfo mediationAdEcpmInfo) {
        JSONObject o = new JSONObject();
        try {
            o.put("adnName", mediationAdEcpmInfo.getSdkName());
            o.put("slotID", mediationAdEcpmInfo.getSlotId());
            o.put("ecpm", mediationAdEcpmInfo.getEcpm());
            o.put("adRitType", mediationAdEcpmInfo.getRitType());
            o.put("scenarioId", mediationAdEcpmInfo.getScenarioId());
            o.put("segmentId", mediationAdEcpmInfo.getSegmentId());
            o.put("abtestId", mediationAdEcpmInfo.getAbTestId());
            o.put("channel", mediationAdEcpmInfo.getChannel());
            o.put("subChannel", mediationAdEcpmInfo.getSubChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * Posts ecpmParam as the ad_info form field and reports onAdShow from the response handlers.
     * Both handlers look for data.ad_info in the body and save it when present. The success path
     * calls onAdShow even without ad_info, while the failure path calls it only when ad_info was
     * found.
     */
    public void requestShowEcpm(String ecpmParam, final InteractionCallback callback) {
        PostRequest request = NetworkRequestFactory.post(CoreUrls.URL_GET_SHOW_ECPM)
                .addFormField("ad_info", ecpmParam);
        request.setJsonCallback(new RequestCallback<JSONObject, PostRequest>() {
            @Override
            public void onFailure(PostRequest request, NetResult<JSONObject, PostRequest> response) {
                onShowEcpmResponse(request, response);
            }

            @Override
            public void onSuccess(PostRequest request, NetResult<JSONObject, PostRequest> response) {
                onShowEcpmSuccess(request, response);
            }

            public void onShowEcpmSuccess(PostRequest request, NetResult<JSONObject, PostRequest> response) {
                super.onSuccess(request, response);
                // Any missing level among the response, body, data and ad_info ends the lookup
                // with null rather than throwing.
                JSONObject body = response == null ? null : response.data;
                JSONObject bodyData = body == null ? null : body.optJSONObject("data");
                JSONObject serverAdInfo = bodyData == null ? null : bodyData.optJSONObject("ad_info");
                if (serverAdInfo != null) {
                    saveAdInfo(serverAdInfo);
                }
                if (callback != null) {
                    callback.onAdShow();
                } else {
                    AdDebugLogger.log("BannerAd InteractionCallback is null");
                }
            }

            public void onShowEcpmResponse(PostRequest request, NetResult<JSONObject, PostRequest> response) {
                super.onFailure(request, response);
                if (response != null) {
                    JSONObject responseBody = response.data;
                    if (responseBody != null) {
                        JSONObject data = responseBody.optJSONObject("data");
                        if (data != null) {
                            JSONObject adInfo = data.optJSONObject("ad_info");
                            if (adInfo != null) {
                                saveAdInfo(adInfo);
                                if (callback != null) {
                                    callback.onAdShow();
                                } else {
                                    AdDebugLogger.log("BannerAd InteractionCallback is null");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces adInfo with a fresh object, renaming the server's snake_case keys; a missing key
     * becomes an empty string. org.json removes a key whose value is put as null, so scenarioId
     * and abtestId are absent from the stored object.
     */
    public void saveAdInfo(JSONObject adInfo) {
        try {
            this.adInfo = new JSONObject();
            this.adInfo.put("adnName", adInfo.optString("adn_name", ""));
            this.adInfo.put("slotID", adInfo.optString("slot_id", ""));
            this.adInfo.put("ecpm", adInfo.optString("ecpm", ""));
            this.adInfo.put("adRitType", adInfo.optString("ad_rit_type", ""));
            this.adInfo.put("scenarioId", null);
            this.adInfo.put("segmentId", adInfo.optString("segment_id", ""));
            this.adInfo.put("abtestId", null);
            this.adInfo.put("channel", adInfo.optString("channel", ""));
            this.adInfo.put("subChannel", adInfo.optString("sub_channel", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither the previous nor the best eCPM is kept for this ad; this method and getBestEcpm
     * always return an empty string.
     */
    @Override
    public String getPreEcpm() {
        return "";
    }

    @Override
    public String getBestEcpm() {
        return "";
    }

    /**
     * In distribution mode this returns the stored server info, or an empty string before any was
     * saved. Otherwise it serializes the manager's current show eCPM, or returns an empty string
     * when there is no manager or no eCPM.
     */
    @Override
    public String getEcpm() {
        if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
            return (adInfo == null ? "" : adInfo.toString());
        }
        MediationAdEcpmInfo showEcpm = mediationManager == null ? null : mediationManager.getShowEcpm();
        return showEcpm == null ? "" : buildEcpmJson(showEcpm);
    }

    /**
     * False when built without an ad; otherwise this is the mediation manager's own readiness.
     */
    @Override
    public boolean isReady() {
        return mediationManager != null && mediationManager.isReady();
    }

    /**
     * Off the main thread, remove re-posts itself and returns, so the view work always runs on the
     * main thread.
     */
    @Override
    public void remove() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
            return;
        }
        AdDebugLogger.log("remove BannerAd");
        if (parent == null) {
            AdDebugLogger.log("remove BannerAd mParent is null");
            return;
        }
        try {
            if (container != null) {
                container.removeAllViews();
            }
            // A failure in destroy is swallowed so the container is still detached below; any
            // other error is caught by the outer block and only logged.
            try {
                expressAd.destroy();
            } catch (Throwable t) {
            }
            parent.removeView(container);
            AdDebugLogger.log("remove BannerAd success");
        } catch (Throwable e) {
            AdDebugLogger.log("remove BannerAd error " + e.getMessage());
        }
    }

    /**
     * Does nothing when activity or the express ad is null. Each dislike event is logged, then
     * forwarded to the game's callback on the main thread with its arguments unchanged.
     */
    @Override
    public void setDislikeInteractionCallback(Activity activity, final DislikeInteractionCallback callback) {
        if (activity == null || expressAd == null) {
            return;
        }
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                AdDebugLogger.log("DislikeCallback onCancel");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel();
                    }
                });
            }

            @Override
            public void onSelected(final int position, final String s, final boolean b) {
                AdDebugLogger.log("DislikeCallback onSelected");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSelected(position, s, b);
                    }
                });
            }

            @Override
            public void onShow() {
                AdDebugLogger.log("DislikeCallback onShow");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShow();
                    }
                });
            }
        })
        ;
    }

    /**
     * ShowRunnable, run through this listener, is what calls requestShowEcpm in distribution mode.
     */
    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        if (expressAd == null) {
            return;
        }
        expressAd.setExpressInteractionListener(new ExpressInteractionListener(this, callback));
    }

    /**
     * Re-posts itself to the main thread when needed, then places the banner in the activity's
     * android.R.id.content view at the given margins. A null activity, window or decor view is
     * logged and ends the call.
     */
    @Override
    public void show(final Activity activity, final int left, final int top) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    show(activity, left, top);
                }
            });
            return;
        }
        AdDebugLogger.log("show BannerAd activity" + left + " " + top);
        if (activity == null) {
            AdDebugLogger.log("show BannerAd activity = null");
            return;
        }
        if (activity.getWindow() == null) {
            AdDebugLogger.log("show BannerAd window = null");
            return;
        }
        if (activity.getWindow().getDecorView() == null) {
            AdDebugLogger.log("show BannerAd decorView = null");
            return;
        }
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        showInContainer(parent, left, top);
    }

    /**
     * Uses the same main-thread hop as the activity overload, then places the banner at the
     * parent's top-left with zero margins.
     */
    @Override
    public void show(final ViewGroup parent) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    show(parent);
                }
            });
            return;
        }
        AdDebugLogger.log("show BannerAd parent");
        showInContainer(parent, 0, 0);
    }
}
