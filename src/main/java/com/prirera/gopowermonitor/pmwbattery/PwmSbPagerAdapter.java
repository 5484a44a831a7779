package com.prirera.gopowermonitor.pmwbattery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prirera.gopowermonitor.fragments.RCVDetailFragment;
import com.prirera.gopowermonitor.fragments.RCVHistoryFragment;
import com.prirera.gopowermonitor.fragments.RCVStatusFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are held in fragmentList and titled from titleArray by the same index, so both lists must stay
 * the same length and order.
 */
public class PwmSbPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragmentList = new ArrayList<>();
    public List<String> titleArray = new ArrayList<>();

    public PwmSbPagerAdapter(FragmentManager fm) {
        // With this behavior only the visible page is resumed; the other pages stay at most
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentList.add(new PwmSbStatusFragment());
        fragmentList.add(new PwmSbHistoryFragment());
        fragmentList.add(new PwmSbDetailsFragment());

        titleArray.add("Status");
        titleArray.add("History");
        titleArray.add("Details");
    }

    /**
     * Returns the last matching entry in fragmentList, or null when none is an RCVStatusFragment.
     */
    public RCVStatusFragment getStatusFragment() {
        RCVStatusFragment statusFragment = null;
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof RCVStatusFragment) {
                statusFragment = (RCVStatusFragment) fragment;
            }
        }
        return statusFragment;
    }

    /**
     * Returns the last matching entry in fragmentList, or null when none is an RCVHistoryFragment.
     */
    public RCVHistoryFragment getHistoryFragment() {
        RCVHistoryFragment historyFragment = null;
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof RCVHistoryFragment) {
                historyFragment = (RCVHistoryFragment) fragment;
            }
        }
        return historyFragment;
    }

    /**
     * Returns the last matching entry in fragmentList, or null when none is an RCVDetailFragment.
     */
    public RCVDetailFragment getDetailsFragment() {
        RCVDetailFragment detailFragment = null;
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof RCVDetailFragment) {
                detailFragment = (RCVDetailFragment) fragment;
            }
        }
        return detailFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleArray.get(position);
    }
}
