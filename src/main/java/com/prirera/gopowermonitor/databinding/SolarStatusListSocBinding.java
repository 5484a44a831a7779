/*
 * Wraps the solar status soc list layout, giving typed access to three ArcProgress gauges, four
 * ImageView icons, three TextView labels and three LinearLayout groups. The inflate overloads
 * create the layout and hand the new root to bind; bind may also be called alone on an existing
 * tree. bind checks thirteen child ids in field order. Only when all of them are present does it
 * build the instance; otherwise it throws a NullPointerException carrying the resource name of the
 * first missing one. The layout root must be a ConstraintLayout.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.prirera.gopowermonitor.R;

public final class SolarStatusListSocBinding implements ViewBinding {
  /**
   * The top-level view as inflated. It is fixed at construction and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bat2Lv;

  @NonNull
  public final LinearLayout batLv;

  @NonNull
  public final TextView batteryType;

  @NonNull
  public final TextView batteryType2;

  @NonNull
  public final LinearLayout iconLv;

  /**
   * The three ArcProgress fields use a view class from com.github.lzyzsd.circleprogress. The
   * layout must declare that class, or a subclass, for each of these ids, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ArcProgress solarStatusArcProgressHigh;

  @NonNull
  public final ArcProgress solarStatusArcProgressLow;

  @NonNull
  public final ArcProgress solarStatusArcProgressMid;

  @NonNull
  public final ImageView solarStatusBat;

  @NonNull
  public final ImageView solarStatusBat3;

  @NonNull
  public final ImageView solarStatusDayNightIcon;

  @NonNull
  public final ImageView solarStatusSocIcon;

  @NonNull
  public final TextView solarStatusSocLabel;

  /**
   * Private, so an instance only exists after bind has checked all thirteen children.
   */
  private SolarStatusListSocBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bat2Lv, @NonNull LinearLayout batLv, @NonNull TextView batteryType,
      @NonNull TextView batteryType2, @NonNull LinearLayout iconLv,
      @NonNull ArcProgress solarStatusArcProgressHigh,
      @NonNull ArcProgress solarStatusArcProgressLow,
      @NonNull ArcProgress solarStatusArcProgressMid, @NonNull ImageView solarStatusBat,
      @NonNull ImageView solarStatusBat3, @NonNull ImageView solarStatusDayNightIcon,
      @NonNull ImageView solarStatusSocIcon, @NonNull TextView solarStatusSocLabel) {
    this.rootView = rootView;
    this.bat2Lv = bat2Lv;
    this.batLv = batLv;
    this.batteryType = batteryType;
    this.batteryType2 = batteryType2;
    this.iconLv = iconLv;
    this.solarStatusArcProgressHigh = solarStatusArcProgressHigh;
    this.solarStatusArcProgressLow = solarStatusArcProgressLow;
    this.solarStatusArcProgressMid = solarStatusArcProgressMid;
    this.solarStatusBat = solarStatusBat;
    this.solarStatusBat3 = solarStatusBat3;
    this.solarStatusDayNightIcon = solarStatusDayNightIcon;
    this.solarStatusSocIcon = solarStatusSocIcon;
    this.solarStatusSocLabel = solarStatusSocLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolarStatusListSocBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller is responsible for placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolarStatusListSocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the call yields the layout's root; the parent, if any, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.solar_status_list_soc, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolarStatusListSocBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and breaks, id identifies
    // exactly that view for the message below.
    missingId: {
      id = R.id.bat2_lv;
      LinearLayout bat2Lv = ViewBindings.findChildViewById(rootView, id);
      if (bat2Lv == null) {
        break missingId;
      }

      id = R.id.bat_lv;
      LinearLayout batLv = ViewBindings.findChildViewById(rootView, id);
      if (batLv == null) {
        break missingId;
      }

      id = R.id.battery_type;
      TextView batteryType = ViewBindings.findChildViewById(rootView, id);
      if (batteryType == null) {
        break missingId;
      }

      id = R.id.battery_type2;
      TextView batteryType2 = ViewBindings.findChildViewById(rootView, id);
      if (batteryType2 == null) {
        break missingId;
      }

      id = R.id.icon_lv;
      LinearLayout iconLv = ViewBindings.findChildViewById(rootView, id);
      if (iconLv == null) {
        break missingId;
      }

      // Example: if solar_status_arc_progress_high were missing, the five lookups above succeed,
      // the block exits here, and the thrown message names the high gauge's resource.
      id = R.id.solar_status_arc_progress_high;
      ArcProgress solarStatusArcProgressHigh = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusArcProgressHigh == null) {
        break missingId;
      }

      id = R.id.solar_status_arc_progress_low;
      ArcProgress solarStatusArcProgressLow = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusArcProgressLow == null) {
        break missingId;
      }

      id = R.id.solar_status_arc_progress_mid;
      ArcProgress solarStatusArcProgressMid = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusArcProgressMid == null) {
        break missingId;
      }

      id = R.id.solar_status_bat;
      ImageView solarStatusBat = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusBat == null) {
        break missingId;
      }

      id = R.id.solar_status_bat3;
      ImageView solarStatusBat3 = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusBat3 == null) {
        break missingId;
      }

      id = R.id.solar_status_day_night_icon;
      ImageView solarStatusDayNightIcon = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusDayNightIcon == null) {
        break missingId;
      }

      id = R.id.solar_status_soc_icon;
      ImageView solarStatusSocIcon = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusSocIcon == null) {
        break missingId;
      }

      id = R.id.solar_status_soc_label;
      TextView solarStatusSocLabel = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusSocLabel == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all lookups, so a wrong root type surfaces as
      // ClassCastException, not as a missing-id error.
      return new SolarStatusListSocBinding((ConstraintLayout) rootView, bat2Lv, batLv, batteryType,
          batteryType2, iconLv, solarStatusArcProgressHigh, solarStatusArcProgressLow,
          solarStatusArcProgressMid, solarStatusBat, solarStatusBat3, solarStatusDayNightIcon,
          solarStatusSocIcon, solarStatusSocLabel);
    }
    // Reached only by a break from the block above; getResourceName maps the id to its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
