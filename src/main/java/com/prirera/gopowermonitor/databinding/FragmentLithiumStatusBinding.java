/*
 * Holds direct, final references to the 32 id'd child views of the lithium status layout, so
 * callers reach them without repeated lookups. A caller either calls inflate, which inflates
 * R.layout.fragment_lithium_status and passes the root to bind, or calls bind on a root it already
 * has. bind looks up every required child in a fixed order and builds an instance only when all
 * are found. Otherwise it throws a NullPointerException naming the first id that was not found.
 * The private constructor sets every field once, so a binding never changes after creation.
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

/**
 * Implementing ViewBinding lets code that only knows the interface reach the root through getRoot.
 */
public final class FragmentLithiumStatusBinding implements ViewBinding {
  /**
   * The inflated root; bind casts the view it receives to LinearLayout, so a root of any other
   * type fails with ClassCastException before an instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and the other ConstraintLayout fields (chargeBatteryVoltage, timeBatteryVoltage,
   * viewBatteryVoltage, viewDcCurrent, viewPower) are assigned from a generic lookup, so the
   * layout must declare these ids with that class or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout ahBatteryVoltage;

  /**
   * The ah, bv, charge, dc, power and time groups each bind an ImageView plus a title and a value
   * TextView under matching ids, such as ah_status_icon, ah_status_title and ah_status_value.
   */
  @NonNull
  public final ImageView ahStatusIcon;

  @NonNull
  public final TextView ahStatusTitle;

  @NonNull
  public final TextView ahStatusValue;

  @NonNull
  public final ImageView bvStatusIcon;

  @NonNull
  public final TextView bvStatusTitle;

  @NonNull
  public final TextView bvStatusValue;

  @NonNull
  public final ConstraintLayout chargeBatteryVoltage;

  @NonNull
  public final ImageView chargeStatusIcon;

  @NonNull
  public final TextView chargeStatusTitle;

  @NonNull
  public final TextView chargeStatusValue;

  @NonNull
  public final ImageView dcStatusIcon;

  @NonNull
  public final TextView dcStatusTitle;

  @NonNull
  public final TextView dcStatusValue;

  /**
   * lithiumBatteryTemperature, lithiumStatusMODE and statusSectionText are standalone TextViews
   * outside the icon, title and value groups.
   */
  @NonNull
  public final TextView lithiumBatteryTemperature;

  @NonNull
  public final TextView lithiumStatusMODE;

  /**
   * The three ArcProgress fields come from the circleprogress library under separate high, low and
   * mid ids; the binding only holds them and sets none of their values.
   */
  @NonNull
  public final ArcProgress lithiumStatusSocArcProgressHigh;

  @NonNull
  public final ArcProgress lithiumStatusSocArcProgressLow;

  @NonNull
  public final ArcProgress lithiumStatusSocArcProgressMid;

  @NonNull
  public final ImageView lithiumStatusSocIcon;

  @NonNull
  public final TextView lithiumStatusSocLabel;

  @NonNull
  public final ImageView powerStatusIcon;

  @NonNull
  public final TextView powerStatusTitle;

  @NonNull
  public final TextView powerStatusValue;

  @NonNull
  public final TextView statusSectionText;

  @NonNull
  public final ConstraintLayout timeBatteryVoltage;

  @NonNull
  public final ImageView timeStatusIcon;

  @NonNull
  public final TextView timeStatusTitle;

  @NonNull
  public final TextView timeStatusValue;

  @NonNull
  public final ConstraintLayout viewBatteryVoltage;

  @NonNull
  public final ConstraintLayout viewDcCurrent;

  @NonNull
  public final ConstraintLayout viewPower;

  /**
   * Private, so instances come only from bind, which passes views already checked as non-null; the
   * parameters follow the same alphabetical order as the fields.
   */
  private FragmentLithiumStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout ahBatteryVoltage, @NonNull ImageView ahStatusIcon,
      @NonNull TextView ahStatusTitle, @NonNull TextView ahStatusValue,
      @NonNull ImageView bvStatusIcon, @NonNull TextView bvStatusTitle,
      @NonNull TextView bvStatusValue, @NonNull ConstraintLayout chargeBatteryVoltage,
      @NonNull ImageView chargeStatusIcon, @NonNull TextView chargeStatusTitle,
      @NonNull TextView chargeStatusValue, @NonNull ImageView dcStatusIcon,
      @NonNull TextView dcStatusTitle, @NonNull TextView dcStatusValue,
      @NonNull TextView lithiumBatteryTemperature, @NonNull TextView lithiumStatusMODE,
      @NonNull ArcProgress lithiumStatusSocArcProgressHigh,
      @NonNull ArcProgress lithiumStatusSocArcProgressLow,
      @NonNull ArcProgress lithiumStatusSocArcProgressMid, @NonNull ImageView lithiumStatusSocIcon,
      @NonNull TextView lithiumStatusSocLabel, @NonNull ImageView powerStatusIcon,
      @NonNull TextView powerStatusTitle, @NonNull TextView powerStatusValue,
      @NonNull TextView statusSectionText, @NonNull ConstraintLayout timeBatteryVoltage,
      @NonNull ImageView timeStatusIcon, @NonNull TextView timeStatusTitle,
      @NonNull TextView timeStatusValue, @NonNull ConstraintLayout viewBatteryVoltage,
      @NonNull ConstraintLayout viewDcCurrent, @NonNull ConstraintLayout viewPower) {
    // The constructor only stores references; it neither reads nor changes any view.
    this.rootView = rootView;
    this.ahBatteryVoltage = ahBatteryVoltage;
    this.ahStatusIcon = ahStatusIcon;
    this.ahStatusTitle = ahStatusTitle;
    this.ahStatusValue = ahStatusValue;
    this.bvStatusIcon = bvStatusIcon;
    this.bvStatusTitle = bvStatusTitle;
    this.bvStatusValue = bvStatusValue;
    this.chargeBatteryVoltage = chargeBatteryVoltage;
    this.chargeStatusIcon = chargeStatusIcon;
    this.chargeStatusTitle = chargeStatusTitle;
    this.chargeStatusValue = chargeStatusValue;
    this.dcStatusIcon = dcStatusIcon;
    this.dcStatusTitle = dcStatusTitle;
    this.dcStatusValue = dcStatusValue;
    this.lithiumBatteryTemperature = lithiumBatteryTemperature;
    this.lithiumStatusMODE = lithiumStatusMODE;
    this.lithiumStatusSocArcProgressHigh = lithiumStatusSocArcProgressHigh;
    this.lithiumStatusSocArcProgressLow = lithiumStatusSocArcProgressLow;
    this.lithiumStatusSocArcProgressMid = lithiumStatusSocArcProgressMid;
    this.lithiumStatusSocIcon = lithiumStatusSocIcon;
    this.lithiumStatusSocLabel = lithiumStatusSocLabel;
    this.powerStatusIcon = powerStatusIcon;
    this.powerStatusTitle = powerStatusTitle;
    this.powerStatusValue = powerStatusValue;
    this.statusSectionText = statusSectionText;
    this.timeBatteryVoltage = timeBatteryVoltage;
    this.timeStatusIcon = timeStatusIcon;
    this.timeStatusTitle = timeStatusTitle;
    this.timeStatusValue = timeStatusValue;
    this.viewBatteryVoltage = viewBatteryVoltage;
    this.viewDcCurrent = viewDcCurrent;
    this.viewPower = viewPower;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLithiumStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no LayoutParams from a container until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLithiumStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false, so inflate returns the layout's own root rather than parent, and
    // that root is what bind must receive; parent still supplies LayoutParams when given.
    View root = inflater.inflate(R.layout.fragment_lithium_status, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLithiumStatusBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field-name order. For example, if ah_battery_voltage and ah_status_icon are
      // found but ah_status_title is not, the break leaves id equal to R.id.ah_status_title and no
      // later id is searched.
      id = R.id.ah_battery_voltage;
      // findChildViewById looks for the id among rootView's descendants and returns null when
      // nothing matches; null is the only result this code checks.
      ConstraintLayout ahBatteryVoltage = ViewBindings.findChildViewById(rootView, id);
      if (ahBatteryVoltage == null) {
        break missingId;
      }

      id = R.id.ah_status_icon;
      ImageView ahStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ahStatusIcon == null) {
        break missingId;
      }

      id = R.id.ah_status_title;
      TextView ahStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (ahStatusTitle == null) {
        break missingId;
      }

      id = R.id.ah_status_value;
      TextView ahStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (ahStatusValue == null) {
        break missingId;
      }

      id = R.id.bv_status_icon;
      ImageView bvStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (bvStatusIcon == null) {
        break missingId;
      }

      id = R.id.bv_status_title;
      TextView bvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (bvStatusTitle == null) {
        break missingId;
      }

      id = R.id.bv_status_value;
      TextView bvStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (bvStatusValue == null) {
        break missingId;
      }

      id = R.id.charge_battery_voltage;
      ConstraintLayout chargeBatteryVoltage = ViewBindings.findChildViewById(rootView, id);
      if (chargeBatteryVoltage == null) {
        break missingId;
      }

      id = R.id.charge_status_icon;
      ImageView chargeStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (chargeStatusIcon == null) {
        break missingId;
      }

      id = R.id.charge_status_title;
      TextView chargeStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (chargeStatusTitle == null) {
        break missingId;
      }

      id = R.id.charge_status_value;
      TextView chargeStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (chargeStatusValue == null) {
        break missingId;
      }

      id = R.id.dc_status_icon;
      ImageView dcStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (dcStatusIcon == null) {
        break missingId;
      }

      id = R.id.dc_status_title;
      TextView dcStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (dcStatusTitle == null) {
        break missingId;
      }

      id = R.id.dc_status_value;
      TextView dcStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (dcStatusValue == null) {
        break missingId;
      }

      id = R.id.lithium_battery_temperature;
      TextView lithiumBatteryTemperature = ViewBindings.findChildViewById(rootView, id);
      if (lithiumBatteryTemperature == null) {
        break missingId;
      }

      // The id keeps its upper-case part as it stands, which is why the field is named
      // lithiumStatusMODE.
      id = R.id.lithium_status_MODE;
      TextView lithiumStatusMODE = ViewBindings.findChildViewById(rootView, id);
      if (lithiumStatusMODE == null) {
        break missingId;
      }

      // The ArcProgress lookups assign to the library type, so a view with this id but another
      // class raises ClassCastException instead of taking the missing-view path.
      id = R.id.lithium_status_soc_arc_progress_high;
      ArcProgress lithiumStatusSocArcProgressHigh = ViewBindings.findChildViewById(rootView, id);
      if (lithiumStatusSocArcProgressHigh == null) {
        break missingId;
      }

      id = R.id.lithium_status_soc_arc_progress_low;
      ArcProgress lithiumStatusSocArcProgressLow = ViewBindings.findChildViewById(rootView, id);
      if (lithiumStatusSocArcProgressLow == null) {
        break missingId;
      }

      id = R.id.lithium_status_soc_arc_progress_mid;
      ArcProgress lithiumStatusSocArcProgressMid = ViewBindings.findChildViewById(rootView, id);
      if (lithiumStatusSocArcProgressMid == null) {
        break missingId;
      }

      id = R.id.lithium_status_soc_icon;
      ImageView lithiumStatusSocIcon = ViewBindings.findChildViewById(rootView, id);
      if (lithiumStatusSocIcon == null) {
        break missingId;
      }

      id = R.id.lithium_status_soc_label;
      TextView lithiumStatusSocLabel = ViewBindings.findChildViewById(rootView, id);
      if (lithiumStatusSocLabel == null) {
        break missingId;
      }

      id = R.id.power_status_icon;
      ImageView powerStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusIcon == null) {
        break missingId;
      }

      id = R.id.power_status_title;
      TextView powerStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusTitle == null) {
        break missingId;
      }

      id = R.id.power_status_value;
      TextView powerStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusValue == null) {
        break missingId;
      }

      id = R.id.status_section_text;
      TextView statusSectionText = ViewBindings.findChildViewById(rootView, id);
      if (statusSectionText == null) {
        break missingId;
      }

      id = R.id.time_battery_voltage;
      ConstraintLayout timeBatteryVoltage = ViewBindings.findChildViewById(rootView, id);
      if (timeBatteryVoltage == null) {
        break missingId;
      }

      id = R.id.time_status_icon;
      ImageView timeStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeStatusIcon == null) {
        break missingId;
      }

      id = R.id.time_status_title;
      TextView timeStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeStatusTitle == null) {
        break missingId;
      }

      id = R.id.time_status_value;
      TextView timeStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (timeStatusValue == null) {
        break missingId;
      }

      id = R.id.view_battery_voltage;
      ConstraintLayout viewBatteryVoltage = ViewBindings.findChildViewById(rootView, id);
      if (viewBatteryVoltage == null) {
        break missingId;
      }

      id = R.id.view_dc_current;
      ConstraintLayout viewDcCurrent = ViewBindings.findChildViewById(rootView, id);
      if (viewDcCurrent == null) {
        break missingId;
      }

      id = R.id.view_power;
      ConstraintLayout viewPower = ViewBindings.findChildViewById(rootView, id);
      if (viewPower == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded; here the root is cast to LinearLayout, the
      // last point where a wrong root type can fail.
      return new FragmentLithiumStatusBinding((LinearLayout) rootView, ahBatteryVoltage,
          ahStatusIcon, ahStatusTitle, ahStatusValue, bvStatusIcon, bvStatusTitle, bvStatusValue,
          chargeBatteryVoltage, chargeStatusIcon, chargeStatusTitle, chargeStatusValue, dcStatusIcon,
          dcStatusTitle, dcStatusValue, lithiumBatteryTemperature, lithiumStatusMODE,
          lithiumStatusSocArcProgressHigh, lithiumStatusSocArcProgressLow, lithiumStatusSocArcProgressMid,
          lithiumStatusSocIcon, lithiumStatusSocLabel, powerStatusIcon, powerStatusTitle,
          powerStatusValue, statusSectionText, timeBatteryVoltage, timeStatusIcon, timeStatusTitle,
          timeStatusValue, viewBatteryVoltage, viewDcCurrent, viewPower);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers of bind and inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
