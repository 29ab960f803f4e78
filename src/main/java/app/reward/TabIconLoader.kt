/*
 * Loads tab icons from files cached under hashed names; if any file is missing it downloads every
 * non-blank icon into the cache and returns null, so a later call can succeed.
 */
package app.reward

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.alralin.nounsdk.proguard.display.DisplayUtils
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.image.ImageTarget
import java.io.File

object TabIconLoader {

    // Pending download targets, kept here so they stay referenced until the load finishes
    val targets = mutableListOf<ImageTarget>()

    /**
     * The name is the link's hashCode, a dot, and the text after its last dot; a link with no dot
     * gives the hash, a dot and the whole link.
     */
    private fun cacheFileName(item: String): String {
        val name = item.hashCode().toString() + "."
        val segments = item.split(".")
        return name + segments.last()
    }

    private fun prefetchIcons(context: Context, iconUrls: Map<String, String>) {
        val imageLoader = ImageLoader.with(context)
        val cacheDir = context.cacheDir

        for ((_, link) in iconUrls) {
            if (link.trim().isBlank()) continue

            val filename = cacheFileName(link)
            val target = BitmapFileTarget(cacheDir, filename)
            targets.add(target)

            // Icons are scaled to 66 dp square before BitmapFileTarget writes them.
            imageLoader.load(link)
                .resize(DisplayUtils.dpToPx(66), DisplayUtils.dpToPx(66))
                .into(target)
        }
    }

    /**
     * Results keep the input order; a blank link or a missing cache file ends the call with null,
     * and only the missing file triggers a prefetch.
     */
    fun loadTabIcons(context: Context, mTabIconName: Map<String, String>): Map<String, Drawable>? {
        if (mTabIconName.isEmpty()) {
            return null
        }

        val results = LinkedHashMap<String, Drawable>()

        for ((key, link) in mTabIconName) {
            if (link.trim().isBlank()) return null

            val filename = cacheFileName(link)
            val cached = File(context.cacheDir, filename)

            if (cached.exists()) {
                val bmp = BitmapFactory.decodeFile(cached.absolutePath)
                results[key] = BitmapDrawable(context.resources, bmp)
            } else {
                prefetchIcons(context, mTabIconName)
                return null
            }
        }

        return results
    }
}
