package com.bytedance.ug.sdk.luckycat.impl.view

import android.app.Activity
import com.bytedance.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TaskEntranceFactoryTest {

    @Test
    fun entranceReportsItsShowOnceWhenLaidOut() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val entrance = TaskEntranceFactory.createTaskEntrance(activity, "sign_in")
        assertTrue(entrance is SignInTaskEntrance)
        val before = AppLog.getEvents().count { it == "do_task_show" }

        activity.setContentView(entrance.view)
        ShadowLooper.idleMainLooper()
        entrance.view.requestLayout()
        ShadowLooper.idleMainLooper()

        assertEquals(before + 1, AppLog.getEvents().count { it == "do_task_show" })
    }

    @Test(expected = Exception::class)
    fun unknownTaskKeyIsRefused() {
        TaskEntranceFactory.createTaskEntrance(Robolectric.buildActivity(Activity::class.java).get(), "lottery")
    }
}
