// Stand-in for the Pangrowth reward SDK's host-app config types (not the vendor's code).
package com.bytedance.pangrowth.reward

abstract class IAppConfig {
    abstract fun getMediaVersionCode(): String
    abstract fun getMediaVersionName(): String
    abstract fun getEventTag(): String
    abstract fun getExtraConfig(): MutableMap<String, Any>
}

object AppConfigConstants {
    /** Extra-config key: true keeps the SDK's pendant out of the content (DP) pages. */
    const val DISABLE_PENDANT_IN_DP = "disable_pendant_in_dp"
}

/** Which content button was tapped. */
enum class DpSDKClickType {
    DRAMA
}

enum class PangrowthLoginType
