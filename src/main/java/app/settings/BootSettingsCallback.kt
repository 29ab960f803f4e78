package app.settings

import org.json.JSONObject

/**
 * ConfigFetcher invokes these on the UI thread, at most once per fetch.
 */
interface BootSettingsCallback {
    /**
     * 初始化成功
     *
     * @param data 主数据对象
     * @param fullJsonObject 完整 JSON
     * @param headers HTTP 响应头
     */
    fun onSuccess(data: JSONObject, fullJsonObject: JSONObject, headers: Map<String, String>?)

    /**
     * 初始化失败
     */
    fun onFailure()
}
