/*
 * Binds the MPPT detail layout, whose ConstraintLayout root holds a single required RecyclerView.
 * inflate inflates R.layout.fragment_mppt_detail and passes the root to bind. bind looks up
 * rv_details and throws a NullPointerException naming that id if it is absent.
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

public final class FragmentMpptDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDetails;

  private FragmentMpptDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDetails) {
    this.rootView = rootView;
    this.rvDetails = rvDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMpptDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMpptDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root rather than parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mppt_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMpptDetailBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the missing required view.
    int id;
    missingId: {
      id = R.id.rv_details;
      RecyclerView rvDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvDetails == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentMpptDetailBinding((ConstraintLayout) rootView, rvDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
