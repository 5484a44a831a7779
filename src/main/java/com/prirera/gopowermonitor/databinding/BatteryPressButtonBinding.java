/*
 * Inflates the battery_press_button layout, or binds an existing tree from it, and exposes three
 * child views as typed fields. Each inflate overload ends in bind, which requires all three
 * children to be present and the root to be a LinearLayout. Otherwise it throws with the missing
 * view's resource name.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class BatteryPressButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bmBtn;

  @NonNull
  public final ImageView litBtn;

  @NonNull
  public final TextView textMessage;

  private BatteryPressButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView bmBtn,
      @NonNull ImageView litBtn, @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.bmBtn = bmBtn;
    this.litBtn = litBtn;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryPressButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryPressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root. The optional attach is a
    // separate addView that requires a non-null parent.
    View root = inflater.inflate(R.layout.battery_press_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds bm_btn, lit_btn and text_message in that order. If, say, lit_btn is absent, bm_btn is
   * found first, then the break leaves id at R.id.lit_btn and the exception names it.
   */
  @NonNull
  public static BatteryPressButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is written before each lookup, so after any break it identifies the missing child.
    missingId: {
      id = R.id.bm_btn;
      TextView bmBtn = ViewBindings.findChildViewById(rootView, id);
      if (bmBtn == null) {
        break missingId;
      }

      id = R.id.lit_btn;
      ImageView litBtn = ViewBindings.findChildViewById(rootView, id);
      if (litBtn == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a different root type fails here with
      // ClassCastException.
      return new BatteryPressButtonBinding((LinearLayout) rootView, bmBtn, litBtn, textMessage);
    }
    // getResourceName gives the textual name of the missing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
