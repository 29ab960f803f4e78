package com.alralin.nounsdk.core.center

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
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
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.helper.NounWidgetHelper
import com.bytedance.sdk.dp.DramaPageFragment
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab
import com.calvetec.AppTestSupport
import com.velvolix.InteractiveFragment
import events.HomeCategoryEvent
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
        assertEquals(listOf("热门", "推荐", "互动", "战神", "逆袭", "重生", "神医", "乡村", "都市", "甜宠", "古装"), tabs)
        assertTrue(center.childFragmentManager.fragments.any { it is InteractiveFragment })

        EventCenter.getInstance().post(HomeCategoryEvent("逆袭"))
        idle()
        val pager = root.findViewById<ViewPager>(R.id.noun_drama_center_nvp_pager)
        assertEquals(4, pager.currentItem)
        val page = center.childFragmentManager.fragments.first { it.arguments?.getString("key_category") == "逆袭" }
        assertEquals(listOf("废柴少爷的翻身路", "保安的逆袭", "被退婚后我成了首富"),
            page.view!!.textsOf(R.id.noun_item_drama_center_name))

        // The page settings give home_page the wallet and level pendants.
        val wallet = root.findViewById<ViewGroup>(R.id.fl_reward_pendant_wallet_container)
        AppTestSupport.idleUntil { wallet.childCount > 0 }
        assertTrue(wallet.textsOf().single().startsWith("钱包"))
        assertEquals(listOf("等级"), root.findViewById<View>(R.id.fl_reward_pendant_level_container).textsOf())

        // "More" opens the watch-history page, which hosts the content SDK's history page.
        root.findViewById<View>(R.id.noun_drama_center_history_tv_more).performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val history = Robolectric.buildActivity(NounDramaHistoryActivity::class.java, next).setup().get()
        assertTrue(history.supportFragmentManager.findFragmentById(R.id.noun_drama_history_fl_container) is DramaPageFragment)
    }

    @Test
    fun dramaFeedListsRecommendedDramas() {
        val root = host(NounWidgetHelper.buildDramaFeed().getFragment())

        val list = root.find<RecyclerView>()
        assertEquals(20, list.adapter!!.itemCount)
        assertEquals("战神归来之北境之王", list.textsOf(R.id.noun_item_drama_center_name).first())
        val pendants = root.findViewById<ViewGroup>(R.id.noun_drama_feed_ll_pendants)
        AppTestSupport.idleUntil { pendants.childCount > 0 }
        // The timer red packet pendant counts the settings' 30 s down.
        AppTestSupport.idleUntil { pendants.textsOf() == listOf("00:30") }
    }

    @Test
    fun hostTabTakesAFreeNameAndItsPositionIsClampedToTheEnd() {
        val provider = NounSdkImpl.config!!.dramaTabProvider
        setField(BootSettingsManager, "cachedConfig", NounBootSettingsEntity(appConfig = BootAppConfig(
            dramaTabFragmentConfig = DramaTabFragmentConfig(true, "战神", 20))))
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
        assertEquals(4, DramaTabManager.getSelectedIndex())
        assertSame(provider, DramaTabManager.getTabProvider())
    }

    private fun host(fragment: Fragment): View {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.calvetec.R.style.AppTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment.view!!
    }

    private fun idle() {
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    }

    private fun setField(target: Any, name: String, value: Any?) {
        val field = target.javaClass.getDeclaredField(name)
        field.isAccessible = true
        field.set(target, value)
    }

    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    private inline fun <reified T : View> View.findAll(): List<T> = all().filterIsInstance<T>()

    private inline fun <reified T : View> View.find(): T = findAll<T>().first()

    private fun View.textsOf(id: Int = 0): List<String> =
        findAll<TextView>().filter { id == 0 || it.id == id }.map { it.text.toString() }
}
