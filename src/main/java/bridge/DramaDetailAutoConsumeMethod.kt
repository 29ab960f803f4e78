/*
 * Handles the "nounDramaDetailAutoConsume" bridge call by writing the "state" flag from its data
 * map into LocalSettings.autoUnlockConsume, then answering the caller.
 */
package bridge

import app.settings.LocalSettings
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils

class DramaDetailAutoConsumeMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        if (data != null && data.has("state")) {
            // optBoolean gives false when "state" is not a boolean or a "true"/"false" string, so
            // {"state": "yes"} turns the setting off.
            LocalSettings.autoUnlockConsume = data.optBoolean("state")
            onSuccess(callback, mutableMapOf(), "success")
        } else {
            onFailure(callback, 0, "data empty")
        }
    }

    override fun getName(): String {
        return "nounDramaDetailAutoConsume"
    }
}
