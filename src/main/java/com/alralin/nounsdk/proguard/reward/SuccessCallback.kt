/*
 * Single-method listener that receives a PopupModel and has no failure method.
 */
package com.alralin.nounsdk.proguard.reward

import com.alralin.nounsdk.proguard.model.PopupModel

interface SuccessCallback {
    fun onSuccess(task: PopupModel)
}
