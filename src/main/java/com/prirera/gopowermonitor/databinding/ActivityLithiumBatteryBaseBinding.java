/*
 * Binds the activity_lithium_battery_base layout, whose root is a ConstraintLayout with no child
 * views exposed. inflate builds the tree and passes it to bind, which only checks the root for
 * null and casts it.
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

/**
 * Exposes only its root; callers needing inner views must look them up through getRoot.
 */
public final class ActivityLithiumBatteryBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityLithiumBatteryBaseBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLithiumBatteryBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static ActivityLithiumBatteryBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lithium_battery_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLithiumBatteryBaseBinding bind(@NonNull View rootView) {
    // Gives a null argument a NullPointerException with the message "rootView" instead of letting
    // the cast pass null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is anything other than a ConstraintLayout.
    return new ActivityLithiumBatteryBaseBinding((ConstraintLayout) rootView);
  }
}
