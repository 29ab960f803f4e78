/*
 * Listens to red-packet dialog events and relays only the end of the flow back to the JavaScript
 * caller; show, click, dismiss and close events do nothing.
 */
package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.WeakReference

/**
 * The bridge method and WebView are held weakly so this callback does not keep them alive; the
 * JavaScript callback is held strongly.
 */
class RedPacketCallback(
    private val methodRef: WeakReference<XCoreBridgeMethod>,
    private val callback: XBridgeMethod.Callback,
    private val webviewRef: WeakReference<WebView>
) : IRedCallback {

    override fun onShow(type: DialogType) {
    }

    override fun onOpenClick() {
    }

    override fun onClick(type: DialogType, action: String) {
    }

    override fun onDismiss(type: DialogType) {
    }

    override fun onCloseClick(type: DialogType) {
    }

    override fun onEnd(status: EndStatus) {
        Logger.d(
            "js-bridge",
            "luckycatRedPacketEnd: " + status.name
        )
        // If either the WebView or the method has been collected, the end status is dropped
        // without a reply; otherwise the enum constant's name is sent.
        webviewRef.get()?.let {
            methodRef.get()?.let { method ->
                RedPacketBridgeHelper.sendEndStatus(method, callback, it, status.name)
            }
        }
    }


}
