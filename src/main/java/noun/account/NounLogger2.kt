/*
 * Account logging entry points: each method builds a tag from "NounAccount" followed by the
 * sub-tag, and the one-argument logMessage passes an empty sub-tag.
 */
package noun.account

object NounLogger2 {

    fun logMessage(msg: String) {
        logMessage("", msg)
    }

    fun logMessage(subTag: String, msg: String) {
        val sb = StringBuilder()
        sb.append("NounAccount")
        sb.append(subTag)
    }

    fun logError(subTag: String, msg: String, tr: Throwable?) {
        val sb = StringBuilder()
        sb.append("NounAccount")
        sb.append(subTag)
    }
}
