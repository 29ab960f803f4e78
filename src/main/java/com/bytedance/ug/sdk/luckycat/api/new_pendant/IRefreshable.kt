/*
 * Something that can be asked to refresh; pendants combine it with IPendantView.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

interface IRefreshable {
    fun refresh()
}
