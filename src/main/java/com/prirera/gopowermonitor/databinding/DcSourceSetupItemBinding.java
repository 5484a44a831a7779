/*
 * Wraps the DC source setup item, whose root is a LinearLayout, giving typed access to the text
 * views btIndicate, btSetup and text and the image views image and imageMain. bind checks these
 * five ids in a fixed order and builds the binding only when all are present. Otherwise it throws
 * a NullPointerException naming the first missing one. Both inflate overloads funnel into bind.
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

public final class DcSourceSetupItemBinding implements ViewBinding {
  /**
   * Unlike the row bindings, the root here is a LinearLayout, and getRoot returns it with that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btIndicate;

  @NonNull
  public final TextView btSetup;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageMain;

  @NonNull
  public final TextView text;

  private DcSourceSetupItemBinding(@NonNull LinearLayout rootView, @NonNull TextView btIndicate,
      @NonNull TextView btSetup, @NonNull ImageView image, @NonNull ImageView imageMain,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.btIndicate = btIndicate;
    this.btSetup = btSetup;
    this.image = image;
    this.imageMain = imageMain;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcSourceSetupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the item is built detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcSourceSetupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view directly. A given parent only shapes the layout params,
    // and addView below attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_source_setup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcSourceSetupItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first view not found.
    missingId: {
      id = R.id.bt_indicate;
      TextView btIndicate = ViewBindings.findChildViewById(rootView, id);
      if (btIndicate == null) {
        break missingId;
      }

      id = R.id.bt_setup;
      TextView btSetup = ViewBindings.findChildViewById(rootView, id);
      if (btSetup == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageMain;
      ImageView imageMain = ViewBindings.findChildViewById(rootView, id);
      if (imageMain == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all five children are found. A root of another type
      // throws ClassCastException.
      return new DcSourceSetupItemBinding((LinearLayout) rootView, btIndicate, btSetup, image,
          imageMain, text);
    }
    // Example: if imageMain is absent after image was found, id holds R.id.imageMain, text is
    // never looked up, and the message names imageMain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
