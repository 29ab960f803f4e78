/*
 * Declares two callbacks that receive a skit result status as an Int.
 */
package drama

// 短剧状态监听器
interface SkitStatusListener {
    fun onSkitStatus(resultStatus: Int)
    fun onSkitError(resultStatus: Int)
}
