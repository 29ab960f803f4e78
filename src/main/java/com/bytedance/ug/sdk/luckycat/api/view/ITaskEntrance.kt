package com.bytedance.ug.sdk.luckycat.api.view

import android.view.View

/** A task's entrance, shown by the host where it wants the task offered. */
interface ITaskEntrance {
    val view: View
}
