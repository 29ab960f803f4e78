/*
 * Thin wrappers over DPSdk.factory() that fix the request sizes. Recommend and per-category
 * requests pass 20 after the page, and hot requests pass 100. History always sends the arguments 1
 * and 30, so it takes no page parameter. Callbacks go straight through unchanged.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory

object DramaRequests {
    fun requestRecommend(page: Int, callback: IDPWidgetFactory.DramaCallback?) {
        DPSdk.factory().requestAllDramaByRecommend(page, 20, callback)
    }

    fun requestHistory(callback: IDPWidgetFactory.DramaCallback?) {
        DPSdk.factory().getDramaHistory(1, 30, callback)
    }

    fun requestCategories(callback: IDPWidgetFactory.DramaCategoryCallback?) {
        DPSdk.factory().requestDramaCategoryList(callback)
    }

    fun requestByCategory(category: String, page: Int, callback: IDPWidgetFactory.DramaCallback?) {
        DPSdk.factory().requestDramaByCategory(category, page, 20, callback)
    }

    fun requestHot(page: Int, callback: IDPWidgetFactory.DramaCallback?) {
        DPSdk.factory().requestDramaByHot(page, 100, callback)
    }
}
