/*
 * Binds the status soc list layout: three ArcProgress gauges, an icon ImageView and a label
 * TextView under a ConstraintLayout root. The inflate overloads inflate the layout and delegate to
 * bind, which can also wrap an existing tree. bind looks up the five children in a fixed order,
 * high, low, mid, icon and then label. The first absent one ends the search with a
 * NullPointerException naming its id, so a returned binding has no null fields.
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

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.prirera.gopowermonitor.R;

public final class StatusListSocBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ArcProgress comes from com.github.lzyzsd.circleprogress. Each gauge id in the layout must be
   * that class or a subclass, or bind throws ClassCastException at the assignment.
   */
  @NonNull
  public final ArcProgress statusSocArcProgressHigh;

  @NonNull
  public final ArcProgress statusSocArcProgressLow;

  @NonNull
  public final ArcProgress statusSocArcProgressMid;

  @NonNull
  public final ImageView statusSocIcon;

  @NonNull
  public final TextView statusSocLabel;

  /**
   * Private, so only bind constructs instances, after every child has been found.
   */
  private StatusListSocBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArcProgress statusSocArcProgressHigh,
      @NonNull ArcProgress statusSocArcProgressLow, @NonNull ArcProgress statusSocArcProgressMid,
      @NonNull ImageView statusSocIcon, @NonNull TextView statusSocLabel) {
    this.rootView = rootView;
    this.statusSocArcProgressHigh = statusSocArcProgressHigh;
    this.statusSocArcProgressLow = statusSocArcProgressLow;
    this.statusSocArcProgressMid = statusSocArcProgressMid;
    this.statusSocIcon = statusSocIcon;
    this.statusSocLabel = statusSocLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusListSocBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusListSocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the call returns the layout's root; parent only contributes layout
    // params.
    View root = inflater.inflate(R.layout.status_list_soc, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusListSocBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the error path with id still set to the view just sought.
    // Example: with status_soc_icon absent, the three gauge lookups succeed and the message names
    // status_soc_icon.
    missingId: {
      id = R.id.status_soc_arc_progress_high;
      ArcProgress statusSocArcProgressHigh = ViewBindings.findChildViewById(rootView, id);
      if (statusSocArcProgressHigh == null) {
        break missingId;
      }

      id = R.id.status_soc_arc_progress_low;
      ArcProgress statusSocArcProgressLow = ViewBindings.findChildViewById(rootView, id);
      if (statusSocArcProgressLow == null) {
        break missingId;
      }

      id = R.id.status_soc_arc_progress_mid;
      ArcProgress statusSocArcProgressMid = ViewBindings.findChildViewById(rootView, id);
      if (statusSocArcProgressMid == null) {
        break missingId;
      }

      id = R.id.status_soc_icon;
      ImageView statusSocIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusSocIcon == null) {
        break missingId;
      }

      id = R.id.status_soc_label;
      TextView statusSocLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusSocLabel == null) {
        break missingId;
      }

      // Casting the root last means a wrong root type throws ClassCastException only once all
      // children are found.
      return new StatusListSocBinding((ConstraintLayout) rootView, statusSocArcProgressHigh,
          statusSocArcProgressLow, statusSocArcProgressMid, statusSocIcon, statusSocLabel);
    }
    // Runs only after a break; the resource name makes the failing id readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
