/*
 * Gives typed access to the views of the MPPT main screen layout, whose root is a RelativeLayout.
 * The inflate methods inflate that layout and pass the root to bind. bind looks up ten views by id
 * in a fixed order, including a nested LinearLayout that holds the app bar, tabs and view pager.
 * The first missing view stops the lookup and raises a NullPointerException that carries its
 * resource name. Otherwise the root is cast and an instance is built in which every final field
 * holds a non-null view.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prirera.gopowermonitor.R;

public final class ActivityMpptmainScreenBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout and returned by getRoot; it is a separate
   * object from solarStatusRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final Button getDataButton;

  @NonNull
  public final ImageButton gpdStatusToolbarButton;

  @NonNull
  public final ProgressBar progressBarMppt;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  /**
   * A LinearLayout inside the RelativeLayout root, found by id rather than taken from the root.
   */
  @NonNull
  public final LinearLayout solarStatusRootLayout;

  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextView toolbarBatteryInfo;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so only bind creates instances, and only after all ten null checks have passed.
   */
  private ActivityMpptmainScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appLogo, @NonNull Button getDataButton,
      @NonNull ImageButton gpdStatusToolbarButton, @NonNull ProgressBar progressBarMppt,
      @NonNull AppBarLayout solarStatusAppbar, @NonNull LinearLayout solarStatusRootLayout,
      @NonNull Toolbar solarStatusToolbar, @NonNull TabLayout tab,
      @NonNull TextView toolbarBatteryInfo, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.getDataButton = getDataButton;
    this.gpdStatusToolbarButton = gpdStatusToolbarButton;
    this.progressBarMppt = progressBarMppt;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusRootLayout = solarStatusRootLayout;
    this.solarStatusToolbar = solarStatusToolbar;
    this.tab = tab;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attach set to false, so the root comes back detached.
   */
  @NonNull
  public static ActivityMpptmainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMpptmainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params, because attach is false; any
    // adding happens below.
    View root = inflater.inflate(R.layout.activity_mpptmain_screen, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMpptmainScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id first, so a break out of this block reports exactly the view that was not
    // found.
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

      // This id mixes camelCase and an underscore, and R.id keeps it as written; the field name
      // progressBarMppt derives from it.
      id = R.id.progressBar_mppt;
      ProgressBar progressBarMppt = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMppt == null) {
        break missingId;
      }

      id = R.id.solar_status_appbar;
      AppBarLayout solarStatusAppbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusAppbar == null) {
        break missingId;
      }

      // Looked up as a child, so the layout must nest a view with this id under the root, and a
      // missing one is reported like any other view.
      id = R.id.solar_status_root_layout;
      LinearLayout solarStatusRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusRootLayout == null) {
        break missingId;
      }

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

      // Runs only when all ten views exist; a root that is not a RelativeLayout throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityMpptmainScreenBinding((RelativeLayout) rootView, appLogo, getDataButton,
          gpdStatusToolbarButton, progressBarMppt, solarStatusAppbar, solarStatusRootLayout,
          solarStatusToolbar, tab, toolbarBatteryInfo, viewPager);
    }
    // Converts the failing id to its full resource name, in package:type/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
