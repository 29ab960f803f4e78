package com.alralin.nounsdk.proguard.signin

import com.alralin.nounsdk.proguard.bridge.SigninCallback
import com.bytedance.ug.sdk.luckycat.impl.signin.view.SigninDailyDialog
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import mvp.SigninPresenter
import signin.model.SigninDetailModel

/**
 * Shows the daily sign-in popup for a detail the page already has, or fetches it first. One popup
 * at a time; a popup without a usable detail or host ends at once.
 */
class SignInPopupManager private constructor() {

    private var showing: SignInDialog? = null

    fun showSignInPopup(detail: SigninDetailModel?, callback: SigninCallback) {
        if (detail != null) return show(detail, callback)
        SigninDetailApi.fetchDetail(object : SignInDetailCallback {
            override fun onSuccess(detailModel: SigninDetailModel) = show(detailModel, callback)

            override fun onFail(code: Int, msg: String?) {
                callback.onFail(code, msg)
                callback.onSigninEnd(SignInStatus.STATUS_SIGNIN_MODEL_EMPTY)
            }
        })
    }

    private fun show(detail: SigninDetailModel, callback: SigninCallback) {
        val activity = ContextUtils.getActivity(callback.contextRef.get())
        if (showing != null || activity == null || activity.isFinishing || detail.dayList.isEmpty()) {
            return callback.onSigninEnd(SignInStatus.STATUS_SIGNIN_MODEL_INVALID)
        }
        val presenter = SigninPresenter(detail) { showing = null }
        val dialog = SigninDailyDialog(activity, presenter, callback)
        try {
            dialog.bindRewards(detail.dayList, detail.today - 1, detail.isSigned)
        } catch (e: IndexOutOfBoundsException) {
            // fewer days than the popup has cards
            return callback.onSigninEnd(SignInStatus.STATUS_SIGNIN_MODEL_INVALID)
        }
        showing = dialog
        dialog.bindDetail(detail)
        dialog.show()
    }

    companion object {
        val instance = SignInPopupManager()
    }
}
