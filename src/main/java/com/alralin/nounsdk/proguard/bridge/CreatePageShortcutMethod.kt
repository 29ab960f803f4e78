/*
 * Exposes a bridge call that asks the launcher to pin a shortcut opening the configured page in
 * the LuckyCat browser. handle registers a CreateShortcutCallback with the shared ShortcutManager,
 * builds the launch intent and requests the shortcut, but answers the caller later. The reply is
 * sent from onShortcutResult, which also unregisters the listener. Soft references keep the
 * listener from pinning this method or the bridge callback while it waits.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.impl.stubproxy.LuckyCatBrowserExposeStubProxy
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.option.OptionBase
import com.alralin.nounsdk.proguard.shortcut.ShortcutListener
import com.alralin.nounsdk.proguard.shortcut.ShortcutManager
import com.alralin.nounsdk.proguard.util.IntentDataHelper
import com.alralin.nounsdk.proguard.shortcut.ShortcutHelper
import option.flag.ShortcutSuccessResult
import java.lang.ref.SoftReference

class CreatePageShortcutMethod : XCoreBridgeMethod() {

    override fun getName(): String = shortcutName

    private val shortcutName = "createPageShortcut"
    /**
     * ShortcutManager is a shared instance, so listeners from every pending call sit in the same
     * list.
     */
    private val shortcutManager = ShortcutManager.getInstance()

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val context = contextProviderFactory?.provideInstance(Context::class.java) ?: kotlin.run {
            onFailure(callback, 0, "context not provided in host")
            return
        }

        // The listener is registered before the shortcut request so a result delivered quickly is
        // not missed.
        shortcutManager.addListener(CreateShortcutCallback(SoftReference(this), SoftReference(callback)))

        val shortcutIntent = createShortcutIntent(context)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added only in that case.
        if (context !is Activity) {
            shortcutIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        }
        // The same string resource serves as both labels, and no result is sent here; the caller
        // hears back only through CreateShortcutCallback.
        ShortcutHelper.createShortcut(context, shortcutIntent,
            "luckyCatShortcut",
            context.resources.getString(R.string.sign_up_to_get_gold_coin),
            context.resources.getString(R.string.sign_up_to_get_gold_coin), null)

    }

    private fun createShortcutIntent(context: Context): Intent {
        // The schema asks for page type 2 with title and status bars hidden and no URL encoding,
        // using the prefix and page URL from LuckyCatConfigManager.
        val schema = UrlUtils.toSchema(
            SchemaModel.Builder()
                .setPageType(2)
                .setHideBar(true)
                .setHideStatusBar(true)
                .setNeedEncode(false)
                .build(), LuckyCatConfigManager.getInstance().getSchemaPrefix(),
            LuckyCatConfigManager.getInstance().getPageUrl()
        )
        Logger.i(name, "url : $schema")
        // The suffix is joined with '&', so the schema is expected to already contain a query
        // string.
        val uri = Uri.parse(
            "$schema&source=shortcut"
        )
        return Intent(context, LuckyCatBrowserExposeStubProxy::class.java).apply {
            data = uri
            action = Intent.ACTION_VIEW
            IntentDataHelper.attachUri(this, uri)
        }
    }

    /**
     * Answers one createPageShortcut request once ShortcutManager reports a result.
     */
    class CreateShortcutCallback(
        private val outerRef: SoftReference<CreatePageShortcutMethod>,
        private val callbackRef: SoftReference<XBridgeMethod.Callback>,
    ) : ShortcutListener {

        override fun onShortcutResult(option: OptionBase?) {
            // Results of any other type are ignored and leave this listener registered.
            if (option is ShortcutSuccessResult) {
                // Removing itself on the first matching result keeps a second result from
                // answering the same call twice.
                outerRef.get()?.shortcutManager?.removeListener(this)
                if (option.isSuccess()) {
                    // If either soft reference has been cleared, no reply is sent at all.
                    callbackRef.get()?.let {
                        outerRef.get()?.onSuccess(
                            it,
                            mutableMapOf<String, Any>().apply {
                                this["result"] = true
                            },
                            "Shortcut creation was success."
                        )
                    }
                } else {
                    callbackRef.get()?.let {
                        outerRef.get()?.onFailure(it, 0, "onFailed: shortcut not exist")
                    }
                }
            }
        }
    }
}
