/*
 * Gives typed access to the views of the monitor device selection layout, whose root is a
 * ConstraintLayout. It covers an app bar with a toolbar and two image buttons, a progress bar, a
 * RecyclerView list, two text views and a battery info text. The inflate methods inflate the
 * layout and pass the root to bind, which looks up nine views by id in a fixed order. A missing
 * view ends the lookup at once with a NullPointerException that carries its resource name.
 * Otherwise the root is cast to ConstraintLayout and every view is stored in a final field.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

public final class ActivityMonitorDeviceSelectionBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; unlike the other fields, it is not looked
   * up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout deviceSelectionAppbar;

  @NonNull
  public final ProgressBar deviceSelectionProgressBar;

  @NonNull
  public final ImageButton deviceSelectionRefreshButton;

  /**
   * A RecyclerView, so rows are supplied through an adapter and layout manager set by the caller
   * rather than by the layout alone.
   */
  @NonNull
  public final RecyclerView deviceSelectionTableview;

  @NonNull
  public final Toolbar deviceSelectionToolbar;

  @NonNull
  public final ImageButton deviceSelectionToolbarButton;

  @NonNull
  public final TextView deviceSelectionVersionText;

  @NonNull
  public final TextView deviceSelectionWarningTextview;

  @NonNull
  public final TextView toolbarBatteryInfo;

  /**
   * Private, so every instance comes from bind with all nine lookups already checked for null.
   */
  private ActivityMonitorDeviceSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout deviceSelectionAppbar,
      @NonNull ProgressBar deviceSelectionProgressBar,
      @NonNull ImageButton deviceSelectionRefreshButton,
      @NonNull RecyclerView deviceSelectionTableview, @NonNull Toolbar deviceSelectionToolbar,
      @NonNull ImageButton deviceSelectionToolbarButton,
      @NonNull TextView deviceSelectionVersionText,
      @NonNull TextView deviceSelectionWarningTextview, @NonNull TextView toolbarBatteryInfo) {
    this.rootView = rootView;
    this.deviceSelectionAppbar = deviceSelectionAppbar;
    this.deviceSelectionProgressBar = deviceSelectionProgressBar;
    this.deviceSelectionRefreshButton = deviceSelectionRefreshButton;
    this.deviceSelectionTableview = deviceSelectionTableview;
    this.deviceSelectionToolbar = deviceSelectionToolbar;
    this.deviceSelectionToolbarButton = deviceSelectionToolbarButton;
    this.deviceSelectionVersionText = deviceSelectionVersionText;
    this.deviceSelectionWarningTextview = deviceSelectionWarningTextview;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
  }

  /**
   * Narrows the return type to ConstraintLayout, so callers can use constraint-specific methods
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach, leaving the caller to place the root, for example
   * with setContentView.
   */
  @NonNull
  public static ActivityMonitorDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonitorDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build matching layout params; attach is false here, and the
    // conditional below does the actual add.
    View root = inflater.inflate(R.layout.activity_monitor_device_selection, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonitorDeviceSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The id is assigned before each lookup, so a break leaves it holding the first missing view.
    missingId: {
      // The order of these nine lookups decides what is reported. If both device_selection_appbar
      // and toolbar_battery_info are missing, the error names device_selection_appbar.
      id = R.id.device_selection_appbar;
      AppBarLayout deviceSelectionAppbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionAppbar == null) {
        break missingId;
      }

      id = R.id.device_selection_progress_bar;
      ProgressBar deviceSelectionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionProgressBar == null) {
        break missingId;
      }

      id = R.id.device_selection_refresh_button;
      ImageButton deviceSelectionRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionRefreshButton == null) {
        break missingId;
      }

      id = R.id.device_selection_tableview;
      RecyclerView deviceSelectionTableview = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionTableview == null) {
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

      id = R.id.device_selection_version_text;
      TextView deviceSelectionVersionText = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionVersionText == null) {
        break missingId;
      }

      id = R.id.device_selection_warning_textview;
      TextView deviceSelectionWarningTextview = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionWarningTextview == null) {
        break missingId;
      }

      // The id is shared by name with other layouts, but R.id gives one value per name, so a
      // lookup finds this screen's view only within this root's tree.
      id = R.id.toolbar_battery_info;
      TextView toolbarBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBatteryInfo == null) {
        break missingId;
      }

      // Reached only after all nine views were found; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityMonitorDeviceSelectionBinding((ConstraintLayout) rootView,
          deviceSelectionAppbar, deviceSelectionProgressBar, deviceSelectionRefreshButton,
          deviceSelectionTableview, deviceSelectionToolbar, deviceSelectionToolbarButton,
          deviceSelectionVersionText, deviceSelectionWarningTextview, toolbarBatteryInfo);
    }
    // getResourceName yields the package:type/entry form of the id, so the message shows the id as
    // declared in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
