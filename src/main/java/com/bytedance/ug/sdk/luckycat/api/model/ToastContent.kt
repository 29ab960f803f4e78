package com.bytedance.ug.sdk.luckycat.api.model

/** A toast with an optional icon ([imageUrl], [imageType]) shown for [displayTime] ms (0: default). */
class ToastContent(val imageUrl: String, val imageType: Int, val title: String, val subTitle: String, val displayTime: Int) {
    constructor(title: String, subTitle: String) : this("", 0, title, subTitle, 0)
}
