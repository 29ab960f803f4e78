package com.bytedance.ug.sdk.luckycat.impl.view

/** Where the task tab's page is. */
abstract class BaseTaskTabProvider {
    abstract fun getTaskTabUrl(): String
}
