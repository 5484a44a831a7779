/*
 * Wraps the device selection section header. Its only searched child is the section title.
 * statusSectionRootLayout is assigned the root view itself, so it is the same object that getRoot
 * returns. A missing title id makes bind throw a NullPointerException naming that id.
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

public final class DeviceSelectionSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceSelectionSectionTitle;

  /**
   * Same instance as rootView. bind takes it from the root instead of searching the children.
   */
  @NonNull
  public final ConstraintLayout statusSectionRootLayout;

  private DeviceSelectionSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceSelectionSectionTitle,
      @NonNull ConstraintLayout statusSectionRootLayout) {
    this.rootView = rootView;
    this.deviceSelectionSectionTitle = deviceSelectionSectionTitle;
    this.statusSectionRootLayout = statusSectionRootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSelectionSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the header is built detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSelectionSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater. attachToParent is carried out by addView and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.device_selection_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSelectionSectionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the title lookup, so a failed lookup leaves it ready for the error message.
    missingId: {
      id = R.id.device_selection_section_title;
      TextView deviceSelectionSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionSectionTitle == null) {
        break missingId;
      }

      // The root is cast here, after the title is found. A root that is not a ConstraintLayout
      // throws ClassCastException.
      ConstraintLayout statusSectionRootLayout = (ConstraintLayout) rootView;

      return new DeviceSelectionSectionBinding((ConstraintLayout) rootView,
          deviceSelectionSectionTitle, statusSectionRootLayout);
    }
    // Turns the numeric id into its full resource name so the message shows a readable name rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
