/*
 * Dialog contract: bind the whole detail model or only the day rewards, then show or dismiss.
 */
package com.alralin.nounsdk.proguard.signin

import signin.model.DayReward
import signin.model.SigninDetailModel

interface SignInDialog {
    fun bindDetail(signinDetailModel: SigninDetailModel)

    fun bindRewards(rewards: List<DayReward>, todayDay: Int, isTodayCompleted: Boolean)

    fun dismiss()

    fun show()
}
