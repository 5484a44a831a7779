/*
 * Serves a fixed, prebuilt list of fragments to a ViewPager2. addFragments must be called before
 * the adapter is attached, or reading the lateinit list throws. The title list is stored but never
 * read here.
 */
package com.prirera.gopowermonitor.gpdispbattery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class SmartShuntPagerAdapter : FragmentStateAdapter {
    private lateinit var fragmentList: List<Fragment>
    private lateinit var titleList: List<String>

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    constructor(fragment: Fragment) : super(fragment)

    override fun getItemCount(): Int { return fragmentList.size }

    fun addFragments(fragments: List<Fragment>, tiles: List<String>) {
        fragmentList = fragments
        titleList = tiles
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance, not a new fragment, for each position.
        return fragmentList[position]
    }
}
