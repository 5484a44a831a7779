/*
 * Binds the activity_battery_manager_fw layout, whose top view is a LinearLayout, to thirteen
 * typed fields. These cover a logo, status and version texts, loading indicators and a toolbar
 * area. inflate creates the view tree from the resource and passes its root to bind. bind resolves
 * every view by id in declaration order and builds the binding only when all of them exist;
 * otherwise it throws, naming the first missing id. Each reference is final and set once in the
 * private constructor.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

/**
 * A binding exists only after bind found all thirteen views, so none of its public fields is ever
 * null.
 */
public final class ActivityBatteryManagerFwBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to LinearLayout, unlike the ConstraintLayout roots of the
   * other bindings here; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView appStatus;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final TextView currentVersionName;

  @NonNull
  public final ImageView loadingFailure;

  @NonNull
  public final TextView loadingStatus;

  @NonNull
  public final ImageView loadingSuccess;

  @NonNull
  public final ProgressBar loadingVersion;

  @NonNull
  public final TextView newestVersion;

  @NonNull
  public final TextView newestVersionName;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final TextView toolbarBatteryInfo;

  /**
   * The arguments arrive in the same order as the lookups in bind, and each is stored unchanged.
   */
  private ActivityBatteryManagerFwBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appLogo, @NonNull TextView appStatus, @NonNull TextView currentVersion,
      @NonNull TextView currentVersionName, @NonNull ImageView loadingFailure,
      @NonNull TextView loadingStatus, @NonNull ImageView loadingSuccess,
      @NonNull ProgressBar loadingVersion, @NonNull TextView newestVersion,
      @NonNull TextView newestVersionName, @NonNull AppBarLayout solarStatusAppbar,
      @NonNull Toolbar solarStatusToolbar, @NonNull TextView toolbarBatteryInfo) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.appStatus = appStatus;
    this.currentVersion = currentVersion;
    this.currentVersionName = currentVersionName;
    this.loadingFailure = loadingFailure;
    this.loadingStatus = loadingStatus;
    this.loadingSuccess = loadingSuccess;
    this.loadingVersion = loadingVersion;
    this.newestVersion = newestVersion;
    this.newestVersionName = newestVersionName;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusToolbar = solarStatusToolbar;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching, so the root keeps only the layout params it
   * declares itself.
   */
  @NonNull
  public static ActivityBatteryManagerFwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryManagerFwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false as the third argument the inflater returns this layout's root, so bind searches
    // the new tree and not the parent. The parent, if any, only shapes layout params. A true flag
    // with a null parent cannot be attached in the next step.
    View root = inflater.inflate(R.layout.activity_battery_manager_fw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryManagerFwBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If loading_status were absent, the first five lookups would succeed, id would then hold
    // loading_status, and the break would skip the remaining seven. A second gap, such as
    // newest_version, would surface only after the first is restored.
    missingId: {
      // Ids such as app_logo, solar_status_appbar and toolbar_battery_info are also looked up in
      // the preference set-up binding; R.id values are shared across the app, but each search is
      // limited to the tree under rootView.
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.app_status;
      TextView appStatus = ViewBindings.findChildViewById(rootView, id);
      if (appStatus == null) {
        break missingId;
      }

      id = R.id.current_version;
      TextView currentVersion = ViewBindings.findChildViewById(rootView, id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.current_version_name;
      TextView currentVersionName = ViewBindings.findChildViewById(rootView, id);
      if (currentVersionName == null) {
        break missingId;
      }

      id = R.id.loading_failure;
      ImageView loadingFailure = ViewBindings.findChildViewById(rootView, id);
      if (loadingFailure == null) {
        break missingId;
      }

      id = R.id.loading_status;
      TextView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      id = R.id.loading_success;
      ImageView loadingSuccess = ViewBindings.findChildViewById(rootView, id);
      if (loadingSuccess == null) {
        break missingId;
      }

      id = R.id.loading_version;
      ProgressBar loadingVersion = ViewBindings.findChildViewById(rootView, id);
      if (loadingVersion == null) {
        break missingId;
      }

      id = R.id.newest_version;
      TextView newestVersion = ViewBindings.findChildViewById(rootView, id);
      if (newestVersion == null) {
        break missingId;
      }

      id = R.id.newest_version_name;
      TextView newestVersionName = ViewBindings.findChildViewById(rootView, id);
      if (newestVersionName == null) {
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

      // Reached only with all thirteen views found; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityBatteryManagerFwBinding((LinearLayout) rootView, appLogo, appStatus,
          currentVersion, currentVersionName, loadingFailure, loadingStatus, loadingSuccess,
          loadingVersion, newestVersion, newestVersionName, solarStatusAppbar, solarStatusToolbar,
          toolbarBatteryInfo);
    }
    // getResourceName maps the failing id to its package:type/entry name, which becomes the tail
    // of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
