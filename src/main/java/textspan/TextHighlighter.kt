/*
 * Colours the first occurrence of a substring within a text, leaving the rest of the text
 * unstyled.
 */
package textspan

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * 字体高亮（非高亮部分保持原样）
 */
object TextHighlighter {

    /**
     * 高亮接口，只高亮第一处匹配到的文本
     *
     * @param context      用于解析颜色
     * @param text         需要显示的文本
     * @param params       要高亮匹配的文本
     * @param colorId      这个接口需要颜色Id内部去解析颜色
     * @return 带高亮样式的文本
     */
    @JvmStatic
    fun highlight(
        context: Context?, text: String?, params: String, @ColorRes colorId: Int
    ): SpannableString? {
        val spannableString = SpannableString(text)
        try {
            val spanText = spannableString.toString()
            // For text "Hello World" and params "World", spanStart is 6 and the span covers
            // indices 6 to 11.
            val spanStart = spanText.indexOf(params)
            if (spanStart >= 0) {
                // A null context throws here, and the catch then returns the text without
                // highlighting.
                val color = ContextCompat.getColor(
                    context!!, colorId
                )
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    spanStart,
                    spanStart + params.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (ignore: Exception) {
        }
        return spannableString
    }
}
