/*
 * Binds the views of the fragment_gpd_status layout to typed, non-null fields so callers can reach
 * them without calling findViewById themselves. Both inflate overloads end in bind, which is the
 * one place an instance is built. bind looks up every child id in a fixed order and stops at the
 * first one it cannot find, throwing with that id's resource name. A binding therefore exists only
 * when every listed view was found, and each field keeps pointing at the same view object for the
 * binding's lifetime.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Immutable holder: every field is final and set once in the private constructor, so a binding
 * always reflects the single view tree it was built from.
 */
public final class FragmentGpdStatusBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot; it is the object that bind casts to
   * LinearLayout, so the layout's top-level element has to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The child fields below are non-null because bind throws before construction if any lookup
   * returns null, so callers need no null checks.
   */
  @NonNull
  public final ConstraintLayout ahBatteryVoltage;

  @NonNull
  public final ImageView ahStatusIcon;

  @NonNull
  public final TextView ahStatusTitle;

  @NonNull
  public final TextView ahStatusValue;

  @NonNull
  public final Button batteryDisconnectButton;

  @NonNull
  public final TextView batteryTemperature;

  @NonNull
  public final TextView batteryTypeValue;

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
  public final ImageView dcStatusIcon;

  @NonNull
  public final TextView dcStatusTitle;

  @NonNull
  public final TextView dcStatusValue;

  @NonNull
  public final ImageView dcsStatusIcon;

  @NonNull
  public final TextView dcsStatusTitle;

  @NonNull
  public final TextView dcsStatusValue;

  /**
   * Three separate ArcProgress views are bound as High, Low and Mid; each is looked up and checked
   * on its own, so a layout that drops any one of them makes bind throw.
   */
  @NonNull
  public final ArcProgress gpdStatusSocArcProgressHigh;

  @NonNull
  public final ArcProgress gpdStatusSocArcProgressLow;

  @NonNull
  public final ArcProgress gpdStatusSocArcProgressMid;

  @NonNull
  public final ImageView gpdStatusSocIcon;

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
  public final ConstraintLayout viewChargeState;

  @NonNull
  public final ConstraintLayout viewDcCurrent;

  @NonNull
  public final ConstraintLayout viewPower;

  /**
   * Private so that bind is the only way to create a binding, which keeps the rule that no field
   * is null; arguments arrive in the same order bind looks them up.
   */
  private FragmentGpdStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout ahBatteryVoltage, @NonNull ImageView ahStatusIcon,
      @NonNull TextView ahStatusTitle, @NonNull TextView ahStatusValue,
      @NonNull Button batteryDisconnectButton, @NonNull TextView batteryTemperature,
      @NonNull TextView batteryTypeValue, @NonNull ImageView bvStatusIcon,
      @NonNull TextView bvStatusTitle, @NonNull TextView bvStatusValue,
      @NonNull ConstraintLayout chargeBatteryVoltage, @NonNull ImageView chargeStatusIcon,
      @NonNull TextView chargeStatusTitle, @NonNull ImageView dcStatusIcon,
      @NonNull TextView dcStatusTitle, @NonNull TextView dcStatusValue,
      @NonNull ImageView dcsStatusIcon, @NonNull TextView dcsStatusTitle,
      @NonNull TextView dcsStatusValue, @NonNull ArcProgress gpdStatusSocArcProgressHigh,
      @NonNull ArcProgress gpdStatusSocArcProgressLow,
      @NonNull ArcProgress gpdStatusSocArcProgressMid, @NonNull ImageView gpdStatusSocIcon,
      @NonNull TextView lithiumStatusSocLabel, @NonNull ImageView powerStatusIcon,
      @NonNull TextView powerStatusTitle, @NonNull TextView powerStatusValue,
      @NonNull TextView statusSectionText, @NonNull ConstraintLayout timeBatteryVoltage,
      @NonNull ImageView timeStatusIcon, @NonNull TextView timeStatusTitle,
      @NonNull TextView timeStatusValue, @NonNull ConstraintLayout viewBatteryVoltage,
      @NonNull ConstraintLayout viewChargeState, @NonNull ConstraintLayout viewDcCurrent,
      @NonNull ConstraintLayout viewPower) {
    // Plain field assignments with no checks here; the null checks have already been done in bind.
    this.rootView = rootView;
    this.ahBatteryVoltage = ahBatteryVoltage;
    this.ahStatusIcon = ahStatusIcon;
    this.ahStatusTitle = ahStatusTitle;
    this.ahStatusValue = ahStatusValue;
    this.batteryDisconnectButton = batteryDisconnectButton;
    this.batteryTemperature = batteryTemperature;
    this.batteryTypeValue = batteryTypeValue;
    this.bvStatusIcon = bvStatusIcon;
    this.bvStatusTitle = bvStatusTitle;
    this.bvStatusValue = bvStatusValue;
    this.chargeBatteryVoltage = chargeBatteryVoltage;
    this.chargeStatusIcon = chargeStatusIcon;
    this.chargeStatusTitle = chargeStatusTitle;
    this.dcStatusIcon = dcStatusIcon;
    this.dcStatusTitle = dcStatusTitle;
    this.dcStatusValue = dcStatusValue;
    this.dcsStatusIcon = dcsStatusIcon;
    this.dcsStatusTitle = dcsStatusTitle;
    this.dcsStatusValue = dcsStatusValue;
    this.gpdStatusSocArcProgressHigh = gpdStatusSocArcProgressHigh;
    this.gpdStatusSocArcProgressLow = gpdStatusSocArcProgressLow;
    this.gpdStatusSocArcProgressMid = gpdStatusSocArcProgressMid;
    this.gpdStatusSocIcon = gpdStatusSocIcon;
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
    this.viewChargeState = viewChargeState;
    this.viewDcCurrent = viewDcCurrent;
    this.viewPower = viewPower;
  }

  /**
   * Returns the stored root, narrowed from View to LinearLayout, which is allowed because
   * ViewBinding's getRoot may return a subtype.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout has no parent LayoutParams to resolve against, and
   * the caller must add the returned root to a view tree itself.
   */
  @NonNull
  public static FragmentGpdStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced to add the
   * root; with false, parent only supplies LayoutParams and may be null.
   */
  @NonNull
  public static FragmentGpdStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater makes it return the layout's own root rather than the parent;
    // with true it would return the parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_gpd_status, parent, false);
    // Attaching is done by hand after inflation so that the root, not the parent, is still the
    // value handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup are split so bind can also be used on a view that was inflated
    // elsewhere, for example by a fragment.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the expected ids; the lookups run one by one in the
   * order written, and the first missing id ends the method with an exception instead of a partly
   * filled binding.
   */
  @NonNull
  public static FragmentGpdStatusBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup; it is declared outside the labelled block so the
    // error path after the block can read which id failed.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor call to the
    // error path with a single break, instead of nesting 36 if statements.
    missingId: {
      // Each step sets id before searching, so that when a search returns null, id already names
      // the view that was not found.
      id = R.id.ah_battery_voltage;
      // ViewBindings.findChildViewById searches the children of rootView, and the result is
      // assigned to the declared type without a cast check here, so a view with this id but of
      // another class would fail at this assignment.
      ConstraintLayout ahBatteryVoltage = ViewBindings.findChildViewById(rootView, id);
      // A null here means the layout has no view with this id under rootView; breaking out skips
      // every later lookup, so only the first missing id is reported.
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

      id = R.id.battery_disconnect_button;
      Button batteryDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisconnectButton == null) {
        break missingId;
      }

      id = R.id.battery_temperature;
      TextView batteryTemperature = ViewBindings.findChildViewById(rootView, id);
      if (batteryTemperature == null) {
        break missingId;
      }

      id = R.id.battery_type_value;
      TextView batteryTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryTypeValue == null) {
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

      id = R.id.dcs_status_icon;
      ImageView dcsStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (dcsStatusIcon == null) {
        break missingId;
      }

      id = R.id.dcs_status_title;
      TextView dcsStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (dcsStatusTitle == null) {
        break missingId;
      }

      id = R.id.dcs_status_value;
      TextView dcsStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (dcsStatusValue == null) {
        break missingId;
      }

      // The three ArcProgress lookups follow the same pattern; if, for example, the low one is
      // absent, id holds gpd_status_soc_arc_progress_low when the block is left, and the mid
      // lookup never runs.
      id = R.id.gpd_status_soc_arc_progress_high;
      ArcProgress gpdStatusSocArcProgressHigh = ViewBindings.findChildViewById(rootView, id);
      if (gpdStatusSocArcProgressHigh == null) {
        break missingId;
      }

      id = R.id.gpd_status_soc_arc_progress_low;
      ArcProgress gpdStatusSocArcProgressLow = ViewBindings.findChildViewById(rootView, id);
      if (gpdStatusSocArcProgressLow == null) {
        break missingId;
      }

      id = R.id.gpd_status_soc_arc_progress_mid;
      ArcProgress gpdStatusSocArcProgressMid = ViewBindings.findChildViewById(rootView, id);
      if (gpdStatusSocArcProgressMid == null) {
        break missingId;
      }

      id = R.id.gpd_status_soc_icon;
      ImageView gpdStatusSocIcon = ViewBindings.findChildViewById(rootView, id);
      if (gpdStatusSocIcon == null) {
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

      // The last four lookups are the container layouts; view_power is the final check, so the
      // constructor runs only after every earlier lookup has succeeded.
      id = R.id.view_battery_voltage;
      ConstraintLayout viewBatteryVoltage = ViewBindings.findChildViewById(rootView, id);
      if (viewBatteryVoltage == null) {
        break missingId;
      }

      id = R.id.view_charge_state;
      ConstraintLayout viewChargeState = ViewBindings.findChildViewById(rootView, id);
      if (viewChargeState == null) {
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

      // Reached only when no break happened, so every argument is non-null; the cast throws
      // ClassCastException if the view passed to bind is not a LinearLayout.
      return new FragmentGpdStatusBinding((LinearLayout) rootView, ahBatteryVoltage, ahStatusIcon,
          ahStatusTitle, ahStatusValue, batteryDisconnectButton, batteryTemperature,
          batteryTypeValue, bvStatusIcon, bvStatusTitle, bvStatusValue, chargeBatteryVoltage,
          chargeStatusIcon, chargeStatusTitle, dcStatusIcon, dcStatusTitle, dcStatusValue,
          dcsStatusIcon, dcsStatusTitle, dcsStatusValue, gpdStatusSocArcProgressHigh,
          gpdStatusSocArcProgressLow, gpdStatusSocArcProgressMid, gpdStatusSocIcon,
          lithiumStatusSocLabel, powerStatusIcon, powerStatusTitle, powerStatusValue,
          statusSectionText, timeBatteryVoltage, timeStatusIcon, timeStatusTitle, timeStatusValue,
          viewBatteryVoltage, viewChargeState, viewDcCurrent, viewPower);
    }
    // getResourceName returns the package-qualified form, for example
    // "com.prirera.gopowermonitor:id/view_power" when the last lookup fails. This makes the
    // message point to the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. The message joins the fixed prefix with the resource name, so
    // a missing view_power produces the text ending in id/view_power, matching the entry named in
    // the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
