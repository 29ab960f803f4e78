/*
 * Helpers that map a withdrawal key to a channel and split integer amounts in hundredths into
 * display text and digits.
 */
package app.redpacket

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.redpacket.WithdrawChannel
import java.text.DecimalFormat

object RedUtils {
    /**
     * Only the first comma-separated segment counts. If it ends in "_weixin", ignoring case and
     * surrounding spaces, the result is WX. Anything else, or any exception, gives ALIPAY.
     */
    fun getWithDrawType(withDrawKey: String): WithdrawChannel {
        Logger.d("RedUtils", "getWithDrawType: withDrawKey = " + withDrawKey)
        return try {
            val parts = withDrawKey.split(",")
            val channel = parts[0]
            if (channel.trim().endsWith("_weixin", ignoreCase = true)) WithdrawChannel.WX else WithdrawChannel.ALIPAY
        } catch (throwable: Throwable) {
            Logger.d(
                "RedUtils", "getWithDrawType error, withDrawKey = " +
                        withDrawKey + ", msg = " + throwable.message
            )
            WithdrawChannel.ALIPAY
        }
    }

    /**
     * Drops unneeded decimals: 500 gives "5", 150 gives "1.5", 155 gives "1.55". DecimalFormat
     * follows the default locale's separator.
     */
    fun formatAmount(amount: Int): String? {
        val num = amount.toFloat() / 100
        return if (amount % 100 == 0) {
            (amount / 100).toString()
        } else if (amount % 10 == 0) {
            DecimalFormat("0.0").format(num.toDouble())
        } else {
            DecimalFormat("0.00").format(num.toDouble())
        }
    }


    /**
     * Paired with getUnitDigit: 2345 gives full 23, so 2. 850 gives full 8, which is returned as
     * is. The cap at 99 makes 15000 give 9.
     */
    fun getTensDigit(amount: Int): Int {
        val full = (amount / 100).coerceAtMost(99)
        return if (full >= 10) full / 10 else full
    }

    fun isUnderTenYuan(amount: Int): Boolean {
        return amount / 100 < 10
    }


    /**
     * For 2345 this gives 3. Under 10 whole units it gives the tenths digit instead: 850 gives 5,
     * so the pair reads 8 and 5.
     */
    fun getUnitDigit(amount: Int): Int {
        val full = (amount / 100).coerceAtMost(99)
        val unit = (amount % 100 / 10)
        return if (full >= 10) full % 10 else unit
    }

}
