package com.alralin.nounsdk.proguard.helper

import com.alralin.nounsdk.core.center.DramaCenterFragment
import com.alralin.nounsdk.core.center.DramaFeedFragment
import com.bytedance.sdk.dp.core.business.base.d_2

/** Builds the home screen's drama pages; each gives its support Fragment with getFragment(). */
object NounWidgetHelper {
    fun buildDramaCenter(): d_2 = DramaCenterFragment()

    fun buildDramaFeed(): d_2 = DramaFeedFragment()
}
