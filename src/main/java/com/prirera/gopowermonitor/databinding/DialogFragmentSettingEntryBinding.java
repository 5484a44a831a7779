/*
 * Wraps the dialog_fragment_setting_entry layout in a holder that keeps its root LinearLayout and
 * an EditText found under the id deviceNameEditText, the same id the name-entry binding uses.
 * inflate builds the tree and delegates to bind. bind throws a NullPointerException naming the id
 * if the EditText is not found.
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

public final class DialogFragmentSettingEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the child whose id is deviceNameEditText in this layout, and set once in the
   * constructor.
   */
  @NonNull
  public final EditText deviceNameEditText;

  private DialogFragmentSettingEntryBinding(@NonNull LinearLayout rootView,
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
  public static DialogFragmentSettingEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSettingEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching it, if asked, happens
    // on the next line.
    View root = inflater.inflate(R.layout.dialog_fragment_setting_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSettingEntryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.deviceNameEditText;
      EditText deviceNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameEditText == null) {
        break missingId;
      }

      return new DialogFragmentSettingEntryBinding((LinearLayout) rootView, deviceNameEditText);
    }
    // Resources.getResourceName yields the full package:type/entry name, so the message identifies
    // the exact id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
