package com.bytedance.ug.sdk.luckycat.api.model

class ToastContent(val title: String, val subTitle: String)
