/*
 * Inflates the battery_settings_divider_list_item layout, or wraps an existing instance, and
 * exposes only its ConstraintLayout root, because it binds no child views. bind does no child
 * lookups; it checks for null and casts the root.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirera.gopowermonitor.R;

public final class BatterySettingsDividerListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private BatterySettingsDividerListItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatterySettingsDividerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatterySettingsDividerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the divider root is returned. Attaching, when requested, uses
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.battery_settings_divider_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatterySettingsDividerListItemBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a ConstraintLayout.
    return new BatterySettingsDividerListItemBinding((ConstraintLayout) rootView);
  }
}
