/*
 * Receives a list of skit ids through onLoaded, or an onEmpty signal.
 */
package app.settings

interface PreloadCallback {
    fun onLoaded(skitIds: List<String>)
    fun onEmpty()
}
