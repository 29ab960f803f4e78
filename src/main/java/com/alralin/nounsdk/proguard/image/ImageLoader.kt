package com.alralin.nounsdk.proguard.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import java.util.Collections

/** The SDK's image loading, on Picasso: with(context).load(url), then the options, then into. */
class ImageLoader private constructor(private val picasso: Picasso) {

    enum class LoadSource { MEMORY, DISK, NETWORK }

    /** An empty url shows the placeholder. */
    fun load(url: String?) = Request(picasso.load(url?.ifEmpty { null }))

    class Request(private val creator: RequestCreator) {
        private var sized = false
        private var cropped = false

        fun resize(width: Int, height: Int) = apply { creator.resize(width, height); sized = true }

        /** Tag the request is grouped under. */
        fun tag(tag: String) = apply { creator.tag(tag) }

        /** Crops to fill the size given with resize (else the view's size). */
        fun centerCrop() = apply { creator.centerCrop(); cropped = true }

        /** Fits whole within that size. */
        fun centerInside() = apply { creator.centerInside(); cropped = true }

        fun placeholder(res: Int) = apply { creator.placeholder(res) }

        fun config(config: Bitmap.Config) = apply { creator.config(config) }

        fun into(view: ImageView) {
            if (cropped && !sized) creator.fit()
            creator.into(view)
        }

        fun into(target: ImageTarget) {
            val adapter = TargetAdapter(target)
            // Picasso holds targets weakly; keep the adapter until the load ends.
            pending.add(adapter)
            creator.into(adapter)
        }
    }

    private class TargetAdapter(private val target: ImageTarget) : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            pending.remove(this)
            target.onBitmapLoaded(bitmap, from?.let { LoadSource.valueOf(it.name) })
        }

        override fun onBitmapFailed(errorDrawable: Drawable?) {
            pending.remove(this)
            target.onBitmapFailed(errorDrawable)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) = target.onPrepareLoad(placeHolderDrawable)
    }

    companion object {
        private val pending: MutableSet<Target> = Collections.synchronizedSet(HashSet())

        @JvmStatic
        fun with(context: Context) = ImageLoader(Picasso.with(context))
    }
}
