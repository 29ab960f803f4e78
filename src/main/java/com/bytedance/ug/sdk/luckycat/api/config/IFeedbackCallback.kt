package com.bytedance.ug.sdk.luckycat.api.config

interface IFeedbackCallback {
    /**
     * [enabled] tells whether the next reward ad may start the carousel.
     */
    fun onFinish(enabled: Boolean)
}
