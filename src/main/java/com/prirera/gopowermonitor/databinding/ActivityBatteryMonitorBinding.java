/*
 * Binds the activity_battery_monitor layout to typed fields for an app bar, a ViewPager, a
 * TabLayout, a toolbar and its button, plus the root itself. inflate builds the tree from the
 * resource, and bind resolves the five child views by id in order. bind either returns a binding
 * or throws, naming the first id that is missing. The root is exposed twice, as getRoot and as
 * batteryMonitorRootview, which are the same object.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prirera.gopowermonitor.R;

/**
 * Instances are built only by bind, so each public field refers to a view found in, or equal to,
 * the inflated tree.
 */
public final class ActivityBatteryMonitorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout batteryMonitorAppbar;

  @NonNull
  public final ViewPager batteryMonitorContainer;

  /**
   * This refers to the same object as rootView; it is filled from the root and not from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout batteryMonitorRootview;

  @NonNull
  public final TabLayout batteryMonitorTabs;

  @NonNull
  public final Toolbar batteryMonitorToolbar;

  @NonNull
  public final ImageButton batteryMonitorToolbarButton;

  private ActivityBatteryMonitorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout batteryMonitorAppbar, @NonNull ViewPager batteryMonitorContainer,
      @NonNull ConstraintLayout batteryMonitorRootview, @NonNull TabLayout batteryMonitorTabs,
      @NonNull Toolbar batteryMonitorToolbar, @NonNull ImageButton batteryMonitorToolbarButton) {
    this.rootView = rootView;
    this.batteryMonitorAppbar = batteryMonitorAppbar;
    this.batteryMonitorContainer = batteryMonitorContainer;
    this.batteryMonitorRootview = batteryMonitorRootview;
    this.batteryMonitorTabs = batteryMonitorTabs;
    this.batteryMonitorToolbar = batteryMonitorToolbar;
    this.batteryMonitorToolbarButton = batteryMonitorToolbarButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so nothing is attached and no parent layout params apply.
   */
  @NonNull
  public static ActivityBatteryMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout root, the view bind has to search,
    // rather than the parent. Attaching is done afterwards and requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_battery_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryMonitorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.battery_monitor_appbar;
      AppBarLayout batteryMonitorAppbar = ViewBindings.findChildViewById(rootView, id);
      if (batteryMonitorAppbar == null) {
        break missingId;
      }

      id = R.id.battery_monitor_container;
      ViewPager batteryMonitorContainer = ViewBindings.findChildViewById(rootView, id);
      if (batteryMonitorContainer == null) {
        break missingId;
      }

      // The root view is used directly, with no lookup and no null check. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout batteryMonitorRootview = (ConstraintLayout) rootView;

      id = R.id.battery_monitor_tabs;
      TabLayout batteryMonitorTabs = ViewBindings.findChildViewById(rootView, id);
      if (batteryMonitorTabs == null) {
        break missingId;
      }

      id = R.id.battery_monitor_toolbar;
      Toolbar batteryMonitorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (batteryMonitorToolbar == null) {
        break missingId;
      }

      id = R.id.battery_monitor_toolbar_button;
      ImageButton batteryMonitorToolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryMonitorToolbarButton == null) {
        break missingId;
      }

      // The same root is passed twice, as rootView and as batteryMonitorRootview. Only the five
      // looked-up views can make bind reach the throw below.
      return new ActivityBatteryMonitorBinding((ConstraintLayout) rootView, batteryMonitorAppbar,
          batteryMonitorContainer, batteryMonitorRootview, batteryMonitorTabs, batteryMonitorToolbar,
          batteryMonitorToolbarButton);
    }
    // The id still holds the failed lookup, for example battery_monitor_tabs if the tabs are
    // absent; getResourceName expands it to the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
