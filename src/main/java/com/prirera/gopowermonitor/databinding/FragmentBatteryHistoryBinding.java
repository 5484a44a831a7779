/*
 * Binds the battery history fragment layout: a ConstraintLayout root and the RecyclerView with id
 * battery_history_gridview. bind looks up the RecyclerView and throws a NullPointerException
 * naming its id if it is absent. Otherwise it passes the root twice to the constructor, so
 * rootView and batteryHistoryRootLayout hold one object.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class FragmentBatteryHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A RecyclerView; the view with this id must be one, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView batteryHistoryGridview;

  @NonNull
  public final ConstraintLayout batteryHistoryRootLayout;

  private FragmentBatteryHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView batteryHistoryGridview,
      @NonNull ConstraintLayout batteryHistoryRootLayout) {
    this.rootView = rootView;
    this.batteryHistoryGridview = batteryHistoryGridview;
    this.batteryHistoryRootLayout = batteryHistoryRootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBatteryHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBatteryHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; with attachToParent true, a non-null parent is required for
    // addView.
    View root = inflater.inflate(R.layout.fragment_battery_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBatteryHistoryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.battery_history_gridview;
      RecyclerView batteryHistoryGridview = ViewBindings.findChildViewById(rootView, id);
      if (batteryHistoryGridview == null) {
        break missingId;
      }

      // The root is bound by a cast rather than a lookup, so the layout's root must be a
      // ConstraintLayout. The same reference fills both the rootView and batteryHistoryRootLayout
      // constructor arguments.
      ConstraintLayout batteryHistoryRootLayout = (ConstraintLayout) rootView;

      return new FragmentBatteryHistoryBinding(batteryHistoryRootLayout, batteryHistoryGridview,
          batteryHistoryRootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
