/*
 * View holder that adds nothing to ViewHolderExtBase beyond its type.
 */
package ui.viewholder

import android.view.View
import com.alralin.nounsdk.proguard.viewholder.ViewHolderExtBase

class SecondaryItemViewHolder(itemView: View) : ViewHolderExtBase(itemView)
