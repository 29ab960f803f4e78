/*
 * Failures are reported either with a code and message, or with no detail.
 */
package app.settings

interface ErrorCallback {

    fun onError(errorCode: Int, message: String)

    /**
     * 错误
     */
    fun onFailure()
}
