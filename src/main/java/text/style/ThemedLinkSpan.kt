/*
 * Base for clickable spans drawn without underline, colored with CJPayThemeManager's link color at
 * each draw.
 */
package text.style

import android.text.TextPaint
import com.alralin.nounsdk.proguard.span.ClickableSpanBase
import com.alralin.nounsdk.proguard.theme.CJPayThemeManager

abstract class ThemedLinkSpan: ClickableSpanBase() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = CJPayThemeManager.instance.getLinkTextColor()
    }
}
