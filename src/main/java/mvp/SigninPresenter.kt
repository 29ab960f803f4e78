package mvp

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.signin.JsonResultCallback
import com.alralin.nounsdk.proguard.signin.SignInDialog
import com.alralin.nounsdk.proguard.signin.SignInDoneApi
import com.alralin.nounsdk.proguard.signin.SignInDoneCallback
import org.json.JSONObject
import signin.model.SigninDetailModel
import signin.model.SigninDoneModel2

/**
 * The daily sign-in popup's requests: signing today in on the server, then showing the days as
 * the server now has them and the reward's toast.
 */
class SigninPresenter(private var detail: SigninDetailModel, private val onGone: () -> Unit = {}) {

    private var dialog: SignInDialog? = null

    fun onShow(dialog: SignInDialog) {
        this.dialog = dialog
    }

    fun onDismiss() {
        dialog = null
        onGone()
    }

    /** Signs today in; the answer is the signed day and the reward's toast. */
    fun requestReward(callback: JsonResultCallback) {
        SignInDoneApi.fetchDone(JSONObject().put("ad_task_key", detail.taskPopup.adTaskKey), object : SignInDoneCallback {
            override fun onSuccess(signinDoneModel: SigninDoneModel2) {
                val done = signinDoneModel.signinDetailModel
                if (done != null) {
                    detail = done
                    dialog?.bindRewards(done.dayList, done.today - 1, done.isSigned)
                }
                val toast = signinDoneModel.toastContent
                toast?.let { LuckyCatConfigManager.getInstance().showToastContent(LuckyCatConfigManager.getInstance().context, it) }
                callback.onSuccess(JSONObject().put("today", detail.today).put("is_today_completed", detail.isSigned)
                    .put("toast", toast?.title))
            }

            override fun onFail(code: Int, msg: String?) = callback.onFail(code, msg)
        })
    }
}
