package com.alralin.nounsdk.proguard.ex

import adapter.ItemHolderBase

/** Makes the row for one piece of data, or null when it has none. */
open class BaseItemFactory(private val builder: (Any?) -> ItemHolderBase<*>?) {
    fun create(data: Any?): ItemHolderBase<*>? = builder(data)
}
