package dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

/** A small loading dialog with one line of text. */
class TipDialog(context: Context, text: String) : Dialog(context) {
    init {
        setCancelable(false)
        setContentView(TextView(context).apply {
            this.text = text
            setPadding(48, 32, 48, 32)
        })
    }
}
