/*
 * Receives loaded settings as a JSONObject through onLoaded, or an onEmpty signal.
 */
package app.settings

import org.json.JSONObject

/**
 * 配置数据加载状态回调
 */
interface SettingsCallback {
    fun onLoaded(json: JSONObject)
    fun onEmpty()
}
