/*
 * Hosts the main tabbed screen: a ViewPager of fragments built from the cached boot tab config,
 * with a TabLayout whose tabs, icons and text colours are created by hand. onCreate keeps one live
 * instance through a static weak reference. It runs setupContent right away if SDK init has
 * succeeded, and otherwise waits for a successful InitEvent. setupContent fills tabTitles,
 * pageNames and tabIconResIds in the same order as the fragments, so one pager position indexes
 * all of them. Tracking, guide sequencing and event-driven tab jumps all find a tab by looking up
 * its page name in pageNames.
 */
package com.alralin.nounsdk.core.home

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.applog.AppLog
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.sdk.dp.utils.s_2
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.base.BaseActivity
import com.alralin.nounsdk.core.debug.DebugFragment
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder
import com.alralin.nounsdk.proguard.helper.NounWidgetHelper
import com.alralin.nounsdk.proguard.eventbus.Event
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.eventbus.EventListener
import com.alralin.nounsdk.utils.NounPropertiesUtils

import kotlinx.android.synthetic.main.noun_activity_home.*

import tracking.PageTracker
import tracking.TabStructureRecorder

import java.lang.ref.WeakReference

import org.json.JSONObject

import analytics.Analytics

import app.reward.TabIconLoader
import app.settings.BootSettingsManager

import guide.BaseGuide
import guide.GuideCallback
import guide.GuideFrequency
import guide.GuideManager
import guide.GuideSp
import guide.LaunchLoginGuide

import events.DramaPageEvent
import events.HomeCategoryEvent
import events.InitEvent
import events.ProfileTabEvent
import events.TabSwitchEvent

class HomeActivity : BaseActivity() {

    /**
     * Stays true unless TabIconLoader returns a drawable map in setupContent. It picks between the
     * bundled resource pairs and the keyed drawables in updateTabIcon, and picks the tab text
     * colours.
     */
    private var useDefaultIcons = true

    /**
     * Null until initGuideManager runs inside setupContent. Guide events and resume flags that
     * arrive earlier are dropped by the safe calls.
     */
    private var guideManager: GuideManager? = null

    /**
     * Makes setupContent run once. Both the direct call and the init listener can reach it, and a
     * second run would append duplicate entries to the tab lists.
     */
    private var pagerSetUp = false

    /**
     * Mirrors onResume/onPause; showTaskGuide does nothing while this is false.
     */
    private var isResumed: Boolean = false

    /**
     * Updated by pageListener and read by logPageShow and onPause. It starts at 0, so a report
     * made before any page selection names the first page.
     */
    private var currentTabIndex: Int = 0

    /**
     * Kept only so onDestroy can unregister the listener added when SDK init had not finished.
     */
    private var initListener: EventListener? = null

    // 首次创建 fragment list 的同时收集 titles
    val tabTitles: MutableList<String> = ArrayList()

    // 顺序和 tabTitles 一致
    val pageNames: MutableList<String> = ArrayList()

    /**
     * Holds a (selected, unselected) drawable resource pair per tab, in pageNames order.
     */
    val tabIconResIds: MutableList<Pair<Int, Int>> = ArrayList()

    // tabName + select/unselect
    private val tabIconDrawables = LinkedHashMap<String, Drawable>()

    // tabName + select/unselect
    private val tabIconUrls = LinkedHashMap<String, String>()

    /**
     * Until setupContent fills pageNames, the profile lookup returns -1 and the jump is skipped. A
     * TabSwitchEvent's guide gets the home guide key as a prerequisite, so it runs after that
     * guide.
     */
    private val eventListener = object : EventListener {
        override fun onEvent(event: Event?) {
            when (event) {
                is DramaPageEvent -> showTaskGuide()
                is TabSwitchEvent -> {
                    event.getGuide().addPrerequisite(GuideSp.homeType)
                    guideManager?.addGuide(event.getGuide())
                }
                is ProfileTabEvent -> {
                    val index = pageNames.indexOf("profile_page")
                    if (index >= 0) {
                        vp.setCurrentItem(index)
                    }
                }
            }
        }
    }

    /**
     * Keeps currentTabIndex in step with the pager and logs a page view on each selection.
     */
    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            currentTabIndex = position
            logPageShow()
        }

    }

    /**
     * On API 28 and above, content may extend into short-edge display cutouts. Any Throwable from
     * these window calls is swallowed, so window setup cannot abort onCreate.
     */
    private fun setupWindow(w: Window?) {
        w ?: return
        try {
            val param = w.attributes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // enable notch screen layout
                param.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            w.attributes = param
            s_2.m(this)
            s_2.c(this)
            s_2.d(this, 0)
        } catch (t: Throwable) {
        }
    }

    /**
     * The "tab" extra names a page. An unknown name gives indexOf -1, which is clamped to 0, so
     * "foo" opens the first tab. For the home page, the "category" extra, or an empty string, is
     * posted as a HomeCategoryEvent.
     */
    private fun handleIntent(intent: Intent?) {
        intent ?: return
        var tabName = intent.getStringExtra("tab")
        if (tabName != null) {
            val index = pageNames.indexOf(tabName).coerceAtLeast(0)
            vp.setCurrentItem(index)
            if (tabName == "home_page") {
                // 分类跳转
                val splitCategory = intent.getStringExtra("category") ?: ""
                EventCenter.getInstance().post(HomeCategoryEvent(splitCategory))
            }
        }
    }

    /**
     * position must be a valid index into tabIconResIds and pageNames. Custom icons use keys of
     * page name plus "select"/"unselect", e.g. "push_pageselect". A missing key passes a null
     * icon.
     */
    private fun updateTabIcon(tab: TabLayout.Tab, position: Int, selected: Boolean) {
        if (useDefaultIcons) {
            if (selected) {
                tab.setIcon(tabIconResIds[position].first)
            } else {
                tab.setIcon(tabIconResIds[position].second)
            }
        } else {
            if (selected) {
                tab.setIcon(tabIconDrawables["${pageNames[position]}select"])
            } else {
                tab.setIcon(tabIconDrawables["${pageNames[position]}unselect"])
            }
        }
    }

    /**
     * Runs only while resumed and only if the feed tab exists; it switches to that tab on every
     * call. The overlay appears once, because the GuideSp flag is set as soon as it is shown
     * rather than when it is dismissed. The first tap changes the text, rotates the pointer to 210
     * degrees and sets its bottom margin to 102dp. The second tap hides the overlay.
     */
    private fun showTaskGuide() {
        if (!isResumed) {
            return
        }
        val dramaTabIndex = pageNames.indexOf("push_page")
        if (dramaTabIndex < 0) {
            return
        }
        vp.setCurrentItem(dramaTabIndex)
        // 只显示一次
        if (GuideSp.isGuideShown(GuideSp.dramaTaskType)) {
            return
        }
        var times = 0
        val taskGuideLayout = findViewById<RelativeLayout>(R.id.noun_guide_task_layout)
        val guideTips = findViewById<TextView>(R.id.noun_guide_tips)
        val tab = findViewById<LottieAnimationView>(R.id.noun_tap)
        guideTips.text = "看短剧得礼包\n计时器转满即可领取奖励～"
        tab.rotation = 0F
        taskGuideLayout.visibility = View.VISIBLE
        taskGuideLayout.setOnClickListener {
            if (times > 0) {
                taskGuideLayout.visibility = View.GONE
            } else {
                times += 1
                guideTips.text = "点击“下一集”进入合集\n观看2集即可解锁更多剧集～"
                tab.rotation = 210F
                UIUtils.updateLayoutMargin(
                    tab,
                    0,
                    0,
                    0,
                    UIUtils.dip2Px(this, 102.toFloat()).toInt()
                )
            }
        }
        GuideSp.setGuideShown(GuideSp.dramaTaskType, true)
    }

    /**
     * Walks the config tab list in order and skips unknown tab names. Each branch appends to the
     * fragments, titles, page names and icon pairs together, which keeps the shared indexes
     * aligned. Blank titles fall back to built-in defaults. A repeated tab name adds a second
     * fragment, but its icon URL entries overwrite the first ones. The debug tab gets no URL
     * entries, so setupContent adds its custom drawables separately.
     */
    private fun createTabFragments(): List<Fragment> {
        val frags = ArrayList<Fragment>()
        BootSettingsManager.cachedConfig.tabConfig.tabList.forEach { config ->
            when (config.tabName) {
                "home_page" -> {
                    // 短剧中心
                    frags.add(NounWidgetHelper.buildDramaCenter().getFragment())
                    tabTitles.add(config.tabTitle.ifBlank { "短剧" })
                    pageNames.add(config.tabName)
                    tabIconResIds.add(
                        R.drawable.noun_home_tab_ic_center_selected to
                                R.drawable.noun_home_tab_ic_center_unselected
                    )
                    tabIconUrls["${config.tabName}select"] = config.tabIconSelected
                    tabIconUrls["${config.tabName}unselect"] = config.tabIconUnselected
                }
                "money_page" -> {
                    // 赚钱 tab
                    frags.add(RewardSDK.getTaskTabFragmentV2().getFragment())
                    tabTitles.add(
                        config.tabTitle.ifBlank { "赚钱" }
                    )
                    pageNames.add("money_page")
                    tabIconResIds.add(
                        R.drawable.noun_home_tab_ic_money_selected to
                                R.drawable.noun_home_tab_ic_money_unselected)

                    tabIconUrls["${config.tabName}select"] = config.tabIconSelected
                    tabIconUrls["${config.tabName}unselect"] = config.tabIconUnselected
                }
                "push_page" -> {
                    frags.add(NounWidgetHelper.buildDramaFeed().getFragment())
                    tabTitles.add(config.tabTitle.ifBlank { "推荐" })
                    pageNames.add("push_page")
                    tabIconResIds.add(
                        R.drawable.noun_home_tab_ic_reco_selected to
                                R.drawable.noun_home_tab_ic_reco_unselected)

                    tabIconUrls["${config.tabName}select"] = config.tabIconSelected
                    tabIconUrls["${config.tabName}unselect"] = config.tabIconUnselected
                }
                "profile_page" -> {
                    // 我的 tab
                    val url = if (BootSettingsManager.cachedConfig.appType == 2) {
                        "https://sp-api.csjdeveloper.com/playlet/page/mine?background_color=00000000&hide_bar=1&hide_status_bar=1&hide_back_button=1"
                    } else {
                        "https://sp-api.csjdeveloper.com/playlet/page/mine_iaa?background_color=00000000&hide_bar=1&hide_status_bar=1&hide_back_button=1"
                    }
                    // Chooses one of two profile pages depending on whether appType is 2, and
                    // shows it in a browser fragment.
                    frags.add(RewardSDK.browserService()!!.getBrowserFragment(url).getFragment())
                    tabTitles.add(config.tabTitle.ifBlank { "我的" })
                    pageNames.add("profile_page")
                    tabIconResIds.add(
                        R.drawable.noun_home_tab_ic_profile_selected to
                                R.drawable.noun_home_tab_ic_profile_unselected
                    )
                    tabIconUrls["${config.tabName}select"] = config.tabIconSelected
                    tabIconUrls["${config.tabName}unselect"] = config.tabIconUnselected
                }
            }
        }

        // 调试tab
        if (NounPropertiesUtils.inst(NounAppContextHolder.context).isLocalTest) {
            // Added only in local-test builds, always last, and reusing the profile icons.
            frags.add(DebugFragment())
            tabTitles.add("调试")
            pageNames.add("debug")
            tabIconResIds.add(
                R.drawable.noun_home_tab_ic_profile_selected to
                        R.drawable.noun_home_tab_ic_profile_unselected
            )
        }

        // 记录当前 tab 结构
        TabStructureRecorder.record(pageNames)
        return frags
    }

    /**
     * getOrNull turns this into a no-op when pageNames is empty, for example on an onResume before
     * setupContent. Otherwise it sends a "lfdsp_pv" event carrying page_name and tells PageTracker
     * the page is shown.
     */
    private fun logPageShow() {
        (pageNames.getOrNull(currentTabIndex))?.let {
            // 接口统计
            Logger.d("HomeActivity", "logPageShow $it")
            val extra = JSONObject().apply {
                put("page_name", it)
            }
            AppLog.onEventV3("lfdsp_pv", extra)
            PageTracker.onShow(it)
        }
    }

    /**
     * Queues the login guide, then the home-tab guide, which declares the login guide as its
     * prerequisite. The home-tab overlay shows only when appType is 1 and homeGuideConfig is not
     * skipped. Otherwise it finishes at once, so any later guides are not blocked. The shown flag
     * is set before the user taps.
     */
    private fun initGuideManager() {
        val loginGuide = LaunchLoginGuide()
        val homeTabGuide = object : BaseGuide() {
            override val guideKey: String get() = GuideSp.homeType
            override val frequency: GuideFrequency get() = GuideFrequency.ONLY_ONCE
            override fun show(activity: Activity, endCallback: GuideCallback) {
                if (BootSettingsManager.cachedConfig.appType == 1 &&
                        !BootSettingsManager.cachedConfig.homeGuideConfig.isSkip
                ) {
                    GuideSp.setGuideShown(GuideSp.homeType, true)
                    val guideLayout = findViewById<LinearLayout>(R.id.noun_guide_layout)
                    guideLayout.visibility = View.VISIBLE
                    guideLayout.setOnClickListener {
                        findViewById<LinearLayout>(R.id.noun_guide_layout).visibility = View.GONE
                        endCallback.onGuideFinished(this)
                    }
                } else {
                    endCallback.onGuideFinished(this)
                }
            }
        }
        homeTabGuide.addPrerequisite(loginGuide.guideKey)
        guideManager = GuideManager(this)
            .addGuide(loginGuide)
            .addGuide(homeTabGuide)
        // The manager starts 1.5 s later on the UI thread, not during setupContent.
        ThreadPlus.runInUIThreadDelayed(1500) {
            guideManager?.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.noun_activity_home)
        setupWindow(this.window)
        // eventListener is registered before the duplicate check, and onDestroy unregisters it in
        // both branches.
        EventCenter.getInstance().register(eventListener)
        // If another live instance is still referenced, this one finishes instead of building
        // tabs.
        if (activityRef?.get() != null) {
            NounLogger.e("HomeActivity", "home activity already exist? finish this")
            finish()
        } else {
            activityRef = WeakReference(this)
            if (NounSDK.isInitSuccess()) {
                setupContent()
            } else {
                val listener = object : EventListener {
                    override fun onEvent(event: Event?) {
                        // A failed InitEvent is ignored; only a successful one builds the content.
                        if (event is InitEvent && event.isSuccess()) {
                            setupContent()
                        }
                    }
                }
                initListener = listener
                EventCenter.getInstance().register(listener)
            }
        }
    }

    fun setupContent() {
        if (pagerSetUp) {
            return
        }

        val frags = createTabFragments()

        // 加载自定义 tab icon
        TabIconLoader.loadTabIcons(applicationContext, tabIconUrls)?.let {
            useDefaultIcons = false
            tabIconDrawables.putAll(it)
            if (NounPropertiesUtils.inst(NounAppContextHolder.context).isLocalTest) {
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.noun_home_tab_ic_profile_selected
                )?.let { icon ->
                    tabIconDrawables["debugselect"] = icon
                }
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.noun_home_tab_ic_profile_unselected
                )?.let { icon ->
                    tabIconDrawables["debugunselect"] = icon
                }
            }
        }

        val adapter = HomePagerAdapter(frags, supportFragmentManager)
        vp.adapter = adapter
        // Every fragment stays alive off screen. The touch listener consumes all touches, so
        // swiping is disabled and pages change only through tabs or code.
        vp.offscreenPageLimit = frags.size
        vp.setOnTouchListener { _, _ ->
            true
        }
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab) {
                updateTabIcon(p0, p0.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabIcon(tab, tab.position, false)
                (pageNames.getOrNull(tab.position))?.let {
                    PageTracker.onHide(it)
                }
            }

            override fun onTabSelected(p0: TabLayout.Tab) {
                updateTabIcon(p0, p0.position, true)
                (pageNames.getOrNull(p0.position))?.let {
                    PageTracker.onSelect(it)
                }
            }
        })
        // setupWithViewPager links tab selection to the pager. removeAllTabs then drops the tabs
        // it generated from the adapter, so the hand-built tabs below replace them.
        tab_layout.setupWithViewPager(vp)
        tab_layout.removeAllTabs()
        tab_layout.setSelectedTabIndicatorHeight(0)
        tab_layout.setSelectedTabIndicatorColor(Color.TRANSPARENT)

        // Configured colours go through Color.parseColor, which throws IllegalArgumentException on
        // a malformed string.
        if (useDefaultIcons) {
            tab_layout.setTabTextColors(
                Color.parseColor("#80EAEAEA"),
                Color.parseColor("#E64949")
            )
        } else {
            tab_layout.setTabTextColors(
                Color.parseColor(BootSettingsManager.cachedConfig.tabConfig.titleColorUnselected),
                Color.parseColor(BootSettingsManager.cachedConfig.tabConfig.titleColorSelected)
            )
        }

        // Each tab starts with its unselected icon. The loop index matches pageNames, so
        // updateTabIcon finds the right pair or key.
        tabTitles.forEachIndexed { index, _ ->
            val tab = tab_layout.newTab()
            updateTabIcon(tab, index, false)
            tab.text = tabTitles[index]
            tab_layout.addTab(tab)
        }

        vp.addOnPageChangeListener(pageListener)
        // The configured start tab is opened, or the first tab when tabShow is not found.
        vp.setCurrentItem(pageNames.indexOf(BootSettingsManager.cachedConfig.tabConfig.tabShow).coerceAtLeast(0))
        pagerSetUp = true

        // 流程1 登录弹框
        initGuideManager()
        // Runs after the pager is built, so a tab named in the launch intent overrides tabShow.
        handleIntent(intent)

        // 上报一次
        val extra = JSONObject().apply {
            val params = JSONObject()
            // Reports the title of the tab now shown and the whole title list, which toString
            // renders like "[a, b]".
            params.put("tab_show", tabTitles[vp.currentItem])
            params.put("tab_list", tabTitles.toString())
            put("params", params.toString())
        }
        Analytics.report("tab_first_show", extra)
    }

    /**
     * The static reference is cleared only when it points to this instance, so a finished
     * duplicate does not clear the live one.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (activityRef?.get() === this) activityRef = null
        EventCenter.getInstance().unregister(eventListener)
        initListener?.let { EventCenter.getInstance().unregister(it) }
        initListener = null
    }

    /**
     * Back moves the whole task to the background instead of finishing the home screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Reports the current tab as hidden, and blocks guides that wait on the "resumed" flag.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
        pageNames.getOrNull(currentTabIndex)?.let { PageTracker.onHide(it) }

        guideManager?.setConditionFlag("resumed", false)
    }

    /**
     * Re-reports the current page each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        guideManager?.setConditionFlag("resumed", true)
        logPageShow()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Empties the bundle after the superclass fills it. A recreated activity therefore gets no
        // saved fragment or view state and rebuilds its tabs from config.
        outState.clear()
    }

    override fun onStart() {
        super.onStart()
    }

    companion object {

        /**
         * A weak reference, so a destroyed instance is not kept alive. It exists only for the
         * single-instance check in onCreate.
         */
        private var activityRef: WeakReference<HomeActivity>? = null

    }
}
