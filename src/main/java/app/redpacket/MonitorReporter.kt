/*
 * Sends popup and reward request results as LuckyCat monitor events, each with the code and msg in
 * its category map.
 */
package app.redpacket

import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager

object MonitorReporter {
    fun reportPopupResult(code: Int, msg: String) {
        val hashMap = HashMap<String, String>()
        hashMap["code"] = code.toString()
        hashMap["msg"] = msg
        val monitorEvent = MonitorEvent()
        monitorEvent.setServiceName("popup_api_result")
        // The status is 0 whatever the code, so success and failure are told apart only by the
        // code field.
        monitorEvent.setStatus(0)
        monitorEvent.setCategory(hashMap)
        LuckyCatConfigManager.getInstance().reportMonitor(monitorEvent)
    }

    fun reportRewardResult(code: Int, msg: String) {
        val hashMap = HashMap<String, String>()
        hashMap["code"] = code.toString()
        hashMap["msg"] = msg
        val monitorEvent = MonitorEvent()
        monitorEvent.setServiceName("get_reward_result")
        monitorEvent.setStatus(0)
        monitorEvent.setCategory(hashMap)
        LuckyCatConfigManager.getInstance().reportMonitor(monitorEvent)
    }
}
