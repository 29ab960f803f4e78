/*
 * Plays reward-video ads for a task and turns each reward grant into a server reward request.
 * startRewardAd first refreshes the carousel config. When the shared firstEnable flag is true and
 * the carousel is enabled with a positive play count, it hands off to startAutoRewardCarousel,
 * which chains ads through playCarouselAds; otherwise it plays a single ad through
 * startExcitingVideoAd. Each request goes to RequestCenter, its parsed response goes through
 * deliverRewardData to SchemaRouter on the main thread, and outcomes reach the caller's
 * TaskRewardCallback. The object-level loadingDialog, firstEnable and carouselConfig are shared by
 * every flow, and the feedback callbacks at the end of a play overwrite firstEnable.
 */
package com.alralin.nounsdk.proguard.ad

import com.alralin.nounsdk.proguard.kt.EventTracker
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.config.CarouselAdsConfig
import com.bytedance.ug.sdk.luckycat.api.config.IFeedbackCallback
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.CountDownTimer
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerListener
import com.bytedance.ug.sdk.luckycat.impl.view.loading.LoadingDialog
import com.ss.union.game.sdk.common.util.ActivityCallbackUtils as ActivityStackUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.core.SchemaRouter
import com.alralin.nounsdk.proguard.io.RewardListParser
import com.alralin.nounsdk.proguard.network.RequestCenter
import com.alralin.nounsdk.proguard.network.RequestParams
import com.alralin.nounsdk.proguard.network.ResponseCallback
import com.alralin.nounsdk.proguard.network.ResponseParser
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton whose fields outlive any single ad flow, so a flow still running and a newly started
 * one read and write the same dialog, flag and config.
 */
object ExcitingAdLoader {
    /**
     * Dialog shown while a final reward request is in flight. startRewardAd creates or reuses it
     * and clears it after each response, and setLoadingDialog and getLoadingDialog expose it to
     * other code.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Bound to the main looper so the SchemaRouter calls in deliverRewardData run on the main
     * thread, whatever thread calls deliverRewardData.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Three states: null until refreshCarouselConfig seeds it from isFirstEnable, then overwritten
     * by each feedback onFinish or by setFirstEnable. Only true lets startRewardAd and
     * startRewardVideo use the carousel ad id.
     */
    private var firstEnable: Boolean? = null
    /**
     * Last config found by refreshCarouselConfig. It keeps its previous value when a refresh finds
     * none, and the carousel helpers read it again with !! while ads play.
     */
    var carouselConfig: CarouselAdsConfig? = null
        private set

    /**
     * Plays one reward ad and claims a reward from the server for each grant. pendingCount starts
     * at 1 for the ad itself, gains 1 for each grant that sends a request, and loses 1 on each
     * response and on the ad end. onAllRewarded fires whenever the count drops to 0 or below. With
     * one grant the count runs 1, 2 at the grant, 1 at the ad end and 0 at the response; if the
     * response comes first, the count reaches 0 at the ad end instead.
     */
    fun startRewardAd(
        context: Context,
        request: ExcitingVideoAdRequest,
        taskKey: String,
        extra: Map<String, String>?,
        firstOnly: Boolean,
        callback: TaskRewardCallback? = null,
        refreshWallet: Boolean = true,
        extraParams: JSONObject? = null
    ) {
        // Refreshing before the check picks up a config that has only just become available and
        // seeds firstEnable on the first call.
        refreshCarouselConfig()
        // The carousel path needs all four conditions. A null firstEnable counts as not enabled,
        // and a totalPlayTimes of 0 would leave no ad to play.
        if (firstEnable == true && carouselConfig != null
            && carouselConfig!!.isCarouselAdsEnable
            && carouselConfig!!.totalPlayTimes > 0
        ) {
            // The carousel plays the configured adId instead of request.rit but keeps the caller's
            // enterFrom. firstOnly is not passed on, so the carousel ignores it.
            val carouselRequest = ExcitingVideoAdRequest(carouselConfig!!.adId, request.enterFrom)
            startAutoRewardCarousel(context, carouselRequest, taskKey, extra, callback, refreshWallet, extraParams)
            // Returning here keeps the single-ad flow below from starting as well.
            return
        }
        Logger.d("CommonAdLoader", "startExcitingVideoAd $request $taskKey, $extra, $firstOnly")
        // The request event goes out before the ad loads, so it is logged even when the ad later
        // fails.
        reportTaskRequest(taskKey)
        // Counts the outstanding ad end plus outstanding reward responses. Only reaching 0 or
        // below triggers onAllRewarded.
        var pendingCount = 1
        // Decides whether onRewardEnd sends feedback. Each grant sets it to hasNextReward, so
        // after a final grant (false) the ad end sends no feedback.
        var notifyExit = true
        // Set by any grant, including a clicked firstOnly grant that sends no request.
        var granted = false
        // Becomes true only when a reward request succeeds. It is passed to feedback and to
        // onAllRewarded.
        var hadReward = false
        // Start of the whole ad flow; onRewardEnd subtracts it to get the play time sent as
        // feedback.
        val startTime = System.currentTimeMillis()
        startExcitingVideoAd(context, request, object : AdRewardCallback() {
            override fun onAdShow(isAdClick: Boolean) {
                super.onAdShow(isAdClick)
                callback?.onAdShow(isAdClick)
            }

            // Each grant forwards to the caller first, then, unless the firstOnly case below
            // applies, sends its own reward request using the click flag and extra info that came
            // with the grant.
            override fun onRewardGranted(isAdClick: Boolean, extraInfo: JSONObject?, hasNextReward: Boolean) {
                callback?.onRewardGranted(isAdClick, extraInfo, hasNextReward)
                granted = true
                notifyExit = hasNextReward
                // A clicked grant with firstOnly set returns before the loading dialog,
                // pendingCount++ and any request, so onRewardEnd alone brings the count to 0.
                if (isAdClick && firstOnly) {
                    return
                }
                // A final grant (hasNextReward false) builds a new dialog. Otherwise the current
                // one is reused, so a non-final grant with no dialog set shows nothing.
                loadingDialog = if (!hasNextReward) LoadingDialog("领奖中", context) else loadingDialog
                loadingDialog?.show()
                // Counting the request here makes onAllRewarded wait for its response as well as
                // for the ad end.
                pendingCount++
                val body = extraParams ?: JSONObject()
                // Copies every key of extraInfo into body and overwrites keys of the same name.
                // When extraParams is given, body is that same object, so keys from an earlier
                // grant stay in it for later requests.
                extraInfo?.let { info ->
                    val iterator = info.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        body.put(key, info.opt(key))
                    }
                }
                // taskKey, the merged body, the click flag and the caller's extra map make up the
                // reward request.
                val params = RequestParams(taskKey, body, isAdClick, extra)
                // The parser passes the raw response to deliverRewardData for routing and returns
                // it unchanged, so onSuccess receives the same object.
                RequestCenter.request(params, object : ResponseParser {
                    override fun processData(data: JSONObject): JSONObject? {
                        deliverRewardData(data)
                        return data
                    }
                }, object : ResponseCallback<JSONObject?> {
                    override fun onSuccess(result: JSONObject?, rewardInfo: CurrentRewardData?) {
                        // The decrement comes before anything else, so the pendingCount check at
                        // the end of this method sees this response counted.
                        pendingCount--
                        hadReward = true
                        Logger.d("CommonAdLoader", "getReward success $result")
                        // Clearing the dialog after the response means the next final grant builds
                        // a new one instead of showing a dismissed dialog.
                        loadingDialog?.dismiss()
                        loadingDialog = null
                        // A toast with text parsed from the response is shown only for a non-final
                        // grant (hasNextReward true). A null result shows nothing.
                        result?.let { data ->
                            if (hasNextReward) {
                                val toastContent = RewardListParser.parseToast(data)
                                LuckyCatConfigManager.getInstance().showToastContent(
                                    LuckyCatConfigManager.getInstance().context, toastContent
                                )
                            }
                        }
                        reportTaskDone(taskKey, 0)
                        callback?.onTaskSuccess(isAdClick, result)
                        // When refreshWallet is set, the wallet service is told to update after
                        // every successful reward, not only the last one.
                        if (refreshWallet) {
                            ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                        }
                        // Fires only when no ad end or response is still pending. With one grant
                        // the count is 0 here if the ad already ended.
                        if (pendingCount <= 0) {
                            callback?.onAllRewarded(granted, hadReward)
                        }
                    }

                    // Failure shows the server's message as a toast, reports the code, and leaves
                    // hadReward as it was, so onAllRewarded can still report false.
                    override fun onFailure(code: Int, msg: String) {
                        pendingCount--
                        Logger.d("CommonAdLoader", "getReward fail $code $msg")
                        loadingDialog?.dismiss()
                        loadingDialog = null
                        LuckyCatConfigManager.getInstance().showToast(
                            LuckyCatConfigManager.getInstance().context, msg
                        )
                        reportTaskDone(taskKey, code)
                        callback?.onTaskFailure(isAdClick)
                        if (pendingCount <= 0) {
                            callback?.onAllRewarded(granted, hadReward)
                        }
                    }
                })
            }

            // Called once per ad through the endCalled guard in startExcitingVideoAd. It settles
            // the ad's own share of pendingCount.
            override fun onRewardEnd(reward: Boolean, extraInfo: JSONObject?, hasReward: Boolean) {
                // Removes the ad's initial 1. With no grant at all the count goes from 1 to 0, and
                // onAllRewarded fires from this method.
                pendingCount--
                if (notifyExit) {
                    // Elapsed time since startRewardAd began, in milliseconds. It is sent both as
                    // the total and as the last-ad time because only one ad played.
                    val playTime = System.currentTimeMillis() - startTime
                    // The fourth argument is 1 or 0 from hasReward, and the fixed 5 and
                    // request.rit follow it. Whatever onFinish returns becomes firstEnable and
                    // decides whether the next startRewardAd takes the carousel path.
                    carouselConfig?.excitingAdFeedback?.realTimeExcitingAdFeedback(
                        playTime, hadReward, playTime,
                        if (hasReward) 1 else 0, 5, request.rit,
                        object : IFeedbackCallback {
                            override fun onFinish(enabled: Boolean) {
                                firstEnable = enabled
                            }
                        }
                    )
                }
                callback?.onRewardEnd(reward, extraInfo)
                if (pendingCount <= 0) {
                    // Passes the ad end's reward flag rather than granted, unlike the response
                    // handlers, which pass granted.
                    callback?.onAllRewarded(reward, hadReward)
                }
            }
        })
    }

    /**
     * Plays up to totalPlayTimes ads one after another with a single listener, whose local
     * variables carry state from one ad to the next. Only the first grant sends a reward request;
     * later grants are ignored. Each ad end with hasReward true counts down activeRequests. The
     * run then ends when the count reaches 0 or the next ad was not preloaded; otherwise the next
     * ad starts. When the run ends it sends feedback, reports the carousel end, and calls
     * onAllRewarded unless a request is still in flight, in which case the request's handler calls
     * it.
     */
    private fun startAutoRewardCarousel(
        context: Context,
        request: ExcitingVideoAdRequest,
        taskKey: String,
        extra: Map<String, String>?,
        callback: TaskRewardCallback?,
        refreshWallet: Boolean,
        extraParams: JSONObject?
    ) {
        // With no config the method returns without calling any callback.
        val config = carouselConfig ?: return
        // Ads still to finish. totalPlayTimes minus this value is the number completed, which the
        // feedback and tracker calls report.
        var activeRequests = config.totalPlayTimes
        // Never cleared after it is set, so at most one reward request is sent per carousel run.
        var granted = false
        // True only while the reward request is in flight. Both response handlers clear it, and
        // onRewardEnd uses it to decide who calls onAllRewarded.
        var hadReward = false
        // Activity captured at the latest ad show. The next show finishes it before capturing the
        // new one.
        var currentActivity: Activity? = null
        // Outcome of the single reward request, reported to feedback, the tracker and
        // onAllRewarded.
        var rewardGot = false
        // Reset on every show and set by that ad's preload result. false when its ad ends stops
        // the run.
        var nextAdLoaded = false
        // Once set, later ad ends are ignored, and a reward response that arrives afterwards calls
        // onAllRewarded itself.
        var finished = false
        val startTime = System.currentTimeMillis()
        // Show timestamps. Only the last one is used, to measure time since the most recent show.
        val playTimes = ArrayList<Long>()
        CarouselTracker.reportCarouselStart(config.totalPlayTimes, request.rit, config.playStyle, config.playTime)
        StringBuilder().append("startExcitingVideoCarouselAdsAutoReward:  total adCount = ").append(activeRequests)
        val listener = object : AdRewardCallback() {
            override fun onAdShow(isClicked: Boolean) {
                // Records the show time, finishes the activity captured at the previous show (null
                // on the first show), and captures the current one, so at most one earlier ad
                // screen stays open.
                playTimes.add(System.currentTimeMillis())
                currentActivity?.finish()
                // Reset so that any preload result read at this ad's end belongs to this ad.
                nextAdLoaded = false
                currentActivity = ActivityStackUtils.getCurrentActivity()
            }

            override fun onRewardGranted(isClicked: Boolean, extraInfo: JSONObject?, isFinalReward: Boolean) {
                // Ignores every grant after the first. granted alone already blocks repeats
                // because it is never cleared.
                if (granted || hadReward) {
                    return
                }
                granted = true
                callback?.onRewardGranted(isClicked, extraInfo, isFinalReward)
                hadReward = true
                val body = extraParams ?: JSONObject()
                extraInfo?.let { info ->
                    val iterator = info.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        body.put(key, info.opt(key))
                    }
                }
                val params = RequestParams(taskKey, body, isClicked, extra)
                RequestCenter.request(params, object : ResponseParser {
                    override fun processData(data: JSONObject): JSONObject? {
                        deliverRewardData(data)
                        return data
                    }
                }, object : ResponseCallback<JSONObject?> {
                    override fun onSuccess(result: JSONObject?, rewardInfo: CurrentRewardData?) {
                        // Cleared on either outcome so that onRewardEnd's !hadReward check sees no
                        // request pending.
                        hadReward = false
                        rewardGot = true
                        Logger.d("CommonAdLoader", "getReward success $result")
                        reportTaskDone(taskKey, 0)
                        callback?.onTaskSuccess(isClicked, result)
                        if (refreshWallet) {
                            ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                        }
                        // If the run ended while this request was pending, onRewardEnd skipped
                        // onAllRewarded, so this handler sends it instead.
                        if (finished) {
                            callback?.onAllRewarded(granted, rewardGot)
                        }
                    }

                    override fun onFailure(code: Int, msg: String) {
                        hadReward = false
                        rewardGot = false
                        Logger.d("CommonAdLoader", "getReward fail $code $msg")
                        LuckyCatConfigManager.getInstance().showToast(
                            LuckyCatConfigManager.getInstance().context, msg
                        )
                        reportTaskDone(taskKey, code)
                        callback?.onTaskFailure(isClicked)
                        if (finished) {
                            callback?.onAllRewarded(granted, rewardGot)
                        }
                    }
                })
            }

            override fun onNextAdLoad(isLoadSuccess: Boolean) {
                StringBuilder().append("onNextAdLoad: isLoadSuccess = ").append(isLoadSuccess)
                // playCarouselAds calls this with the preload result, and also with false on the
                // close result code, which forces the run to end at this ad's end.
                nextAdLoaded = isLoadSuccess
            }

            override fun onRewardEnd(reward: Boolean, extraInfo: JSONObject?, hasReward: Boolean) {
                // Ignores extra ad ends, such as one arriving after the run has already finished.
                if (finished) {
                    return
                }
                // hasReward false, which the onRewardFail handlers in playCarouselAds pass, ends
                // the run at once in the else branch.
                if (hasReward) {
                    activeRequests--
                    if (activeRequests == 0 || !nextAdLoaded) {
                        finished = true
                        val totalTime = System.currentTimeMillis() - startTime
                        // Cleared so that a later onAdShow has no captured activity to finish.
                        currentActivity = null
                        // Milliseconds since the last ad was shown, or 0 if no ad was ever shown.
                        val clickTime = if (playTimes.isNotEmpty()) {
                            System.currentTimeMillis() - playTimes.last()
                        } else 0L
                        StringBuilder().append("onEnd: total play time = ").append(totalTime)
                            .append(" , adCnt = ").append(config.totalPlayTimes - activeRequests)
                            .append(", last ad play time = ").append(clickTime).append(" , isLoadSuccess = ").append(hasReward)
                        // Same feedback call as the single-ad path, but with the completed-ad
                        // count as the fourth argument and the fixed 99. onFinish again overwrites
                        // firstEnable.
                        config.excitingAdFeedback?.realTimeExcitingAdFeedback(
                            totalTime, rewardGot, clickTime,
                            config.totalPlayTimes - activeRequests, 99, request.rit,
                            object : IFeedbackCallback {
                                override fun onFinish(enabled: Boolean) {
                                    firstEnable = enabled
                                }
                            }
                        )
                        // Reads carouselConfig again rather than the captured config, so a refresh
                        // during the run would change the reported values.
                        CarouselTracker.reportCarouselEnd(
                            carouselConfig!!.totalPlayTimes, request.rit, carouselConfig!!.playStyle,
                            carouselConfig!!.totalPlayTimes - activeRequests, clickTime, rewardGot,
                            carouselConfig!!.playTime, totalTime
                        )
                        callback?.onRewardEnd(reward, extraInfo)
                        // When a request is still pending, its handler calls onAllRewarded once it
                        // sees finished.
                        if (!hadReward) {
                            callback?.onAllRewarded(granted, rewardGot)
                        }
                    } else {
                        // Reports this ad as completed, numbered by the count finished so far,
                        // before the next ad starts.
                        CarouselTracker.reportAdEnd(
                            carouselConfig!!.totalPlayTimes, request.rit, carouselConfig!!.playStyle,
                            carouselConfig!!.totalPlayTimes - activeRequests, "video_complete"
                        )
                        // Reuses this same listener, so all the run state carries over. The
                        // remaining count tells playCarouselAds whether the next ad is the last.
                        playCarouselAds(context, request, this, activeRequests)
                    }
                } else {
                    finished = true
                    // Adds 1 because the failed ad was not counted. With 3 total and one
                    // completed, 3 - 2 + 1 = 2 identifies the second ad.
                    CarouselTracker.reportAdEnd(
                        carouselConfig!!.totalPlayTimes, request.rit, carouselConfig!!.playStyle,
                        carouselConfig!!.totalPlayTimes - activeRequests + 1, "ad_load_failed"
                    )
                    val totalTime = System.currentTimeMillis() - startTime
                    val clickTime = if (playTimes.isNotEmpty()) {
                        System.currentTimeMillis() - playTimes.last()
                    } else 0L
                    StringBuilder().append("onEnd: total play time = ").append(totalTime)
                        .append(" , adCnt = ").append(config.totalPlayTimes - activeRequests)
                        .append(", last ad play time = ").append(clickTime).append(" , isLoadSuccess = ").append(hasReward)
                    config.excitingAdFeedback?.realTimeExcitingAdFeedback(
                        totalTime, rewardGot, clickTime,
                        config.totalPlayTimes - activeRequests, 99, request.rit,
                        object : IFeedbackCallback {
                            override fun onFinish(enabled: Boolean) {
                                firstEnable = enabled
                            }
                        }
                    )
                    CarouselTracker.reportCarouselEnd(
                        carouselConfig!!.totalPlayTimes, request.rit, carouselConfig!!.playStyle,
                        carouselConfig!!.totalPlayTimes - activeRequests, clickTime, rewardGot,
                        carouselConfig!!.playTime, totalTime
                    )
                    callback?.onRewardEnd(reward, extraInfo)
                    // A captured activity means an ad showed in this run; onAllRewarded then waits
                    // for any pending request. When onAdShow never ran, none is captured, so
                    // onAllRewarded fires at once and the failure toast is shown.
                    if (currentActivity != null) {
                        currentActivity = null
                        if (!hadReward) {
                            callback?.onAllRewarded(granted, rewardGot)
                        }
                    } else {
                        callback?.onAllRewarded(granted, rewardGot)
                        LuckyCatConfigManager.getInstance().showToast(
                            LuckyCatConfigManager.getInstance().context, "播放失败，请稍后重试"
                        )
                    }
                }
            }
        }
        playCarouselAds(context, request, listener, activeRequests)
    }

    // Plays one ad of the carousel; unless it is the last one, the next ad is preloaded once this one shows.
    private fun playCarouselAds(
        context: Context,
        request: ExcitingVideoAdRequest,
        callback: AdRewardCallback?,
        remaining: Int
    ) {
        // The last ad of the run gets no preload and no early end. It ends only on the close code
        // or on failure.
        val isCritical = remaining == 1
        Logger.d("CommonAdLoader", "startExcitingVideoCarouselAds $request")
        // playStyle decides when an ad hands over to the next. Style 0 hands over on result code 5
        // once the preload succeeded, style 1 when a countdown expires, style 2 right after the
        // grant. Every style also ends on code 7 or on failure. A null or unlisted style loads
        // nothing and never calls the listener.
        when (carouselConfig?.playStyle) {
            0 -> LuckyCatConfigManager.getInstance().loadExcitingAd(
                context, request.rit, null, request.enterFrom, carouselConfig,
                object : IRewardVideoAdCallback {
                    // Per-ad state. endCalled makes sure onRewardEnd reaches the listener at most
                    // once for this ad.
                    private var isGranted = false
                    private var adReward: JSONObject? = null
                    private var endCalled = false
                    private var preloadSuccess = false

                    // The third argument false routes the listener into its failure branch, which
                    // ends the whole run.
                    override fun onRewardFail(code: Int, msg: String?, sdkCode: Int) {
                        Logger.d("CommonAdLoader", "onRewardFail $code $msg $sdkCode ")
                        if (!endCalled) {
                            endCalled = true
                            callback?.onRewardEnd(isGranted, adReward, false)
                        }
                    }

                    override fun onRewardSuccess(data: RewardData) {
                        Logger.d("CommonAdLoader", "onRewardSuccess $data")
                        when (data.resultCode) {
                            2 -> {
                                isGranted = true
                                // Forwards the grant with the ecpm info captured at show time. The
                                // listener acts on only the first grant of the run.
                                callback?.onRewardGranted(data.isAwardAgain, adReward, true)
                            }
                            3 -> {
                                // Stores this ad's ecpm info, tells the listener the ad is
                                // showing, and preloads the next ad unless this is the last one.
                                adReward = data.ecpmInfo
                                callback?.onAdShow(data.isAwardAgain)
                                if (!isCritical) {
                                    // Preloads with an empty request object. The result is
                                    // recorded in preloadSuccess and sent to the listener's
                                    // onNextAdLoad.
                                    LuckyCatConfigManager.getInstance().requestRewardVideo(
                                        context, request.rit, JSONObject(),
                                        object : IRewardVideoAdCallback {
                                            override fun onRewardFail(c: Int, m: String?, cc: Int) {
                                                // Ad index is total - remaining + 1. With 3 total
                                                // and remaining 3, this reports ad 1.
                                                CarouselTracker.reportAdEnd(
                                                    carouselConfig!!.totalPlayTimes, request.rit,
                                                    carouselConfig!!.playStyle,
                                                    carouselConfig!!.totalPlayTimes - remaining + 1,
                                                    "next_ad_load_failed"
                                                )
                                                callback?.onNextAdLoad(false)
                                            }

                                            override fun onRewardSuccess(p: RewardData) {
                                                preloadSuccess = true
                                                callback?.onNextAdLoad(true)
                                            }
                                        }
                                    )
                                }
                            }
                            5 -> {
                                // Code 5 ends the ad early only when a next ad is ready. The last
                                // ad never ends here.
                                if (!isCritical && preloadSuccess && !endCalled) {
                                    callback?.onRewardEnd(isGranted, adReward)
                                    endCalled = true
                                }
                            }
                            7 -> {
                                if (!endCalled) {
                                    endCalled = true
                                    // The close event is reported only for the last ad or when a
                                    // preload succeeded.
                                    if (isCritical || preloadSuccess) {
                                        CarouselTracker.reportAdEnd(
                                            carouselConfig!!.totalPlayTimes, request.rit,
                                            carouselConfig!!.playStyle,
                                            carouselConfig!!.totalPlayTimes - remaining + 1,
                                            "click_close"
                                        )
                                    }
                                    // Sending false before the end makes the listener's
                                    // !nextAdLoaded check true, so a close always ends the run,
                                    // even when the next ad was preloaded.
                                    callback?.onNextAdLoad(false)
                                    callback?.onRewardEnd(isGranted, adReward)
                                }
                            }
                        }
                    }
                })
            1 -> {
                // Shared between the show handler that starts the timer and the code-7 handler
                // that cancels it.
                var countdown: CountDownTimer? = null
                LuckyCatConfigManager.getInstance().loadExcitingAd(
                    context, request.rit, null, request.enterFrom, carouselConfig,
                    object : IRewardVideoAdCallback {
                        private var isGranted = false
                        private var adReward: JSONObject? = null
                        private var endCalled = false
                        private var preloadSuccess = false

                        override fun onRewardFail(code: Int, msg: String?, sdkCode: Int) {
                            Logger.d("CommonAdLoader", "onRewardFail $code $msg $sdkCode ")
                            if (!endCalled) {
                                endCalled = true
                                callback?.onRewardEnd(isGranted, adReward, false)
                            }
                        }

                        override fun onRewardSuccess(data: RewardData) {
                            Logger.d("CommonAdLoader", "onRewardSuccess $data")
                            when (data.resultCode) {
                                2 -> {
                                    isGranted = true
                                    callback?.onRewardGranted(data.isAwardAgain, adReward, true)
                                }
                                3 -> {
                                    adReward = data.ecpmInfo
                                    callback?.onAdShow(data.isAwardAgain)
                                    if (!isCritical) {
                                        // the configured play time, or 5 seconds when none is set
                                        val playTime = if (carouselConfig!!.playTime != 0L) {
                                            carouselConfig!!.playTime
                                        } else 5000L
                                        // Checks every second, and after playTime ends the ad if
                                        // the next one is preloaded. Without a preload the ad
                                        // keeps going until code 7 or failure. The timer cancels
                                        // itself either way.
                                        countdown = CountDownTimer(playTime, 1000, object : TimerListener {
                                            override fun onTick(untilMillis: Long) {}
                                            override fun onFinish() {
                                                if (!endCalled && preloadSuccess) {
                                                    endCalled = true
                                                    callback?.onRewardEnd(isGranted, adReward)
                                                }
                                                countdown?.cancel()
                                                countdown = null
                                            }
                                        })
                                        countdown?.start()
                                        LuckyCatConfigManager.getInstance().requestRewardVideo(
                                            context, request.rit, JSONObject(),
                                            object : IRewardVideoAdCallback {
                                                override fun onRewardFail(c: Int, m: String?, cc: Int) {
                                                    CarouselTracker.reportAdEnd(
                                                        carouselConfig!!.totalPlayTimes, request.rit,
                                                        carouselConfig!!.playStyle,
                                                        carouselConfig!!.totalPlayTimes - remaining + 1,
                                                        "next_ad_load_failed"
                                                    )
                                                    callback?.onNextAdLoad(false)
                                                }

                                                override fun onRewardSuccess(p: RewardData) {
                                                    preloadSuccess = true
                                                    callback?.onNextAdLoad(true)
                                                }
                                            }
                                        )
                                    }
                                }
                                7 -> {
                                    if (!endCalled) {
                                        endCalled = true
                                        if (isCritical || preloadSuccess) {
                                            CarouselTracker.reportAdEnd(
                                                carouselConfig!!.totalPlayTimes, request.rit,
                                                carouselConfig!!.playStyle,
                                                carouselConfig!!.totalPlayTimes - remaining + 1,
                                                "click_close"
                                            )
                                        }
                                        // Forces the run to end at this ad's end, as in style 0.
                                        callback?.onNextAdLoad(false)
                                        callback?.onRewardEnd(isGranted, adReward)
                                        // Stops a timer still running so its onFinish cannot fire
                                        // later; endCalled would also block a second end.
                                        countdown?.cancel()
                                        countdown = null
                                    }
                                }
                            }
                        }
                    })
            }
            2 -> LuckyCatConfigManager.getInstance().loadExcitingAd(
                context, request.rit, null, request.enterFrom, carouselConfig,
                object : IRewardVideoAdCallback {
                    private var isGranted = false
                    private var adReward: JSONObject? = null
                    private var endCalled = false
                    private var preloadSuccess = false

                    override fun onRewardFail(code: Int, msg: String?, sdkCode: Int) {
                        Logger.d("CommonAdLoader", "onRewardFail $code $msg $sdkCode ")
                        if (!endCalled) {
                            endCalled = true
                            callback?.onRewardEnd(isGranted, adReward, false)
                        }
                    }

                    override fun onRewardSuccess(data: RewardData) {
                        Logger.d("CommonAdLoader", "onRewardSuccess $data")
                        when (data.resultCode) {
                            2 -> {
                                isGranted = true
                                callback?.onRewardGranted(data.isAwardAgain, adReward, true)
                                // Ends the ad as soon as the grant arrives if the preload has
                                // already succeeded. A preload finishing later does not end it, so
                                // the ad then waits for code 7.
                                if (!isCritical && preloadSuccess && !endCalled) {
                                    callback?.onRewardEnd(isGranted, adReward)
                                    endCalled = true
                                }
                            }
                            3 -> {
                                adReward = data.ecpmInfo
                                callback?.onAdShow(data.isAwardAgain)
                                if (!isCritical) {
                                    LuckyCatConfigManager.getInstance().requestRewardVideo(
                                        context, request.rit, JSONObject(),
                                        object : IRewardVideoAdCallback {
                                            override fun onRewardFail(c: Int, m: String?, cc: Int) {
                                                CarouselTracker.reportAdEnd(
                                                    carouselConfig!!.totalPlayTimes, request.rit,
                                                    carouselConfig!!.playStyle,
                                                    carouselConfig!!.totalPlayTimes - remaining + 1,
                                                    "next_ad_load_failed"
                                                )
                                                callback?.onNextAdLoad(false)
                                            }

                                            override fun onRewardSuccess(p: RewardData) {
                                                preloadSuccess = true
                                                callback?.onNextAdLoad(true)
                                            }
                                        }
                                    )
                                }
                            }
                            7 -> {
                                if (!endCalled) {
                                    endCalled = true
                                    if (isCritical || preloadSuccess) {
                                        CarouselTracker.reportAdEnd(
                                            carouselConfig!!.totalPlayTimes, request.rit,
                                            carouselConfig!!.playStyle,
                                            carouselConfig!!.totalPlayTimes - remaining + 1,
                                            "click_close"
                                        )
                                    }
                                    callback?.onNextAdLoad(false)
                                    callback?.onRewardEnd(isGranted, adReward)
                                }
                            }
                        }
                    }
                })
        }
    }

    /**
     * Paired with reportTaskDone, which carries the same task name plus a result code.
     */
    private fun reportTaskRequest(taskKey: String) {
        EventTracker.onEvent("inspire_ad_task_done_request", "task_name" to taskKey)
    }

    /**
     * code is 0 on success, or the failure code from RequestCenter.
     */
    private fun reportTaskDone(taskKey: String, code: Int) {
        EventTracker.onEvent("inspire_ad_task_done_result", "task_name" to taskKey, "code" to code)
    }

    /**
     * Parses the result code and the optional biz_extra JSON on the calling thread, then posts a
     * single SchemaRouter call to the main thread. A non-zero code goes to onResult; a code of 0
     * goes to onError with the fixed code 90002.
     */
    private fun deliverRewardData(data: JSONObject) {
        val resultCode = RewardListParser.parseCode(data)
        val bizExtra = data.optString("biz_extra")
        var bizExtraJson: JSONObject? = null
        try {
            // A missing key gives an empty string from optString, so biz_extra stays null, as it
            // does for an empty value.
            if (!TextUtils.isEmpty(bizExtra)) {
                bizExtraJson = JSONObject(bizExtra)
            }
        } catch (e: JSONException) {
            // a malformed biz_extra is passed on as null
        }
        mainHandler.post(object : Runnable {
            override fun run() {
                if (resultCode != 0) {
                    SchemaRouter.getInstance().onResult(resultCode, bizExtraJson)
                } else {
                    SchemaRouter.getInstance().onError(90002, "data empty")
                }
            }
        })
    }

    /**
     * Returns early and keeps the old config when no extra config or carousel config exists.
     */
    private fun refreshCarouselConfig() {
        val extraConfig = LuckyCatConfigManager.getInstance().extraAdConfig ?: return
        val carousel = extraConfig.getCarouselAdsConfig() ?: return
        carouselConfig = carousel
        // Seeds firstEnable only while it is null, so values set by feedback or setFirstEnable are
        // not overwritten by the config.
        if (firstEnable == null) {
            firstEnable = carousel.isFirstEnable
        }
    }

    /**
     * Requests a native express ad of the given size and forwards only the rendered view and the
     * close. Load and render errors reach no caller callback, and a null adConfig means nothing is
     * requested.
     */
    fun requestNativeExpressAd(activity: Activity, request: NativeExpressAdRequest, callback: AdListener) {
        LuckyCatConfigManager.getInstance().adConfig?.startNativeExpressAd(
            activity, request.rit, request.width, request.height,
            object : INativeExpressAdCallback {
                override fun onAdLoadError(code: Int, msg: String?) {
                    StringBuilder().append("onAdLoadError: code = ").append(code).append(" , msg = ").append(msg)
                }

                override fun onAdRenderError(code: Int, msg: String?) {
                    StringBuilder().append("onAdRenderError: code = ").append(code).append(" , msg = ").append(msg)
                }

                override fun onAdRendered(adView: View, width: Float, height: Float) {
                    StringBuilder().append("onAdRendered: Rendered success, width = ").append(width).append(", height = ").append(height)
                    callback.onAdRendered(adView, width, height)
                }

                override fun onAdShow() {}

                override fun onAdClick() {}

                override fun onAdClosed() {
                    callback.onAdClosed()
                }
            }
        )
    }

    /**
     * Plays one reward ad and maps SDK result codes onto AdRewardCallback. Two ecpm slots are
     * kept, chosen by isAwardAgain, so a second reward gets its own info. endCalled keeps
     * onRewardEnd to a single call even when both failure and code 7 arrive.
     */
    fun startExcitingVideoAd(context: Context, request: ExcitingVideoAdRequest, callback: AdRewardCallback?) {
        Logger.d("CommonAdLoader", "startExcitingVideoAd $request")
        LuckyCatConfigManager.getInstance().loadExcitingAd(
            context, request.rit, null, request.enterFrom, carouselConfig,
            object : IRewardVideoAdCallback {
                @Volatile
                private var isGranted = false
                private var adReward: JSONObject? = null
                private var adRewardPlus: JSONObject? = null
                private var endCalled = false

                // A failure ends the ad once. The failure toast appears only if nothing was
                // granted, so a failure after a grant stays silent.
                override fun onRewardFail(code: Int, msg: String?, sdkCode: Int) {
                    Logger.d("CommonAdLoader", "onRewardFail $code $msg $sdkCode ")
                    if (!endCalled) {
                        endCalled = true
                        callback?.onRewardEnd(isGranted, adReward, false)
                    }
                    if (!isGranted) {
                        LuckyCatConfigManager.getInstance().showToast(
                            LuckyCatConfigManager.getInstance().context, "播放失败，请稍后重试"
                        )
                    }
                }

                override fun onRewardSuccess(data: RewardData) {
                    Logger.d("CommonAdLoader", "onRewardSuccess $data")
                    when (data.resultCode) {
                        // Code 2 passes hasNextReward true. Code 8 passes false, which
                        // startRewardAd treats as the final grant: it builds the loading dialog
                        // and suppresses the end feedback.
                        2 -> {
                            isGranted = true
                            callback?.onRewardGranted(data.isAwardAgain, if (data.isAwardAgain) adRewardPlus else adReward, true)
                        }
                        8 -> {
                            isGranted = true
                            callback?.onRewardGranted(data.isAwardAgain, if (data.isAwardAgain) adRewardPlus else adReward, false)
                        }
                        7 -> {
                            if (!endCalled) {
                                endCalled = true
                                callback?.onRewardEnd(isGranted, adReward, true)
                            }
                        }
                        3 -> {
                            // Each show stores its ecpm info in the slot that matches
                            // isAwardAgain, ready for the grant that follows.
                            if (data.isAwardAgain) {
                                adRewardPlus = data.ecpmInfo
                            } else {
                                adReward = data.ecpmInfo
                            }
                            callback?.onAdShow(data.isAwardAgain)
                        }
                    }
                }
            })
    }

    /**
     * Switches to the carousel adId under the same firstEnable and enable checks as startRewardAd,
     * but without refreshing the config or checking totalPlayTimes.
     */
    fun startRewardVideo(context: Context, rewardRit: String, request: JSONObject?, callback: IRewardVideoAdCallback) {
        val requestRit = if (firstEnable == true && carouselConfig != null && carouselConfig!!.isCarouselAdsEnable) {
            carouselConfig!!.adId
        } else {
            rewardRit
        }
        LuckyCatConfigManager.getInstance().requestRewardVideo(context, requestRit, request, callback)
    }

    /**
     * Replaces the shared dialog. startRewardAd reuses it for non-final grants and clears it after
     * each response.
     */
    fun setLoadingDialog(dialog: LoadingDialog?) {
        loadingDialog = dialog
    }

    fun getLoadingDialog(): LoadingDialog? {
        return loadingDialog
    }

    /**
     * Setting null makes the next refreshCarouselConfig seed the flag again from the config.
     */
    fun setFirstEnable(enable: Boolean?) {
        firstEnable = enable
    }

    /**
     * Every load and preload call receives rit; enterFrom goes only to loadExcitingAd.
     */
    data class ExcitingVideoAdRequest(val rit: String, val enterFrom: String)

    /**
     * rit, width and height go to startNativeExpressAd.
     */
    data class NativeExpressAdRequest(val rit: String, val width: Int, val height: Int, val enterFrom: String)
}
