/*
 * Holds the views of the lithium reset dialog: the root LinearLayout, a text view and two buttons
 * named yes and no. bind looks them up in the order no, text, yes and stops at the first one that
 * is absent, throwing a NullPointerException that carries that id's resource name. The holder is
 * built only when all three are found. The inflate overloads differ only in whether a parent
 * supplies layout params and receives the view.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class DialogLithiumResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button no;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button yes;

  private DialogLithiumResetBinding(@NonNull LinearLayout rootView, @NonNull Button no,
      @NonNull TextView text, @NonNull Button yes) {
    this.rootView = rootView;
    this.no = no;
    this.text = text;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLithiumResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLithiumResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_lithium_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLithiumResetBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order decides the error: if both no and yes are missing, the message names no,
      // because it is checked first.
      id = R.id.no;
      Button no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      // This id is taken from the androidx.media R class, not the app's own R; the search uses
      // whatever integer that field holds.
      id = androidx.media.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.yes;
      Button yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views, so no constructor argument is null.
      return new DialogLithiumResetBinding((LinearLayout) rootView, no, text, yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
