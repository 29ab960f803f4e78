/*
 * Parses one JSON bridge message into immutable fields, reading each key with a default so that
 * absent keys never throw, and qualifies the called function name with an optional namespace.
 */
package app.bridge.message

import kotlin.jvm.JvmField

import org.json.JSONObject

class BridgeMessage(
    @JvmField val type: String,
    @JvmField val callbackId: String,
    @JvmField val jsSdkVersion: Int,
    @JvmField val params: JSONObject?,
    @JvmField val currentUrl: String,
    @JvmField val function: String
) {

    /**
     * Missing keys give empty strings, 0 or null params; namespace "ui" with bridgeName "toast"
     * gives function "ui.toast", while an empty namespace gives "toast".
     */
    constructor(msg: JSONObject, bridgeName: String) : this(
        msg.optString("__msg_type"),
        msg.optString("__callback_id", ""),
        msg.optInt("JSSDK", 0),
        msg.optJSONObject("params"),
        msg.optString("currentUrl", ""),
        if (msg.optString("namespace", "").isEmpty()) bridgeName
        else msg.optString("namespace", "") + "." + bridgeName
    )

    fun getCallbackId(): String = callbackId
    fun getCurrentUrl(): String = currentUrl
    fun getFunction(): String = function
    fun getParams(): JSONObject? = params
    fun getType(): String = type
    fun getJsSdkVersion(): Int = jsSdkVersion
}
