/*
 * Reads the API envelope into code, message and data, with lenient defaults for missing fields.
 */
package net

import org.json.JSONObject

/** The API's envelope: `{"code": 0, "message": "...", "data": {...}}`; code 0 is success. */
class ApiResult private constructor(private val code: Int, private val msg: String?, private val data: JSONObject?) {

    fun isSuccess() = code == 0

    fun code() = code

    fun msg() = msg

    fun data() = data

    companion object {
        /**
         * A missing code becomes -1, so it counts as failure; a missing message gives empty text,
         * and missing data gives null.
         */
        fun parse(json: JSONObject) =
            ApiResult(json.optInt("code", -1), json.optString("message"), json.optJSONObject("data"))
    }
}
