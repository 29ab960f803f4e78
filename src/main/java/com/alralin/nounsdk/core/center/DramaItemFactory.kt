/*
 * Builds list rows for drama lists: DPDrama data becomes a DramaCenterItem, and any other data
 * yields null.
 */
package com.alralin.nounsdk.core.center

import android.content.Context
import com.bytedance.sdk.dp.DPDrama
import com.alralin.nounsdk.proguard.ex.BaseItemFactory
import adapter.ItemHolderBase
import drama.ui.DramaCenterItem

class DramaItemFactory(context: Context) : BaseItemFactory({ data ->
    var item: ItemHolderBase<*>? = null
    if (data is DPDrama) {
        item = DramaCenterItem(data)
    }
    item
})
