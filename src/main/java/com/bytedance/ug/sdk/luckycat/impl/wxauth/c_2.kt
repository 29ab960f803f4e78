package com.bytedance.ug.sdk.luckycat.impl.wxauth

import android.content.Context
import com.alralin.nounsdk.core.NounSdkImpl
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat for withdrawal: installed (u), the app's WeChat id (n), and how withdrawals authorise
 * (p; 0: not known yet, 1: open id, 2: mini program), kept once learnt (c).
 */
class c_2 private constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences("luckycat_wx_auth", Context.MODE_PRIVATE)

    fun u() = WXAPIFactory.createWXAPI(context, n()).isWXAppInstalled

    fun n(): String? = NounSdkImpl.config?.wxAppId

    fun p() = prefs.getInt("auth_type", 0)

    fun c(type: Int) = prefs.edit().putInt("auth_type", type).apply()

    companion object m {
        fun a(context: Context) = c_2(context.applicationContext)
    }
}
