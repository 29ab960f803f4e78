/*
 * Builds a title-less, fullscreen dialog with a title label, one text field prefilled from
 * originalText, and a row holding a refresh button and a confirm button. createContentView builds
 * the layout in code during onCreate. Confirm passes the field's current text to sureCallback and
 * then dismisses. Refresh runs the optional callback stored by setRefreshCallback and then
 * dismisses. The refresh button is hidden unless the title contains the literal tested in
 * createContentView, so setRefreshCallback matters only for such titles.
 */
package dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.velvolix.utils.dpToPx

class InputDialog(
    val hostContext: Context?,
    val dialogTitle: String,
    val originalText: String,
    val sureCallback: (text: String) -> Unit
) :
    AlertDialog(
        hostContext,
        0
    ) {

    /**
     * Stays null until setRefreshCallback is called; in that case refreshPage only dismisses.
     */
    private var refreshCallback: (() -> Unit)? = null

    private fun createContentView(): View {
        val linearLayout = LinearLayout(hostContext)

        linearLayout.apply {

            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            orientation = LinearLayout.VERTICAL
        }

        val title = TextView(hostContext)

        linearLayout.addView(title)

        title.apply {

            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                40f.dpToPx()
            )

            gravity = Gravity.CENTER_VERTICAL

            text = dialogTitle
        }

        val editText = EditText(hostContext)
        linearLayout.addView(editText)

        editText.apply {

            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                50f.dpToPx()
            )

            // An empty originalText leaves the field blank, so the hint shows instead.
            if (originalText.isNotEmpty())
                setText(originalText)

            hint =  "请输入地址"
        }

        val buttonContainer = LinearLayout(hostContext)
        buttonContainer.apply {

            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            orientation = LinearLayout.HORIZONTAL
        }

        val refreshBtn = Button(hostContext)

        buttonContainer.addView(refreshBtn)

        refreshBtn.apply {

            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Both buttons carry weight 1 so they split the row equally; when the refresh
                // button is GONE, confirm takes the whole width.
                weight = 1F
            }


            text = "刷新播放页"

            setOnClickListener {
                refreshPage()
            }


            if (!dialogTitle.contains("播放")) {
                this.visibility = View.GONE
            }
        }

        val sureBtn = Button(hostContext)

        buttonContainer.addView(sureBtn)

        sureBtn.apply {

            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                weight = 1F
            }


            text = "确认"

            setOnClickListener {
                // The text is read at click time, so it reflects the user's edits, and it is
                // passed on as is, even when empty.
                confirm(editText.text.toString())
            }
        }

        linearLayout.addView(buttonContainer)

        return linearLayout
    }

    private fun refreshPage() {
        refreshCallback?.invoke()

        this.dismiss()
    }

    private fun confirm(text: String) {
        // The callback runs before dismiss, so the dialog is still showing while it runs.
        sureCallback(text)

        this.dismiss()
    }

    fun setRefreshCallback(callback: () -> Unit) {
        refreshCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate and setContentView add content,
        // or the framework throws.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)

        setContentView(createContentView())

        // Let the dialog take focus so the EditText can receive input
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // The keyboard stays hidden when the dialog opens until the user taps the field.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

    }
}
