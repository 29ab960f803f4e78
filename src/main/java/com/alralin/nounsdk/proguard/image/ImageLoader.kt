package com.alralin.nounsdk.proguard.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import java.util.Collections

/** The SDK's image loading, on Picasso. */
class ImageLoader private constructor(private val picasso: Picasso) {

    enum class LoadSource { MEMORY, DISK, NETWORK }

    fun load(url: String) = Request(picasso.load(url))

    class Request(private val creator: RequestCreator) {
        fun resize(width: Int, height: Int) = apply { creator.resize(width, height) }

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

        fun with(context: Context) = ImageLoader(Picasso.with(context))
    }
}
