package com.bytedance.ug.sdk.luckycat.impl.view.loading

/** A loading view shown over a page. */
interface ILoadingView {
    fun show()

    fun dismiss()
}
