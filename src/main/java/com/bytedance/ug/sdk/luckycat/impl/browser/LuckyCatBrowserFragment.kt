package com.bytedance.ug.sdk.luckycat.impl.browser

import android.support.v4.app.Fragment

/** The luckycat browser page (its fragment), as bridge methods get it from their host. */
open class LuckyCatBrowserFragment : Fragment()
