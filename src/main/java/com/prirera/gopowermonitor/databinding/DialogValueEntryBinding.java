/*
 * Binds the value-entry dialog, whose root is a ConstraintLayout holding a title, an EditText and
 * minus and plus image buttons. inflate always inflates without attaching, adds the root to the
 * parent itself when asked, and then passes the tree to bind. bind resolves the four children in a
 * fixed order. It either returns a holder with every field set or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class DialogValueEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public and final: callers read the views directly, and each is set once in the constructor.
   */
  @NonNull
  public final EditText valueDialogEdittext;

  @NonNull
  public final ImageButton valueDialogMinusButton;

  @NonNull
  public final ImageButton valueDialogPlusButton;

  @NonNull
  public final TextView valueDialogTitle;

  /**
   * Private, so instances come only from bind, which passes only non-null views.
   */
  private DialogValueEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText valueDialogEdittext, @NonNull ImageButton valueDialogMinusButton,
      @NonNull ImageButton valueDialogPlusButton, @NonNull TextView valueDialogTitle) {
    this.rootView = rootView;
    this.valueDialogEdittext = valueDialogEdittext;
    this.valueDialogMinusButton = valueDialogMinusButton;
    this.valueDialogPlusButton = valueDialogPlusButton;
    this.valueDialogTitle = valueDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogValueEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogValueEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation and attachment are kept separate; with attachToParent true and a null parent, the
    // addView call throws.
    View root = inflater.inflate(R.layout.dialog_value_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogValueEntryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.value_dialog_edittext;
      EditText valueDialogEdittext = ViewBindings.findChildViewById(rootView, id);
      if (valueDialogEdittext == null) {
        break missingId;
      }

      // Example: a layout that has the edit text but lacks both buttons leaves id at
      // value_dialog_minus_button when the block breaks, so that name appears in the message.
      id = R.id.value_dialog_minus_button;
      ImageButton valueDialogMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (valueDialogMinusButton == null) {
        break missingId;
      }

      id = R.id.value_dialog_plus_button;
      ImageButton valueDialogPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (valueDialogPlusButton == null) {
        break missingId;
      }

      id = R.id.value_dialog_title;
      TextView valueDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (valueDialogTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the inflated root is of another
      // type.
      return new DialogValueEntryBinding((ConstraintLayout) rootView, valueDialogEdittext,
          valueDialogMinusButton, valueDialogPlusButton, valueDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
