/*
 * Holds a primary and a second user token in memory, mirrored to the "sp_noun_token_info"
 * preferences under "t" and "t2" and loaded once when the object initializes. saveTokens takes the
 * user-token header from a header map into one slot. applyToken writes the first non-empty token
 * onto a request builder. clearToken wipes only the primary token.
 */
package noun.account

import android.text.TextUtils
import com.bytedance.pangrowth.net.k3.Request
import com.alralin.nounsdk.api.utils.ApiSp
import java.util.Locale

internal object TokenStore {
    private val sp = ApiSp.getInstance("sp_noun_token_info")
    private var token: String? = null
    private var secondToken: String? = null

    init {
        token = sp.getString("t")
        secondToken = sp.getString("t2")
    }

    fun clearToken() {
        token = null
        sp.put("t", "")
    }

    fun applyToken(builder: Request.Builder?) {
        // The second token is only a fallback, used when the primary token is empty.
        if (!TextUtils.isEmpty(token)) {
            builder?.h("X-Tt-sp-user-token", token)
        } else if (!TextUtils.isEmpty(secondToken)) {
            builder?.h("X-Tt-sp-user-token", secondToken)
        }
    }

    fun saveTokens(isSecond: Boolean, map: Map<String?, String?>?) {
        if (map == null) {
            return
        }
        for ((name, value) in map) {
            if (name == null) continue
            // Header names match case-insensitively; the first non-empty value is stored and the
            // loop returns, so later duplicates are ignored.
            if ("X-Tt-sp-user-token".uppercase(Locale.ROOT) == name.uppercase(Locale.ROOT)) {
                if (TextUtils.isEmpty(value)) {
                    continue
                }
                if (isSecond) {
                    secondToken = value
                    sp.put("t2", value)
                } else {
                    token = value
                    sp.put("t", value)
                }
                return

            }
        }
    }
}
