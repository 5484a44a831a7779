/*
 * Holds typed references to the history fragment layout's NestedScrollView root, its button and
 * its RecyclerView. Both inflate overloads build the view tree and hand its root to bind. bind
 * finds each child by id and builds the holder only after every lookup has passed. The first child
 * not found ends the lookup with a NullPointerException naming its id, so no half-filled binding
 * is returned.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

/**
 * A view binding class for the `fragment_r_c_v_history.xml` layout.
 */
public final class FragmentRCVHistoryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button batteryDisconnectButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentRCVHistoryBinding(@NonNull NestedScrollView rootView,
      @NonNull Button batteryDisconnectButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.batteryDisconnectButton = batteryDisconnectButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRCVHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRCVHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand below, so the returned root is the
    // layout's own root, while a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_r_c_v_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRCVHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the id that failed, which the message
    // below reports by resource name.
    missingId: {
      id = R.id.battery_disconnect_button;
      Button batteryDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisconnectButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentRCVHistoryBinding((NestedScrollView) rootView, batteryDisconnectButton,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
