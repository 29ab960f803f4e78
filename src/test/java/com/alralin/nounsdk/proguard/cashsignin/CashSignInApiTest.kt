/*
 * Checks the cash sign-in flow against the local test server, which is started once per class. The
 * test fetches the detail, reports the day's task as done, then checks the detail again and tries
 * a second report. fetch and done each turn a callback API into a blocking call: the callback
 * stores its result in a local, and the test idles until that local is set. The steps must run in
 * this order, because each one depends on the server state left by the one before.
 */
package com.alralin.nounsdk.proguard.cashsignin

import com.alralin.nounsdk.proguard.reward.RewardCallback
import com.alralin.nounsdk.proguard.reward.TaskRewardReporter
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.calvetec.AppTestSupport
import model.CashSignInDetail
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CashSignInApiTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    /** Signing in credits the day once: the detail then shows today claimed, and a second try is refused. */
    @Test
    fun signingInClaimsTodayOnce() {
        val first = fetch()
        assertEquals(1, first.today)
        assertEquals(listOf(30, 50, 100), first.rewards.map { it.rewardAmount })
        assertEquals(0, first.rewards[0].status)

        // The first report succeeds with the first day's reward of 30. After it, that day's status
        // reads 2, and a second report fails with code 10009 instead of giving a reward.
        assertEquals(30, done().first!!.amount)
        assertEquals(2, fetch().rewards[0].status)
        assertEquals(10009, done().second)
    }

    private fun fetch(): CashSignInDetail {
        var detail: CashSignInDetail? = null
        CashSignInApi.fetchDetail(object : DetailCallback {
            override fun onSuccess(d: CashSignInDetail) { detail = d }
            override fun onError(errorCode: Int, message: String?) = throw AssertionError("$errorCode $message")
        })
        // idleUntil runs the main looper until the callback has stored the detail. The error
        // callback throws instead, which fails the test at once.
        AppTestSupport.idleUntil { detail != null }
        return detail!!
    }

    private fun done(): Pair<RewardMoney?, Int?> {
        var result: Pair<RewardMoney?, Int?>? = null
        TaskRewardReporter.requestTaskDone("sp_cash_sign_in", JSONObject(), true, object : RewardCallback {
            override fun onSuccess2(rewardMoney: RewardMoney) { result = rewardMoney to null }
            // A failure is kept as a null reward paired with its code, so callers tell the two
            // outcomes apart by which side of the pair is set.
            override fun onFailed2(code: Int, msg: String) { result = null to code }
        })
        AppTestSupport.idleUntil { result != null }
        return result!!
    }
}
