/*
 * Relays the "end_status" integer from the bridge call's data to the app as a DrawerEndEvent on
 * the EventCenter bus, then reports success to the caller. A missing data map or key fails with
 * "data empty".
 */
package bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import event.DrawerEndEvent

class DramaDrawerEndEventMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        if (data != null && data.has("end_status")) {
            val endStatus = data.getInt("end_status")
            // The event is posted before the callback, so subscribers are notified even if the
            // caller ignores the result.
            EventCenter.getInstance().post(DrawerEndEvent(endStatus, null))
            onSuccess(callback, mutableMapOf(), "success")
        } else {
            onFailure(callback, 0, "data empty")
        }
    }

    override fun getName(): String {
        return "nounDramaDrawerEndEvent"
    }
}
