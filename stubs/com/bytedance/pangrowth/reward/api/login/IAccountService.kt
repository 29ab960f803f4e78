// Stand-in for the Pangrowth reward SDK's host login hooks (not the vendor's code).
package com.bytedance.pangrowth.reward.api.login

import android.content.Context
import android.content.Intent
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.PangrowthLoginType
import java.util.HashMap

interface IAccountService {
    fun login(context: Context, extra: Map<String, String>?, redCallback: IRedLoginCallback?)
    fun login(context: Context?, type: PangrowthLoginType?, params: HashMap<String, Any>?): Boolean
    fun handleMicroGameActivityLoginResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}

interface IRedLoginCallback {
    fun onSuccess(account: PangrowthAccount)
    fun onFailed()
}
