/*
 * Wraps the settings_list_view_footer layout, whose ConstraintLayout root exposes no child views,
 * so the binding holds only the root and bind performs no lookup.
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

public final class SettingsListViewFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private SettingsListViewFooterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsListViewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsListViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_list_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsListViewFooterBinding bind(@NonNull View rootView) {
    // Explicit null check gives the message rootView for a null argument; a non-null root that is
    // not a ConstraintLayout instead throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SettingsListViewFooterBinding((ConstraintLayout) rootView);
  }
}
