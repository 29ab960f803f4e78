/*
 * Keeps the drama SDK's configuration and its init result in one place. init first pre-initialises
 * analytics, then starts the SDK with a config that supplies the entry-tab fragment.
 * SdkInitCallback receives the outcome and records it in isInitialized, errorCode and
 * errorMessage; on success it also registers an eCPM callback and completes analytics init.
 * isNetworkAvailable is a separate check that the splash screen uses to decide whether to show its
 * network-error panel.
 */
package com.calvetec

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v4.app.Fragment
import com.pandora.common.env.Env
import com.alralin.nounsdk.api.AbsDramaTabProvider
import com.alralin.nounsdk.api.EcpmInfo
import com.alralin.nounsdk.api.IEcpmCallback
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.velvolix.InteractiveFragment
import com.velvolix.utils.AppConfig
import com.tencent.vasdolly.helper.ChannelReaderUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * 作用：
 * 存放和管理 SDK 相关信息
 */
object NounHolder {
    private val TAG = "NounHolder"
    private val channelId = "YOUR_CHANNEL_ID"
    private val appId = "YOUR_APP_ID"
    private val settingsFileName = "SDK_Setting_5488941.json"

    const val wxAppId = "YOUR_WX_APP_ID"

    var isInitialized = false
    var errorCode = 0
    var errorMessage = ""


    /**
     * preInit runs first, so analytics pre-init has already happened by the time the success
     * callback calls initUmeng.
     */
    fun init(context: Context) {
        preInit(context)
        NounSDK.init(
                NounSdkConfig(
                        context,
                        appId,
                        channelId,
                        wxAppId,
                        settingsFileName,
                        mapOf("app_privacy_policy" to true),
                        DramaTabProvider()
                ).apply { setDebug(false) },
                SdkInitCallback()
        )
    }

    fun initUmeng(context: Context?) {
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(
                context,
                AppConfig.appKey,
                ChannelReaderUtil.getChannel(Env.getApplicationContext()) ?: "",
                UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        // In manual mode, page visits are recorded only where the app reports them itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
    }

    fun preInit(application: Context) {
        // 初始化公共基础库
        UMConfigure.preInit(application, AppConfig.appKey, ChannelReaderUtil.getChannel(application) ?: "")
        // 开启 U-App 统计进程内唤醒事件的采集开关
        UMConfigure.setProcessEvent(true)
    }

    /**
     * 网络是否可用
     */
    fun isNetworkAvailable(context: Context): Boolean {
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Returns true as soon as any network is connected or connecting. An exception from
            // the lookup also yields false.
            connectivityManager.allNetworkInfo.forEach {
                if (it.state == NetworkInfo.State.CONNECTED || it.state == NetworkInfo.State.CONNECTING) {
                    return true
                }
            }
        } catch (e: Throwable) {
        }
        return false
    }

    /** 提供入口 Fragment */
    class DramaTabProvider : AbsDramaTabProvider() {
        override fun createFragment(): Fragment? {
            return InteractiveFragment()
        }
    }

    class SdkInitCallback : NounSDK.InitListener {
        override fun onInitComplete(isSuccess: Boolean, code: Int, message: String?) {
            // This is set on failure as well as on success, so it means init has finished. An
            // errorCode of 0 with an empty message marks success.
            isInitialized = true
            if (isSuccess) {
                NounSDK.nounService()
                        ?.registerEcpmCallback(EcpmCallback())
                errorCode = 0
                errorMessage = ""
                initUmeng(NounApplication.instance?.applicationContext)
            } else {
                errorCode = code
                // A null message falls back to a fixed failure text.
                errorMessage = message?:"初始化失败"
            }
        }

        class EcpmCallback : IEcpmCallback {
            override fun onEcpm(ecpmInfo: EcpmInfo) {
                "ecpm: $ecpmInfo"
            }
        }
    }
}
