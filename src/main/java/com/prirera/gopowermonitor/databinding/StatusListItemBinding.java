/*
 * Binds a single status list row: an icon ImageView and two TextViews for a title and a value,
 * under a ConstraintLayout root. inflate creates the row from its layout and passes the root to
 * bind. bind finds the three children by id and throws a NullPointerException naming the first
 * absent id before any instance is built.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class StatusListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusTitle;

  @NonNull
  public final TextView statusValue;

  private StatusListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView statusIcon,
      @NonNull TextView statusTitle, @NonNull TextView statusValue) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.statusTitle = statusTitle;
    this.statusValue = statusValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row's own root while still taking layout params from
    // parent. This suits a row that some other code places in its container.
    View root = inflater.inflate(R.layout.status_list_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here with id naming that view, so the checks run icon, title, value
    // and report the first gap.
    missingId: {
      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_title;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.status_value;
      TextView statusValue = ViewBindings.findChildViewById(rootView, id);
      if (statusValue == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the row's root is not a ConstraintLayout.
      return new StatusListItemBinding((ConstraintLayout) rootView, statusIcon, statusTitle,
          statusValue);
    }
    // getResourceName turns the id held at the failed lookup into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
