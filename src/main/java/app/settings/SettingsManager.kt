/*
 * Keeps the app's current NounSettingsEntity in memory, filled first from JSON cached in the
 * "noun_settings" preferences and then from remote fetches. init starts the flow:
 * loadLocalSettings parses the cache and notifies listeners with false, then scheduleFetchRetry
 * begins a self-repeating fetch loop. Each FetchCallbackImpl.onLoaded persists the raw "data" and
 * "extra" JSON, replaces settingsConfig and settingsJson, mirrors the plugin settings into the
 * global store and notifies listeners with true.
 */
package app.settings

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.google.gson.Gson
import com.alralin.nounsdk.api.utils.ApiContext
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder
import org.json.JSONObject

object SettingsManager {
    private const val API_SETTINGS_LOG_TAG = "NounSettings"

    /**
     * Starts as the entity defaults; settingsJson stays "" until a cached or remote payload
     * parses.
     */
    var settingsConfig = NounSettingsEntity()
        private set
    var settingsJson = ""
        private set
    private val listeners = mutableListOf<BaseTrigger>()

    private var retryCount = 0
    /**
     * Indexed by retryCount; past the last index, scheduleFetchRetry falls back to 5 minutes.
     */
    private val retryDelays = arrayListOf(60 * 1000L, 120 * 1000L)
    private var localLoaded = false
    private var remoteFetched = false

    private fun saveSettingsData(data: String) {
        val context = NounAppContextHolder.context
        // With a null context nothing is written.
        val sp = context?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)
        sp?.edit()?.let { editor ->
            editor.putString("noun_settings_data", data)
            editor.apply()
        }
    }

    /**
     * Same preferences file as saveSettingsData under a separate key, but the context comes from
     * ApiContext.
     */
    private fun saveAbSettingsData(data: String) {
        val context = ApiContext.getContext()
        val sp = context?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)
        sp?.edit()?.let { editor ->
            editor.putString("noun_settings_data_ab", data)
            editor.apply()
        }
    }

    // 将插件模式与插件黑名单写入全局配置
    private fun applyPluginSettings() {
        ApiSp.getInstance("nounsdk_global_settings")
            .put("plugin_mode", settingsConfig.switchConfigs.pluginMode.toInt())
        ApiSp.getInstance("nounsdk_global_settings")
            .put("noun_plugin_blocklist", settingsConfig.switchConfigs.pluginBlockList ?: "")
    }

    private fun loadLocalSettings() {
        val context = NounAppContextHolder.context
        val sp = context?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)
        var changed = false

        // 加载普通设置数据
        val settingsData = sp?.getString("noun_settings_data", "")?.takeIf { it.isNotEmpty() }
        // An empty stored string counts as absent; a parse failure or null result is swallowed and
        // leaves settingsConfig at its defaults.
        settingsData?.let {
            runCatching {
                Gson().fromJson(it, NounSettingsEntity::class.java)?.let { entity ->
                    localLoaded = true
                    settingsConfig = entity
                    settingsJson = it
                    changed = true
                    applyPluginSettings()
                }
            }.onFailure {
                // ignore
            }
        }

        // 加载AB测相关数据
        val abData = sp?.getString("noun_settings_data_ab", "")?.takeIf { it.isNotEmpty() }
        abData?.let {
            runCatching { changed = true }.onFailure {
                // ignore
            }
        }

        // 通知监听器
        if (changed) {
            // Fires at most once per load, with false marking the values as coming from the cache.
            listeners.forEach { it.onActiveChanged(false) }
        }
    }

    fun init() {
        loadLocalSettings()
        // The cache is loaded before the first fetch is requested, so a later remote result
        // overwrites the cached one, never the reverse.
        scheduleFetchRetry()
    }

    private fun scheduleFetchRetry() {
        registerFetchCallback()
        // Each call requests a fetch and then schedules itself again on the UI thread; retryCount
        // 0 gives 60000 ms, 1 gives 120000 ms, and 2 or more gives 300000 ms.
        val delay = retryDelays.getOrElse(retryCount) { 5 * 60 * 1000L }
        retryCount++
        ThreadPlus.runInUIThreadDelayed(delay) { scheduleFetchRetry() }
    }

    private fun registerFetchCallback() {
        ConfigFetcher.fetchAppInitConfig(FetchCallbackImpl())
    }

    /**
     * Nested in the object, so it reaches SettingsManager's private state directly; a new instance
     * is made for each fetch.
     */
    class FetchCallbackImpl : SettingsCallback {
        override fun onLoaded(content: JSONObject) {
            NounLogger.d(API_SETTINGS_LOG_TAG, "fetchRemote success")

            val data = content.optJSONObject("data")?.toString()
            val abData = content.optJSONObject("extra")?.toString()

            // Raw payloads are persisted before parsing; a missing object is stored as "", which
            // loadLocalSettings later treats as absent.
            saveSettingsData(data ?: "")
            saveAbSettingsData(abData ?: "")

            runCatching {
                // Gson returns null for a null string, so a response without "data" leaves the
                // in-memory settings unchanged; exceptions are swallowed.
                Gson().fromJson(data, NounSettingsEntity::class.java)?.let { entity ->
                    remoteFetched = true
                    settingsConfig = entity
                    settingsJson = data ?: ""
                    applyPluginSettings()
                    // 通知监听器设置已更新
                    listeners.forEach { it.onActiveChanged(true) }
                }
            }.onFailure {
                // ignore
            }
        }

        override fun onEmpty() {
            // Settings 为空时不进行默认处理
        }
    }
}
