package pedometer

import android.Manifest
import android.app.Activity
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.permission.PermissionDialogConfig
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the pages learn about the pedometer. No pedometer SDK is in this build, so it is never
 * ready, initialized or supported and counts no steps.
 */
object PedometerSdkState {
    const val PREFS = "luckycat_pedometer"
    const val KEY_PERMISSION_REQUESTED = "permission_requested"

    private val listeners = CopyOnWriteArrayList<StepListener>()

    fun isSdkReady() = false

    fun isInitialized() = false

    fun isSupported() = false

    fun isStepSupported() = isSupported()

    fun isAuthorized() = false

    fun getStepCount() = 0

    fun addListener(listener: StepListener) {
        listeners.add(listener)
    }

    /** Asks for activity recognition, remembers it was asked, then tells the dialog config's listener. */
    fun requestPermission(activity: Activity, config: PermissionDialogConfig) {
        activity.getSharedPreferences(PREFS, 0).edit().putBoolean(KEY_PERMISSION_REQUESTED, true).apply()
        LuckyCatConfigManager.getInstance().requestPermissions(activity, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
            object : IPermissionsResultCallback {
                override fun onGranted() {
                    config.listener?.onComplete()
                }

                override fun onDenied(permission: String) {
                    config.listener?.onComplete()
                }
            })
    }
}
