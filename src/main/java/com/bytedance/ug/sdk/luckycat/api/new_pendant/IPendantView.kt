/*
 * Base of the pendant types: a pendant hands out the View the host places.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.view.View

interface IPendantView {
    fun getView(): View
}
