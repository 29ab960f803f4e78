/*
 * Receives a load's outcome: the bitmap and its source, a failure, or the placeholder before
 * loading.
 */
package com.alralin.nounsdk.proguard.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface ImageTarget {
    fun onBitmapLoaded(bitmap: Bitmap?, provider: ImageLoader.LoadSource?)

    fun onBitmapFailed(errorDrawable: Drawable?)

    fun onPrepareLoad(placeholderDrawable: Drawable?)
}
