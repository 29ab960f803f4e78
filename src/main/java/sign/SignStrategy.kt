/*
 * Contract for returning a signed copy of a request.
 */
package sign

import com.bytedance.pangrowth.net.k3.Request

interface SignStrategy {
    fun sign(request: Request): Request
}
