/*
 * Reads the Android ID from secure settings, or gives null without a context.
 */
package device

import android.content.Context
import android.provider.Settings

object DeviceIdProvider {
    fun getId(context: Context?): String? =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
}
