/*
 * Logs the payload sent with nounLoginStatusChange together with the status and value the page
 * returned, and does nothing else.
 */
package jsbridge.login

import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.alralin.nounsdk.api.utils.NounLogger
import org.json.JSONObject

class LoginStatusResultCallback(private val data: JSONObject) : IJsLoadUrlResult {
    override fun loadUrlResult(status: Int, value: String) {
        NounLogger.d("nounLoginStatusChange data:$data  status: $status value: $value")
    }
}
