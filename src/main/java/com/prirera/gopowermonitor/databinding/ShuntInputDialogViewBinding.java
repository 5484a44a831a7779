/*
 * Holds typed references to the views of the shunt input dialog layout: an EditText, two
 * AppCompatButton views, a TextView title and two plain View children. Either inflate overload
 * inflates the layout and hands its root to bind, and bind can also wrap a tree that was inflated
 * elsewhere. bind resolves each required child by id and throws a NullPointerException naming the
 * first absent id. As a result, a returned instance has every field set. The root must be a
 * ConstraintLayout, and parent2 refers to that same root object.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class ShuntInputDialogViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final AppCompatButton negativeButton;

  /**
   * parent2 is not looked up by id: bind assigns the root view itself, so parent2 and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout parent2;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  private ShuntInputDialogViewBinding(@NonNull ConstraintLayout rootView, @NonNull EditText input,
      @NonNull AppCompatButton negativeButton, @NonNull ConstraintLayout parent2,
      @NonNull AppCompatButton positiveButton, @NonNull TextView title, @NonNull View view1,
      @NonNull View view2) {
    this.rootView = rootView;
    this.input = input;
    this.negativeButton = negativeButton;
    this.parent2 = parent2;
    this.positiveButton = positiveButton;
    this.title = title;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShuntInputDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes no parent, so the inflated root gets no layout params from a
    // container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShuntInputDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the parent supply layout params
    // while still returning the layout's own root. Any attachment happens on the next line
    // instead.
    View root = inflater.inflate(R.layout.shunt_input_dialog_view, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShuntInputDialogViewBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.negative_button;
      AppCompatButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout parent2 = (ConstraintLayout) rootView;

      id = R.id.positive_button;
      AppCompatButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new ShuntInputDialogViewBinding((ConstraintLayout) rootView, input, negativeButton,
          parent2, positiveButton, title, view1, view2);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
