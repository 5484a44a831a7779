/*
 * Gives typed access to the views of the rcv_status_list_soc layout, rooted in a ConstraintLayout.
 * inflate builds the tree and hands its root to bind, which finds ten child views by id in a fixed
 * order and passes them to the private constructor. The first absent id stops bind with a
 * NullPointerException naming that id, so a returned binding never holds a null field. Fields are
 * final, so one binding stays tied to one view tree.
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

import com.prirera.gopowermonitor.R;

public final class RcvStatusListSocBinding implements ViewBinding {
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

  @NonNull
  public final ImageView solarStatusBat;

  @NonNull
  public final ImageView solarStatusBat2;

  @NonNull
  public final ImageView solarStatusDayNightIcon;

  @NonNull
  public final ImageView solarStatusSocIcon;

  @NonNull
  public final TextView solarStatusSocLabel;

  /**
   * Argument order must match the call in bind; the four ImageView parameters share a type, so
   * swapping two of them compiles and binds the wrong icon.
   */
  private RcvStatusListSocBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bat2Lv, @NonNull LinearLayout batLv, @NonNull TextView batteryType,
      @NonNull TextView batteryType2, @NonNull LinearLayout iconLv,
      @NonNull ImageView solarStatusBat, @NonNull ImageView solarStatusBat2,
      @NonNull ImageView solarStatusDayNightIcon, @NonNull ImageView solarStatusSocIcon,
      @NonNull TextView solarStatusSocLabel) {
    this.rootView = rootView;
    this.bat2Lv = bat2Lv;
    this.batLv = batLv;
    this.batteryType = batteryType;
    this.batteryType2 = batteryType2;
    this.iconLv = iconLv;
    this.solarStatusBat = solarStatusBat;
    this.solarStatusBat2 = solarStatusBat2;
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
  public static RcvStatusListSocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout root, not parent. parent
   * only supplies layout params unless attachToParent is true, in which case it must be non-null
   * for addView.
   */
  @NonNull
  public static RcvStatusListSocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rcv_status_list_soc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, checked only by the cast at the end after all lookups; a
   * found view of the wrong class fails with ClassCastException at its typed local.
   */
  @NonNull
  public static RcvStatusListSocBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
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

      // The field batteryType is bound to the id battery_type_text, not battery_type, so changing
      // the layout id means editing this line rather than following the field name.
      id = R.id.battery_type_text;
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

      id = R.id.solar_status_bat;
      ImageView solarStatusBat = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusBat == null) {
        break missingId;
      }

      id = R.id.solar_status_bat2;
      ImageView solarStatusBat2 = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusBat2 == null) {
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

      return new RcvStatusListSocBinding((ConstraintLayout) rootView, bat2Lv, batLv, batteryType,
          batteryType2, iconLv, solarStatusBat, solarStatusBat2, solarStatusDayNightIcon,
          solarStatusSocIcon, solarStatusSocLabel);
    }
    // Converts the recorded id to its full resource name. For example, if bat_lv is the first
    // absent view, the message ends with id/bat_lv even when later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
