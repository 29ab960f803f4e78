package app.settings

import android.content.Context
import com.alralin.nounsdk.api.utils.NounLogger
import net.NetworkClient.Response as ApiResponse
import java.util.Locale

/**
 * 统一管理 Reward AB Test 相关的配置。
 *
 * 包含 keyInfo header (`x-tt-luckycat-key-info`) 的持久化。
 */
object AbManager {

    private var appContext: Context? = null

    private var keyInfo: String? = null

    /**
     * 将当前 keyInfo 写入 SharedPreferences。
     */
    private fun saveToPrefs() {
        appContext?.getSharedPreferences("alralin_reward_ab_infos", Context.MODE_PRIVATE)
            ?.edit()?.putString("key_infos", keyInfo)?.apply()
    }

    /**
     * 从响应头中提取 `x-tt-luckycat-key-info` 并持久化。
     *
     * 请求成功才尝试解析；取到 key-info 时写入 SharedPreferences。
     *
     * @param response ApiResponse，用于读取请求是否成功以及携带的响应头。
     */
    fun updateFromResponse(
        response: ApiResponse
    ) {
        synchronized(this){
            // Header names are lowercased so the lowercase lookup below matches any casing. A
            // failed response yields null and leaves keyInfo unchanged.
            val eval = if (response.isSuccess) response.headers?.mapKeys { (k,v)->
                k.lowercase(Locale.getDefault())
            } else null

            if (eval != null) {
                // A successful response without this header returns early and keeps the previous
                // keyInfo.
                val current = eval["x-tt-luckycat-key-info"] ?: return

                NounLogger.d("AbManager", "header key info changed? ${(current == keyInfo)} $current, ")
                // Stored and saved even when unchanged; the log only reports whether it matched.
                keyInfo = current
                saveToPrefs()
            }
        }
    }

    /**
     * 获取当前缓存的 `x-tt-luckycat-key-info`。
     *
     * @return 若未获取到则返回 null。
     */
    fun getKeyInfo(): String? {
        synchronized(this){
            return keyInfo
        }
    }

}
