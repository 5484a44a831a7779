/*
 * Wraps the data item row, giving typed access to its divider, title and value text. The
 * historyItemRootLayout field is not searched for: bind assigns it the root view itself, so it is
 * the same object that getRoot returns. A missing divider, title or value id aborts binding with a
 * NullPointerException naming that id.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class DataItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View historyItemDivider;

  /**
   * Same object as rootView. It is taken from the root directly rather than found among the root's
   * children.
   */
  @NonNull
  public final ConstraintLayout historyItemRootLayout;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final TextView historyValue;

  private DataItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View historyItemDivider, @NonNull ConstraintLayout historyItemRootLayout,
      @NonNull TextView historyTitle, @NonNull TextView historyValue) {
    this.rootView = rootView;
    this.historyItemDivider = historyItemDivider;
    this.historyItemRootLayout = historyItemRootLayout;
    this.historyTitle = historyTitle;
    this.historyValue = historyValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the row is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. attachToParent is honoured by the addView call,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.data_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups record their id first, so a break out of this block reports the first missing view.
    missingId: {
      id = R.id.history_item_divider;
      View historyItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider == null) {
        break missingId;
      }

      // The root is cast here, before the title and value lookups. A root of another type
      // therefore throws ClassCastException even if those ids are also missing.
      ConstraintLayout historyItemRootLayout = (ConstraintLayout) rootView;

      id = R.id.history_title;
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      id = R.id.history_value;
      TextView historyValue = ViewBindings.findChildViewById(rootView, id);
      if (historyValue == null) {
        break missingId;
      }

      return new DataItemViewBinding((ConstraintLayout) rootView, historyItemDivider,
          historyItemRootLayout, historyTitle, historyValue);
    }
    // Example: if history_title is absent, id still holds it when the block is left, history_value
    // is never searched, and the message shows that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
