/*
 * A one-method callback for when a permission flow completes.
 */
package listener

interface PermissionCallback {
    fun onComplete()
}
