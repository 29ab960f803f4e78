package com.alralin.nounsdk.proguard.span

import android.text.style.ClickableSpan

/** Base of the app's clickable spans; subclasses style them in `updateDrawState`. */
abstract class ClickableSpanBase : ClickableSpan()
