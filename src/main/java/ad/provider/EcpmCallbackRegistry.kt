/*
 * Keeps IShowEcpmCallback listeners in the order they were added, without duplicates, and hands
 * each non-null EcpmInfo to every one of them; nothing is sent when the list is empty or the info
 * is null.
 */
package ad.provider

import com.bytedance.pangrowth.reward.api.EcpmInfo
import com.bytedance.pangrowth.reward.api.IShowEcpmCallback
import java.util.ArrayList

object EcpmCallbackRegistry {

    private val callbacks: ArrayList<IShowEcpmCallback> = arrayListOf()

    fun dispatchShowEcpm(info: EcpmInfo?) {
        if (callbacks.isEmpty()) return

        info ?: return
        callbacks.forEach {
            it.onShowEcpm(info)
        }
    }

    fun addCallback(callback: IShowEcpmCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: IShowEcpmCallback) {
        callbacks.remove(callback)
    }
}
