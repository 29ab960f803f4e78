/*
 * Splash screen that waits for SDK init, then shows a splash ad and opens the main screen; in
 * release builds it may also open a boot drama above it. initSdk registers one init listener.
 * Success leads to proceedAfterInit, and failure leads to the network-error panel, whose retry
 * button starts SDK init again. jumpToMain and jumpToMainWithConfig start the main screen at most
 * once, guarded by isJumped, and finish this activity. openBootDrama reads SkitManager's lookup
 * result, and waits for it through a callback while polling is still running.
 */
package com.calvetec

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alralin.nounsdk.api.ISplashAdCallback
import com.alralin.nounsdk.api.LaunchConfig
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.core.detail.NounDramaDetailActivity
import com.velvolix.utils.AppConfig
import app.settings.BootSettingsManager
import drama.SkitLoadCallback
import drama.SkitManager

class SplashActivity : Activity() {

    /**
     * Set after the first jump; any later jump call returns at once.
     */
    var isJumped = false

    private var initListenerRegistered = false

    /**
     * Looked up lazily, so first use must come after setContentView.
     */
    private val netErrorRoot by lazy { findViewById<View>(R.id.splash_net_error_ll_root) }
    private val retryView by lazy { findViewById<View>(R.id.splash_net_error_tv_retry) }

    companion object {
        private val TAG = "SplashActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        setupViews()
        initSdk()
    }

    private fun setupViews() {
        val isConnected = NounHolder.isNetworkAvailable(this)

        if (isConnected) {
            netErrorRoot.visibility = View.GONE
        } else {
            netErrorRoot.visibility = View.VISIBLE
        }

        // The init listener is registered once; each tap starts init again. isJumped keeps
        // repeated success callbacks from launching twice.
        retryView.setOnClickListener {
            initSdk()
            netErrorRoot.visibility = View.GONE
            NounHolder.init(applicationContext)
        }
    }

    private fun initSdk() {
        if (initListenerRegistered) return
        initListenerRegistered = true
        NounSDK.registerInitListener(object : NounSDK.InitListener {
            override fun onInitComplete(isSuccess: Boolean, errCode: Int, errMsg: String?) {
                if (isSuccess) {
                    proceedAfterInit()
                } else {
                    showNetError(errCode, errMsg)
                }
            }
        })
    }

    private fun proceedAfterInit() {
        // Non-release builds skip the splash ad and the boot drama, and open the main screen
        // directly.
        if (!AppConfig.isRelease) {
            jumpToMain()
            return
        }

        val appConfig = BootSettingsManager.cachedConfig.appConfig
        if (appConfig.skitLoadConfig.firstSplashAdShow) {
            // The boot drama loads while the splash ad shows, for as long as the ad may take to load.
            SkitManager.loadSkitDrama()
            SkitManager.pollSkitId(appConfig.skitLoadConfig.pollingInterval, appConfig.adConfigList.splashAdConfig.loadTimeout.toLong())
        }
        val service = NounSDK.nounService()
        service?.loadSplashAd(this, object : ISplashAdCallback {
            override fun onShow() {
            }

            override fun onClick() {

            }

            override fun onClose(reason: Int) {
                "开屏广告展示后关闭，reason: $reason"
                // Closing and failing both end in jumpToMain, so the main screen opens whichever
                // way the ad ends.
                jumpToMain()
            }

            override fun onFail(reason: Int) {
                "开屏广告加载失败，reason: $reason"
                jumpToMain()
            }
        })
    }


    fun showNetError(errCode: Int, errMsg: String?) {
        netErrorRoot.visibility = View.VISIBLE
        val msgView = findViewById<TextView>(R.id.splash_net_error_tv_msg)
        // A null or empty message shows a default network hint instead.
        msgView.text = if (TextUtils.isEmpty(errMsg)) "网络不给力， \n请检查网络情况后重试" else errMsg
    }

    fun jumpToMainWithConfig() {
        if (isJumped) {
            return
        }
        netErrorRoot.visibility = View.GONE
        val launchConfig = LaunchConfig(1, 6L, 1)
        val service = NounSDK.nounService()
        service?.startMainActivity(this, launchConfig)
        // Finishing keeps the splash out of the back stack once the main screen is open.
        finish()
        isJumped = true
    }

    fun jumpToMain() {
        if (isJumped) {
            return
        }
        netErrorRoot.visibility = View.GONE
        val service = NounSDK.nounService()
        service?.startMainActivity(this)
        // Started after the main screen, so the drama opens on top of it.
        openBootDrama()
        finish()
        isJumped = true
    }

    /** Over the main screen: the drama the server named for this boot, else the default one when it is available. */
    private fun openBootDrama() {
        if (SkitManager.startTime == 0L) return
        // A jump before the lookup has ended (跳过) opens the drama once the lookup ends.
        if (SkitManager.polling) return SkitManager.addCallback(object : SkitLoadCallback { override fun onSkitLoadFinished() = openBootDrama() })
        // The result is reported before an id is picked, so it is reported even when no drama
        // opens.
        SkitManager.reportResult()
        // The server's skitId wins on success. Otherwise the configured default is used, but only
        // when dramaAvailable is true; with neither, nothing opens.
        val skitId = when {
            SkitManager.success -> SkitManager.skitId
            SkitManager.dramaAvailable -> BootSettingsManager.cachedConfig.appConfig.skitLoadConfig.defaultSkitId
            else -> return
        }
        startActivity(Intent(this, NounDramaDetailActivity::class.java).putExtra(NounDramaDetailActivity.KEY_DRAMA_ID, skitId))
    }

    fun noOp() {}
}
