/*
 * Image load target that writes a loaded bitmap as a PNG into the cache directory under a given
 * file name, then drops itself from TabIconLoader.targets.
 */
package app.reward

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.image.ImageTarget
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BitmapFileTarget(
    private val cacheDir: File,
    private val fileName: String
) : ImageTarget {

    /**
     * Every outcome (null bitmap, written file, IOException or any other exception) ends with
     * removal from targets, so the list only keeps loads still in flight.
     */
    override fun onBitmapLoaded(bitmap: Bitmap?, provider: ImageLoader.LoadSource?) {
        if (bitmap == null) {
            TabIconLoader.targets.remove(this)
            return
        }

        try {
            val file = File(cacheDir, fileName)
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            TabIconLoader.targets.remove(this)
        }
    }

    override fun onBitmapFailed(errorDrawable: Drawable?) {
        TabIconLoader.targets.remove(this)
    }

    override fun onPrepareLoad(placeholderDrawable: Drawable?) {}
}
