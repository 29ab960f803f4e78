/*
 * Supplies the task tab URL by returning the V2 value from LuckyCatConfigManager's instance.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager

open class TaskTabUrlProvider : BaseTaskTabProvider() {
    override fun getTaskTabUrl(): String {
        return LuckyCatConfigManager.getInstance().taskTabUrlV2
    }
}
