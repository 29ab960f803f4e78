/*
 * Holds app pendant settings: a context passed up to PendantConfig, plus a task chain key.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.content.Context

/**
 * As a data class, equals, hashCode and copy use both context and taskKey.
 */
data class AppPendantConfig(
    override val context: Context,
    val taskKey: String //任务链key
) : PendantConfig(context)
