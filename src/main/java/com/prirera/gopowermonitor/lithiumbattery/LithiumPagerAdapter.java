/*
 * Supplies ViewPager2 pages from a fragment list set through addFragments; until then the pager
 * has no pages.
 */
package com.prirera.gopowermonitor.lithiumbattery;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class LithiumPagerAdapter extends FragmentStateAdapter {

    private List<Fragment> fragmentList;
    private List<String> titleList;

    public LithiumPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public LithiumPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getItemCount() {
        // A null list, as before addFragments is called, counts as zero pages rather than failing.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    /**
     * Stores the caller's list references, so later changes to those lists change what the pager
     * sees.
     */
    public void addFragments(List<Fragment> fragments, List<String> titles) {
        this.fragmentList = fragments;
        this.titleList = titles;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored fragment instance at that position rather than creating a new one.
        return fragmentList.get(position);
    }

}
