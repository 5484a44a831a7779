/*
 * Binds the battery status fragment layout, a ConstraintLayout root whose child
 * battery_status_listview is a ListView. inflate creates the tree from fragment_battery_status and
 * calls bind. bind either returns a holder whose root appears both as getRoot() and as
 * batteryStatusRootLayout, or throws a NullPointerException naming the list view's id.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class FragmentBatteryStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView batteryStatusListview;

  /**
   * Same object as rootView, set from a cast in bind rather than from a lookup by id.
   */
  @NonNull
  public final ConstraintLayout batteryStatusRootLayout;

  private FragmentBatteryStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView batteryStatusListview,
      @NonNull ConstraintLayout batteryStatusRootLayout) {
    this.rootView = rootView;
    this.batteryStatusListview = batteryStatusListview;
    this.batteryStatusRootLayout = batteryStatusRootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBatteryStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBatteryStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_battery_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBatteryStatusBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.battery_status_listview;
      ListView batteryStatusListview = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusListview == null) {
        break missingId;
      }

      // The cast happens only after the ListView lookup succeeds, so a missing list is reported by
      // its id before any ClassCastException from a root of another type.
      ConstraintLayout batteryStatusRootLayout = (ConstraintLayout) rootView;

      return new FragmentBatteryStatusBinding(batteryStatusRootLayout, batteryStatusListview,
          batteryStatusRootLayout);
    }
    // Reached only through break missingId; id then holds battery_status_listview, the sole
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
