/*
 * Told the wallet balance when a reward changes it; the data may be null.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

interface IRewardChangeListener {
    fun notifyRewardChange(data: CurrentRewardData?)
}
