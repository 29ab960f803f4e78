/*
 * Process-wide slot for the current DramaSession, null when none is set.
 */
package bridge

object DramaHolder {
    var current: DramaSession? = null
}
