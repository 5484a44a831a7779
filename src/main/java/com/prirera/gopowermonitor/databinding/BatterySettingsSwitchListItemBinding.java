/*
 * Wraps the battery settings switch row so callers get its title, switch, progress bar and bottom
 * divider as typed fields instead of looking each one up. Both inflate overloads end in bind, and
 * bind is the only caller of the private constructor, so every field is resolved once and never
 * reassigned. If a child id is missing, bind throws a NullPointerException that names the first
 * missing id, so a layout change that drops or renames one of these ids fails when the row is
 * bound rather than when a field is first used.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class BatterySettingsSwitchListItemBinding implements ViewBinding {
  /**
   * Root of the inflated row, kept private and handed out only through getRoot with its
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View batterySettingBottomDivider;

  @NonNull
  public final ProgressBar batterySettingProgressBar;

  @NonNull
  public final SwitchCompat batterySettingSwitch;

  @NonNull
  public final TextView batterySettingTitle;

  private BatterySettingsSwitchListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View batterySettingBottomDivider, @NonNull ProgressBar batterySettingProgressBar,
      @NonNull SwitchCompat batterySettingSwitch, @NonNull TextView batterySettingTitle) {
    this.rootView = rootView;
    this.batterySettingBottomDivider = batterySettingBottomDivider;
    this.batterySettingProgressBar = batterySettingProgressBar;
    this.batterySettingSwitch = batterySettingSwitch;
    this.batterySettingTitle = batterySettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatterySettingsSwitchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without any container's layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatterySettingsSwitchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attaching is asked for, so here the
    // parent only supplies layout params. The addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.battery_settings_switch_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatterySettingsSwitchListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching. A break out of this labeled block therefore
    // leaves id naming the first view that was not found.
    missingId: {
      id = R.id.battery_setting_bottom_divider;
      View batterySettingBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingBottomDivider == null) {
        break missingId;
      }

      id = R.id.battery_setting_progress_bar;
      ProgressBar batterySettingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingProgressBar == null) {
        break missingId;
      }

      id = R.id.battery_setting_switch;
      SwitchCompat batterySettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingSwitch == null) {
        break missingId;
      }

      id = R.id.battery_setting_title;
      TextView batterySettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingTitle == null) {
        break missingId;
      }

      // The root is cast only after all four children are found. A root of any other type throws
      // ClassCastException here.
      return new BatterySettingsSwitchListItemBinding((ConstraintLayout) rootView,
          batterySettingBottomDivider, batterySettingProgressBar, batterySettingSwitch,
          batterySettingTitle);
    }
    // Example: if the progress bar is absent, the break happens with id set to
    // battery_setting_progress_bar. The switch and title are never looked up, and the message
    // carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
