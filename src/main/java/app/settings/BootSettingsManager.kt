/*
 * Parses a boot-settings JSON document into a NounBootSettingsEntity, replacing out-of-range
 * values with defaults, and keeps the latest parsed result with its raw JSON in this singleton.
 * refresh first loads the copy stored in ApiSp under "noun_boot_settings_data", then asks
 * ConfigFetcher for a fresh one. On success the response handler updates login info, stores the
 * new JSON, applies the A/B settings from the body's "extra" object, reparses, and reports code 0
 * through the ErrorCallback; on failure it reports -1. Readers of cachedConfig may therefore see
 * the stored copy first and the network copy later.
 */
package app.settings

import com.google.gson.Gson
import com.alralin.nounsdk.api.utils.ApiSp
import login.LoginManager
import org.json.JSONObject

object BootSettingsManager {
    /**
     * Replaced by applyAbConfig when the "sp_api" object deserializes to a non-null entity;
     * otherwise it keeps its default-constructed value.
     */
    var spSettings: NounAbSettingsEntity = NounAbSettingsEntity()

    /**
     * Set only together with spSettings, as the whole "extra" object serialized, so the two
     * describe the same response.
     */
    var extraJson: String = ""
        private set

    /**
     * Set together with cachedJson, from either the stored copy or a network response; both keep
     * their defaults until one of them exists.
     */
    var cachedConfig: NounBootSettingsEntity = NounBootSettingsEntity()
        private set

    var cachedJson: String = ""
        private set

    /**
     * Every key is read with an opt* call and a fallback, so missing keys or sections never throw;
     * an absent section keeps its default-constructed object. For example, app_type 5 falls back
     * to 1, while 2 is kept.
     */
    private fun parseConfig(obj: JSONObject): NounBootSettingsEntity {
        val rawAppType = obj.optInt("app_type", 1)
        val appType = when (rawAppType) {
            1, 2 -> rawAppType
            else -> 1
        }
        var appCfg = BootAppConfig()
        val appCfgObj = obj.optJSONObject("app_config")
        if (appCfgObj != null) {
            val launchLoginStyle = appCfgObj.optString("launch_login_style", "normal")
            // Negative rewards are clamped, so -10 becomes 0 while 50 stays 50.
            val maxReward = appCfgObj.optInt("max_single_reward", 0).let { if (it >= 0) it else 0 }
            val disableReward = appCfgObj.optBoolean("disable_reward", false)

            var adCfgList = AdConfigList()
            val adCfgListObj = appCfgObj.optJSONObject("ad_config_list")
            if (adCfgListObj != null) {
                var splashCfg = SplashAdConfig()
                val splashCfgObj = adCfgListObj.optJSONObject("splash_ad_config")
                if (splashCfgObj != null) {
                    val hotStart = splashCfgObj.optInt("hot_start_interval", 300)
                    val adLoadTo = splashCfgObj.optInt("ad_load_timeout", 3000)
                    val total = splashCfgObj.optInt("timeout_total", 6000)
                    val ritId = splashCfgObj.optString("rit_id", "")
                    splashCfg = SplashAdConfig(hotStart, adLoadTo, total, ritId)
                }
                adCfgList = AdConfigList(splashCfg)
            }

            var skitCfg = SkitLoadConfig()
            val skitCfgObj = appCfgObj.optJSONObject("skit_load_config")
            if (skitCfgObj != null) {
                val pollInterval = skitCfgObj.optLong("polling_interval", 1000L)
                val withSplash = skitCfgObj.optBoolean("is_enable_load_with_splash_ad", false)
                val defaultBootSkitId = skitCfgObj.optLong("default_boot_skit_id", -1L)
                skitCfg = SkitLoadConfig(pollInterval, withSplash, defaultBootSkitId)
            }

            // Only 2 or 3 columns are accepted, so 4 falls back to 2.
            val dramaColumn = appCfgObj.optInt("drama_columns", 2).let { if (it == 2 || it == 3) it else 2 }

            var dramaTabCfg = DramaTabFragmentConfig()
            val dramaTabCfgObj = appCfgObj.optJSONObject("drama_tab_config")
            if (dramaTabCfgObj != null) {
                val enable = dramaTabCfgObj.optBoolean("is_drama_tab_enable", false)
                val name = dramaTabCfgObj.optString("tab_name", "其他")
                val index = dramaTabCfgObj.optInt("tab_index", -1)
                dramaTabCfg = DramaTabFragmentConfig(enable, name, index)
            }

            val adslotList = ArrayList<String>()
            // The ad slot list comes from common_param rather than carousel_ads_config, and it
            // reaches the carousel config even when carousel_ads_config is absent; each element is
            // stored as its toString form.
            val adslotArr = appCfgObj.optJSONObject("common_param")?.optJSONArray("adslot")
            if (adslotArr != null && adslotArr.length() > 0) {
                for (i in 0 until adslotArr.length()) {
                    adslotList.add(adslotArr.get(i).toString())
                }
            }

            var carouselCfg = CarouselAdsConfig(list = adslotList)
            val carouselCfgObj = appCfgObj.optJSONObject("carousel_ads_config")
            if (carouselCfgObj != null) {
                val enable = carouselCfgObj.optBoolean("is_carousel_ads_enable", false)
                var total = carouselCfgObj.optInt("total_play_times", 3)
                // Capped above only: 8 becomes 5, while 0 or negative values pass through.
                if (total > 5) total = 5
                val style = carouselCfgObj.optInt("play_style", 1)
                val time = carouselCfgObj.optLong("play_time", 5000L)
                val firstEnable = carouselCfgObj.optBoolean("enable_carousel_ads", false)
                val id = carouselCfgObj.optString("ad_id", "")
                val interval = carouselCfgObj.optLong("ad_interval", 0L)
                val maxCount = carouselCfgObj.optInt("max_ad_count", 0)
                val reward = carouselCfgObj.optInt("reward_amount", 0)
                carouselCfg = CarouselAdsConfig(adslotList, enable, total, style, time, firstEnable, id, interval, maxCount, reward)
            }

            var splashAdCfg = SplashTimeoutConfig()
            val splashAdCfgObj = appCfgObj.optJSONObject("splash_ad")
            if (splashAdCfgObj != null) {
                val first = splashAdCfgObj.optLong("first_boot_timeout", 8000L)
                val normal = splashAdCfgObj.optLong("normal_timeout", 7000L)
                splashAdCfg = SplashTimeoutConfig(first, normal)
            }

            appCfg = BootAppConfig(
                launchLoginStyle,
                maxReward,
                disableReward,
                adCfgList,
                skitCfg,
                dramaColumn,
                dramaTabCfg,
                carouselCfg,
                splashAdCfg
            )
        }

        var tabCfg = TabConfig()
        val tabCfgObj = obj.optJSONObject("tab_config")
        if (tabCfgObj != null) {
            // These four tabs are used when tab_detail_list is missing or empty; a non-empty array
            // replaces them even if no entry survives, giving an empty list.
            var tabDetails = listOf(
                NounTabSetting("home_page"),
                NounTabSetting("push_page"),
                NounTabSetting("money_page"),
                NounTabSetting("profile_page")
            )
            val detailArr = tabCfgObj.optJSONArray("tab_detail_list")
            if (detailArr != null && detailArr.length() > 0) {
                val list = ArrayList<NounTabSetting>()
                for (i in 0 until detailArr.length()) {
                    // Array items that are not objects are skipped, and entries with an empty
                    // tab_name are dropped.
                    val detailObj = detailArr.get(i) as? JSONObject ?: continue
                    val name = detailObj.optString("tab_name", "")
                    val title = detailObj.optString("tab_title", "")
                    val selectedIcon = detailObj.optString("tab_icon_selected", "")
                    val unselectedIcon = detailObj.optString("tab_icon_unselected", "")
                    if (name.length > 0) {
                        list.add(NounTabSetting(name, title, selectedIcon, unselectedIcon))
                    }
                }
                tabDetails = list
            }

            val show = tabCfgObj.optString("tab_show", "home_page")

            val selectedColor = tabCfgObj.optString("title_color_selected", "#E64949")
            // A colour is kept only when it has 7 or 9 characters and starts with '#', the #RRGGBB
            // and #AARRGGBB shapes; "#FFF" falls back to the default. The hex digits themselves
            // are not checked.
            val selColor = if (selectedColor.length == 7 || selectedColor.length == 9) {
                if (selectedColor.startsWith("#")) selectedColor else "#E64949"
            } else "#E64949"

            val unselectedColor = tabCfgObj.optString("title_color_unselected", "#80EAEAEA")
            val unsColor = if (unselectedColor.length == 7 || unselectedColor.length == 9) {
                if (unselectedColor.startsWith("#")) unselectedColor else "#80EAEAEA"
            } else "#80EAEAEA"

            tabCfg = TabConfig(tabDetails, show, selColor, unsColor)
        }

        var switchCfg = SwitchConfigs()
        val switchCfgObj = obj.optJSONObject("switch_settings")
        if (switchCfgObj != null) {
            val splashAdEnable = switchCfgObj.optBoolean("is_splash_ad_enable", false)
            val splashAdHotStart = switchCfgObj.optBoolean("is_splash_ad_hot_start_enable", false)
            val blockList = switchCfgObj.optString("noun_sdk_plugin_block_list", "[]")
            val pluginMode = switchCfgObj.optString("noun_sdk_plugin_mode", "1")
            val bootSplashAd = switchCfgObj.optBoolean("is_boot_splash_ad_enable", false)
            val skitLoadEnable = switchCfgObj.optBoolean("is_skit_load_enable", false)
            switchCfg = SwitchConfigs(
                splashAdEnable,
                splashAdHotStart,
                blockList,
                pluginMode,
                bootSplashAd,
                skitLoadEnable
            )
        }

        // An absent home_guide_config, or a missing is_skip key, both yield false.
        val homeGuideCfg = HomeGuideConfig(obj.optJSONObject("home_guide_config")?.optBoolean("is_skip", false) ?: false)

        val homeCfg = HomeConfig(obj.optJSONObject("home_config")?.optBoolean("is_simple_mode", false) ?: false)

        // home_style is read from the top level and passed through without range checks.
        return NounBootSettingsEntity(appType, appCfg, tabCfg, switchCfg, homeGuideCfg, homeCfg, obj.optInt("home_style", 1))
    }

    private fun saveSettingsData(jsonStr: String) {
        // Uses the same key that loadCachedSettings reads, so a response stored here is what the
        // next refresh loads first.
        ApiSp.getInstance("").put("noun_boot_settings_data", jsonStr)
    }

    private fun applyAbConfig(extra: JSONObject?) {
        // runCatching absorbs errors such as ab_params not being valid JSON, leaving spSettings
        // and extraJson unchanged; a missing ab_config returns from the function early.
        runCatching {
            val abConfigObj = extra?.optJSONObject("ab_config") ?: return
            val abParams = abConfigObj.optString("ab_params")
            val gson = Gson()
            val paramsObj = JSONObject(abParams)
            val spApiObj = paramsObj.optJSONObject("sp_api")
            // Gson returns null for a null string, so a missing sp_api leaves the current settings
            // in place.
            val entity = gson.fromJson(spApiObj?.toString(), NounAbSettingsEntity::class.java)
            if (entity != null) {
                spSettings = entity
                extraJson = extra.toString()
            }
        }
    }

    private fun requestSettings(callback: ErrorCallback) {
        ConfigFetcher.fetchBootSettings(SettingsResponseHandler(callback))
    }

    private fun loadCachedSettings() {
        val cached: String? = ApiSp.getInstance("").getString("noun_boot_settings_data", "")
        // A null or empty stored value leaves cachedConfig and cachedJson as they were.
        if (!cached.isNullOrEmpty()) {
            cachedConfig = parseConfig(JSONObject(cached))
            cachedJson = cached
        }
    }

    /**
     * The stored copy is loaded first so cachedConfig holds usable values before the network reply
     * arrives.
     */
    fun refresh(callback: ErrorCallback) {
        loadCachedSettings()
        requestSettings(callback)
    }

    /**
     * Bridges ConfigFetcher's result to the caller's ErrorCallback, updating the singleton's state
     * on success before notifying.
     */
    class SettingsResponseHandler(private val callback: ErrorCallback) : BootSettingsCallback {
        override fun onSuccess(content: JSONObject, body: JSONObject, headers: Map<String, String>?) {
            val user = content.optJSONObject("user_info")
            LoginManager.updateUserInfo(user, headers)
            // Serialized once, so the stored string and cachedJson are identical.
            val jsonStr = content.toString()
            // Stored before parsing, so the raw response is kept for the next refresh even if this
            // parse fails.
            saveSettingsData(jsonStr)
            applyAbConfig(body.optJSONObject("extra"))
            cachedConfig = parseConfig(content)
            cachedJson = jsonStr
            // Success is reported through onError with code 0 and an empty message; onFailure uses
            // -1.
            callback.onError(0, "")
        }

        override fun onFailure() {
            callback.onError(-1, "")
        }
    }
}
