/*
 * Loads pendants for the drama feed in two asynchronous steps. It first asks PendantManager for
 * task keys under "push_page", then passes those keys, with the activity taken from a, to
 * PendantManager.loadPendants under "drama_feed". Each refresh reported by that call is forwarded
 * to showPendants on a, and is skipped while a is null. When no keys come back, it only logs a
 * debug line and shows nothing.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.dp.core.business.base.f_2
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.utils.Logger
import app.settings.PendantManager
import app.settings.PendantRefreshCallback
import app.settings.PreloadCallback

class DramaFeedPresenter : f_2<DramaFeedContract.View>(), DramaFeedContract.Presenter {
    fun loadPendants() {
        PendantManager.requestTaskKeys(
            "push_page",
            object : PreloadCallback {
                override fun onLoaded(list: List<String>) {
                    PendantManager.loadPendants(
                        a?.getActivity(),
                        "drama_feed",
                        list,
                        object: PendantRefreshCallback {
                            override fun refreshPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {
                                a?.showPendants(pendantList, refreshablePendants)
                            }
                        }
                    )
                }

                override fun onEmpty() {
                    Logger.d("GetPagePendantRequest onFailed")
                }
            }
        )
    }
}
