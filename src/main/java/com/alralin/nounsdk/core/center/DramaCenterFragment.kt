/*
 * Runs a drama center screen with a pull-to-refresh tab pager of categories, a horizontal
 * watch-history strip and slots for reward pendants, filled through the DramaContract.View
 * callbacks showCategories, showDramas and showPendants. Setup in o wires the refresh layout,
 * pager, tabs, history list and click handlers, and picks one of two header layouts from
 * BootSettingsManager; p then asks the presenter for history, categories and pendants. The
 * categories list is shared with the event listener, so a HomeCategoryEvent can jump to the
 * matching tab. Pendants collected in showPendants are refreshed on every onResume, and a wallet
 * pendant starts a one-time tap guide drawn over the wallet slot.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.app.FragmentManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaLog
import com.bytedance.sdk.dp.core.business.base.a_2
import com.bytedance.sdk.dp.core.business.base.d_2
import com.bytedance.sdk.dp.core.business.base.e_2
import com.bytedance.sdk.dp.core.business.view.refresh.DPDmtRefreshView
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout2
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter
import com.bytedance.sdk.dp.core.business.view.tab.b_2
import com.bytedance.sdk.dp.utils.NetworkUtils
import com.bytedance.sdk.dp.utils.v_2
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.alralin.nounsdk.core.base.DramaEnterHelper
import com.alralin.nounsdk.core.view.InterceptFrameLayout
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.kt.EventTracker
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder
import com.alralin.nounsdk.proguard.eventbus.Event
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.eventbus.EventListener
import com.alralin.nounsdk.proguard.toast.ToastUtils
import app.settings.BootSettingsManager
import guide.BaseGuide
import guide.GuideCallback
import guide.GuideFrequency
import guide.GuideSp
import ui.decoration.LinearDividerDecoration
import events.HomeCategoryEvent
import events.TabSwitchEvent
import events.WalletEvent
import category.CategoryCacheHelper

class DramaCenterFragment : d_2(), DramaContract.View {

    private val refreshLayout by lazy {
        c<DPRefreshLayout2>(R.id.noun_drama_center_dprl_refresh)
    }
    private val tabsView by lazy {
        c<NewsPagerSlidingTab>(R.id.noun_drama_center_npst_tabs)
    }
    private val pagerView by lazy {
        c<ViewPager>(R.id.noun_drama_center_nvp_pager)
    }
    private var pagerAdapter: NewsTabFragPagerAdapter? = null
    private var currentTab: Int = 0
    private val cashSignInContainer by lazy {
        c<FrameLayout>(R.id.cash_sign_in_pendant)
    }
    private val historyRecycler by lazy {
        c<android.support.v7.widget.RecyclerView>(R.id.noun_drama_center_history_rv_recycler)
    }
    private val historyRoot by lazy {
        c<View>(R.id.noun_drama_center_history_root)
    }
    private val guideLayout by lazy {
        c<FrameLayout>(R.id.noun_guide_lottie_layout)
    }
    private val walletContainer by lazy {
        c<InterceptFrameLayout>(R.id.fl_reward_pendant_wallet_container)
    }
    private val historyAdapter: HistoryAdapter by lazy {
        HistoryAdapter(context)
    }
    /**
     * Filled from showPendants and walked in onResume; entries are appended on each showPendants
     * call and never removed here.
     */
    private val refreshablePendants = ArrayList<IRefreshable>()
    /**
     * Set while the tap guide is on screen and cleared when the guide is dismissed.
     */
    private var guideShowing = false
    /**
     * Holds category names in the same order as the pager tabs, so a list index is also a pager
     * position.
     */
    private val categories = ArrayList<String>()
    private val pageName = "drama_center"

    /**
     * Registered in l and unregistered in onDetach; only the HomeCategoryEvent branch changes what
     * is on screen.
     */
    private val eventListener = object : EventListener {
        override fun onEvent(event: Event?) {
            if (event is WalletEvent) {
                walletContainer.childCount
            } else if (event is HomeCategoryEvent) {
                // For example, with categories ["A", "B", "C"] an event for "C" selects page 2,
                // while a name that is not in the list gives -1 and is ignored.
                val index = categories.indexOf(event.category)
                if (index >= 0) {
                    pagerView.currentItem = index
                }
            }
        }
    }

    override fun l(bundle: Bundle?) {
        EventCenter.getInstance().register(eventListener)
    }

    /**
     * The order matters: the pager adapter must exist before setupTabs calls setViewPager, and
     * setupHistory hides the history strip until data arrives.
     */
    override fun o(view: View?) {
        setupRefresh()
        setupPagerAdapter()
        setupTabs()
        setupHistory()
        c<View>(R.id.noun_drama_center_header_iv_search)?.setOnClickListener {
            onSearchClick(it)
        }
        c<View>(R.id.noun_drama_center_header_iv_search_v2)?.setOnClickListener {
            onSearchV2Click(it)
        }
        c<View>(R.id.noun_drama_center_history_tv_more)?.setOnClickListener {
            onWatchMoreClick(it)
        }
        c<View>(R.id.noun_drama_center_history_iv_more)?.setOnClickListener {
            onHistoryMoreClick(it)
        }
        // Simple mode or homeStyle 2 shows the second search icon and hides the wallet and level
        // pendant slots; any other setting shows the first search icon and both slots.
        val useBottomTab = BootSettingsManager.cachedConfig.homeConfig.isSimpleMode
                || BootSettingsManager.cachedConfig.homeStyle == 2
        if (useBottomTab) {
            c<View>(R.id.noun_drama_center_header_iv_search)?.visibility = View.GONE
            c<View>(R.id.noun_drama_center_header_iv_search_v2)?.visibility = View.VISIBLE
            c<View>(R.id.fl_reward_pendant_wallet_container)?.visibility = View.GONE
            c<View>(R.id.fl_reward_pendant_level_container)?.visibility = View.GONE
        } else {
            c<View>(R.id.noun_drama_center_header_iv_search)?.visibility = View.VISIBLE
            c<View>(R.id.noun_drama_center_header_iv_search_v2)?.visibility = View.GONE
            c<View>(R.id.fl_reward_pendant_wallet_container)?.visibility = View.VISIBLE
            c<View>(R.id.fl_reward_pendant_level_container)?.visibility = View.VISIBLE
        }
    }

    private fun setupTabs() {
        tabsView.setTabTextColorNormal(Color.parseColor("#66FFFFFF"))
        tabsView.setTabTextColorSelected(Color.parseColor("#E6FFFFFF"))
        tabsView.setTextSize(v_2.l(14f))
        tabsView.setTextSizeSelected(v_2.l(20f))
        tabsView.setIndicatorColor(Color.parseColor("#E64949"))
        tabsView.setBottomDividerColor(Color.parseColor("#161823"))
        tabsView.setRoundCornor(true)
        tabsView.setEnableIndicatorScale(false)
        tabsView.setIndicatorWidth(v_2.a(23f))
        tabsView.setViewPager(pagerView)
        tabsView.setOnPageChangeListener(pageChangeListener)
    }

    /**
     * Only records the selected page in currentTab; scroll callbacks are left empty.
     */
    private val pageChangeListener: ViewPager.OnPageChangeListener =
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (currentTab != position) {
                        currentTab = position
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }

    /**
     * Starts three loads after super.p(); the cast assumes j holds a DramaPresenter.
     */
    override fun p() {
        super.p()
        (j as DramaPresenter).loadHistory()
        (j as DramaPresenter).loadCategories()
        (j as DramaPresenter).loadPendants()
    }

    /**
     * Pendants are refreshed on each resume. The history strip is revealed when the adapter has
     * items, but this path never hides it; only showDramas with an empty list does that.
     */
    override fun onResume() {
        super.onResume()
        for (item in refreshablePendants) {
            item.refresh()
        }
        historyAdapter.refresh(historyRecycler)
        val items = historyAdapter.getItems()
        if (items.isNotEmpty() && historyRoot.visibility != View.VISIBLE) {
            historyRoot.visibility = View.VISIBLE
        }
    }

    fun createPresenter(): DramaPresenter = DramaPresenter()

    override fun s(): Any {
        return R.layout.noun_frag_drama_center
    }

    override fun H(): a_2.a_3<*> {
        return createPresenter()
    }

    /**
     * Tracks ENTER_CATEGORY, then renames the same event object to APP_ACTIVATE and tracks it
     * again, so one call sends two tracking calls in that order.
     */
    override fun A() {
        super.A()
        val event = DPDramaLog.obtain(DPDramaLog.DramaEvent.ENTER_CATEGORY)
        EventTracker.track(event)
        event.setEvent(DPDramaLog.DramaEvent.APP_ACTIVATE)
        EventTracker.track(event)
    }

    /**
     * Tracks STAY_CATEGORY after super.B().
     */
    override fun B() {
        super.B()
        val event = DPDramaLog.obtain(DPDramaLog.DramaEvent.STAY_CATEGORY)
        EventTracker.track(event)
    }

    override fun onDetach() {
        super.onDetach()
        EventCenter.getInstance().unregister(eventListener)
    }

    private fun onSearchClick(view: View) {
        DramaEnterHelper.openSearch()
    }

    private fun onSearchV2Click(view: View) {
        DramaEnterHelper.openSearch()
    }

    /**
     * Both "more" controls send the same analytics event and open the same screen.
     */
    private fun onWatchMoreClick(view: View) {
        AppLog.onEventV3("home_new_watch_click")
        DramaEnterHelper.openMore()
    }

    private fun onHistoryMoreClick(view: View) {
        AppLog.onEventV3("home_new_watch_click")
        DramaEnterHelper.openMore()
    }

    /**
     * Without an active network it shows a toast and stops the spinner at once, because no load
     * will start. Otherwise it reloads the categories, and showCategories stops the spinner when
     * they arrive.
     */
    private fun onRefreshTriggered() {
        if (!NetworkUtils.isActive(NounAppContextHolder.context)) {
            ToastUtils.show(context, "网络信号差，请检查网络")
            refreshLayout.isRefreshing = false
            return
        }
        (j as DramaPresenter).loadCategories()
        EventTracker.logEvent("drama_center_refresh")
    }

    private fun setupHistory() {
        // Kept hidden until showDramas or onResume finds history items to show.
        historyRoot.visibility = View.GONE
        // Horizontal list with v_2.a(8f) passed to the divider decoration between items.
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        historyRecycler.layoutManager = manager
        historyRecycler.adapter = historyAdapter
        historyRecycler.addItemDecoration(
                LinearDividerDecoration(0, v_2.a(8f), 0)
        )
    }

    /**
     * Any pull on the refresh layout leads to onRefreshTriggered.
     */
    private fun setupRefresh() {
        refreshLayout.setRefreshHeight(v_2.a(50f))
        refreshLayout.setPullToRefreshHeight(v_2.a(55f))
        refreshLayout.setRefreshOffset(v_2.a(22f))
        refreshLayout.setRefreshView(DPDmtRefreshView(context))
        refreshLayout.setOnRefreshListener {
            onRefreshTriggered()
        }
    }

    /**
     * Runs once during setup and again for each category list. When t() is true, d's child
     * fragment manager is used. Otherwise e's child manager is used on API 17 (JELLY_BEAN_MR1) and
     * later, and e.getFragmentManager() below that level.
     */
    private fun setupPagerAdapter() {
        pagerAdapter = if (t()) {
            NewsTabFragPagerAdapter(v(), d.getChildFragmentManager(), tabCallback)
        } else {
            val manager: FragmentManager =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        e.getChildFragmentManager()
                    } else {
                        e.getFragmentManager()
                    }
            NewsTabFragPagerAdapter(v(), manager, tabCallback)
        }
        pagerView.adapter = pagerAdapter
    }

    /**
     * Places each pendant by type. Wallet and level views replace whatever their slot already
     * holds, timer pendants are skipped, and cash sign-in views are added to their container and
     * shown. Any other pendant goes into the shared container with a top margin.
     */
    override fun showPendants(pendantList: List<out IPendantView>, refreshablePendants: List<out IRefreshable>) {
        // The compact pendant config uses a 30.49 top margin and the default uses 25, each passed
        // through v_2.a.
        val topMaring = if (BootSettingsManager.spSettings.pendantConfig.isCompact()) {
            30.49f
        } else {
            25f
        }
        this.refreshablePendants.addAll(refreshablePendants)
        var hasPendant = false
        pendantList.forEach { view ->
            when (view) {
                is IWalletPendantView -> {
                    val parent: FrameLayout = walletContainer ?: return@forEach
                    parent.removeAllViews()
                    parent.addView(view.getView())
                    // Each wallet pendant placed here posts a tap guide request.
                    showGuide()
                }
                is ILevelPendantView -> {
                    val parent =
                            c<FrameLayout>(R.id.fl_reward_pendant_level_container)
                                    ?: return@forEach
                    parent.removeAllViews()
                    parent.addView(view.getView())
                }
                is ITimerPendantView -> {
                    // timer pendants are not placed on this page
                }
                is ICashSignInPendantView -> {
                    cashSignInContainer.addView(view.getView(),
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT))
                    cashSignInContainer.visibility = View.VISIBLE
                }
                else -> {
                    val parent =
                            c<LinearLayout>(R.id.noun_reward_pendant_container)
                                    ?: return@forEach
                    val params =
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0, v_2.a(topMaring), 0, 0)
                    parent.addView(view.getView(), params)
                    // Marks that the shared container got at least one view, so it is only made
                    // visible below when it has content.
                    hasPendant = true
                }
            }
        }
        // In compact mode the whole shared container is scaled to 0.82 on both axes before it is
        // shown.
        if (hasPendant) {
            val parent =
                    c<LinearLayout>(R.id.noun_reward_pendant_container)
            if (parent != null) {
                if (BootSettingsManager.spSettings.pendantConfig.isCompact()) {
                    parent.scaleX = 0.82f
                    parent.scaleY = 0.82f
                }
                parent.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Adapter callbacks. Page creation builds a TabFragmentProxy with arguments, and selection,
     * scroll-to-top, default fragment and refresh are handed to DramaTabManager.
     */
    private val tabCallback = object :
            NewsTabFragPagerAdapter.a_2 {

        override fun a(position: Int): Boolean {
            // True only for the page whose position equals DramaTabManager's selected index.
            return position == DramaTabManager.getSelectedIndex()
        }

        // Puts the category name under "key_category" and the page index under "key_position" in
        // the arguments of the new tab fragment.
        override fun b(position: Int): e_2 {
            val tabProvider: e_2 = TabFragmentProxy()
            // Falls back to an empty category name when there is no adapter or no entry for this
            // position.
            val category = pagerAdapter?.a(position)?.d() ?: ""
            val bundle = Bundle()
            bundle.putString("key_category", category)
            bundle.putInt("key_position", position)
            tabProvider.fragment.arguments = bundle
            return tabProvider
        }

        override fun c() {
            val provider = DramaTabManager.getTabProvider()
            provider?.onScrollToTop()
        }

        override fun a(): Fragment {
            val provider = DramaTabManager.getTabProvider()
            // Returns a blank Fragment when DramaTabManager has no tab provider, so the caller
            // never gets null.
            return provider?.createFragment() ?: Fragment()
        }

        override fun b() {
            val provider = DramaTabManager.getTabProvider()
            provider?.onRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Posts the guide as a TabSwitchEvent instead of showing it directly.
     */
    private fun showGuide() {
        val guide = TapGuidePendant()
        EventCenter.getInstance().post(TabSwitchEvent(guide))
    }

    /**
     * Rebuilds the pager for a new category list. The shared categories list is replaced first, so
     * the event listener maps names to the new tabs.
     */
    override fun showCategories(list: List<String>) {
        categories.clear()
        categories.addAll(list)
        // The spinner is stopped before the empty check, so an empty result still ends a
        // pull-to-refresh; an empty list leaves the old tabs in place.
        refreshLayout.isRefreshing = false
        if (list.isEmpty()) {
            return
        }
        val tabs: MutableList<b_2> = ArrayList()
        for (category in list) {
            // The category name is used as both arguments of the tab info.
            val tabInfo = NewsPagerSlidingTab.f_2(category, category)
            val tab = b_2(tabInfo)
            tabs.add(tab)
        }
        // A new adapter is created on each call, then the tab list is passed to it and the tab
        // strip is re-bound to the pager.
        setupPagerAdapter()
        // Sets the offscreen page limit to the tab count; with five categories, all five pages
        // stay in memory.
        pagerView.offscreenPageLimit = tabs.size
        pagerView.setCurrentItem(0, false)
        pagerAdapter?.e(tabs)
        tabsView.setViewPager(pagerView)

        // The list is saved to CategoryCacheHelper only after the tabs are built.
        CategoryCacheHelper.saveCategories(list)
    }

    override fun showDramaPage(plays: Boolean, pendant: Boolean, list: List<out DPDrama>) {
        // not used on this page
    }

    override fun getActivity(): Activity {
        // Returns the result of v().
        return v()
    }

    /**
     * A non-empty list replaces the history items and shows the strip; an empty list hides it.
     */
    override fun showDramas(list: List<out DPDrama>) {
        if (list.isNotEmpty()) {
            historyRoot.visibility = View.VISIBLE
            historyAdapter.clearItems()
            historyAdapter.addItems(list)
        } else {
            historyRoot.visibility = View.GONE
        }
    }

    /**
     * Tap guide over the wallet pendant. Its key is GuideSp.withdrawType and its frequency is
     * ONLY_ONCE.
     */
    inner class TapGuidePendant : BaseGuide() {
        override val guideKey: String get() {
            return GuideSp.withdrawType
        }

        override val frequency: GuideFrequency get() {
            return GuideFrequency.ONLY_ONCE
        }

        /**
         * Finds where the wallet slot sits inside guideLayout by subtracting the two global
         * rectangles, then draws a looping Lottie tap animation there.
         */
        override fun show(activity: Activity, endCallback: GuideCallback) {
            val outRect = Rect()
            val parentRect = Rect()
            guideLayout.getGlobalVisibleRect(parentRect)
            walletContainer.getGlobalVisibleRect(outRect)
            val width = outRect.right - outRect.left
            val height = outRect.bottom - outRect.top
            // A slot with no visible area, such as one hidden in bottom-tab mode, ends the guide
            // at once without drawing anything.
            if (width <= 0 || height <= 0) {
                endCallback.onGuideFinished(this)
                return
            }
            val tapView = LottieAnimationView(this@DramaCenterFragment.context)
            tapView.setAnimation("guide_tap.json")
            tapView.imageAssetsFolder = "guide_tap_images"
            tapView.repeatCount = LottieDrawable.INFINITE
            val tapParams = FrameLayout.LayoutParams(v_2.a(80f), v_2.a(80f))
            // The animation starts at the wallet's horizontal center and v_2.a(10f) above its top.
            // For example, a wallet at left 900, right 1000, top 200 inside a parent at left 0,
            // top 100 gives a left margin of 950 and a top margin of 100 minus v_2.a(10f).
            tapParams.leftMargin = outRect.left + width / 2 - parentRect.left
            tapParams.topMargin = outRect.top - parentRect.top - v_2.a(10f)
            tapView.layoutParams = tapParams
            guideLayout.removeAllViews()
            guideLayout.addView(tapView)
            tapView.playAnimation()
            guideShowing = true
            // The guide is recorded as shown as soon as it is drawn, before the user taps it.
            GuideSp.setGuideShown(GuideSp.withdrawType, true)
            // A tap on either the animation or the wallet slot removes the animation, clears the
            // wallet click listener, turns interception off and reports the guide as finished.
            val listener: (v: View) -> kotlin.Unit = {
                guideLayout.removeAllViews()
                walletContainer.setOnClickListener(null)
                guideShowing = false
                walletContainer.setIntercept(false)
                endCallback.onGuideFinished(this)
            }
            tapView.setOnClickListener(listener)
            walletContainer.setOnClickListener(listener)
            // Turns interception on for the wallet container for as long as the guide is showing;
            // the dismiss listener turns it off again.
            walletContainer.setIntercept(true)
        }
    }
}
