/*
 * Binds one watched DPDrama to a history row: title, total episodes, the episode reached and a
 * cover stretched to the row height. coverHeight stays on the item across binds. The first bind
 * posts a task that reads the row's measured height, and later binds reuse that value. A click
 * opens the latest WatchHistory record, or the bound drama, from history_header.
 */
package drama.ui

import adapter.ItemHolderBase
import adapter.ViewHolder
import android.graphics.Bitmap
import android.widget.ImageView
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.utils.v_2
import com.alralin.nounsdk.core.WatchHistory
import com.alralin.nounsdk.core.base.DramaEnterHelper
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.kt.EventTracker
import org.json.JSONObject

class DramaHistoryItem(private val drama: DPDrama) : ItemHolderBase<DPDrama>(drama) {

    override fun getLayoutId(): Int = R.layout.noun_item_drama_history_drama

    private var coverHeight: Int = 0

    override fun bindItem(holder: ViewHolder?) {
        if (holder == null) return

        val context = holder.itemView.context

        val title = drama.title
        holder.setText(R.id.noun_item_drama_history_name, title)

        val total = "共" + drama.total + "集"
        holder.setText(R.id.noun_item_drama_history_number, total)
        val index = "观看至第" + drama.index + "集"
        holder.setText(R.id.noun_item_drama_history_current, index)

        val cover = holder.findView(R.id.noun_item_drama_history_cover) as ImageView
        ImageLoader.with(context)
            .load(drama.coverImage)
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.noun_image_place_holder)
            .centerCrop()
            .resize(v_2.a(50f), v_2.a(72f))
            .into(cover)

        // This only ever grows the cover, and only when the row is taller than the cover's
        // measured height. A row of 144 gives height 144 and width 144*50/72 = 100.
        val setWidth = Runnable {
            if (coverHeight > cover.measuredHeight) {
                val coverParams = cover.layoutParams
                if (coverParams != null) {
                    // 使用宽度/高度比例 50/72
                    coverParams.height = coverHeight
                    coverParams.width = coverHeight * 50 / 72
                    cover.layoutParams = coverParams
                }
            }
        }
        // coverHeight > 0 means an earlier bind already measured the row. If a posted read got 0,
        // the next bind posts again.
        if (coverHeight > 0) {
            setWidth.run()
        } else {
            // Posting waits until the row has been laid out, so measuredHeight is set when it is
            // read.
            holder.itemView.post {
                coverHeight = holder.itemView.measuredHeight
                setWidth.run()
            }
        }
    }

    override fun onItemClick(holder: ViewHolder?, position: Int) {
        super.onItemClick(holder, position)

        // Uses the drama returned by WatchHistory.latestRecord when it is non-null, otherwise the bound drama.
        val currentDrama = WatchHistory.latestRecord(drama) ?: drama
        // The click event reports the type, id and status of the drama that is actually opened.
        // putOpt drops null values.
        EventTracker.report("noun_dc_history_item_click", JSONObject().apply {
            putOpt("type", currentDrama.type)
            putOpt("id", currentDrama.id)
            putOpt("status", currentDrama.status)
        })
        // Opens without a type argument, unlike DramaCenterItem.
        DramaEnterHelper.enterDrama(currentDrama, "history_header")
    }
}
