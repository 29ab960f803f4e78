/*
 * Sign-in pendant whose events, as a key and parameters, go to a registered listener.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

import com.bytedance.ug.sdk.luckycat.api.view.IEventListener

interface ISigninPendantView : IPendantView {
    fun registerEventListener(listener: IEventListener)
}
