// Stand-in for the game SDK's real-name and anti-addiction server paths (part of the replacement server).
package server

import org.json.JSONObject
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap

/**
 * Devices by the device_id request param: verified by a real-name check, adult by the birth date
 * in the ID card, and a daily play budget counted from the device's first anti-addiction query
 * (less the minutes the data file says were played before). Whether an app is joined to the identify
 * service (is_ohayoo_identify_validated) is the data file's identify_service_apps, by the app_id request
 * param ("" for this app, whose id is unset).
 */
class RealNameRoutes(private val config: JSONObject) {

    private class Device(var verified: Boolean = false, var adult: Boolean = false, var since: Long = 0)

    private val devices = ConcurrentHashMap<String, Device>()

    private fun device(req: JSONObject) = devices.getOrPut(req.optString("device_id").ifEmpty { "anonymous" }) { Device() }

    fun deviceCheck(req: JSONObject): JSONObject {
        val d = device(req)
        return ok(JSONObject().put("is_identify_validated", d.verified).put("is_adult", d.adult)
            .put("is_ohayoo_identify_validated", config.optJSONObject("identify_service_apps")?.optBoolean(req.optString("app_id")) == true).put("is_ohayoo_identify_link_validated", false)
            .put("show_link_tips", false))
    }

    fun verify(req: JSONObject): JSONObject {
        if (req.optString("name").isBlank()) return error(4, "参数错误")
        val birth = birthDate(req.optString("id_card").uppercase()) ?: return error(40002, "身份证号不合法")
        val d = device(req)
        d.verified = true
        d.adult = Period.between(birth, LocalDate.now()).years >= 18
        return ok(JSONObject().put("is_identify_validated", true).put("is_adult", d.adult))
    }

    fun antiAddictionInfo(req: JSONObject): JSONObject {
        val id = req.optString("device_id").ifEmpty { "anonymous" }
        val d = device(req)
        val now = System.currentTimeMillis()
        if (d.since == 0L) d.since = now
        val played = config.optJSONObject("played_minutes")?.optInt(id) ?: 0
        val left = config.optInt("daily_minutes") - played - ((now - d.since) / 60_000).toInt()
        return ok(JSONObject().put("remaining_time", maxOf(0, left)).put("is_holiday", false)
            .put("in_minor_limit", false))
    }

    /** 15 digits (birth yyMMdd in 19xx) or 17 digits and a digit or X (birth yyyyMMdd), at index 6. */
    private fun birthDate(card: String): LocalDate? {
        val text = when {
            card.matches(Regex("\\d{15}")) -> "19" + card.substring(6, 12)
            card.matches(Regex("\\d{17}[0-9X]")) -> card.substring(6, 14)
            else -> return null
        }
        return try {
            LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE)
        } catch (e: Exception) {
            null
        }
    }

    private fun ok(data: JSONObject) = JSONObject().put("code", 0).put("message", "success").put("data", data)

    private fun error(code: Int, msg: String) = JSONObject().put("code", code).put("message", "error")
        .put("data", JSONObject().put("error_code", code).put("error_msg", msg))
}
