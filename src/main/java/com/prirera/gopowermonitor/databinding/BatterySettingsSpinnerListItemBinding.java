/*
 * Inflates the battery_settings_spinner_list_item layout, or binds an existing copy, and exposes
 * four children under a ConstraintLayout root as typed fields. Both inflate overloads delegate to
 * bind, which finds each child by ID in a fixed order and builds the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the missing ID.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class BatterySettingsSpinnerListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View type, so the layout can use any view class for the divider.
   */
  @NonNull
  public final View batterySettingBottomDivider;

  /**
   * A ProgressBar kept alongside the Spinner. Despite its name it is not a Spinner widget.
   */
  @NonNull
  public final ProgressBar batterySettingProgressSpinner;

  @NonNull
  public final Spinner batterySettingSpinner;

  @NonNull
  public final TextView batterySettingTitle;

  /**
   * Private so instances come only from bind, after every child has been found.
   */
  private BatterySettingsSpinnerListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View batterySettingBottomDivider,
      @NonNull ProgressBar batterySettingProgressSpinner, @NonNull Spinner batterySettingSpinner,
      @NonNull TextView batterySettingTitle) {
    this.rootView = rootView;
    this.batterySettingBottomDivider = batterySettingBottomDivider;
    this.batterySettingProgressSpinner = batterySettingProgressSpinner;
    this.batterySettingSpinner = batterySettingSpinner;
    this.batterySettingTitle = batterySettingTitle;
  }

  /**
   * Returns the root typed as ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatterySettingsSpinnerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatterySettingsSpinnerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.battery_settings_spinner_list_item, parent, false);
    // A true flag with a null parent throws a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up divider, progress bar, spinner and title in order. If battery_setting_spinner is
   * absent, the first two lookups succeed, id stays at R.id.battery_setting_spinner, and the
   * exception names it.
   */
  @NonNull
  public static BatterySettingsSpinnerListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping construction. The latest id is
    // the view that was missing.
    missingId: {
      id = R.id.battery_setting_bottom_divider;
      View batterySettingBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingBottomDivider == null) {
        break missingId;
      }

      id = R.id.battery_setting_progress_spinner;
      ProgressBar batterySettingProgressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingProgressSpinner == null) {
        break missingId;
      }

      id = R.id.battery_setting_spinner;
      Spinner batterySettingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingSpinner == null) {
        break missingId;
      }

      id = R.id.battery_setting_title;
      TextView batterySettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new BatterySettingsSpinnerListItemBinding((ConstraintLayout) rootView,
          batterySettingBottomDivider, batterySettingProgressSpinner, batterySettingSpinner,
          batterySettingTitle);
    }
    // Resolves the failing ID to its resource name so the exception message identifies which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
