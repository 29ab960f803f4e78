package jsb

import org.json.JSONObject

/**
 * A bridge call's answer as the page gets it: {code: 1 success or 0 failure, msg, data}.
 */
class JsbResponse private constructor(val code: Int, val msg: String?, val data: JSONObject?) {

    fun toJsonObject(): JSONObject = JSONObject().put("code", code).put("msg", msg ?: "").put("data", data ?: JSONObject())

    companion object Factory {
        @JvmStatic
        @JvmOverloads
        fun success(data: JSONObject? = null, msg: String? = null) = JsbResponse(1, msg ?: "success", data)

        @JvmStatic
        @JvmOverloads
        fun failure(msg: String? = null) = JsbResponse(0, msg ?: "failed", null)
    }
}
