/*
 * View holder that adds nothing to ViewHolderBase beyond its type.
 */
package ui.viewholder

import android.view.View
import com.alralin.nounsdk.proguard.viewholder.ViewHolderBase

class PrimaryItemViewHolder(itemView: View) : ViewHolderBase(itemView)
