package com.bytedance.ug.sdk.luckycat.impl.view.loading

/** A loading view shown over a page. */
interface i_2 {
    fun show()

    fun dismiss()
}
