/*
 * Handles luckycatGetAppInfo by reading the host package's label and version from PackageManager,
 * the device id from AppLog and the OS release, then replying them in one success map. Without a
 * Context from the host provider it fails with code 0.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.os.Build
import com.bytedance.applog.AppLog
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK

/** The host app: name, package, version, device id and the luckycat version. */
class GetAppInfoMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatGetAppInfo"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val context = contextProviderFactory?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // Nullable values go through orEmpty because the reply map holds non-null Any values; e.g.
        // a null versionName is sent as "".
        onSuccess(callback, mutableMapOf<String, Any>(
            "app_name" to context.applicationInfo.loadLabel(context.packageManager).toString(),
            "package_name" to context.packageName,
            "version_name" to info.versionName.orEmpty(),
            "version_code" to info.longVersionCode,
            "device_id" to AppLog.getDid().orEmpty(),
            "os" to "android",
            "os_version" to Build.VERSION.RELEASE,
            "luckycat_version" to LuckyCatSDK.VERSION_NAME
        ), "success")
    }
}
