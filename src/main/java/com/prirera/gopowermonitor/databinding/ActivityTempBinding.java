/*
 * Turns the activity_temp layout into typed references: a LinearLayout root holding an app bar
 * with toolbar and toolbar button, two buttons, and a status icon with title and value texts. The
 * inflate methods build that tree and pass its root to bind. bind checks eight IDs in a fixed
 * order and builds the binding only when all of them are found. Otherwise it throws with the first
 * missing ID's name.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

public final class ActivityTempBinding implements ViewBinding {
  /**
   * Root of the tree, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button connect;

  /**
   * Bound from resource ID connect_1, which is separate from connect. Both views must be Button
   * instances for the casts in bind to succeed.
   */
  @NonNull
  public final Button connect1;

  @NonNull
  public final AppBarLayout deviceSelectionAppbar;

  @NonNull
  public final Toolbar deviceSelectionToolbar;

  @NonNull
  public final ImageButton deviceSelectionToolbarButton;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusTitle;

  @NonNull
  public final TextView statusValue;

  /**
   * Only bind calls this. connect and connect1 have the same type, so swapping them in the call
   * would compile and mix up the two buttons.
   */
  private ActivityTempBinding(@NonNull LinearLayout rootView, @NonNull Button connect,
      @NonNull Button connect1, @NonNull AppBarLayout deviceSelectionAppbar,
      @NonNull Toolbar deviceSelectionToolbar, @NonNull ImageButton deviceSelectionToolbarButton,
      @NonNull ImageView statusIcon, @NonNull TextView statusTitle,
      @NonNull TextView statusValue) {
    this.rootView = rootView;
    this.connect = connect;
    this.connect1 = connect1;
    this.deviceSelectionAppbar = deviceSelectionAppbar;
    this.deviceSelectionToolbar = deviceSelectionToolbar;
    this.deviceSelectionToolbarButton = deviceSelectionToolbarButton;
    this.statusIcon = statusIcon;
    this.statusTitle = statusTitle;
    this.statusValue = statusValue;
  }

  /**
   * Returns the root typed as LinearLayout, exactly as bind received it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attachment, so the root gets no container layout params.
   */
  @NonNull
  public static ActivityTempBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens through addView after inflation. A true attachToParent with a null parent
   * therefore throws NullPointerException before bind runs.
   */
  @NonNull
  public static ActivityTempBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_temp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If the root was attached and a view turns out to be missing, the exception from bind leaves
    // the root inside parent.
    return bind(root);
  }

  /**
   * Expects a tree with a LinearLayout root. Checks stop at the first missing ID, so a tree
   * lacking both buttons reports only connect.
   */
  @NonNull
  public static ActivityTempBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.connect;
      Button connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.connect_1;
      Button connect1 = ViewBindings.findChildViewById(rootView, id);
      if (connect1 == null) {
        break missingId;
      }

      id = R.id.device_selection_appbar;
      AppBarLayout deviceSelectionAppbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionAppbar == null) {
        break missingId;
      }

      id = R.id.device_selection_toolbar;
      Toolbar deviceSelectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionToolbar == null) {
        break missingId;
      }

      id = R.id.device_selection_toolbar_button;
      ImageButton deviceSelectionToolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionToolbarButton == null) {
        break missingId;
      }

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

      // The root cast runs after all eight lookups. A tree with a different root type that has
      // every ID throws ClassCastException here.
      return new ActivityTempBinding((LinearLayout) rootView, connect, connect1,
          deviceSelectionAppbar, deviceSelectionToolbar, deviceSelectionToolbarButton, statusIcon,
          statusTitle, statusValue);
    }
    // id is left at the failed lookup, so the message names it, for example
    // "com.prirera.gopowermonitor:id/connect_1".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals a missing view. Type mismatches surface earlier as
    // ClassCastException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
