/*
 * Holds typed references to the status fragment layout's LinearLayout root and its ListView. The
 * inflate overloads build the tree and pass the root to bind, which requires the ListView to be
 * present and otherwise throws a NullPointerException naming its id.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

/**
 * A view binding class for the `fragment_r_c_v_status.xml` layout.
 */
public final class FragmentRCVStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView statusListView;

  private FragmentRCVStatusBinding(@NonNull LinearLayout rootView, @NonNull ListView statusListView) {
    this.rootView = rootView;
    this.statusListView = statusListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRCVStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not resolved against any container and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRCVStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the view passed to bind is always the
    // layout's root, never the parent.
    View root = inflater.inflate(R.layout.fragment_r_c_v_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRCVStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.status_list_view;
      ListView statusListView = ViewBindings.findChildViewById(rootView, id);
      if (statusListView == null) {
        break missingId;
      }

      // The cast holds only while the layout's root is a LinearLayout; another root type fails
      // here with ClassCastException after the child lookup has already succeeded.
      return new FragmentRCVStatusBinding((LinearLayout) rootView, statusListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
