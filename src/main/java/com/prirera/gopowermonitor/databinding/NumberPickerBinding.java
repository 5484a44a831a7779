/*
 * Binds the number_picker layout, a RelativeLayout root holding one NumberPicker with id picker.
 * inflate creates the view tree and adds it to a parent only on request before handing off to
 * bind. bind finds the picker or throws a NullPointerException carrying its resource name.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class NumberPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NumberPicker picker;

  private NumberPickerBinding(@NonNull RelativeLayout rootView, @NonNull NumberPicker picker) {
    this.rootView = rootView;
    this.picker = picker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.number_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single view to find, there is no labeled block: R.id.picker is used directly, both in
   * the lookup and in the error message.
   */
  @NonNull
  public static NumberPickerBinding bind(@NonNull View rootView) {
    NumberPicker picker = ViewBindings.findChildViewById(rootView, R.id.picker);
    if (picker == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.picker);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be a RelativeLayout; any other type throws ClassCastException.
    return new NumberPickerBinding((RelativeLayout) rootView, picker);
  }
}
