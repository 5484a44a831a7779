/*
 * Supplies ViewPager2 with pages taken straight from the list passed to addFragments, which
 * returns the same fragment object each time a position is created. addFragments must run before
 * the pager asks for a count, or the lateinit list throws.
 */
package com.prirera.gopowermonitor.mpptrvc

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MPPTPagerAdapter : FragmentStateAdapter {

    private lateinit var fragmentList: List<Fragment>
    private lateinit var titleList: List<String>

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    constructor(fragment: Fragment) : super(fragment)

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    fun addFragments(fragments: List<Fragment>, tiles: List<String>) {
        fragmentList = fragments
        titleList = tiles
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }
}
