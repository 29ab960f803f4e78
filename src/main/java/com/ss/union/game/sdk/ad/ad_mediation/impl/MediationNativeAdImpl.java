/*
 * Adapts a mediation feed ad and its mediation manager to the LGMediationAdNativeAd interface. SDK
 * callbacks are forwarded to game-side callbacks through MainThreadUtil.runOnMainThread, and
 * click, show, dislike and render-fail events are sent to AdEventReporter with the DTO's codeID.
 * For express ads, setNativeCallback installs a listener whose render success stores the rendered
 * size in renderWidth and renderHeight; a later showNativeAd wraps the ad view in a FrameLayout of
 * that size, adds it to a parent, and records parentView and adContainer so destroy can detach
 * them. Self-rendered ads use setNativeAdListener followed by registerView, which hands the stored
 * interaction listener to the ad. eCPM data has two sources chosen by the distribution flag: in
 * distribution mode an express show triggers loadShowEcpm, whose server reply fills ecpmInfo
 * before the game sees onAdShow; otherwise getEcpm reads the manager's show eCPM directly.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.jalvovia.PostRequest;
import net.jalvovia.RequestCallback;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationShakeViewListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.ss.union.game.sdk.ad.ad_mediation.bean.LGMediationFeedAdInfo;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import net.model.NetResult;
import report.AdEventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MediationNativeAdImpl implements LGMediationAdNativeAd {

    /**
     * Source of the codeID sent with every event report; each report falls back to an empty code
     * id when this is null.
     */
    private LGMediationAdNativeAdDTO adDto;

    /**
     * Taken from nativeAd once in the constructor and null when nativeAd was null; every method
     * here that reads it checks for null first and returns null, false or an empty string instead.
     */
    private MediationNativeManager mediationManager;
    /**
     * Public because AdShowRunnable reads it directly to fetch the ad's media extra info.
     */
    public TTFeedAd nativeAd;
    /**
     * Parent the wrapper was last attached to; written in renderAdView once the parent, context
     * and nativeAd checks pass, and read by destroy to choose between the plain-destroy path and
     * the detach path.
     */
    private ViewGroup parentView;
    /**
     * Size in dp reported by the last express render success, written through setRenderWidth and
     * setRenderHeight; both stay 0 until then, and renderAdView converts them with UIUtils.dip2Px
     * for the wrapper's layout size.
     */
    private float renderWidth;
    private float renderHeight;
    /**
     * Filled only by saveEcpmInfo; stays null until a show-ecpm response carries an ad_info
     * payload.
     */
    public JSONObject ecpmInfo = null;
    /**
     * A new FrameLayout is created on each renderAdView call and replaces this reference, so after
     * two shows destroy only detaches the most recent wrapper.
     */
    private FrameLayout adContainer;
    /**
     * Built by setNativeAdListener and handed to the ad only inside registerView; while it is
     * null, registerView registers nothing.
     */
    private TTNativeAd.AdInteractionListener interactionListener;

    /**
     * Either argument may be null. The manager is fetched once here and is not refreshed
     * afterwards.
     */
    public MediationNativeAdImpl(TTFeedAd nativeAd, LGMediationAdNativeAdDTO adDto) {
        this.nativeAd = nativeAd;
        this.adDto = adDto;
        if (nativeAd != null) {
            mediationManager = nativeAd.getMediationManager();
        }
    }

    /**
     * Maps a non-null MediationAdEcpmInfo onto the same key names that saveEcpmInfo writes, so
     * getEcpm returns one JSON shape in both modes. A null rit type becomes "fullVideo". Android's
     * JSONObject.put removes the key when the value is null, so any getter returning null leaves
     * its key out. A JSONException is printed and the object built so far is still returned as
     * text.
     */
    public String buildEcpmJson(MediationAdEcpmInfo ecpmInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("adnName", ecpmInfo.getSdkName());
            object.put("slotID", ecpmInfo.getSlotId());
            object.put("ecpm", ecpmInfo.getEcpm());
            if (ecpmInfo.getRitType() == null) {
                object.put("adRitType", "fullVideo");
            } else {
                object.put("adRitType", ecpmInfo.getRitType());
            }
            object.put("scenarioId", ecpmInfo.getScenarioId());
            object.put("segmentId", ecpmInfo.getSegmentId());
            object.put("abtestId", ecpmInfo.getAbTestId());
            object.put("channel", ecpmInfo.getChannel());
            object.put("subChannel", ecpmInfo.getSubChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void destroy() {
        // Re-posts itself to the main thread when called from another thread, because removing
        // views must happen on the UI thread; the early return keeps the off-thread call from
        // touching any view.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    destroy();
                }
            });
            return;
        }
        AdDebugLogger.log("remove NativeAd");
        // parentView is set only by renderAdView. Before the ad has been shown, destroy() only
        // destroys nativeAd.
        if (parentView == null) {
            AdDebugLogger.log("remove NativeAd mParent is null");
            if (nativeAd != null) {
                try {
                    nativeAd.destroy();
                } catch (Throwable err) {
                    // failures from the ad's own destroy are ignored
                }
            }
            return;
        }
        // Failures anywhere in the detach path are logged instead of being thrown to the caller.
        try {
            // The ad view is taken out of the wrapper before the ad is destroyed, and the wrapper
            // itself is removed from parentView last.
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            if (nativeAd != null) {
                try {
                    nativeAd.destroy();
                } catch (Throwable err) {
                    // failures from the ad's own destroy are ignored
                }
            }
            // If renderAdView stopped before adding the wrapper, removeView does not find it among
            // parentView's children and removes nothing.
            parentView.removeView(adContainer);
            AdDebugLogger.log("remove NativeAd success");
        } catch (Throwable err) {
            AdDebugLogger.log("remove NativeAd error " + err.getMessage());
        }
    }

    /**
     * Posts the show-ecpm string from the ad's media extra info as form field ad_info, with read
     * and connect timeouts of 2 and 2 retries. extData is null when the ad carried no such string.
     * Both response paths store data.ad_info through saveEcpmInfo before calling onAdShow, so
     * getEcpm already returns the server values inside that callback. The game's show callback is
     * delayed until this request finishes.
     */
    public void loadShowEcpm(String extData, final NativeCallback callback) {
        ((PostRequest) NetworkRequestFactory.post(CoreUrls.URL_GET_SHOW_ECPM)
                .addFormField("ad_info", extData)
                .setReadTimeout(2)
                .setConnectTimeout(2)
                .setRetryCount(2))
                .setJsonCallback(new RequestCallback<JSONObject, PostRequest>() {
                    @Override
                    public void onSuccess(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                        super.onSuccess(request, result);
                        // Each level of result.data, then data, then ad_info is null-checked, so a
                        // missing or partial body still reaches the show callback, only without
                        // new eCPM info.
                        JSONObject body = result == null ? null : result.data;
                        JSONObject bodyData = body == null ? null : body.optJSONObject("data");
                        JSONObject serverAdInfo = bodyData == null ? null : bodyData.optJSONObject("ad_info");
                        if (serverAdInfo != null) {
                            saveEcpmInfo(serverAdInfo);
                        }
                        // On success onAdShow fires whether or not ad_info was present.
                        if (callback != null) {
                            callback.onAdShow();
                        } else {
                            AdDebugLogger.log("nativeAd InteractionCallback is null");
                        }
                    }

                    @Override
                    public void onFailure(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                        super.onFailure(request, result);
                        // On failure the show callback fires only when the failed result still
                        // carries data.ad_info; otherwise no eCPM is saved and onAdShow is not
                        // delivered.
                        if (result != null && result.data != null) {
                            JSONObject object = result.data.optJSONObject("data");
                            if (object != null) {
                                JSONObject ad_info = object.optJSONObject("ad_info");
                                if (ad_info != null) {
                                    saveEcpmInfo(ad_info);
                                    if (callback != null) {
                                        callback.onAdShow();
                                    } else {
                                        AdDebugLogger.log("nativeAd InteractionCallback is null");
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Replaces ecpmInfo with a fresh object that renames the server's snake_case keys to the
     * camelCase keys buildEcpmJson uses. Missing fields become empty strings: for example
     * {"adn_name":"x"} yields adnName "x" and slotID "". optString turns a numeric ecpm of 12.5
     * into the string "12.5".
     */
    public void saveEcpmInfo(JSONObject object) {
        try {
            ecpmInfo = new JSONObject();
            ecpmInfo.put("adnName", object.optString("adn_name", ""));
            ecpmInfo.put("slotID", object.optString("slot_id", ""));
            ecpmInfo.put("ecpm", object.optString("ecpm", ""));
            ecpmInfo.put("adRitType", object.optString("ad_rit_type", ""));
            // put with a null value removes the key, so scenarioId and abtestId are never present
            // in the stored object.
            ecpmInfo.put("scenarioId", null);
            ecpmInfo.put("segmentId", object.optString("segment_id", ""));
            ecpmInfo.put("abtestId", null);
            ecpmInfo.put("channel", object.optString("channel", ""));
            ecpmInfo.put("subChannel", object.optString("sub_channel", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getAdImageMode() {
        // Returns 0 when no ad is held.
        return nativeAd == null ? 0 : nativeAd.getImageMode();
    }

    @Override
    public String getAdnName() {
        // Reads the custom sdk name from the shown ad's eCPM record. It returns null, not an empty
        // string, when the manager, the record or the name is missing, so callers must check for
        // null.
        if (mediationManager != null && mediationManager.getShowEcpm() != null && !TextUtils.isEmpty(mediationManager.getShowEcpm().getCustomSdkName())) {
            return mediationManager.getShowEcpm().getCustomSdkName();
        }
        return null;
    }

    @Override
    public String getBestEcpm() {
        // Always returns an empty string, because no best eCPM is tracked here.
        return "";
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return nativeAd == null ? null : nativeAd.getDislikeDialog(activity);
    }

    @Override
    public String getEcpm() {
        // In distribution mode this returns the server data saved by loadShowEcpm, which exists
        // only after an express show and a completed request that carried ad_info. Otherwise it
        // builds JSON from the manager's show eCPM. In both modes an empty string means nothing is
        // available yet.
        if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
            return (ecpmInfo == null ? "" : ecpmInfo.toString());
        } else {
            MediationAdEcpmInfo showEcpm = mediationManager == null ? null : mediationManager.getShowEcpm();
            return showEcpm == null ? "" : buildEcpmJson(showEcpm);
        }
    }

    @Override
    public LGMediationFeedAdInfo getFeedAdInfo() {
        // Returns null only when no ad is held. Otherwise it takes a snapshot of the current
        // material, with a null icon giving a null icon URL.
        if (nativeAd == null) {
            return null;
        }
        String title = nativeAd.getTitle();
        String description = nativeAd.getDescription();
        TTImage icon = nativeAd.getIcon();
        String iconUrl = icon == null ? null : icon.getImageUrl();
        int width = nativeAd.getAdViewWidth();
        int height = nativeAd.getAdViewHeight();
        String ctaText = nativeAd.getButtonText();
        View nativeView = nativeAd.getAdView();
        List<String> imageList = new ArrayList<>();
        List<TTImage> imageList1 = nativeAd.getImageList();
        // Image URLs are copied into a new list in the ad's order; a null image list yields an
        // empty list rather than null.
        if (imageList1 != null) {
            for (TTImage ttImage : imageList1) {
                imageList.add(ttImage.getImageUrl());
            }
        }

        return new LGMediationFeedAdInfo(title, description, iconUrl, width, height, ctaText, nativeView, imageList, nativeAd.getSource());
    }

    @Override
    public String getPreEcpm() {
        // Always returns an empty string.
        return "";
    }

    @Override
    public String getSlotId() {
        // Same lookup as getAdnName but for the slot id of the shown eCPM record. It returns null
        // when any step is missing or the slot id is empty.
        if (mediationManager != null && mediationManager.getShowEcpm() != null && !TextUtils.isEmpty(mediationManager.getShowEcpm().getSlotId())) {
            return mediationManager.getShowEcpm().getSlotId();
        }
        return null;
    }

    @Override
    public int getInteractionType() {
        return nativeAd == null ? 0 : nativeAd.getInteractionType();
    }

    @Override
    public ComplianceInfo getNativeAdAppInfo() {
        return nativeAd == null ? null : nativeAd.getComplianceInfo();
    }

    @Override
    public boolean hasDislike() {
        // hasDislike and isExpressAd both return false when there is no manager.
        return mediationManager == null ?
                false : mediationManager.hasDislike();
    }

    @Override
    public boolean isExpressAd() {
        return mediationManager == null ?
                false : mediationManager.isExpress();
    }

    @Override
    public boolean isReady() {
        // Not ready whenever the manager is missing.
        return mediationManager != null && mediationManager.isReady();
    }

    @Override
    public void registerView(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> creativeViews, MediationViewBinder mediationViewBinder) {
        // setNativeAdListener must run first; without a stored interaction listener this call
        // registers nothing and gives no error.
        if (nativeAd != null) {
            if (interactionListener != null) {
                nativeAd.registerViewForInteraction(activity, container, clickViews, creativeViews, null, interactionListener, mediationViewBinder);
            }
        }
    }

    @Override
    public void render() {
        // Starts express rendering. The result arrives through the listener installed by
        // setNativeCallback, so that callback must be set beforehand for the rendered size to be
        // captured.
        nativeAd.render();
    }

    @Override
    public void setAppDownloadListener(final NativeAdAppDownloadListener listener) {
        // Each download event below is re-posted through MainThreadUtil.runOnMainThread, with its
        // arguments captured as finals, before it reaches the game's listener.
        if (nativeAd == null) return;
        nativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(final long totalBytes, final long currBytes, final String fileName, final String appName) {
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                    }
                });

            }

            @Override
            public void onDownloadFailed(final long totalBytes, final long currBytes, final String fileName, final String appName) {
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                    }
                });

            }

            @Override
            public void onDownloadFinished(final long totalBytes, final String fileName, final String appName) {
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFinished(totalBytes, fileName, appName);
                    }
                });

            }

            @Override
            public void onDownloadPaused(final long totalBytes, final long currBytes, final String fileName, final String appName) {
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                    }
                });

            }

            @Override
            public void onIdle() {
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onIdle();
                    }
                });

            }

            @Override
            public void onInstalled(final String fileName, final String appName) {
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInstalled(fileName, appName);
                    }
                });

            }
        });
    }

    @Override
    public void setDislikeCallback(Activity activity, final DislikeCallback dislikeCallback) {
        // A selection in the dislike dialog is forwarded to dislikeCallback.onClose on the main
        // thread and reported as a dislike with the ad's codeID. The dialog's onShow and onCancel
        // are ignored.
        if (nativeAd == null) {
            return;
        }
        nativeAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(final int position, final String value, final boolean enforce) {
                AdDebugLogger.log("nativeAd onClose");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dislikeCallback.onClose(position, value, enforce);
                    }
                });
                AdEventReporter.reportDislike(adDto != null ? adDto.codeID : "","native");
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void setGMShakeViewListener(final NativeAdShakeViewListener listener) {
        // Both the ad and its manager are needed; if either is missing, the shake listener is
        // never installed.
        if (nativeAd == null || mediationManager == null) {
            return;
        }
        mediationManager.setShakeViewListener(new MediationShakeViewListener() {
            @Override
            public void onDismissed() {
                AdDebugLogger.log("NativeAdShakeViewListener onDismissed");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDismissed();
                    }
                });
            }
        });
    }

    @Override
    public void setNativeAdListener(final NativeCallback callback) {
        // This only builds the listener. It takes effect when registerView passes it to the ad,
        // and a later call to this method does not change a registration that has already been
        // made.
        interactionListener = new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                AdDebugLogger.log("nativeAd onAdClick");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdClicked();
                    }
                });
                AdEventReporter.reportClick(adDto != null ? adDto.codeID : "","native");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // Creative clicks are only logged; neither the game's callback nor the click
                // report fires for them.
                AdDebugLogger.log("nativeAd onAdCreativeClick");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                AdDebugLogger.log("nativeAd onAdShow");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdShow();
                    }
                });
                AdEventReporter.reportShow(adDto != null ? adDto.codeID : "", "native");
            }
        };
    }

    @Override
    public void setNativeCallback(NativeCallback callback) {
        // Installs the express render listener that carries click, show, render-fail and
        // render-success events; render success also stores the size that showNativeAd later uses
        // for the wrapper.
        if (nativeAd == null) {
            return;
        }
        nativeAd.setExpressRenderListener(new ExpressRenderListenerImpl(this, callback));
    }

    @Override
    public void setVideoCallback(final VideoCallback callback) {
        if (nativeAd == null) return;
        nativeAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {

            @Override
            public void onProgressUpdate(final long current, final long duration) {
                AdDebugLogger.log("nativeAd onProgressUpdate");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgressUpdate(current, duration);
                    }
                });

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                AdDebugLogger.log("nativeAd onVideoCompleted");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoCompleted();
                    }
                });
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                AdDebugLogger.log("nativeAd onVideoResume");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoResume();
                    }
                });
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                AdDebugLogger.log("nativeAd onVideoPause");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoPause();
                    }
                });
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                AdDebugLogger.log("nativeAd onVideoStart");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoStart();
                    }
                });
            }

            @Override
            public void onVideoError(final int errorCode, final int extraCode) {
                AdDebugLogger.log("nativeAd onVideoError");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError(errorCode, extraCode);
                    }
                });
            }

            @Override
            public void onVideoLoad(TTFeedAd ad) {
                AdDebugLogger.log("nativeAd onVideoLoad");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoLoad();
                    }
                });

            }
        });
    }

    @Override
    public void showNativeAd(final ViewGroup parent) {
        // Hops to the main thread before adding any views, then attaches the ad to the given
        // parent with zero margins.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showNativeAd(parent);
                }
            });
            return;
        }
        AdDebugLogger.log("show NativeAd parent");
        renderAdView(parent, 0, 0);
    }

    @Override
    public void showNativeAd(final Activity activity, final int width, final int height) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showNativeAd(activity, width, height);
                }
            });
            return;
        }
        AdDebugLogger.log("show NativeAd activity" + width + " " + height);
        if (activity == null) {
            AdDebugLogger.log("show NativeAd activity = null");
            return;
        }
        if (activity.getWindow() == null) {
            AdDebugLogger.log("show NativeAd window = null");
            return;
        }
        if (activity.getWindow().getDecorView() == null) {
            AdDebugLogger.log("show NativeAd decorView = null");
            return;
        }

        ViewGroup parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        renderAdView(parent, width, height);
    }

    /**
     * Wraps the ad view in a new FrameLayout, sized from the stored render size and offset by the
     * given margins, then adds the wrapper to parent. The ad view is first detached from any
     * previous parent so it can be added again, and the second check stops if it is still
     * attached. parentView is recorded before the later checks, so destroy takes its detach path
     * even if nothing was added.
     */
    private void renderAdView(ViewGroup parent, int paddingLeft, int paddingTop) {
        AdDebugLogger.log("show NativeAd inner");

        if (parent == null) {
            AdDebugLogger.log("show NativeAd parent = null");
            return;
        }
        if (parent.getContext() == null) {
            AdDebugLogger.log("show NativeAd parent.getContext() = null");
            return;
        }
        if (nativeAd == null) {
            AdDebugLogger.log("show NativeAd gmNativeAd = null");
            return;
        }
        parentView = parent;
        View nativeView = nativeAd.getAdView();
        if (nativeView == null) {
            AdDebugLogger.log("show NativeAd  = null");
            return;
        }
        if (nativeView.getParent() != null) {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
        }
        if (nativeView.getParent() != null) {
            AdDebugLogger.log("show NativeAd had parent");
            return;
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and 17 is Gravity.CENTER: the ad view fills
        // the wrapper's width, keeps its own height and is centered.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 17;
        nativeView.setLayoutParams(layoutParams);
        adContainer = new FrameLayout(parent.getContext());

        // Before any render success both values are 0 dp, so a show made before rendering finishes
        // gets a wrapper built from a zero size.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(UIUtils.dip2Px(renderWidth), UIUtils.dip2Px(renderHeight));
        params.topMargin = paddingTop;
        params.leftMargin = paddingLeft;
        adContainer.setLayoutParams(params);

        // This check runs after the wrapper is built; with no manager, the wrapper is dropped and
        // nothing is attached to parent.
        if (mediationManager == null) {
            AdDebugLogger.log("show NativeAd adManager = null");
            return;
        }
        adContainer.addView(nativeView);
        parent.addView(adContainer);
        AdDebugLogger.log("show NativeAd addView success" + "width = " + parent.getWidth() + " hight = " + parent.getHeight());
    }

    // Accessors used by the express render listener classes
    public static float getRenderWidth(MediationNativeAdImpl adImpl) {
        return adImpl.renderWidth;
    }

    /**
     * Returns the value it stores, so a caller can assign and read it in one expression.
     */
    public static float setRenderWidth(MediationNativeAdImpl adImpl, float renderWidth) {
        adImpl.renderWidth = renderWidth;
        return renderWidth;
    }

    public static float getRenderHeight(MediationNativeAdImpl adImpl) {
        return adImpl.renderHeight;
    }

    public static float setRenderHeight(MediationNativeAdImpl adImpl, float renderHeight) {
        adImpl.renderHeight = renderHeight;
        return renderHeight;
    }

    /**
     * Lets the nested listener read the DTO for codeID when it sends reports.
     */
    public static LGMediationAdNativeAdDTO getAdDto(MediationNativeAdImpl adImpl) {
        return adImpl.adDto;
    }

    /**
     * Bridges express render events to one NativeCallback. Each event is logged and re-posted to
     * the main thread through a small Runnable that holds this listener. Click, show and
     * render-fail events also send a report keyed by the ad's codeID, while render success sends
     * no report.
     */
    static class ExpressRenderListenerImpl implements MediationExpressRenderListener {

        public final MediationNativeAdImpl adImpl;
        public final LGMediationAdNativeAd.NativeCallback callback;

        public ExpressRenderListenerImpl(MediationNativeAdImpl adImpl, LGMediationAdNativeAd.NativeCallback callback) {
            this.adImpl = adImpl;
            this.callback = callback;
        }

        @Override
        public void onAdClick() {
            AdDebugLogger.log("nativeAd onAdClick");
            MainThreadUtil.runOnMainThread(new AdClickRunnable(this));
            AdEventReporter.reportClick(MediationNativeAdImpl.getAdDto(adImpl) != null ? MediationNativeAdImpl.getAdDto(adImpl).codeID : "", "native");
        }

        @Override
        public void onAdShow() {
            AdDebugLogger.log("nativeAd onAdShow");
            MainThreadUtil.runOnMainThread(new AdShowRunnable(this));
            AdEventReporter.reportShow(MediationNativeAdImpl.getAdDto(adImpl) != null ? MediationNativeAdImpl.getAdDto(adImpl).codeID : "", "native");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            AdDebugLogger.log("nativeAd onRenderFail");
            MainThreadUtil.runOnMainThread(new RenderFailRunnable(this, view, msg, code));
            // The report uses a fixed code and message, while the SDK's own message and code go
            // only to the callback.
            AdEventReporter.reportRenderFail(MediationNativeAdImpl.getAdDto(adImpl) != null ? MediationNativeAdImpl.getAdDto(adImpl).codeID : "", "native", String.valueOf(-99997), "未知错误");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height, boolean isExpressAd) {
            AdDebugLogger.log("nativeAd onRenderSuccess ,width = " + width + ", hight = " + height);
            // The width and height are stored on the ad only when RenderSuccessRunnable runs on
            // the main thread, not at the moment this callback fires.
            MainThreadUtil.runOnMainThread(new RenderSuccessRunnable(this, width, height));
        }

        static class AdClickRunnable implements Runnable {
            public final ExpressRenderListenerImpl renderListener;

            public AdClickRunnable(ExpressRenderListenerImpl renderListener) {
                this.renderListener = renderListener;
            }

            @Override
            public void run() {
                // Delivers a click to the game's callback on the main thread.
                renderListener.callback.onAdClicked();
            }
        }

        static class AdShowRunnable implements Runnable {
            public final ExpressRenderListenerImpl renderListener;

            public AdShowRunnable(ExpressRenderListenerImpl renderListener) {
                this.renderListener = renderListener;
            }

            @Override
            public void run() {
                // In distribution mode the game's onAdShow waits until loadShowEcpm completes, so
                // getEcpm already returns server data inside that callback. Outside distribution
                // mode onAdShow fires at once, or a log line is written if no callback was given.
                if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
                    String showEcpmInfo = null;
                    if (renderListener.adImpl.nativeAd != null) {
                        Map<String, Object> map = renderListener.adImpl.nativeAd.getMediaExtraInfo();
                        // The instanceof test also rejects a null value, so a missing or
                        // non-String entry leaves showEcpmInfo null, and that null is posted as it
                        // is.
                        if (map != null && map.get("get_show_ecpm_info") instanceof String) {
                            showEcpmInfo = (String) map.get("get_show_ecpm_info");
                        }
                    }
                    renderListener.adImpl.loadShowEcpm(showEcpmInfo, renderListener.callback);
                } else {
                    if (renderListener.callback != null) {
                        renderListener.callback.onAdShow();
                    } else {
                        AdDebugLogger.log("nativeAd InteractionCallback is null");
                    }
                }
            }
        }

        static class RenderFailRunnable implements Runnable {
            public final ExpressRenderListenerImpl renderListener;
            public final View view;
            public final String message;
            public final int code;

            public RenderFailRunnable(ExpressRenderListenerImpl renderListener, View view, String message, int code) {
                this.renderListener = renderListener;
                this.view = view;
                this.message = message;
                this.code = code;
            }

            @Override
            public void run() {
                // Forwards the SDK's view, message and code unchanged.
                renderListener.callback.onRenderFail(view, message, code);
            }
        }

        static class RenderSuccessRunnable implements Runnable {
            public final ExpressRenderListenerImpl renderListener;
            public final float width;
            public final float height;

            public RenderSuccessRunnable(ExpressRenderListenerImpl renderListener, float width, float height) {
                this.renderListener = renderListener;
                this.width = width;
                this.height = height;
            }

            @Override
            public void run() {
                // The size is stored before the callback runs, so a showNativeAd call made from
                // inside onRenderSuccess already uses it; the callback receives the stored values,
                // which equal width and height.
                MediationNativeAdImpl.setRenderWidth(renderListener.adImpl, width);
                MediationNativeAdImpl.setRenderHeight(renderListener.adImpl, height);
                renderListener.callback.onRenderSuccess(MediationNativeAdImpl.getRenderWidth(renderListener.adImpl), MediationNativeAdImpl.getRenderHeight(renderListener.adImpl));
            }
        }
    }
}
