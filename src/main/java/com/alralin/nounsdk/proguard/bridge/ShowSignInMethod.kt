/*
 * Exposes a bridge call that opens the sign-in popup on the current page. handle gets the page
 * controller, webview and activity from the host, and parses an optional popup_task_detail map
 * with SigninDetailApi. It refuses the call if the page is not attached or is invisible. Otherwise
 * it hands SignInPopupManager the parsed detail and a SigninCallback. That callback holds this
 * method, the webview and the activity only weakly and receives the bridge callback directly.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.content.Context
import android.view.View
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.page.PageController
import com.alralin.nounsdk.proguard.signin.SigninDetailApi
import com.alralin.nounsdk.proguard.signin.SignInPopupManager
import java.lang.ref.WeakReference

class ShowSignInMethod : XCoreBridgeMethod() {


    override fun getName(): String = "luckycatShowSignIn"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val page = contextProviderFactory?.provideInstance(PageController::class.java) ?: kotlin.run {
            onFailure(callback, 0, "page not provided in host")
            return
        }

        // When popup_task_detail is absent, null is passed on to showSignInPopup rather than
        // failing the call.
        val paramsData = kotlin.run {
            val popupDetail = params.getMap("popup_task_detail")
            if (popupDetail != null) {
                val json = XReadableJSONUtils.xReadableMapToJSONObject(popupDetail)
                SigninDetailApi.parseDetail(json)
            } else {
                null
            }
        }


        val targetWebView = contextProviderFactory?.provideInstance(IViewListener::class.java)?.webview
            ?: kotlin.run {
                onFailure(callback, 0, "webview not provided in host")
                return
            }
        // Weak references let the webview and activity be collected if the page closes while the
        // popup is still pending.
        val weakTarget = WeakReference(targetWebView)
        // The activity is stored as a plain Context; a missing activity fails the call with code
        // 0.
        val activityWeakReference = WeakReference<Context>(contextProviderFactory?.provideInstance(Activity::class.java)
            ?: kotlin.run {
                onFailure(callback, 0, "context not provided in host")
                return
            })

        // These checks run after all host objects are fetched, so a missing webview or activity is
        // reported before the page state is checked.
        if (!page.isAttached) {
            callbackFailure(this, callback, "FAIL_PAGE_NO_ATTACH")
            return
        } else if (page.currentVisibility == View.INVISIBLE) {
            callbackFailure(this, callback, "FAIL_PAGE_INVISIBLE")
            Logger.e("js-bridge", "luckycatSignInEnd: FAIL_PAGE_INVISIBLE, getCurrentVisibility = ${page.currentVisibility}")
            return
        }
        // No reply is sent from handle on this path; the answer comes later through
        // SigninCallback.
        SignInPopupManager.instance
            .showSignInPopup(
                paramsData,
                SigninCallback(WeakReference(this), weakTarget, activityWeakReference,
                 callback)
            )
    }

}
