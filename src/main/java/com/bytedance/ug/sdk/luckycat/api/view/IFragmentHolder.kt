package com.bytedance.ug.sdk.luckycat.api.view

import android.support.v4.app.Fragment

/**
 * A page the SDK builds for the host to place in its own pager or container.
 */
interface IFragmentHolder {
    fun getFragment(): Fragment
}
