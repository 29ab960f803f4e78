package com.bytedance.ug.sdk.luckycat.api.model

/** A luckycat API answer: the app's network client's response. */
typealias NetResponse = net.NetworkClient.Response
