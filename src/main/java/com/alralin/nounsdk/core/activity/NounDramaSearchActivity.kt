/*
 * Hosts the SDK drama search widget with fuzzy matching on, and closes the activity when
 * DPSdk.factory() is null. Opening a drama from the results goes through DramaEnterHelper tagged
 * "search".
 */
package com.alralin.nounsdk.core.activity

import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaSearchParams
import com.alralin.nounsdk.core.base.DramaEnterHelper
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.noun_lite.R

internal class NounDramaSearchActivity : NounBaseActivity() {

    override fun getLayoutId(): Any {
        return R.layout.noun_activity_drama_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSearch()
    }

    private fun initSearch() {
        // This config is built before the factory check, so it is simply discarded when the
        // activity finishes early.
        val detailConfig = DPDramaDetailConfig.obtain("specific")
            .setEnterDelegate(this::onDramaEnter)
        if (DPSdk.factory() == null) {
            finish()
            return
        }
        val dramaSearch = DPSdk.factory()
            .createDramaSearch(
                DPWidgetDramaSearchParams.obtain()
                    .detailConfig(detailConfig)
                    .isFuzzy(true)
            )
        // The search fragment fills the container from this activity's layout.
        showFragment(R.id.noun_drama_search_fl_container, dramaSearch.fragment)
    }

    private fun onDramaEnter(context: Context, drama: DPDrama, entrance: Int) {
        //剧集页面的进入
        DramaEnterHelper.enterDrama(drama, "search")
    }
}
