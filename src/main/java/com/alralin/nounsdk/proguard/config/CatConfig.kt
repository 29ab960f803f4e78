package com.alralin.nounsdk.proguard.config

/**
 * The luckycat dialogs' settings: how their close control counts down (type 0: none, 1: counts
 * down and then closes, other: counts down and stays) and for how many seconds, and which
 * withdraw-success page is shown (0: the first, other: the one with the app's icon and name).
 */
object CatConfig {
    var closeCountDownType = 0
    var closeCountDownTime = 3
    private var successDialogVersion = 1
    /** JSON keyed by task key; a cross-app task's entry carries its `icon_url`. */
    private var taskConfig: String? = null

    fun withdrawSuccessDialogVersion() = successDialogVersion

    fun getTaskConfig() = taskConfig
}
