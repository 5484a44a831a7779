/*
 * Binds a section header layout whose root is a ConstraintLayout containing one TextView. bind
 * needs only one lookup, so it checks that view directly without a labeled block. It exposes the
 * root twice, through getRoot() and as statusSectionRootLayout, and both refer to the same object.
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

public final class StatusSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout statusSectionRootLayout;

  @NonNull
  public final TextView statusSectionText;

  private StatusSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout statusSectionRootLayout, @NonNull TextView statusSectionText) {
    this.rootView = rootView;
    this.statusSectionRootLayout = statusSectionRootLayout;
    this.statusSectionText = statusSectionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the call returns the section's root; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.status_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusSectionBinding bind(@NonNull View rootView) {
    // The cast happens before the lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException before the text view is checked.
    ConstraintLayout statusSectionRootLayout = (ConstraintLayout) rootView;
    TextView statusSectionText = ViewBindings.findChildViewById(rootView, R.id.status_section_text);
    // With a single child there is nothing to track, so the id is named directly in the message.
    if (statusSectionText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.status_section_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and statusSectionRootLayout are the same view, cast twice.
    return new StatusSectionBinding((ConstraintLayout) rootView, statusSectionRootLayout,
        statusSectionText);
  }
}
