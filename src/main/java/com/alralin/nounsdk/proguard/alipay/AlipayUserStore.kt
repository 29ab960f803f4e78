package com.alralin.nounsdk.proguard.alipay

import android.content.Context

/** The bound Alipay account, kept on the device so withdrawals need not authorise again. */
class AlipayUserStore private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("luckycat_alipay_user", Context.MODE_PRIVATE)

    fun save(userId: String, accountIdMask: String, nickName: String?, expireDate: String?) {
        prefs.edit().putString("user_id", userId).putString("account_id_mask", accountIdMask)
            .putString("nick_name", nickName).putString("expire_date", expireDate).apply()
    }

    /** The user id, nick name and masked account of the bound account, or null when none. */
    fun authInfo(): Array<String?>? = prefs.getString("user_id", null)?.let {
        arrayOf(it, prefs.getString("nick_name", null), prefs.getString("account_id_mask", null))
    }

    companion object {
        fun getInstance(context: Context) = AlipayUserStore(context.applicationContext)
    }
}
