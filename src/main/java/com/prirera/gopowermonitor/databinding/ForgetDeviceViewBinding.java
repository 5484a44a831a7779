/*
 * Binds the forget-device view, a ConstraintLayout root with a title, a message, positive and
 * negative buttons and two plain views named view1 and view2. bind checks six children by id and
 * stops at the first missing one with a NullPointerException that names it. The root is exposed
 * twice, by getRoot() and as parent2, and both refer to the same ConstraintLayout.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

public final class ForgetDeviceViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView msg;

  @NonNull
  public final AppCompatButton negativeButton;

  /**
   * Not looked up by id: bind fills it by casting rootView, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout parent2;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so a view of any class with id view1 satisfies the lookup.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  private ForgetDeviceViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView msg,
      @NonNull AppCompatButton negativeButton, @NonNull ConstraintLayout parent2,
      @NonNull AppCompatButton positiveButton, @NonNull TextView title, @NonNull View view1,
      @NonNull View view2) {
    this.rootView = rootView;
    this.msg = msg;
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
  public static ForgetDeviceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetDeviceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.forget_device_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetDeviceViewBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.negative_button;
      AppCompatButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // parent2 is the root itself, so no child search is done for it. The cast runs before
      // positive_button is looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException even if positive_button is also missing.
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

      // rootView is cast a second time here; both casts yield the same reference that parent2
      // holds.
      return new ForgetDeviceViewBinding((ConstraintLayout) rootView, msg, negativeButton, parent2,
          positiveButton, title, view1, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
