/*
 * Binds the smart shunt battery connection screen layout to nine typed view fields: an app logo,
 * three TextView labels, a RecyclerView, refresh and settings image buttons, and an AppBarLayout
 * with its Toolbar. Either inflate overload inflates the layout and passes its root to bind; bind
 * can also wrap a tree inflated elsewhere. bind looks each child up by id in a fixed order. If any
 * child is absent, it stops with a NullPointerException naming that id, so it never returns a
 * partly filled binding. The root must be a ConstraintLayout, because both the field and getRoot
 * are typed as one.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public final class SmartShuntBatteryConnectionScreenBinding implements ViewBinding {
  /**
   * The screen's top-level view as inflated. It is set once in the constructor and returned
   * unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView availableBatteries;

  @NonNull
  public final TextView noDeviceFound;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final ImageButton settingToolbarButton;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final TextView toolbarBatteryInfo;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private SmartShuntBatteryConnectionScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appLogo, @NonNull TextView availableBatteries,
      @NonNull TextView noDeviceFound, @NonNull RecyclerView recyclerview,
      @NonNull ImageButton refreshButton, @NonNull ImageButton settingToolbarButton,
      @NonNull AppBarLayout solarStatusAppbar, @NonNull Toolbar solarStatusToolbar,
      @NonNull TextView toolbarBatteryInfo) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.availableBatteries = availableBatteries;
    this.noDeviceFound = noDeviceFound;
    this.recyclerview = recyclerview;
    this.refreshButton = refreshButton;
    this.settingToolbarButton = settingToolbarButton;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusToolbar = solarStatusToolbar;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartShuntBatteryConnectionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is left detached and the caller must
    // add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartShuntBatteryConnectionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params, but attach is false here so that the call
    // returns the screen's own root rather than the parent.
    View root = inflater.inflate(R.layout.smart_shunt_battery_connection_screen, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartShuntBatteryConnectionScreenBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block to the error path below; reaching the return
    // means all nine views were found. Example: if refresh_button were absent, the first four
    // lookups succeed, id is left as R.id.refresh_button, and the message names that resource.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.available_batteries;
      TextView availableBatteries = ViewBindings.findChildViewById(rootView, id);
      if (availableBatteries == null) {
        break missingId;
      }

      id = R.id.no_device_found;
      TextView noDeviceFound = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceFound == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.setting_toolbar_button;
      ImageButton settingToolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (settingToolbarButton == null) {
        break missingId;
      }

      id = R.id.solar_status_appbar;
      AppBarLayout solarStatusAppbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusAppbar == null) {
        break missingId;
      }

      id = R.id.solar_status_toolbar;
      Toolbar solarStatusToolbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_battery_info;
      TextView toolbarBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBatteryInfo == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a ConstraintLayout therefore
      // throws ClassCastException only after all child lookups have passed.
      return new SmartShuntBatteryConnectionScreenBinding((ConstraintLayout) rootView, appLogo,
          availableBatteries, noDeviceFound, recyclerview, refreshButton, settingToolbarButton,
          solarStatusAppbar, solarStatusToolbar, toolbarBatteryInfo);
    }
    // Only a break reaches here; id still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
