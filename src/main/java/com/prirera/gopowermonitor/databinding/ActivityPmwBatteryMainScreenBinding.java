/*
 * Gives the battery main screen layout typed access to its views, so callers use fields instead of
 * repeated findViewById calls. Both inflate methods end in bind, and callers may also call bind
 * directly on a view that is already inflated. bind looks up each required id under the root. It
 * throws at the first id it cannot find; otherwise it builds an instance whose fields never change
 * afterwards. The root must be a LinearLayout, and getRoot hands it back to the caller.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prirera.gopowermonitor.CustomClasses.CustomViewPager;
import com.prirera.gopowermonitor.R;

public final class ActivityPmwBatteryMainScreenBinding implements ViewBinding {
  /**
   * Set once from the view given to bind. It is only reachable through getRoot, which is the view
   * a caller passes to setContentView or adds to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final Button getDataButton;

  @NonNull
  public final ImageButton pmwStatusToolbarButton;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  /**
   * bind assigns the root view itself here with no child lookup, so this field and getRoot()
   * always refer to the same LinearLayout.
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
  public final CustomViewPager viewPager;

  private ActivityPmwBatteryMainScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appLogo, @NonNull Button getDataButton,
      @NonNull ImageButton pmwStatusToolbarButton, @NonNull AppBarLayout solarStatusAppbar,
      @NonNull LinearLayout solarStatusRootLayout, @NonNull Toolbar solarStatusToolbar,
      @NonNull TabLayout tab, @NonNull TextView toolbarBatteryInfo,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.getDataButton = getDataButton;
    this.pmwStatusToolbarButton = pmwStatusToolbarButton;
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

  @NonNull
  public static ActivityPmwBatteryMainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPmwBatteryMainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates with attachToParent false even when the caller asked to attach, so parent only
    // supplies layout parameters. The LayoutInflater would otherwise return the parent, and bind
    // would run on the wrong view.
    View root = inflater.inflate(R.layout.activity_pmw_battery_main_screen, parent, false);
    // Attaching needs a non-null parent. With a null parent and true, this throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPmwBatteryMainScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, and id still holds
    // the id that failed. Only a complete set of views reaches the return inside the block.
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

      id = R.id.pmw_status_toolbar_button;
      ImageButton pmwStatusToolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (pmwStatusToolbarButton == null) {
        break missingId;
      }

      id = R.id.solar_status_appbar;
      AppBarLayout solarStatusAppbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusAppbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout. That
      // happens before the toolbar, tab and view pager ids are checked.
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
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityPmwBatteryMainScreenBinding((LinearLayout) rootView, appLogo, getDataButton,
          pmwStatusToolbarButton, solarStatusAppbar, solarStatusRootLayout, solarStatusToolbar, tab,
          toolbarBatteryInfo, viewPager);
    }
    // This turns the failing numeric id into its resource name. For example, a layout with no
    // view_pager fails on the last check and reports the name of R.id.view_pager instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
