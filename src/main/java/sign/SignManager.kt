/*
 * Dispatches signing to a registered strategy; with only "1" registered, LuckycatSignStrategy
 * always signs.
 */
package sign

import com.bytedance.pangrowth.net.k3.Request

object SignManager : SignStrategy {
    private val signStrategies = hashMapOf<String, SignStrategy>(
        "1" to LuckycatSignStrategy()
    )

    override fun sign(request: Request): Request {
        return signStrategies.values.random().sign(request)
    }
}
