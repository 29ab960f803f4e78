package com.bytedance.ug.sdk.luckycat.impl.act

import android.app.Activity

/** Base of the luckycat dialog-like pages. */
open class BaseActivity : Activity()
