/*
 * Wraps one SDK rewarded-video ad behind the game's LGMediationAdRewardVideoAd interface. Every
 * show runs on the main thread: each show method re-posts itself there if needed, then attaches a
 * fresh TtRewardListener carrying the current interaction callback before showing. Readiness and
 * cleanup go through the ad's mediation reward manager, taken once in the constructor. eCPM text
 * comes from one of two places: in distribution mode, a server reply parsed into adInfo after
 * requestShowEcpm; otherwise, the manager's show eCPM turned into JSON by buildEcpmJson.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.MainThread;

import net.jalvovia.PostRequest;
import net.jalvovia.RequestCallback;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import net.model.NetResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TtRewardVideoAdAdapter implements LGMediationAdRewardVideoAd {
    private final LGMediationAdRewardVideoAdDTO adDto;
    private TTRewardVideoAd ttRewardVideoAd;
    /**
     * Read only when a show starts, so a callback set after showRewardAd does not reach the ad
     * already being shown.
     */
    private LGMediationAdRewardVideoAd.InteractionCallback interactionCallback;
    /**
     * Stays null when the ad given to the constructor was null; isReady then returns false and
     * destroy does nothing.
     */
    private MediationRewardManager rewardManager;
    //上报ecpm信息
    public JSONObject adInfo = null;

    public TtRewardVideoAdAdapter(TTRewardVideoAd ttRewardVideoAd, LGMediationAdRewardVideoAdDTO rewardDto) {
        this.ttRewardVideoAd = ttRewardVideoAd;
        this.adDto = rewardDto;
        if (null != ttRewardVideoAd) {
            rewardManager = ttRewardVideoAd.getMediationManager();
        }
    }

    @Override
    public String getPreEcpm() {
        // Returns an empty string rather than null; the eCPM for this ad is available from
        // getEcpm.
        return "";
    }

    @Override
    public String getBestEcpm() {
        return "";
    }

    public String getAdInfo() {
        // Null until parseAdInfo has run once, unlike getEcpm, which returns an empty string in
        // that case.
        if (adInfo == null) return null;
        return adInfo.toString();
    }

    /**
     * Produces the same camelCase key set that parseAdInfo writes into adInfo, so both eCPM
     * sources read alike to the caller. A JSONException stops adding further fields, but the
     * fields already put are still returned.
     */
    public String buildEcpmJson(MediationAdEcpmInfo bestEcpm) {
        JSONObject json = new JSONObject();
        try {
            json.put("adnName", bestEcpm.getSdkName());
            json.put("slotID", bestEcpm.getSlotId());
            json.put("ecpm",bestEcpm.getEcpm());
            json.put("adRitType", bestEcpm.getRitType());
            json.put("scenarioId", bestEcpm.getScenarioId());
            json.put("segmentId", bestEcpm.getSegmentId());
            json.put("abtestId", bestEcpm.getAbTestId());
            json.put("channel", bestEcpm.getChannel());
            json.put("subChannel", bestEcpm.getSubChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Posts the ad's show-eCPM string as the form field ad_info, with read and connect timeouts of
     * 2 and a retry count of 2, then raises onRewardedAdShow once the reply is handled.
     */
    public void requestShowEcpm(final String ad_info, final InteractionCallback callback) {
        NetworkRequestFactory.post(CoreUrls.URL_GET_SHOW_ECPM)
                .addFormField("ad_info", ad_info)
                .setReadTimeout(2)
                .setConnectTimeout(2)
                .setRetryCount(2)
                .setJsonCallback(new RequestCallback<JSONObject, PostRequest>() {
                    @Override
                    public void onSuccess(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                        super.onSuccess(request, result);
                        // Steps down through result.data, then data, then ad_info; a missing level
                        // at any step only skips parsing, and onRewardedAdShow is still raised
                        // below.
                        JSONObject body = result == null ? null : result.data;
                        JSONObject bodyData = body == null ? null : body.optJSONObject("data");
                        JSONObject serverAdInfo = bodyData == null ? null : bodyData.optJSONObject("ad_info");
                        if (serverAdInfo != null) {
                            parseAdInfo(serverAdInfo);
                        }
                        if (callback != null) {
                            callback.onRewardedAdShow();
                        } else {
                            AdDebugLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }

                    @Override
                    public void onFailure(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                        // On failure, onRewardedAdShow is raised only when the error body still
                        // carries data.ad_info; a missing level at any step returns early, and the
                        // game then gets no show event.
                        super.onFailure(request, result);
                        JSONObject data = result == null ? null : result.data;
                        if (data == null) return;
                        JSONObject nodeData = data.optJSONObject("data");
                        if (nodeData == null) return;
                        JSONObject ad_info = nodeData.optJSONObject("ad_info");
                        if (ad_info == null) return;
                        parseAdInfo(ad_info);
                        if (callback != null) {
                            callback.onRewardedAdShow();
                        } else {
                            AdDebugLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        if (null != rewardManager) {
            rewardManager.destroy();
        }
    }

    @Override
    public boolean isReady() {
        return rewardManager != null && rewardManager.isReady();
    }

    @Override
    public void setInteractionCallback(LGMediationAdRewardVideoAd.InteractionCallback callback) {
        this.interactionCallback = callback;
    }

    @MainThread
    @Override
    public void showRewardAd(Activity activity) {
        // Off the main thread the call re-posts itself with the same activity and returns; the
        // re-run then passes this check and continues.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    showRewardAd(activity);
                }
            });
            return;
        }
        AdDebugLogger.log("showRewardAd() start");
        // A null ad makes the show a silent no-op after the log line.
        if (null != ttRewardVideoAd) {
            // A new listener is bound on every show, so the callback that is current at this
            // moment is the one notified.
            bindInteractionListener(ttRewardVideoAd, interactionCallback);
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void showRewardAd(Activity activity, TTAdConstant.RitScenes rit, String customData) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    showRewardAd(activity, rit, customData);
                }
            });
            return;
        }
        // With no scene given, this falls back to the plain show, which binds the listener itself.
        if (rit == null) {
            showRewardAd(activity);
            return;
        }
        Map<TTAdConstant.RitScenes, Object> extraObject = new HashMap<>();
        extraObject.put(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, rit);
        AdDebugLogger.log("showRewardAd() with scenes start");
        if (null != ttRewardVideoAd) {
            bindInteractionListener(ttRewardVideoAd, interactionCallback);
            ttRewardVideoAd.showRewardVideoAd(activity, rit, customData);
        }
    }

    private void bindInteractionListener(TTRewardVideoAd ttRewardVideoAd, final LGMediationAdRewardVideoAd.InteractionCallback callback) {
        if (null == ttRewardVideoAd) {
            return;
        }
        ttRewardVideoAd.setRewardAdInteractionListener(new TtRewardListener(this, ttRewardVideoAd, callback));
    }

    public void parseAdInfo(JSONObject ad_info) {
        try {
            // Replaces any earlier adInfo with a fresh object, so the latest reply wins. Missing
            // snake_case keys become empty strings; for example an ad_info holding only adn_name
            // "a" and ecpm "12.5" yields adnName "a", ecpm "12.5", and "" for slotID, adRitType,
            // segmentId, channel and subChannel.
            adInfo = new JSONObject();
            adInfo.put("adnName", ad_info.optString("adn_name", ""));
            adInfo.put("slotID", ad_info.optString("slot_id", ""));
            adInfo.put("ecpm", ad_info.optString("ecpm", ""));
            adInfo.put("adRitType", ad_info.optString("ad_rit_type", ""));
            // JSONObject.put with a null value removes the key, so scenarioId and abtestId never
            // appear in adInfo, unlike the JSON from buildEcpmJson.
            adInfo.put("scenarioId", null);
            adInfo.put("segmentId", ad_info.optString("segment_id", ""));
            adInfo.put("abtestId", null);
            adInfo.put("channel", ad_info.optString("channel", ""));
            adInfo.put("subChannel", ad_info.optString("sub_channel", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * In distribution mode, the text is the server-parsed adInfo, which is empty if no
     * response has been parsed yet. Otherwise it is built from the mediation manager's show eCPM.
     */
    @Override
    public String getEcpm() {
        if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
            return (adInfo == null ? "" : adInfo.toString());
        } else {
            // A null manager and a manager with no show eCPM yet both lead to an empty string.
            MediationAdEcpmInfo showEcpm = rewardManager == null ? null : rewardManager.getShowEcpm();
            return showEcpm == null ? "" : buildEcpmJson(showEcpm);
        }
    }

}
