/*
 * Wraps the battery settings value row, giving typed access to its title, value text, progress bar
 * and bottom divider. Instances come only from bind, reached directly or through either inflate
 * overload, so each field is looked up once and stays fixed. A missing child id stops binding with
 * a NullPointerException that names the first id, in lookup order, that was not found.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class BatterySettingsValueListItemBinding implements ViewBinding {
  /**
   * Root of the row, exposed only through getRoot and typed as ConstraintLayout, so bind requires
   * the inflated root to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View batterySettingBottomDivider;

  @NonNull
  public final ProgressBar batterySettingProgressBar;

  @NonNull
  public final TextView batterySettingTitle;

  @NonNull
  public final TextView batterySettingValue;

  private BatterySettingsValueListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View batterySettingBottomDivider, @NonNull ProgressBar batterySettingProgressBar,
      @NonNull TextView batterySettingTitle, @NonNull TextView batterySettingValue) {
    this.rootView = rootView;
    this.batterySettingBottomDivider = batterySettingBottomDivider;
    this.batterySettingProgressBar = batterySettingProgressBar;
    this.batterySettingTitle = batterySettingTitle;
    this.batterySettingValue = batterySettingValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatterySettingsValueListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatterySettingsValueListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only for layout params during inflation. Attaching is done by
    // the explicit addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.battery_settings_value_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatterySettingsValueListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so whichever check breaks out of this block leaves id set
    // to the view that was missing.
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

      id = R.id.battery_setting_title;
      TextView batterySettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingTitle == null) {
        break missingId;
      }

      id = R.id.battery_setting_value;
      TextView batterySettingValue = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingValue == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all four lookups succeed. A root of another type
      // throws ClassCastException here.
      return new BatterySettingsValueListItemBinding((ConstraintLayout) rootView,
          batterySettingBottomDivider, batterySettingProgressBar, batterySettingTitle,
          batterySettingValue);
    }
    // Example: if the value text is absent, the divider, progress bar and title lookups succeed.
    // The break then leaves id at battery_setting_value, and the exception message names that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
