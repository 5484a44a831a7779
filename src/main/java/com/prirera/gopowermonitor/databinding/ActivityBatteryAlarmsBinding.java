/*
 * Binds the activity_battery_alarms layout to typed fields for its app bar, list, toolbar, toolbar
 * button, title and top divider. The inflate variants create the view tree and delegate to bind,
 * which resolves each view by id in a set order. Either all six views are found and wrapped in a
 * binding, or bind throws with the resource name of the first view that is absent. Nothing is
 * stored beyond those final references.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

/**
 * The constructor is private, so each instance has passed every null check in bind first.
 */
public final class ActivityBatteryAlarmsBinding implements ViewBinding {
  /**
   * This holds the exact view given to bind, now typed as ConstraintLayout, and is exposed through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout alarmSettingsAppbar;

  @NonNull
  public final RecyclerView alarmSettingsListview;

  @NonNull
  public final Toolbar alarmSettingsToolbar;

  @NonNull
  public final ImageButton alarmSettingsToolbarButton;

  @NonNull
  public final TextView alarmSettingsToolbarTitle;

  @NonNull
  public final View alarmSettingsTopDivider;

  private ActivityBatteryAlarmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout alarmSettingsAppbar, @NonNull RecyclerView alarmSettingsListview,
      @NonNull Toolbar alarmSettingsToolbar, @NonNull ImageButton alarmSettingsToolbarButton,
      @NonNull TextView alarmSettingsToolbarTitle, @NonNull View alarmSettingsTopDivider) {
    this.rootView = rootView;
    this.alarmSettingsAppbar = alarmSettingsAppbar;
    this.alarmSettingsListview = alarmSettingsListview;
    this.alarmSettingsToolbar = alarmSettingsToolbar;
    this.alarmSettingsToolbarButton = alarmSettingsToolbarButton;
    this.alarmSettingsToolbarTitle = alarmSettingsToolbarTitle;
    this.alarmSettingsTopDivider = alarmSettingsTopDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A shortcut for inflating without a container; the result is neither attached nor given parent
   * layout params.
   */
  @NonNull
  public static ActivityBatteryAlarmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryAlarmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately false here, so the call returns the layout root that bind
    // searches, not the parent. Attaching is done by hand below, and it only works when a parent
    // was given.
    View root = inflater.inflate(R.layout.activity_battery_alarms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryAlarmsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order: for example, a layout lacking both the list and the divider
    // reports only alarm_settings_listview, and the divider is never checked.
    missingId: {
      id = R.id.alarm_settings_appbar;
      AppBarLayout alarmSettingsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (alarmSettingsAppbar == null) {
        break missingId;
      }

      id = R.id.alarm_settings_listview;
      RecyclerView alarmSettingsListview = ViewBindings.findChildViewById(rootView, id);
      if (alarmSettingsListview == null) {
        break missingId;
      }

      id = R.id.alarm_settings_toolbar;
      Toolbar alarmSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (alarmSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.alarm_settings_toolbar_button;
      ImageButton alarmSettingsToolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (alarmSettingsToolbarButton == null) {
        break missingId;
      }

      id = R.id.alarm_settings_toolbar_title;
      TextView alarmSettingsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (alarmSettingsToolbarTitle == null) {
        break missingId;
      }

      id = R.id.alarm_settings_top_divider;
      View alarmSettingsTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (alarmSettingsTopDivider == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other type
      // throws ClassCastException here.
      return new ActivityBatteryAlarmsBinding((ConstraintLayout) rootView, alarmSettingsAppbar,
          alarmSettingsListview, alarmSettingsToolbar, alarmSettingsToolbarButton,
          alarmSettingsToolbarTitle, alarmSettingsTopDivider);
    }
    // The id left by the break is the one that failed; getResourceName expands it to the
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
