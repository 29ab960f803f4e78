package com.bytedance.ug.sdk.luckycat.impl.privacy

/** The privacy-policy prompt's answer; the prompt itself is shown by [PrivacyDialogHelper]. */
class PrivacyDialogActivity {
    interface PrivacyDialogListener {
        fun onAgree()

        fun onDisagree()
    }
}
