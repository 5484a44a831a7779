/*
 * Wraps the MPPT history layout, whose FrameLayout root has no child views to look up, so binding
 * only checks and keeps the root. inflate inflates R.layout.fragment_mppt_history and passes the
 * root to bind.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirera.gopowermonitor.R;

public final class FragmentMpptHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMpptHistoryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMpptHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMpptHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mppt_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMpptHistoryBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would yield a binding whose getRoot
    // returns null; the exception names the parameter instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentMpptHistoryBinding((FrameLayout) rootView);
  }
}
