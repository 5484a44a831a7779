/*
 * Wraps a section header layout whose root is itself the only bound view, a TextView. inflate
 * builds the layout and hands its root to bind, which checks it for null, casts it, and exposes it
 * both as the root and as historySectionText.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirera.gopowermonitor.R;

public final class HistorySectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView historySectionText;

  private HistorySectionBinding(@NonNull TextView rootView, @NonNull TextView historySectionText) {
    this.rootView = rootView;
    this.historySectionText = historySectionText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HistorySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistorySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given without attaching so the inflater can apply its layout params; addView
    // below does the attaching when asked.
    View root = inflater.inflate(R.layout.history_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistorySectionBinding bind(@NonNull View rootView) {
    // This explicit check turns a null argument into a NullPointerException labelled "rootView"
    // instead of a failure further in.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are needed here; a root that is not a TextView throws ClassCastException.
    TextView historySectionText = (TextView) rootView;

    return new HistorySectionBinding((TextView) rootView, historySectionText);
  }
}
