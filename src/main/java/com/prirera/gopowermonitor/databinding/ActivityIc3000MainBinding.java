/*
 * Binds the views of the activity_ic3000_main layout to typed, non-null fields so callers can
 * reach them without repeated lookups. Either inflate overload builds the view tree from that
 * layout and passes its root to bind. bind looks up eight child views by id in a fixed order,
 * using the root itself as the root layout. If any lookup comes back empty it stops and throws,
 * naming that id, so a half-filled binding is never returned.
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

/**
 * Holds one inflated tree; every public field points into the tree that getRoot returns.
 */
public final class ActivityIc3000MainBinding implements ViewBinding {
  /**
   * Returned by getRoot; after bind it is the same object as solarStatusRootLayout, because both
   * come from the one root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final Button getDataButton;

  @NonNull
  public final ImageButton ivSetting;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  /**
   * No lookup fills this field: bind casts the root view itself to LinearLayout and stores it
   * here.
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
   * Private, so the only way to get an instance is through bind, which has already checked every
   * view for null before calling it.
   */
  private ActivityIc3000MainBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull Button getDataButton, @NonNull ImageButton ivSetting,
      @NonNull AppBarLayout solarStatusAppbar, @NonNull LinearLayout solarStatusRootLayout,
      @NonNull Toolbar solarStatusToolbar, @NonNull TabLayout tab,
      @NonNull TextView toolbarBatteryInfo, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.getDataButton = getDataButton;
    this.ivSetting = ivSetting;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusRootLayout = solarStatusRootLayout;
    this.solarStatusToolbar = solarStatusToolbar;
    this.tab = tab;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
    this.viewPager = viewPager;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates an unattached tree with no parent, so the root gets no layout params from a container;
   * the caller adds it, for example through setContentView.
   */
  @NonNull
  public static ActivityIc3000MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must not be null, or the addView call throws
   * a NullPointerException.
   */
  @NonNull
  public static ActivityIc3000MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // adding the view; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_ic3000_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only once the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityIc3000MainBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; reaching the return
    // inside means all eight views were found.
    missingId: {
      id = R.id.appLogo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.get_data_button;
      Button getDataButton = ViewBindings.findChildViewById(rootView, id);
      if (getDataButton == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageButton ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.solar_status_appbar;
      AppBarLayout solarStatusAppbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusAppbar == null) {
        break missingId;
      }

      // Throws a ClassCastException instead of the missing-view error if the layout's root is not
      // a LinearLayout.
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityIc3000MainBinding((LinearLayout) rootView, appLogo, getDataButton,
          ivSetting, solarStatusAppbar, solarStatusRootLayout, solarStatusToolbar, tab,
          toolbarBatteryInfo, viewPager);
    }
    // id still holds the value set just before the lookup that failed. If tab is absent, id is
    // R.id.tab, and the message ends with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
