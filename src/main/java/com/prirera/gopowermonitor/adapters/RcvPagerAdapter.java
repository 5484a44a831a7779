/*
 * Supplies the pages of a fragment pager, starting with a single status page and adding history
 * and detail pages on request. Page fragments and their tab titles sit in two lists kept
 * index-aligned, so getItem and getPageTitle read the same position. Typed getters find a page by
 * scanning for its class.
 */
package com.prirera.gopowermonitor.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prirera.gopowermonitor.fragments.RCVDetailFragment;
import com.prirera.gopowermonitor.fragments.RCVHistoryFragment;
import com.prirera.gopowermonitor.fragments.RCVStatusFragment;

import java.util.ArrayList;
import java.util.List;

public class RcvPagerAdapter extends FragmentPagerAdapter {

    /**
     * Every add appends to this list and titleArray together, which keeps a fragment and its title
     * at one index.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titleArray = new ArrayList<>();

    public RcvPagerAdapter(FragmentManager fm) {
        // Only the visible page is resumed; the other pages are held at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        fragmentList.add(new RCVStatusFragment());
        titleArray.add("Status");

    }

    /**
     * Does nothing while inAuto is true. The title checks stop repeated calls from adding a page
     * twice. If history turns up after Details already exists, History lands after it, e.g.
     * Status, Details, History. A null argument throws when it is unboxed.
     */
    public void updateFragmentList(Boolean inAuto, Boolean blnHasHistory) {


        if (inAuto == false) {
            if (blnHasHistory && titleArray.contains("History") == false) {

                fragmentList.add( new RCVHistoryFragment());
                titleArray.add("History");

            }
            if (titleArray.contains("Details") == false) {

                fragmentList.add(new RCVDetailFragment());
                titleArray.add("Details");

            }

        }

    }

    /**
     * Returns the last matching page, or null if none was added.
     */
    public RCVStatusFragment getStatusFragment() {

        RCVStatusFragment frm = null;

        for (Fragment fm : fragmentList) {
            if (fm instanceof RCVStatusFragment) {
                frm = (RCVStatusFragment) fm;
            }
        }

        return frm;

    }

    public RCVHistoryFragment getHistoryFragment() {

        RCVHistoryFragment frm = null;

        for (Fragment fm : fragmentList) {
            if (fm instanceof RCVHistoryFragment) {
                frm = (RCVHistoryFragment) fm;
            }
        }

        return frm;

    }

    public RCVDetailFragment getDetailsFragment() {

        RCVDetailFragment frm = null;

        for (Fragment fm : fragmentList) {
            if (fm instanceof RCVDetailFragment) {
                frm = (RCVDetailFragment) fm;
            }
        }

        return frm;

    }



    @Override
    public Fragment getItem(int position) {
        return this.fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return this.fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titleArray.get(position);
    }
}
