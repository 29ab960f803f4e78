/*
 * Holder base classes for RecyclerView rows; neither subclass adds members, so they only give
 * separate types to extend.
 */
package com.alralin.nounsdk.proguard.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

/** Base of the list rows' holders. */
open class ViewHolderBase(itemView: View) : RecyclerView.ViewHolder(itemView)

open class ViewHolderExtBase(itemView: View) : ViewHolderBase(itemView)

open class ViewHolderDelegate(itemView: View) : ViewHolderBase(itemView)
