// Stand-in for the UG detect SDK's self-check unit (not the vendor's code).
package com.bytedance.ug.sdk.detect

import android.content.Context

interface IUnit {
    fun visibility(): Visibility
    fun name(): String
    fun guide(): MutableList<StepGuide>
    fun test(context: Context, callback: IUnitResultCallback)
}

interface IUnitResultCallback {
    fun onSuccess(msg: String)
    fun onFail(msg: String)
}

class StepGuide(val text: String)

enum class Visibility { PUBLIC }
