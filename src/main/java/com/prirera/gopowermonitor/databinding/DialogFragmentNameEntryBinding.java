/*
 * Binds the name-entry dialog layout to a typed holder that exposes its root LinearLayout and one
 * EditText. Either inflate overload builds the view tree and hands it to bind. bind looks up the
 * EditText by id and throws a NullPointerException naming that id when it is absent.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class DialogFragmentNameEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText deviceNameEditText;

  private DialogFragmentNameEntryBinding(@NonNull LinearLayout rootView,
      @NonNull EditText deviceNameEditText) {
    this.rootView = rootView;
    this.deviceNameEditText = deviceNameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNameEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentNameEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is done by addView below, so parent must be
    // non-null whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.dialog_fragment_name_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNameEntryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.deviceNameEditText;
      EditText deviceNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameEditText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout, and it runs only after the EditText
      // lookup has succeeded.
      return new DialogFragmentNameEntryBinding((LinearLayout) rootView, deviceNameEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
