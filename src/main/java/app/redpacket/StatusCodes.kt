/*
 * Holds four status codes, 0 to 3, from idle to failed, in private constants.
 */
package app.redpacket

object StatusCodes {
    private const val statusIdle: Int = 0
    private const val statusLoading: Int = 1
    private const val statusSuccess: Int = 2
    private const val statusFailed: Int = 3

    @JvmStatic
    val getStatusIdle: Int
        get() = statusIdle

    @JvmStatic
    val getStatusLoading: Int
        get() = statusLoading

    @JvmStatic
    val getStatusSuccess: Int
        get() = statusSuccess

    @JvmStatic
    val getStatusFailed: Int
        get() = statusFailed
}
