/*
 * Follows a red-packet flow: each dialog's show, clicks, open, close and dismiss, then the end
 * status.
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket

interface IRedCallback {
    fun onShow(type: DialogType)
    fun onClick(type: DialogType, action: String)
    fun onOpenClick()
    fun onCloseClick(type: DialogType)
    fun onDismiss(type: DialogType)
    fun onEnd(status: EndStatus)
}
