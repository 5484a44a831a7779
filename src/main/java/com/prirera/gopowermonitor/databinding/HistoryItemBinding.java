/*
 * Holds typed references to one history row: its ConstraintLayout root, a divider view and two
 * text views. inflate creates the row from the layout resource and bind collects its children. The
 * root is exposed both through getRoot and as historyItemRootLayout, because bind takes it by
 * casting the root instead of by a lookup.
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

/**
 * A view binding class for the `history_item.xml` layout.
 */
public final class HistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view type at id history_item_divider satisfies bind.
   */
  @NonNull
  public final View historyItemDivider;

  /**
   * Points at the same object as rootView; bind assigns both from the same root view.
   */
  @NonNull
  public final ConstraintLayout historyItemRootLayout;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final TextView historyValue;

  private HistoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull View historyItemDivider,
      @NonNull ConstraintLayout historyItemRootLayout, @NonNull TextView historyTitle,
      @NonNull TextView historyValue) {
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
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but unattached lets the row take layout params from its container
    // without being added to it.
    View root = inflater.inflate(R.layout.history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.history_item_divider;
      View historyItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (historyItemDivider == null) {
        break missingId;
      }

      // No lookup is made for this field: it is the root itself, cast to ConstraintLayout, so a
      // root of another type fails here with ClassCastException after the divider lookup has
      // already passed.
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

      return new HistoryItemBinding((ConstraintLayout) rootView, historyItemDivider,
          historyItemRootLayout, historyTitle, historyValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
