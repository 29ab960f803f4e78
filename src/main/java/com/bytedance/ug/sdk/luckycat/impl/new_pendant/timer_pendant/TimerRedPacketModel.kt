/*
 * Carries the timer red packet dialog's settings between activities as a Parcelable. fromTask
 * fills it from a task JSON object. writeToParcel and CREATOR must read and write the fields in
 * the same order.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/** The timer red packet's dialog: its look, ads, auto-claim countdown and the rewards it shows. */
class TimerRedPacketModel(
    val style: Int,
    val expressAdCodeId: String?,
    val rewardAdCodeId: String?,
    val countdownSeconds: Number?,
    val expAmount: Int,
    val rmbAmount: Int,
    val redPacketText: String?,
    val expText: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(style)
        dest.writeString(expressAdCodeId)
        dest.writeString(rewardAdCodeId)
        // writeValue keeps null. A non-null Number is reduced to an Int, so a fractional countdown
        // loses its fraction when parcelled.
        dest.writeValue(countdownSeconds?.toInt())
        dest.writeInt(expAmount)
        dest.writeInt(rmbAmount)
        dest.writeString(redPacketText)
        dest.writeString(expText)
    }

    override fun describeContents() = 0

    companion object {
        /** From a "timer_redpack" task of the task detail API. */
        fun fromTask(task: JSONObject) = TimerRedPacketModel(
            task.optInt("style"), task.optString("express_rit").ifEmpty { null }, task.optString("rit"),
            task.optInt("countdown"), task.optInt("exp_amount"), task.optInt("rmb_amount"),
            task.optString("redpack_text"), task.optString("exp_text")
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<TimerRedPacketModel> {
            // Reads the fields back in exactly the order writeToParcel wrote them;
            // countdownSeconds comes back as Int or null.
            override fun createFromParcel(p: Parcel) = TimerRedPacketModel(
                p.readInt(), p.readString(), p.readString(), p.readValue(Int::class.java.classLoader) as Int?,
                p.readInt(), p.readInt(), p.readString(), p.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<TimerRedPacketModel>(size)
        }
    }
}
