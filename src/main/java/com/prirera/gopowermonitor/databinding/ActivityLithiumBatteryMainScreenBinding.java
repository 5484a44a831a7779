/*
 * Holds typed references to the views of the lithium battery main screen layout, so an activity
 * can reach them without its own lookups. Either inflate method inflates the layout and passes the
 * root to bind; bind can also be called directly on a view tree that is already inflated. bind
 * resolves each required view by id in a fixed order. It then either builds an instance holding
 * all of them or throws, naming the first id it could not find. Every field is final and is set
 * once in the private constructor.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prirera.gopowermonitor.R;

public final class ActivityLithiumBatteryMainScreenBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; the same object is also published as
   * solarStatusRootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final Button getDataButton;

  @NonNull
  public final ImageButton lithiumStatusToolbarButton;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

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
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a non-null view.
   */
  private ActivityLithiumBatteryMainScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appLogo, @NonNull Button getDataButton,
      @NonNull ImageButton lithiumStatusToolbarButton, @NonNull AppBarLayout solarStatusAppbar,
      @NonNull LinearLayout solarStatusRootLayout, @NonNull Toolbar solarStatusToolbar,
      @NonNull TabLayout tab, @NonNull TextView toolbarBatteryInfo,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.getDataButton = getDataButton;
    this.lithiumStatusToolbarButton = lithiumStatusToolbarButton;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusRootLayout = solarStatusRootLayout;
    this.solarStatusToolbar = solarStatusToolbar;
    this.tab = tab;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityLithiumBatteryMainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLithiumBatteryMainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params for that
    // parent while the attach itself is left to the step below.
    View root = inflater.inflate(R.layout.activity_lithium_battery_main_screen, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLithiumBatteryMainScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before the lookup, so when a break leaves this block, id still holds
    // the view that was not found.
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

      id = R.id.lithium_status_toolbar_button;
      ImageButton lithiumStatusToolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (lithiumStatusToolbarButton == null) {
        break missingId;
      }

      id = R.id.solar_status_appbar;
      AppBarLayout solarStatusAppbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusAppbar == null) {
        break missingId;
      }

      // The root itself serves as this view with no lookup, so its id is never checked; a root
      // that is not a LinearLayout fails this cast with ClassCastException instead of the
      // missing-view error.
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

      // Reached only when all eight lookups found their views.
      return new ActivityLithiumBatteryMainScreenBinding((LinearLayout) rootView, appLogo,
          getDataButton, lithiumStatusToolbarButton, solarStatusAppbar, solarStatusRootLayout,
          solarStatusToolbar, tab, toolbarBatteryInfo, viewPager);
    }
    // getResourceName returns the full name in package:type/entry form, so the message points at
    // the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
