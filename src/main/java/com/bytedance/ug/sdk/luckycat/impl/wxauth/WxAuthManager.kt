package com.bytedance.ug.sdk.luckycat.impl.wxauth

import android.content.Context
import com.alralin.nounsdk.core.NounSdkImpl
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat for withdrawal: installed, the app's WeChat id, and how withdrawals authorise
 * (authType; 0: not known yet, 1: open id, 2: mini program), kept once learnt.
 */
class WxAuthManager private constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences("luckycat_wx_auth", Context.MODE_PRIVATE)

    fun isWxInstalled() = WXAPIFactory.createWXAPI(context, wxAppId()).isWXAppInstalled

    fun wxAppId(): String? = NounSdkImpl.config?.wxAppId

    fun authType() = prefs.getInt("auth_type", 0)

    fun saveAuthType(type: Int) = prefs.edit().putInt("auth_type", type).apply()

    companion object {
        fun getInstance(context: Context) = WxAuthManager(context.applicationContext)
    }
}
