/*
 * Drives the drama center screen: it loads watch history, builds category tabs and pages dramas
 * per category, sending each result to the show methods on a. Category loading chains
 * DramaRequests.requestCategories into DramaTabManager.checkCategories and then insertCustomTab,
 * and it keeps the result in categories. page, loading and hasMore are shared by every category,
 * so switching category needs refresh true to restart at page 1, and only one drama request runs
 * at a time.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.base.f_2
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.core.DramaMapper
import app.reward.DpSdkStarter
import app.settings.PendantManager
import app.settings.PendantRefreshCallback
import app.settings.PreloadCallback
import app.settings.SettingsManager

class DramaPresenter : f_2<DramaContract.View>(), DramaContract.Presenter {
    /**
     * Mirrors the list last sent to showCategories; getCategoryList returns this same instance,
     * not a copy.
     */
    private val categories: ArrayList<String> = ArrayList()

    /**
     * Last requested page; loadDramas increments it before each request, so 0 means nothing has
     * been requested since the last refresh.
     */
    private var page = 0

    /**
     * True while a loadDramas request is in flight; until the callback clears it, every further
     * call returns early.
     */
    var loading = false
    var hasMore = true

    fun getCategoryList(): ArrayList<String> {
        return categories
    }

    fun loadHistory() {
        DramaRequests.requestHistory(object : IDPWidgetFactory.DramaCallback{
            override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                // Null or empty history is ignored, as are errors, so the view keeps whatever it
                // showed before.
                if (dataList != null && dataList.size > 0) {
                    a?.showDramas(dataList)
                    DramaMapper.updateHistory(dataList)
                }
            }
            override fun onError(code: Int, msg: String?) {
            }
        })
    }

    fun loadCategories() {
        DramaRequests.requestCategories(object: IDPWidgetFactory.DramaCategoryCallback{
            override fun onSuccess(categoryList: List<String>?) {
                if ((categoryList?.size ?: 0) > 0) {
                    DramaTabManager.checkCategories(categoryList, object : CategoryCheckCallback {
                        override fun onChecked(checkedCategories: List<String>) {
                            // Clearing before addAll keeps categories identical to the list handed
                            // to the view, including any custom tab that insertCustomTab added.
                            categories.clear()
                            val newCategoryList = DramaTabManager.insertCustomTab(checkedCategories)
                            categories.addAll(newCategoryList)
                            a?.showCategories(newCategoryList)
                        }
                    })
                } else {
                    // A null or empty list, like an error, still calls showCategories with an
                    // empty list so the view gets an answer.
                    a?.showCategories(ArrayList())
                }
            }

            override fun onError(code: Int, msg: String?) {
                a?.showCategories(ArrayList())
            }
        })
    }

    fun loadDramas(category: String?, refresh: Boolean) {
        // Guard order: an in-flight request blocks everything, even a refresh; a non-refresh call
        // stops once hasMore is false; a null or empty category returns before any state changes.
        if (loading) {
            return
        }
        if (!refresh && !hasMore) {
            return
        }
        if (category == null || category.isEmpty()) {
            return
        }
        // Pages start at 1: a refresh resets page to 0 and the increment makes it 1, then later
        // calls ask for 2, 3 and so on.
        if (refresh) {
            page = 0
        }
        page += 1
        loading = true

        // 暂存短剧 id 列表
        val skitIds = SettingsManager.settingsConfig.skitIdList.map { it.toInt().toString() }.distinct()
        DpSdkStarter.sharedSettings.put("noun_top_skit_ids", skitIds)

        val callback = object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) {
                loading = false
                // Rolling back makes the next call retry the same page; for example, a failed page
                // 3 leaves page at 2. hasMore keeps its old value.
                page -= 1
                a?.showDramaPage(refresh, hasMore, ArrayList<DPDrama>())
            }

            override fun onSuccess(dramas: List<DPDrama>?, params: Map<String, Any>?) {
                loading = false
                // A missing or non-Boolean "hash_more" value counts as more pages being available.
                val hasMoreFlag = params?.get("hash_more") as? Boolean
                hasMore = hasMoreFlag ?: true
                // Forcing hasMore false here means this category only ever loads through a
                // refresh; requestHot asks for 100 items at once.
                if (category == "热门") {
                    hasMore = false;
                }
                if (dramas != null && dramas.size > 0) {
                    a?.showDramaPage(refresh, hasMore, dramas!!)
                } else {
                    a?.showDramaPage(refresh, hasMore, ArrayList<DPDrama>())
                }
            }
        }

        if (category == "推荐") {
            DramaRequests.requestRecommend(page, callback)
        } else if (category == "热门") {
            DramaRequests.requestHot(page, callback)
        } else {
            DramaRequests.requestByCategory(category, page, callback)
        }
    }

    /**
     * Same two-step pendant flow as DramaFeedPresenter, but it uses the "home_page" task keys and
     * the "drama_center" placement.
     */
    fun loadPendants() {
        PendantManager.requestTaskKeys(
            "home_page",
            object : PreloadCallback {
                override fun onLoaded(list: List<String>) {
                    PendantManager.loadPendants(
                        a?.getActivity(),
                        "drama_center",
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
