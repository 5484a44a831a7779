/*
 * Binds the product_item_view layout: a ConstraintLayout root holding two Buttons, connect and
 * indicate, an ImageView, deviceIcon, and three TextViews, productType, tvDc and tvSourceAddress.
 * inflate builds the view tree, attaches it to a parent only when attachToParent is true, and
 * hands the root to bind. bind looks the six views up in a fixed order and constructs the binding
 * only if all of them are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class ProductItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button connect;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final Button indicate;

  @NonNull
  public final TextView productType;

  @NonNull
  public final TextView tvDc;

  @NonNull
  public final TextView tvSourceAddress;

  /**
   * Private, with bind as its only caller, so each argument is known to be non-null. connect and
   * indicate share the Button type, so their positions must match the call in bind.
   */
  private ProductItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button connect,
      @NonNull ImageView deviceIcon, @NonNull Button indicate, @NonNull TextView productType,
      @NonNull TextView tvDc, @NonNull TextView tvSourceAddress) {
    this.rootView = rootView;
    this.connect = connect;
    this.deviceIcon = deviceIcon;
    this.indicate = indicate;
    this.productType = productType;
    this.tvDc = tvDc;
    this.tvSourceAddress = tvSourceAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ProductItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      // The order of the checks decides which id is reported: if connect and tv_dc were both
      // missing, the message would name connect.
      id = R.id.connect;
      Button connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.indicate;
      Button indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.product_type;
      TextView productType = ViewBindings.findChildViewById(rootView, id);
      if (productType == null) {
        break missingId;
      }

      id = R.id.tv_dc;
      TextView tvDc = ViewBindings.findChildViewById(rootView, id);
      if (tvDc == null) {
        break missingId;
      }

      id = R.id.tv_source_address;
      TextView tvSourceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceAddress == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ProductItemViewBinding((ConstraintLayout) rootView, connect, deviceIcon, indicate,
          productType, tvDc, tvSourceAddress);
    }
    // Resolves the int id, left by the break, to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
