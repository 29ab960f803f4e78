/*
 * Exposes a public bridge call through which the web page reports that it is ready, along with an
 * optional first-contentful-paint time. The values are passed to the host's IViewListener. The
 * call then always answers success once a listener is present.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger

class WebPageReadyMethod : XCoreBridgeMethod() {

    override fun getName(): String = "luckycatWebPageReady"

    /**
     * PUBLIC access opens this method to pages at that access level, unlike the other bridge
     * methods in this package, which do not override getAccess.
     */
    override fun getAccess(): XBridgeMethod.Access = XBridgeMethod.Access.PUBLIC

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.i("js-bridge", name)


        val viewListener = contextProviderFactory?.provideInstance(IViewListener::class.java) ?: kotlin.run {
            onFailure(callback, 0, "viewListener not provided in host")
            return
        }

        // The value of is_ready is passed on as read, without validation.
        val isReady = params.getBoolean("is_ready")
        val paramsData = kotlin.run {
            val data = params.getMap("data")
            if (data != null) {
                XReadableJSONUtils.xReadableMapToJSONObject(data)
            } else {
                null
            }
        }

        // fcp falls back to 0 both when there is no data map and when the key is absent, because
        // optLong returns 0 for a missing key.
        val fcpValue = paramsData?.optLong("fcp") ?: 0L

        // The readiness flag and fcp value are handed to the host before the reply is sent.
        viewListener.updatePageState(isReady, fcpValue)

        System.currentTimeMillis()
        Logger.d(name, "page ready  = $isReady")
        // Success is reported whatever value is_ready had.
        onSuccess(callback, mutableMapOf<String, Any>(), "success")

    }
}
