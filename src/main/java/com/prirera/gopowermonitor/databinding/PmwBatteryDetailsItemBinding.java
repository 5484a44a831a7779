/*
 * Binds the pmw_battery_details_item layout, whose LinearLayout root must contain one TextView
 * with id detail_section_text. The two inflate methods inflate the layout without attaching it,
 * attach it to the parent only on request, and pass the root to bind. bind finds the text view or
 * throws a NullPointerException naming the missing id.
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

public final class PmwBatteryDetailsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailSectionText;

  private PmwBatteryDetailsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailSectionText) {
    this.rootView = rootView;
    this.detailSectionText = detailSectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PmwBatteryDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout parameters during inflation, while attaching waits for
   * addView; attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static PmwBatteryDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pmw_battery_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PmwBatteryDetailsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the child view that is missing.
    int id;
    missingId: {
      id = R.id.detail_section_text;
      TextView detailSectionText = ViewBindings.findChildViewById(rootView, id);
      if (detailSectionText == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout; any other type throws
      // ClassCastException.
      return new PmwBatteryDetailsItemBinding((LinearLayout) rootView, detailSectionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
