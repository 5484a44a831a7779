/*
 * Wraps a title-and-value row made of two TextViews inside a LinearLayout root. inflate builds the
 * layout and passes its root to bind, which casts the root, then finds tvTitle and tvValue beneath
 * it. bind returns the holder, or throws a NullPointerException naming the first missing id.
 * Callers set both texts through the returned fields.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class LayoutTitleWithValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, kept under a second name; no lookup finds it.
   */
  @NonNull
  public final LinearLayout batteryTypeLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  private LayoutTitleWithValueBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout batteryTypeLayout, @NonNull TextView tvTitle,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.batteryTypeLayout = batteryTypeLayout;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleWithValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleWithValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_title_with_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleWithValueBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    LinearLayout batteryTypeLayout = (LinearLayout) rootView;

    // The root cast above has already run, so a root that is not a LinearLayout fails with
    // ClassCastException before either lookup.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new LayoutTitleWithValueBinding((LinearLayout) rootView, batteryTypeLayout, tvTitle,
          tvValue);
    }
    // Lookups run in order, so with tvTitle present and tvValue absent the message names tvValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
