/*
 * Handles the nounOpenSchema bridge call by opening the given schema string and reporting whether
 * that worked. Schemas whose host is noun go to DramaEnterHelper, and all others go to the reward
 * SDK's browser service. Unlike the login methods, this method does not register the WebView with
 * LoginStatusBroadcaster.
 */
package jsbridge.login

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.core.base.DramaEnterHelper

class OpenSchemaMethod: XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", getName() + " called with params " + params)
        val schema = params.getString("schema")
        // An empty or missing schema fails before the Activity is looked up.
        if (TextUtils.isEmpty(schema)) {
            onFailure(callback, 0, "failed")
            return
        }
        val activity: Activity? = contextProviderFactory?.provideInstance(Activity::class.java);
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        var openResult : Boolean = false
        var uri = Uri.parse(schema)
        var isNounSchema = if(Uri.parse(schema)?.host == "noun"){ uri }else{ null }

        if (isNounSchema != null){
            openResult = DramaEnterHelper.enter(activity, schema)
        }else{
            // If browserService() returns null, the Elvis fallback yields false, so a schema with
            // any host other than noun ends in "failed".
            openResult = RewardSDK.browserService()?.openSchema(activity, schema) ?: false
        }
        if (openResult) {
            onSuccess(callback, mutableMapOf<String, Any>(), "success");
        } else {
            onFailure(callback, 0, "failed");
        }
    }

    override fun getName(): String {
        return "nounOpenSchema"
    }
}
