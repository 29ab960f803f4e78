package com.alralin.nounsdk.proguard.host

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.image.ImageTarget

/** What the luckycat views ask of the host app: images and toasts. */
class HostBridge private constructor() {

    /** Shows [default] until [url] has loaded (and keeps it when the load fails). */
    fun loadImage(url: String, view: ImageView, default: Drawable?) {
        view.setImageDrawable(default)
        ImageLoader.with(view.context).load(url).into(object : ImageTarget {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: ImageLoader.LoadSource?) = view.setImageBitmap(bitmap)

            override fun onBitmapFailed(errorDrawable: Drawable?) {}

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        })
    }

    fun showToast(context: Context, msg: String) = LuckyCatConfigManager.getInstance().showToast(context, msg)

    companion object {
        private val INSTANCE = HostBridge()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
