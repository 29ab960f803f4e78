/*
 * Three bridge methods set, read and remove string values in one private SharedPreferences file,
 * which pageStorage takes from the host's Context on each call. When no Context is provided, every
 * method fails with code 0. Writes use apply, so the disk write is queued and the success reply
 * does not wait for it.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** The pages' key-value storage, kept across runs. */
internal fun pageStorage(method: XCoreBridgeMethod): SharedPreferences? =
    method.contextProviderFactory?.provideInstance(Context::class.java)?.getSharedPreferences("luckycat_page_storage", Context.MODE_PRIVATE)

/** Stores "data" (a string) under "key". */
class SetStorageMethod : XCoreBridgeMethod() {
    override fun getName() = "setStorage"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val key = params.getString("key")
        val storage = pageStorage(this)
        // An empty key is refused before anything is written.
        if (storage == null || key.isEmpty()) return onFailure(callback, 0, "key or context missing")
        storage.edit().putString(key, params.getString("data")).apply()
        onSuccess(callback, mutableMapOf(), "success")
    }
}

/** Answers what is stored under "key"; fails when nothing is. */
class GetStorageMethod : XCoreBridgeMethod() {
    override fun getName() = "getStorage"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // A missing Context and a key with no stored value end in the same "not found" failure.
        val data = pageStorage(this)?.getString(params.getString("key"), null)
            ?: return onFailure(callback, 0, "not found")
        onSuccess(callback, mutableMapOf<String, Any>("data" to data), "success")
    }
}

class RemoveStorageMethod : XCoreBridgeMethod() {
    override fun getName() = "removeStorage"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val storage = pageStorage(this) ?: return onFailure(callback, 0, "context not provided in host")
        // Removing a key that is not stored still answers success.
        storage.edit().remove(params.getString("key")).apply()
        onSuccess(callback, mutableMapOf(), "success")
    }
}
