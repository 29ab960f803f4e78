/*
 * Result of finishing a sign-in: optional updated sign-in details and an optional toast to show.
 */
package signin.model

import com.bytedance.ug.sdk.luckycat.api.model.ToastContent

data class SigninDoneModel2(
    val signinDetailModel: SigninDetailModel? = null,
    val toastContent: ToastContent? = null
)
