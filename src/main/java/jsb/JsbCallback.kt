package jsb

import android.app.Activity

/**
 * Where a bridge call's answer goes, and the page's activity.
 */
interface JsbCallback {
    fun getActivity(): Activity?

    fun respond(bridgeResult: JsbResponse)
}
