package com.bytedance.ug.sdk.luckycat.api.view

/**
 * A view shown by the SDK that reports its events ("show", "dismiss", ...) to one listener.
 */
interface IExposeView {

    var mEventListener: IEventListener?

    fun registerListener() {
    }

    fun registerListener(eventListener: IEventListener) {
        mEventListener = eventListener
    }
}
