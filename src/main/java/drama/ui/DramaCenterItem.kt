/*
 * Binds one DPDrama to a grid cell of the drama center: the title, a status-and-episode line, a
 * cover image and an optional coin label, and it opens the drama on click. Cell width is
 * v_2.b(context) minus twice the side margin and the column gap, divided by the dramaColumns
 * setting. The cover height keeps a 222/164 ratio to that width. bindItem requests the image at
 * that size, and bindView later sizes the whole cell after adding the measured text height. Both
 * read BootSettingsManager.cachedConfig on each bind.
 */
package drama.ui

import adapter.ItemHolderBase
import adapter.ViewHolder
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.settings.BootSettingsManager
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.utils.v_2
import com.alralin.nounsdk.core.WatchHistory
import com.alralin.nounsdk.core.base.DramaEnterHelper
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.kt.EventTracker
import org.json.JSONObject

class DramaCenterItem(private val drama: DPDrama) : ItemHolderBase<DPDrama>(drama) {

    override fun getLayoutId(): Int = R.layout.noun_item_drama_center_drama

    override fun bindView(view: View?) {
        super.bindView(view)
        if (view == null) return

        val textLayout = view.findViewById<LinearLayout>(R.id.noun_item_drama_center_text_layout)
        // post defers the resize until after layout, so textLayout.height has been measured. Read
        // immediately, it could still be 0.
        textLayout.post {
            resizeCover(view, textLayout)
        }
    }

    override fun bindItem(holder: ViewHolder?) {
        if (holder == null) return

        val context = holder.itemView.context
        val resources = context.resources

        holder.setText(R.id.noun_item_drama_center_name, drama.title)

        // Status 0 shows 已完结; any other value shows 更新中.
        val statusText = if (drama.status == 0) "已完结" else "更新中"
        // For example, status 0 with total 80 gives 已完结共80集, with no separators between the parts.
        val text3 = "$statusText" + "共" + drama.total + "集"
        holder.setText(R.id.noun_item_drama_center_number, text3)

        val spaceLeft = resources.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_left_and_right)
        // With 3 columns the 3-col gap is doubled, for the two gaps between three cells. Any other
        // column count uses the 2-col gap once.
        val itemGap = if (BootSettingsManager.cachedConfig.appConfig.dramaColumns == 3) {
            resources.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_3_col) * 2
        } else {
            resources.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_2_col)
        }
        // For example, a value of 1080, a margin of 30 and 2 columns with a gap of 20 give div =
        // 1080 - 60 - 20 = 1000, width = 500 and height = 500*222/164 = 676 after integer
        // division.
        val div = v_2.b(context) - spaceLeft * 2 - itemGap
        val width = div / BootSettingsManager.cachedConfig.appConfig.dramaColumns
        val height = width * 222 / 164

        val cover = holder.findView(R.id.noun_item_drama_center_cover) as ImageView
        ImageLoader.with(context)
            .load(drama.coverImage)
            .tag("draw_video")
            .config(Bitmap.Config.RGB_565)
            .centerCrop()
            .resize(width, height)
            .placeholder(R.drawable.noun_image_place_holder)
            .into(cover)

        // Integer division truncates: a reward of 150 over 30 episodes gives 4500 / 100 = 45. Any
        // product below 100 gives 0 and hides the label.
        val coin = (BootSettingsManager.cachedConfig.appConfig.eachEpisodeReward * drama.total / 100)

        val jinbi = holder.findView(R.id.noun_item_drama_center_jinbi) as TextView
        // Each branch sets visibility explicitly, so the view never keeps the state from an
        // earlier bind.
        if (!BootSettingsManager.cachedConfig.appConfig.disableReward && coin > 0) {
            jinbi.visibility = View.VISIBLE
            jinbi.text = buildCoinSpan(coin)
        } else {
            jinbi.visibility = View.GONE
        }
    }

    override fun onItemClick(holder: ViewHolder?, position: Int) {
        super.onItemClick(holder, position)

        // Uses the drama returned by WatchHistory.latestRecord when it is non-null, otherwise the bound drama.
        val currentDrama = WatchHistory.latestRecord(drama) ?: drama
        // putOpt skips null values, so missing fields are left out of the event instead of
        // failing.
        EventTracker.report("noun_drama_one_item_click", JSONObject().apply {
            putOpt("type", currentDrama.type)
            putOpt("id", currentDrama.id)
            putOpt("status", currentDrama.status)
        })
        // Opens with source category_feed and passes the drama's type, which DramaHistoryItem does
        // not pass.
        DramaEnterHelper.enterDrama(currentDrama, "category_feed", currentDrama.type)
    }

    /**
     * Repeats bindItem's width formula, so the cell matches the requested image size. The height
     * adds the laid-out text block below the cover: width 500 with text 120 gives 676 + 120 = 796.
     * Nothing changes if the view has no layout params.
     */
    private fun resizeCover(view: View, textLayout: LinearLayout) {
        val context = view.context
        val resources = context.resources

        val spaceLeft = resources.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_left_and_right)
        val itemGap = if (BootSettingsManager.cachedConfig.appConfig.dramaColumns == 3) {
            resources.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_3_col) * 2
        } else {
            resources.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_2_col)
        }
        // message is built but not used
        "resizeView: dramaColumns is ${BootSettingsManager.cachedConfig.appConfig.dramaColumns}"
        val width = (v_2.b(context) - spaceLeft * 2 - itemGap) / BootSettingsManager.cachedConfig.appConfig.dramaColumns
        val height = width * 222 / 164 + textLayout.height

        val itemLayoutParams = view.layoutParams
        if (itemLayoutParams != null) {
            itemLayoutParams.width = width
            itemLayoutParams.height = height
            // Assigning layoutParams back, rather than only mutating them, makes the view request
            // a new layout.
            view.layoutParams = itemLayoutParams
        }
    }

    private fun buildCoinSpan(coin: Int): Spannable {
        val text = "可赚${coin}元 最多"
        val coinStringBuilder = SpannableStringBuilder(text)
        // The span covers the last two characters, 最多, drawing them at the size v_2.l(8f) returns.
        // Coin 45 gives 可赚45元 最多 with only 最多 resized.
        val unitSpan = AbsoluteSizeSpan(v_2.l(8 / 1.0f))
        coinStringBuilder.setSpan(unitSpan, text.length - 2, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return coinStringBuilder
    }
}
