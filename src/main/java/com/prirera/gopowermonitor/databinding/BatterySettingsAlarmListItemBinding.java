/*
 * Inflates the battery_settings_alarm_list_item layout, or binds an existing instance of it, and
 * holds typed references to its six children under a ConstraintLayout root. Both inflate overloads
 * pass through bind, which finds each child by ID in a fixed order. bind returns a binding only
 * when all six exist, and otherwise throws a NullPointerException naming the first missing ID. The
 * fields are final, so one binding stays tied to the view tree it was built from.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class BatterySettingsAlarmListItemBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the layout, handed out by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView batterySettingAlarmClearTextView;

  @NonNull
  public final TextView batterySettingAlarmSetTextView;

  /**
   * Typed as plain View, so the layout may use any view class for the divider without breaking
   * this binding.
   */
  @NonNull
  public final View batterySettingBottomDivider;

  @NonNull
  public final TextView batterySettingTitle;

  @NonNull
  public final ImageView batterySettingsAlarmDisabledImageView;

  @NonNull
  public final ImageView batterySettingsAlarmEnabledImageView;

  /**
   * Private so instances exist only after bind has confirmed every child is present.
   */
  private BatterySettingsAlarmListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView batterySettingAlarmClearTextView,
      @NonNull TextView batterySettingAlarmSetTextView, @NonNull View batterySettingBottomDivider,
      @NonNull TextView batterySettingTitle,
      @NonNull ImageView batterySettingsAlarmDisabledImageView,
      @NonNull ImageView batterySettingsAlarmEnabledImageView) {
    this.rootView = rootView;
    this.batterySettingAlarmClearTextView = batterySettingAlarmClearTextView;
    this.batterySettingAlarmSetTextView = batterySettingAlarmSetTextView;
    this.batterySettingBottomDivider = batterySettingBottomDivider;
    this.batterySettingTitle = batterySettingTitle;
    this.batterySettingsAlarmDisabledImageView = batterySettingsAlarmDisabledImageView;
    this.batterySettingsAlarmEnabledImageView = batterySettingsAlarmEnabledImageView;
  }

  /**
   * Returns the root as ConstraintLayout, narrowing the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, leaving the root's XML layout params unresolved
   * until the view is added somewhere.
   */
  @NonNull
  public static BatterySettingsAlarmListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatterySettingsAlarmListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root. A passed parent still shapes
    // its layout params.
    View root = inflater.inflate(R.layout.battery_settings_alarm_list_item, parent, false);
    // With attachToParent true and parent null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the six children in declaration order and stops at the first missing one. For example,
   * if battery_setting_title is absent, the first three lookups succeed, id is left at
   * R.id.battery_setting_title, and that name appears in the exception.
   */
  @NonNull
  public static BatterySettingsAlarmListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets any failed lookup skip straight to the exception. id still holds the
    // failing view's ID.
    missingId: {
      id = R.id.battery_setting_alarm_clear_text_view;
      TextView batterySettingAlarmClearTextView = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingAlarmClearTextView == null) {
        break missingId;
      }

      id = R.id.battery_setting_alarm_set_text_view;
      TextView batterySettingAlarmSetTextView = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingAlarmSetTextView == null) {
        break missingId;
      }

      id = R.id.battery_setting_bottom_divider;
      View batterySettingBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingBottomDivider == null) {
        break missingId;
      }

      id = R.id.battery_setting_title;
      TextView batterySettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingTitle == null) {
        break missingId;
      }

      id = R.id.battery_settings_alarm_disabled_image_view;
      ImageView batterySettingsAlarmDisabledImageView = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingsAlarmDisabledImageView == null) {
        break missingId;
      }

      id = R.id.battery_settings_alarm_enabled_image_view;
      ImageView batterySettingsAlarmEnabledImageView = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingsAlarmEnabledImageView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new BatterySettingsAlarmListItemBinding((ConstraintLayout) rootView,
          batterySettingAlarmClearTextView, batterySettingAlarmSetTextView,
          batterySettingBottomDivider, batterySettingTitle, batterySettingsAlarmDisabledImageView,
          batterySettingsAlarmEnabledImageView);
    }
    // Turns the missing numeric ID into its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
