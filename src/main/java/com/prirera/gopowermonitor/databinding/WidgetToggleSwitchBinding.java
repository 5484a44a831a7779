/*
 * Binds a layout whose only exposed view is its LinearLayout root, returned both by getRoot and as
 * toggleSwitchesContainer. The inflate overloads inflate the layout and pass the root to bind.
 * bind performs no child lookups; it only checks the argument for null and casts it.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirera.gopowermonitor.R;

public final class WidgetToggleSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout toggleSwitchesContainer;

  private WidgetToggleSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toggleSwitchesContainer) {
    this.rootView = rootView;
    this.toggleSwitchesContainer = toggleSwitchesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetToggleSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetToggleSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the root is returned; parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.widget_toggle_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToggleSwitchBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException with the message "rootView" if a caller
    // passes null despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout. The resulting object
    // backs both fields.
    LinearLayout toggleSwitchesContainer = (LinearLayout) rootView;

    return new WidgetToggleSwitchBinding((LinearLayout) rootView, toggleSwitchesContainer);
  }
}
