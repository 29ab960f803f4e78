package app.settings

import com.google.gson.annotations.SerializedName

/*******
 * app 配置统一封装类型
 */
data class NounSettingsEntity(

    @SerializedName("encrypt_path_list")
    val encryptPathList: List<String> = emptyList(),

    // 开关配置
    @SerializedName("switch_settings")
    val switchConfigs: SwitchConfigs = SwitchConfigs(),

    // 账户配置
    // 可登陆的用户模式, 默认 [0]
    @SerializedName("account_config")
    val accountConfig: AccountConfig = AccountConfig(),

    // 隐私设置
    @SerializedName("policy_config")
    val privacyConfig: PrivacyConfig = PrivacyConfig(),

    // 视频设置
    @SerializedName("video_config")
    val videoConfig: VideoConfig = VideoConfig(),

    // 广告设置
    @SerializedName("ad_config_list")
    val adConfigList: AdConfigList = AdConfigList(),

    @SerializedName("skit_id_list")
    val skitIdList: MutableList<Int> = arrayListOf(),

    // 解锁配置
    @SerializedName("unlock_config")
    val unlockConfig: UnlockConfig = UnlockConfig(),

    @SerializedName("lock_config")
    val lockConfig: LockConfig = LockConfig(),

    // 播放页赚钱小tips
    @SerializedName("player_moneytips_config")
    val playerMoneyTipsConfig: PlayerMoneyTipsConfig = PlayerMoneyTipsConfig()

)
