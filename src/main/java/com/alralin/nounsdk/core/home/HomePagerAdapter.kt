/*
 * Pages over a fixed list of fragments passed in up front. A position maps straight to the list
 * index, and the count is the list's size.
 */
package com.alralin.nounsdk.core.home

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomePagerAdapter(private val fragments: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}
