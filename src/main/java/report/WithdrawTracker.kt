/*
 * Each function names one red packet event and hands it, with its optional parameters, to send.
 * send packs them into JSON for LuckyCatConfigManager.sendEvent.
 */
package report

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import org.json.JSONObject

/** The red packet flow's events: each dialog's show, click and close, the withdrawal and the end. */
object WithdrawTracker {
    /**
     * Puts the pairs into the JSON in order, so a repeated key keeps its last value because
     * JSONObject.put replaces. With no pairs, an empty object is sent.
     */
    private fun send(event: String, vararg params: Pair<String, Any>) {
        val json = JSONObject()
        params.forEach { json.put(it.first, it.second) }
        LuckyCatConfigManager.getInstance().sendEvent(event, json)
    }

    fun reportTrigger(source: String) = send("red_packet_trigger", "source" to source)

    fun track() = send("red_packet_popup_request")

    fun reportOpenRedPacketShow() = send("open_red_packet_show")

    fun reportOpenRedPacketClick(action: String) = send("open_red_packet_click", "action" to action)

    fun reportOpenRedPacketClose() = send("open_red_packet_close")

    fun reportOpenClick() = send("open_red_packet_open")

    fun reportCashGetShow() = send("cash_get_show")

    fun reportCashGetClose() = send("cash_get_close")

    fun reportCashWithdrawShow() = send("cash_withdraw_show")

    fun reportCashWithdrawClose() = send("cash_withdraw_close")

    fun reportSpiderGetShow() = send("spider_get_show")

    /**
     * Sends the status as its enum constant name.
     */
    fun reportEnd(status: EndStatus) = send("red_packet_end", "status" to status.name)

    fun reportStart() = send("red_packet_withdraw_start")

    /**
     * The code is put as an Int, so it appears as a JSON number, not text.
     */
    fun reportResult(code: Int) = send("red_packet_withdraw_result", "code" to code)
}
