/*
 * Inflates the battery_settings_button_list_item layout, or binds an existing copy, and exposes
 * four children under a ConstraintLayout root as typed fields. Each inflate overload calls bind,
 * which finds the children by ID in order and builds the binding only if all four are present.
 * Otherwise it throws a NullPointerException naming the missing ID.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class BatterySettingsButtonListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any view class in the layout satisfies the lookup.
   */
  @NonNull
  public final View batterySettingBottomDivider;

  @NonNull
  public final Button batterySettingButton;

  @NonNull
  public final ProgressBar batterySettingProgressBar;

  @NonNull
  public final TextView batterySettingTitle;

  /**
   * Only bind calls this, after confirming that every child was found.
   */
  private BatterySettingsButtonListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View batterySettingBottomDivider, @NonNull Button batterySettingButton,
      @NonNull ProgressBar batterySettingProgressBar, @NonNull TextView batterySettingTitle) {
    this.rootView = rootView;
    this.batterySettingBottomDivider = batterySettingBottomDivider;
    this.batterySettingButton = batterySettingButton;
    this.batterySettingProgressBar = batterySettingProgressBar;
    this.batterySettingTitle = batterySettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatterySettingsButtonListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout params from the XML are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatterySettingsButtonListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root, not the parent, is returned and passed to bind.
    View root = inflater.inflate(R.layout.battery_settings_button_list_item, parent, false);
    // Requires a non-null parent when true; a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds divider, button, progress bar and title in that order. If the progress bar is missing,
   * the first two lookups succeed, the break leaves id at R.id.battery_setting_progress_bar, and
   * the exception names it.
   */
  @NonNull
  public static BatterySettingsButtonListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup so the exception below always reports the view that
    // failed.
    missingId: {
      id = R.id.battery_setting_bottom_divider;
      View batterySettingBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingBottomDivider == null) {
        break missingId;
      }

      id = R.id.battery_setting_button;
      Button batterySettingButton = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingButton == null) {
        break missingId;
      }

      id = R.id.battery_setting_progress_bar;
      ProgressBar batterySettingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingProgressBar == null) {
        break missingId;
      }

      id = R.id.battery_setting_title;
      TextView batterySettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new BatterySettingsButtonListItemBinding((ConstraintLayout) rootView,
          batterySettingBottomDivider, batterySettingButton, batterySettingProgressBar,
          batterySettingTitle);
    }
    // Converts the numeric ID into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
