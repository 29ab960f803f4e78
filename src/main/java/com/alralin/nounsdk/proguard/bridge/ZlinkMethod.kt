/*
 * Opens a link supplied by JavaScript by firing an ACTION_VIEW intent from the host activity. It
 * checks in turn that an activity is provided, that the data map exists and that zlink_url is
 * non-empty, failing with codes 0, 2 and 1 respectively.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONException

class ZlinkMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatZlink"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        // Missing data fails with code 2 and a result map holding error_code 90031 and error_msg
        // input_params_empty.
        val data = params.getMap("data")?.let {
            XReadableJSONUtils.xReadableMapToJSONObject(it)
        } ?: run {
            val result = LinkedHashMap<String, Any?>()
            try {
                result["error_code"] = 90031
                result["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            onFailure(callback, 2, "data empty", result)
            return
        }
        val zlinkUrl = data.optString("zlink_url")
        if (TextUtils.isEmpty(zlinkUrl)) {
            val result = LinkedHashMap<String, Any?>()
            onFailure(callback, 1, "zlink_url empty", result)
            return
        }

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(zlinkUrl)
        // CATEGORY_BROWSABLE limits resolution to activities that declare they can be opened from
        // a link, so a URL no such app claims raises ActivityNotFoundException.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // Only ActivityNotFoundException is caught. Success is sent once startActivity returns,
        // which shows the intent was dispatched, not that the target handled it.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onFailure(callback, 0, "no activity found to handle zlink_url")
            return
        }
        onSuccess(
            callback,
            linkedMapOf<String, Any?>(),
            "success"
        )
    }
}
