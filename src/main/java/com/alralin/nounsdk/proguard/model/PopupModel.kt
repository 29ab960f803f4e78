package com.alralin.nounsdk.proguard.model

import java.io.Serializable

/**
 * The newbie red packet as the task detail describes it: [code] is the answer's code (0 when the
 * task was found), [isPop] whether it is still to be shown, [amount] in yuan.
 */
data class PopupModel(
    val code: Int = 0,
    val isPop: Boolean = false,
    val amount: Int = 0,
    val isPostLogin: Boolean = false,
    val displayTitle: String = "",
    val displayUnit: String = "",
    val displayTag: String = "",
    val displayOpenIconUrl: String = "",
    val key: String = "",
    val isRetain: Boolean = false,
    val retainTag: String = "",
    val displayBtn: String = "",
    val taskStrategyType: Int = 0,
    val hasDetail: Boolean = false,
    val readKey: String = "",
    val dialogStyle: Int = 0
) : Serializable {
    val status get() = code
    val title get() = displayTitle
    val moneyUnit get() = displayUnit
    val tagText get() = displayTag
    val openText get() = displayBtn

    fun shouldShow() = isPop
}
