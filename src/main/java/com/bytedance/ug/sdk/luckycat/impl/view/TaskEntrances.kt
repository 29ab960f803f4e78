package com.bytedance.ug.sdk.luckycat.impl.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance

/** The fixed tasks' entrances: their name on a plain label. */
open class LabelTaskEntrance(context: Context, label: String) : ITaskEntrance {
    override val view: View = TextView(context).apply { text = label }
}

class SignInTaskEntrance(context: Context) : LabelTaskEntrance(context, "签到")

class TreasureChestTaskEntrance(context: Context) : LabelTaskEntrance(context, "开宝箱")

class MealAllowanceTaskEntrance(context: Context) : LabelTaskEntrance(context, "吃饭补贴")

/** A cross-app task's entrance: its icon, when the task config names one. */
class ZlinkTaskEntrance(context: Context, val taskKey: String, iconUrl: String) : ITaskEntrance {
    override val view: View = ImageView(context).apply {
        if (iconUrl.isNotEmpty()) ImageLoader.with(context).load(iconUrl).into(this)
    }
}
