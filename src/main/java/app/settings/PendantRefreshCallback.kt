package app.settings

import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

/**
 * 挂件刷新回调
 */
fun interface PendantRefreshCallback {
    /**
     * 刷新挂件
     */
    fun refreshPendants(refreshable: List<IPendantView>, nonRefreshable: List<IRefreshable>)
}
