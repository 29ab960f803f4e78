/*
 * Hosts the SDK user-profile widget in its drama-history page mode, with a title bar whose left
 * image closes the activity. initWidget builds the widget from DPSdk.factory(), and closes the
 * activity at once if there is no factory. Tapping a drama goes through DramaEnterHelper with the
 * "history_list" source tag.
 */
package com.alralin.nounsdk.core.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetUserProfileParam
import com.alralin.nounsdk.core.base.DramaEnterHelper
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.core.view.CommonTitleLayout
import com.alralin.nounsdk.noun_lite.R

class NounDramaHistoryActivity : NounBaseActivity() {

    override fun getLayoutId(): Any {
        return R.layout.noun_activity_drama_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layout = findViewById<CommonTitleLayout>(R.id.noun_drama_history_ctl_title)
        // Because of the safe calls, a missing title layout or image view leaves the back action
        // unwired without crashing.
        layout?.leftImageView?.setOnClickListener(this::onBackClick)

        initWidget()
    }

    private fun initWidget() {
        if (DPSdk.factory() == null) {
            // The return is needed because finish does not stop this method, and the factory call
            // below would otherwise be reached.
            finish()
            return
        }
        val factory = DPSdk.factory()
        val params = DPWidgetUserProfileParam.get()
            .pageType(DPWidgetUserProfileParam.PageType.USER_DRAMA_HISTORY_PAGE)
            .dramaDetailConfig(
                DPDramaDetailConfig
                    .obtain("specific")
                    .setEnterDelegate(this::onDramaEnter))
        val widget = factory.create(params)
        // The widget's fragment is placed into the container from this activity's layout.
        showFragment(R.id.noun_drama_history_fl_container, widget.fragment)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onDramaEnter(context: Context, drama: DPDrama, entrance: Int) {
        //剧集页面的进入
        DramaEnterHelper.enterDrama(drama, "history_list")
    }

}
