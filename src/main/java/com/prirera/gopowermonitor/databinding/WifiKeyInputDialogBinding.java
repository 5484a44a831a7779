/*
 * View binding for the Wi-Fi key input dialog layout, whose LinearLayout root holds a title, a
 * password field, a hide/show icon and two text actions. inflate builds the views from the layout
 * and hands the root to bind. bind looks up each child by id and returns a binding that holds all
 * five, or throws an exception naming the first one it could not find.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class WifiKeyInputDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final ImageView imgHideshowpwd;

  @NonNull
  public final TextView provision;

  @NonNull
  public final TextView title;

  private WifiKeyInputDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull EditText edPassword, @NonNull ImageView imgHideshowpwd, @NonNull TextView provision,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.edPassword = edPassword;
    this.imgHideshowpwd = imgHideshowpwd;
    this.provision = provision;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiKeyInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiKeyInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added to parent only when asked, so parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.wifi_key_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiKeyInputDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order: cancel, ed_password, img_hideshowpwd, provision, title. If
    // several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ed_password;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.img_hideshowpwd;
      ImageView imgHideshowpwd = ViewBindings.findChildViewById(rootView, id);
      if (imgHideshowpwd == null) {
        break missingId;
      }

      id = R.id.provision;
      TextView provision = ViewBindings.findChildViewById(rootView, id);
      if (provision == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new WifiKeyInputDialogBinding((LinearLayout) rootView, cancel, edPassword,
          imgHideshowpwd, provision, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the full resource name, so a missing title child gives a
    // message ending in id/title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
