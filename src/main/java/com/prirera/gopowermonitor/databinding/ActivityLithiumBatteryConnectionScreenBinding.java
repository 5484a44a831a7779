/*
 * Binds the activity_lithium_battery_connection_screen layout, whose root is a RelativeLayout,
 * with no child views as fields. Both inflate overloads end in bind, which checks the root for
 * null and casts it, so getRoot is the only view this binding exposes.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirera.gopowermonitor.R;

/**
 * Any views under the root must be found through getRoot, since this binding holds no fields for
 * them.
 */
public final class ActivityLithiumBatteryConnectionScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityLithiumBatteryConnectionScreenBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLithiumBatteryConnectionScreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent; with null, addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityLithiumBatteryConnectionScreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; false stops the inflater from attaching,
    // leaving that to the addView call below.
    View root = inflater.inflate(R.layout.activity_lithium_battery_connection_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLithiumBatteryConnectionScreenBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" rather than being cast and stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than RelativeLayout fails here with ClassCastException.
    return new ActivityLithiumBatteryConnectionScreenBinding((RelativeLayout) rootView);
  }
}
