/*
 * Builds the final tab list in two stages. checkCategories puts the two fixed tabs first and
 * orders the SDK categories by a priority list. It then probes each category with a first-page
 * request and reports the non-empty ones once every probe has answered. insertCustomTab may then
 * add one host-provided tab at a configured position, and it keeps that tab's name, provider and
 * index here so that later calls reuse them.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.alralin.nounsdk.api.AbsDramaTabProvider
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.NounSdkImpl
import kotlin.jvm.internal.Ref
import app.settings.BootSettingsManager

object DramaTabManager {
    private var provider: AbsDramaTabProvider? = null
    /**
     * Any of these found in the SDK list are moved to the front, in this order.
     */
    private val priorityCategories: ArrayList<String> = arrayListOf(
        "战神","逆袭","重生","美女","现言","神豪","赘婿","神医","家庭","暧昧","热血","言情","爱情","乡村"
    )
    /**
     * Alternative names for the custom tab when its configured name is already an SDK category.
     */
    private val fallbackCategories: ArrayList<String> = arrayListOf("其他","更多")
    /**
     * While empty, insertCustomTab tries to create a custom tab; once set, the same name is
     * inserted again on every later call.
     */
    private var currentCategory = ""
    /**
     * Index of the custom tab in the last list that insertCustomTab built with it; stays -1 if no
     * custom tab was ever added.
     */
    private var selectedPosition = -1

    fun getTabProvider(): AbsDramaTabProvider? {
        return provider
    }

    fun getSelectedIndex(): Int {
        return selectedPosition
    }

    fun onCategoryChecked(newCategoryList: ArrayList<String>, left: Ref.IntRef, callback: CategoryCheckCallback, category: String, empty: Boolean) {
        collectCheckedCategory(newCategoryList, left, callback, category, empty)
    }

    private fun collectCheckedCategory(newCategoryList: ArrayList<String>, left: Ref.IntRef, callback: CategoryCheckCallback, category: String, empty: Boolean) {
        // A category is dropped only when its probe succeeded with no dramas; onError passes empty
        // as false, so a failed probe keeps it.
        if (!empty) {
            newCategoryList.add(category)
        }

        // left counts outstanding probes, and the callback fires only on the response that brings
        // it to zero, so one unanswered probe means onChecked never runs.
        left.element -= 1
        if (left.element == 0) {
            callback.onChecked(newCategoryList)
        }
    }

    fun insertCustomTab(list: List<String>): List<String> {
        if (currentCategory != "") {
            var newCategoryList = ArrayList(list);
            val customPositionConfig = BootSettingsManager.cachedConfig.appConfig.dramaTabFragmentConfig.tabIndex
            // A negative tabIndex appends; otherwise the index is clamped to the list size. For
            // example, tabIndex 8 on a 5-item list inserts at 5, while tabIndex 2 inserts at 2 and
            // selectedPosition becomes 2.
            if (customPositionConfig < 0 ) {
                newCategoryList.add(currentCategory)
            } else {
                newCategoryList.add(newCategoryList.size.coerceAtMost(customPositionConfig),currentCategory)
            }
            selectedPosition = newCategoryList.indexOf(currentCategory)
            return newCategoryList
        }

        // A new tab needs the feature enabled and a provider that returns a non-null fragment;
        // otherwise the list is returned unchanged and selectedPosition stays as it was.
        if (BootSettingsManager.cachedConfig.appConfig.dramaTabFragmentConfig.isDramaTabEnable) {
            val fragment = NounSdkImpl.config?.getDramaTabProvider()?.createFragment()
            if (fragment != null) {
                val preset = BootSettingsManager.cachedConfig.appConfig.dramaTabFragmentConfig.tabName
                val conflicted = list.contains(preset)
                // If tabName is already an SDK category, the first fallback name not in the list
                // is used; if every fallback is taken, the name is empty and no tab is added.
                var resolvedCategory = if (conflicted) {
                    fallbackCategories.firstOrNull { name -> !list.contains(name) } ?: ""
                } else {
                    preset
                }
                if (resolvedCategory.isNotEmpty()) {
                    provider = NounSdkImpl.config?.getDramaTabProvider()
                    currentCategory = resolvedCategory

                    var newCategoryList = ArrayList(list);
                    val customPositionConfig = BootSettingsManager.cachedConfig.appConfig.dramaTabFragmentConfig.tabIndex
                    if (customPositionConfig < 0 ) {
                        newCategoryList.add(resolvedCategory)
                    } else {
                        newCategoryList.add(newCategoryList.size.coerceAtMost(customPositionConfig),resolvedCategory)
                    }
                    selectedPosition = newCategoryList.indexOf(resolvedCategory)
                    return newCategoryList
                }
            }
        }

        return list
    }

    fun checkCategories(sdkCategories: List<String>?, callback: CategoryCheckCallback) {
        val categoryList = arrayListOf("热门", "推荐")

        // 根据配置反转列表顺序
        if (BootSettingsManager.spSettings.tabSortType == 2) {
            // Reversing swaps the two fixed tabs, so "推荐" comes first.
            categoryList.reverse()
        }

        val sdkList = sdkCategories
        // With no SDK categories, only the fixed tabs are reported, synchronously and without
        // probes.
        if (sdkList == null || sdkList.isEmpty()) {
            callback.onChecked(categoryList)
            return
        }

        val dramaSdkCategoryList = ArrayList(sdkList)
        val acceptCategoryList = ArrayList<String>()
        // Example: the SDK list [X, 重生, 战神] becomes [战神, 重生, X], since matches follow
        // priorityCategories and the rest keep their SDK order.
        for (acceptCategory in priorityCategories) {
            if (dramaSdkCategoryList.contains(acceptCategory)) {
                dramaSdkCategoryList.remove(acceptCategory)
                acceptCategoryList.add(acceptCategory)
            }
        }

        acceptCategoryList.addAll(dramaSdkCategoryList)
        NounLogger.d("category list: $categoryList, $acceptCategoryList")

        val left = Ref.IntRef()
        left.element = acceptCategoryList.size
        val newCategoryList = ArrayList<String>()
        // The fixed tabs are seeded unprobed, so they always survive the check.
        newCategoryList.addAll(categoryList)
        // Probes report in completion order; the caller gets the categories in request order.
        val order = categoryList + acceptCategoryList
        val inOrder = object : CategoryCheckCallback {
            override fun onChecked(checkedCategories: List<String>) = callback.onChecked(checkedCategories.sortedBy { order.indexOf(it) })
        }
        for (category: String in acceptCategoryList) {
            val getDramaCallback = object : IDPWidgetFactory.DramaCallback {
                override fun onError(code: Int, msg: String?) {
                    onCategoryChecked(newCategoryList, left, inOrder, category, false)
                }

                override fun onSuccess(dramas: List<DPDrama>?, info: Map<String, Any>?) {
                    onCategoryChecked(newCategoryList, left, inOrder, category, dramas.isNullOrEmpty())
                }
            }

            // Probes request page 0, while loadDramas starts at page 1; the fixed names are routed
            // the same way in both places.
            if (category == "推荐") {
                DramaRequests.requestRecommend(0, getDramaCallback)
            } else if (category == "热门") {
                DramaRequests.requestHot(0, getDramaCallback)
            } else {
                DramaRequests.requestByCategory(category, 0, getDramaCallback)
            }
        }
    }
}
