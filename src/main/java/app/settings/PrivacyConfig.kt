package app.settings

import com.google.gson.annotations.SerializedName

/**
 * 隐私政策 h5 地址列表
 */
data class PrivacyConfig(
    @SerializedName("policy_h5_list")
    val policyH5List: List<PolicyEntity> = listOf(
        PolicyEntity(
            "https://privacy.example/playlet/page/privacy?privacy_key=shortEpisodeUserAgreement&disable_loading=1",
            "user_policy",
            "用户协议"
        ), PolicyEntity(
            "https://privacy.example/playlet/page/privacy?privacy_key=shortEpisodePrivacy&disable_loading=1",
            "reverso_policy",
            "隐私政策"
        )
    )
)
