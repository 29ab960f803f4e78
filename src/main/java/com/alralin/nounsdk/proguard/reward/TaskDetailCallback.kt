/*
 * Receives either a PopupModel or an error code with a message; TaskDetailFetcher calls both on
 * the main thread.
 */
package com.alralin.nounsdk.proguard.reward

import com.alralin.nounsdk.proguard.model.PopupModel

/**
 * 定义了任务详情请求结果的监听接口。
 */
interface TaskDetailCallback {
    fun onSuccess(task: PopupModel)
    fun onFailed(code: Int, msg: String)
}
