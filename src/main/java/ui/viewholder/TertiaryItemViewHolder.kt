/*
 * View holder that adds nothing to ViewHolderDelegate beyond its type.
 */
package ui.viewholder

import android.view.View
import com.alralin.nounsdk.proguard.viewholder.ViewHolderDelegate

class TertiaryItemViewHolder(itemView: View) : ViewHolderDelegate(itemView)
