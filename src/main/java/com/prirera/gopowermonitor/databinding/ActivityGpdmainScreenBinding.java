/*
 * Connects the activity_gpdmain_screen layout to typed fields for its logo, data button, toolbar
 * parts, tab strip, battery info text and ViewPager2. inflate builds the tree and hands its root
 * to bind. bind finds each required child by id and passes them to the private constructor; the
 * first missing child ends bind with an exception naming it. The root must be a LinearLayout, and
 * it is exposed twice, through getRoot and through solarStatusRootLayout.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prirera.gopowermonitor.R;

public final class ActivityGpdmainScreenBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView appLogo;

    public final Button getDataButton;

    public final ImageButton gpdStatusToolbarButton;

    public final AppBarLayout solarStatusAppbar;

    /**
     * Always the same object as rootView, because bind fills it from the root itself rather than
     * from a lookup.
     */
    public final LinearLayout solarStatusRootLayout;

    public final Toolbar solarStatusToolbar;

    /**
     * Held as a TabLayout next to the ViewPager2 below; this class only stores both and does not
     * link them.
     */
    public final TabLayout tab;

    public final TextView toolbarBatteryInfo;

    public final ViewPager2 viewPager;

    private ActivityGpdmainScreenBinding(LinearLayout rootView, ImageView appLogo,
            Button getDataButton, ImageButton gpdStatusToolbarButton,
            AppBarLayout solarStatusAppbar, LinearLayout solarStatusRootLayout,
            Toolbar solarStatusToolbar, TabLayout tab, TextView toolbarBatteryInfo,
            ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appLogo = appLogo;
        this.getDataButton = getDataButton;
        this.gpdStatusToolbarButton = gpdStatusToolbarButton;
        this.solarStatusAppbar = solarStatusAppbar;
        this.solarStatusRootLayout = solarStatusRootLayout;
        this.solarStatusToolbar = solarStatusToolbar;
        this.tab = tab;
        this.toolbarBatteryInfo = toolbarBatteryInfo;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent or attaching, leaving placement to the caller.
     */
    public static ActivityGpdmainScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGpdmainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attach false makes LayoutInflater return the layout root rather than parent; when
        // attachToParent is true the root is added by hand, so parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_gpdmain_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Eight lookups by id and one direct cast run in a fixed order; a null result breaks out of
     * the labeled block with id still naming that view, and later views are never checked.
     */
    public static ActivityGpdmainScreenBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.app_logo;
            ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
            if (appLogo == null) {
                break missingId;
            }

            id = R.id.get_data_button;
            Button getDataButton = ViewBindings.findChildViewById(rootView, id);
            if (getDataButton == null) {
                break missingId;
            }

            id = R.id.gpd_status_toolbar_button;
            ImageButton gpdStatusToolbarButton = ViewBindings.findChildViewById(rootView, id);
            if (gpdStatusToolbarButton == null) {
                break missingId;
            }

            id = R.id.solar_status_appbar;
            AppBarLayout solarStatusAppbar = ViewBindings.findChildViewById(rootView, id);
            if (solarStatusAppbar == null) {
                break missingId;
            }

            // Taken from the root with no lookup and no change to id; if the root is not a
            // LinearLayout this cast throws ClassCastException here, before the remaining four
            // views are checked.
            LinearLayout solarStatusRootLayout = (LinearLayout) rootView;

            id = R.id.solar_status_toolbar;
            Toolbar solarStatusToolbar = ViewBindings.findChildViewById(rootView, id);
            if (solarStatusToolbar == null) {
                break missingId;
            }

            id = R.id.tab;
            TabLayout tab = ViewBindings.findChildViewById(rootView, id);
            if (tab == null) {
                break missingId;
            }

            id = R.id.toolbar_battery_info;
            TextView toolbarBatteryInfo = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBatteryInfo == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; rootView and solarStatusRootLayout are
            // passed as the same view.
            return new ActivityGpdmainScreenBinding((LinearLayout) rootView, appLogo, getDataButton,
                    gpdStatusToolbarButton, solarStatusAppbar, solarStatusRootLayout,
                    solarStatusToolbar, tab, toolbarBatteryInfo, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
