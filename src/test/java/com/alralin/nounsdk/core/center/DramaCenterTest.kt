/*
 * Robolectric tests of the drama center, its vertical feed tab and the host-supplied tab, each run
 * against the test server after the SDK reports init. setUp uses reflection to clear
 * DramaTabManager's provider, current category and selected position, so one test cannot steer the
 * tab order or selection of the next. Fragments are attached to a plain FragmentActivity by host,
 * and idle runs the main looper in short steps. Views are located by walking the whole view tree.
 * Analytics are checked by counting lines under the AppLog tag in Robolectric's log.
 */
package com.alralin.nounsdk.core.center

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.settings.BootAppConfig
import app.settings.BootSettingsManager
import app.settings.DramaTabFragmentConfig
import app.settings.NounAbSettingsEntity
import app.settings.NounBootSettingsEntity
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.core.NounSdkImpl
import com.alralin.nounsdk.core.activity.NounDramaHistoryActivity
import com.alralin.nounsdk.core.base.DramaEnterHelper
import com.alralin.nounsdk.core.detail.NounDramaDetailActivity
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.helper.NounWidgetHelper
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DramaPageFragment
import com.bytedance.sdk.dp.core.business.budraw.DrawAdapter2
import com.bytedance.sdk.dp.core.business.view.VerticalViewPager
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab
import com.calvetec.AppTestSupport
import com.velvolix.InteractiveFragment
import events.HomeCategoryEvent
import model.FeedItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DramaCenterTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    /** The app's own init (NounApplication) starts the content SDK and reads the boot settings. */
    @Before
    fun setUp() {
        AppTestSupport.idleUntil { NounSDK.isInitSuccess() }
        AppTestSupport.settle()
        // DramaTabManager is a single shared object, so its fields keep values between tests
        // unless they are reset here; -1 leaves no tab selected.
        setField(DramaTabManager, "provider", null)
        setField(DramaTabManager, "currentCategory", "")
        setField(DramaTabManager, "selectedPosition", -1)
    }

    @Test
    fun dramaCenterShowsCategoryTabsAndTheSelectedCategorysDramas() {
        val center = NounWidgetHelper.buildDramaCenter().getFragment()
        val root = host(center)

        // Fixed tabs first, then the data file's categories: those on the priority list in its
        // order, the rest in file order; the host's tab (boot settings: 互动 at 2) in between.
        val tabs = root.find<NewsPagerSlidingTab>().textsOf()
        // This one list pins both the fixed tabs and the merge order, with the host tab at index 2
        // as the boot settings place it.
        assertEquals(listOf("热门", "推荐", "互动", "战神", "逆袭", "重生", "神医", "乡村", "都市", "甜宠", "古装"), tabs)
        // The host's tab is present as an InteractiveFragment among the center's child fragments.
        assertTrue(center.childFragmentManager.fragments.any { it is InteractiveFragment })

        // 逆袭 is at index 4 of the tab list above, and the pager position must move there after the
        // event.
        EventCenter.getInstance().post(HomeCategoryEvent("逆袭"))
        idle()
        val pager = root.findViewById<ViewPager>(R.id.noun_drama_center_nvp_pager)
        assertEquals(4, pager.currentItem)
        // The page is found by its key_category argument rather than by pager position.
        val page = center.childFragmentManager.fragments.first { it.arguments?.getString("key_category") == "逆袭" }
        assertEquals(listOf("废柴少爷的翻身路", "保安的逆袭", "被退婚后我成了首富"),
            page.view!!.textsOf(R.id.noun_item_drama_center_name))

        // The page settings give home_page the wallet and level pendants.
        val wallet = root.findViewById<ViewGroup>(R.id.fl_reward_pendant_wallet_container)
        // Pendants are added after the page settings load, so the container starts out empty.
        AppTestSupport.idleUntil { wallet.childCount > 0 }
        // Only the leading label is checked, so any text after it may vary.
        assertTrue(wallet.textsOf().single().startsWith("钱包"))
        assertEquals(listOf("等级"), root.findViewById<View>(R.id.fl_reward_pendant_level_container).textsOf())

        // "More" opens the watch-history page, which hosts the content SDK's history page.
        root.findViewById<View>(R.id.noun_drama_center_history_tv_more).performClick()
        // The click only starts an intent; Robolectric records it, and the test builds the history
        // activity from that intent.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val history = Robolectric.buildActivity(NounDramaHistoryActivity::class.java, next).setup().get()
        assertTrue(history.supportFragmentManager.findFragmentById(R.id.noun_drama_history_fl_container) is DramaPageFragment)
    }

    /** The 推荐 tab is the content SDK's vertical draw feed; each drama left is tracked once across loads. */
    @Test
    fun feedTabIsAVerticalDrawFeedTrackingEachDramaAcrossLoads() {
        val root = host(NounWidgetHelper.buildDramaFeed().getFragment())
        // The timer red packet pendant over it counts the settings' 30 s down.
        val pendants = root.findViewById<ViewGroup>(R.id.noun_drama_feed_ll_pendants)
        // The pendant row must hold exactly one text, 00:30, before any countdown tick.
        AppTestSupport.idleUntil { pendants.textsOf() == listOf("00:30") }
        val pager = root.find<VerticalViewPager>()
        // The first load fills five pages.
        AppTestSupport.idleUntil { pager.adapter!!.count == 5 }
        val adapter = pager.adapter as DrawAdapter2
        assertEquals("战神归来之北境之王", (adapter.getItem(0) as FeedItem).title)
        // The second-to-last page loads five more dramas while page 3 shows.
        for (i in 1..3) { pager.setCurrentItem(i, false); idle() }
        AppTestSupport.idleUntil { adapter.count == 10 }
        pager.setCurrentItem(4, false)
        idle()
        val groups = (0..4).map { (adapter.getItem(it) as FeedItem).groupId }
        // Pages 0 to 3 were left, so each logs video_over once; page 4 is still showing, so it has
        // none. Counting per group id also shows nothing was logged twice across the second load.
        assertEquals(listOf(1, 1, 1, 1, 0), groups.map { logs("video_over", it) })
        // The page now showing has logged video_play once.
        assertEquals(1, logs("video_play", groups[4]))
    }

    /** After the first drama watched, coming back to the drama center shows the history row. */
    @Test
    fun historyRowShowsAfterTheFirstWatchedDrama() {
        // An empty history map on the factory makes the row start hidden.
        setField(DPSdk.factory()!!, "history", LinkedHashMap<Long, Int>()) // a fresh install watched nothing
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.calvetec.R.style.AppTheme)
        controller.setup().get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NounWidgetHelper.buildDramaCenter().getFragment()).commitNow()
        idle()
        val row = controller.get().findViewById<View>(R.id.noun_drama_center_history_root)
        assertEquals(View.GONE, row.visibility)

        // Entering a drama starts the detail activity, which the test builds from the recorded
        // intent and waits on until it shows 第1集 播放中.
        DramaEnterHelper.enterDrama(DPDrama().apply { id = 7300103; index = 1 }, "test")
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val detail = Robolectric.buildActivity(NounDramaDetailActivity::class.java, next).setup().get()
        AppTestSupport.idleUntil { AppTestSupport.findText(detail.window.decorView, "第1集 播放中") != null }
        // Pausing and resuming the host gives the center a resume to react to; the row must then
        // turn visible.
        controller.pause().resume()
        AppTestSupport.idleUntil { row.visibility == View.VISIBLE }
        assertEquals(listOf("战神归来之北境之王"), row.textsOf().filter { it.startsWith("战神") })
    }

    @Test
    fun hostTabTakesAFreeNameAndItsPositionIsClampedToTheEnd() {
        val provider = NounSdkImpl.config!!.dramaTabProvider
        // Reflection swaps in a boot config that enables the host tab, named 战神 and placed at 20,
        // which is past the end of the list built here.
        setField(BootSettingsManager, "cachedConfig", NounBootSettingsEntity(appConfig = BootAppConfig(
            dramaTabFragmentConfig = DramaTabFragmentConfig(true, "战神", 20))))
        // tabSortType 2 selects the order that puts 推荐 before 热门.
        BootSettingsManager.spSettings = NounAbSettingsEntity(tabSortType = 2)

        var checked: List<String> = emptyList()
        // An SDK category of the same name as the configured tab, one without dramas, 20 > size.
        DramaTabManager.checkCategories(listOf("都市", "战神", "没有剧的分类"), object : CategoryCheckCallback {
            override fun onChecked(checkedCategories: List<String>) {
                checked = DramaTabManager.insertCustomTab(checkedCategories)
            }
        })
        idle()

        // Order 2 puts 推荐 before 热门; an empty category is dropped; "战神" is taken, so the
        // host's tab is named by the first free fallback and goes last.
        assertEquals(listOf("推荐", "热门", "战神", "都市", "其他"), checked)
        // Index 4 is the host tab, last of five, so the selection follows the inserted tab.
        assertEquals(4, DramaTabManager.getSelectedIndex())
        // Even though setUp cleared the provider, the manager serves the one from the SDK config.
        assertSame(provider, DramaTabManager.getTabProvider())
    }

    /**
     * The theme is set before setup so the fragment's views inflate with it; commitNow attaches
     * the fragment synchronously, and idle runs posted work before the view is returned.
     */
    private fun host(fragment: Fragment): View {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.calvetec.R.style.AppTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment.view!!
    }

    /**
     * Matching the event name followed by a space keeps video_play from counting a longer event
     * name that starts the same way; the group id is matched as a JSON field.
     */
    private fun logs(event: String, groupId: Long) =
        ShadowLog.getLogsForTag("AppLog").count { it.msg.startsWith("$event ") && it.msg.contains("\"group_id\":$groupId") }

    private fun idle() {
        // Ten 20 ms steps move the clock 200 ms in all and run each task that comes due along the
        // way.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    }

    /**
     * getDeclaredField looks only in the target's own class, not in its superclasses.
     */
    private fun setField(target: Any, name: String, value: Any?) {
        val field = target.javaClass.getDeclaredField(name)
        field.isAccessible = true
        field.set(target, value)
    }

    /**
     * Depth-first with the parent before its children, so find returns the first match in layout
     * order.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    private inline fun <reified T : View> View.findAll(): List<T> = all().filterIsInstance<T>()

    private inline fun <reified T : View> View.find(): T = findAll<T>().first()

    /**
     * An id of 0 means no filter; texts come back in tree order.
     */
    private fun View.textsOf(id: Int = 0): List<String> =
        findAll<TextView>().filter { id == 0 || it.id == id }.map { it.text.toString() }
}
