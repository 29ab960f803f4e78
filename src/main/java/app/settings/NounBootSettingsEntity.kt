/*
 * Gson-mapped root of the boot settings payload; each nested section defaults to its own
 * no-argument instance, so a section missing from the JSON yields defaults rather than null.
 */
package app.settings

import com.google.gson.annotations.SerializedName

data class NounBootSettingsEntity(
    @SerializedName("app_type")
    val appType: Int = 1,
    @SerializedName("app_config")
    val appConfig: BootAppConfig = BootAppConfig(),
    @SerializedName("tab_config")
    val tabConfig: TabConfig = TabConfig(),
    @SerializedName("switch_settings")
    val switchConfigs: SwitchConfigs = SwitchConfigs(),
    @SerializedName("home_guide_config")
    val homeGuideConfig: HomeGuideConfig = HomeGuideConfig(),
    @SerializedName("home_config")
    val homeConfig: HomeConfig = HomeConfig(),
    @SerializedName("home_style")
    val homeStyle: Int = 1
)
