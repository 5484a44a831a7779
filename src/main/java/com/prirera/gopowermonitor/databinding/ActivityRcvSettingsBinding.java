/*
 * Builds a typed handle on the activity_rcv_settings layout. inflate creates the view tree, bind
 * looks up each required child by ID, and the private constructor stores the results in final
 * fields. Both inflate overloads funnel into bind, and bind is the only caller of the constructor,
 * so every instance has passed all 46 null checks. Instances share no state and never change after
 * construction. bind needs the layout's own root, and that root must be a LinearLayout because the
 * return statement casts it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

/**
 * Holds the 46 child views of activity_rcv_settings that MPPT30SettingsActivity uses, plus its
 * LinearLayout root. Every one is required. If any ID is absent from the layout, bind() throws and
 * no binding is built, so a view removed from the layout must also be removed here. Bank 1 views
 * have the IDs of activity_rcv_ten_settings; bank 2 views repeat them with a 2 in the name.
 */
public final class ActivityRcvSettingsBinding implements ViewBinding {
  /**
   * The view handed to bind(), kept as a LinearLayout so getRoot() can return the narrower type.
   * Every child field below was found by searching under this view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields follow the alphabetical order of their layout IDs, so battery2_type sits before its
   * bank 1 twin battery_type because '2' sorts before '_'. Keeping that order lines up the fields,
   * constructor parameters, assignments and lookups one to one. appLogo is the only ImageView.
   */
  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView appVersionTv;

  @NonNull
  public final TextView bank1DischargeLimitVoltage;

  @NonNull
  public final TextView bank1UnderLimitVoltageWarning;

  /**
   * Typed as LinearLayout, so the element with ID bank2_ccl_ll in the layout must be a
   * LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout bank2CclLl;

  @NonNull
  public final TextView bank2DischargeLimitVoltage;

  @NonNull
  public final TextView bank2UnderLimitVoltageWarning;

  @NonNull
  public final TextView battery2ChargingVoltageLimitTv;

  @NonNull
  public final TextView battery2OverVoltageCutOffTv;

  @NonNull
  public final TextView battery2Rated;

  @NonNull
  public final TextView battery2Type;

  @NonNull
  public final TextView batteryChargingVoltageLimitTv;

  @NonNull
  public final TextView batteryOverVoltageCutOffTv;

  @NonNull
  public final TextView batteryRated;

  @NonNull
  public final TextView batteryType;

  @NonNull
  public final TextView boost2ChargeDurationTv;

  @NonNull
  public final TextView boost2RecoveryVoltage;

  @NonNull
  public final TextView boost2VoltageTv;

  @NonNull
  public final TextView boostChargeDurationTv;

  @NonNull
  public final TextView boostRecoveryVoltage;

  @NonNull
  public final TextView boostVoltageTv;

  @NonNull
  public final TextView charging2CurrentLimitTv;

  @NonNull
  public final TextView chargingCurrentLimitTv;

  @NonNull
  public final TextView equalize2Duration;

  @NonNull
  public final TextView equalize2IntervalTv;

  @NonNull
  public final TextView equalize2VoltageTv;

  @NonNull
  public final TextView equalizeDuration;

  @NonNull
  public final TextView equalizeIntervalTv;

  @NonNull
  public final TextView equalizeVoltageTv;

  @NonNull
  public final TextView firmwareVersionTv;

  @NonNull
  public final TextView float2Voltage;

  @NonNull
  public final TextView floatVoltage;

  /**
   * R.id.fwLayout is the only camelCase ID, so this field name matches it unchanged. Every other
   * field is its snake_case ID turned into camelCase, as bank1_discharge_limit_voltage becomes
   * bank1DischargeLimitVoltage.
   */
  @NonNull
  public final LinearLayout fwLayout;

  @NonNull
  public final TextView hardwareVersionTv;

  /**
   * One LinearLayout per bank, and both are required, so a layout that drops bank 2's group
   * entirely cannot be bound with this class.
   */
  @NonNull
  public final LinearLayout lyAdvanceSettingsBank1;

  @NonNull
  public final LinearLayout lyAdvanceSettingsBank2;

  @NonNull
  public final TextView needSupportTv;

  @NonNull
  public final TextView over2DischargeDelaytimeTv;

  @NonNull
  public final TextView over2DischargeVoltageTv;

  @NonNull
  public final TextView overDischargeDelaytimeTv;

  @NonNull
  public final TextView overDischargeVoltageTv;

  @NonNull
  public final Button resetBv;

  @NonNull
  public final TextView system2Voltage;

  @NonNull
  public final TextView systemVoltage;

  @NonNull
  public final TextView temperature2CompensationFactorTv;

  @NonNull
  public final TextView temperatureCompensationFactorTv;

  /**
   * Private and unchecked: it stores what it is given and relies on bind() to have rejected every
   * null. Its 47 parameters come in the same order as the fields, root first.
   */
  private ActivityRcvSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull TextView appVersionTv, @NonNull TextView bank1DischargeLimitVoltage,
      @NonNull TextView bank1UnderLimitVoltageWarning, @NonNull LinearLayout bank2CclLl,
      @NonNull TextView bank2DischargeLimitVoltage, @NonNull TextView bank2UnderLimitVoltageWarning,
      @NonNull TextView battery2ChargingVoltageLimitTv,
      @NonNull TextView battery2OverVoltageCutOffTv, @NonNull TextView battery2Rated,
      @NonNull TextView battery2Type, @NonNull TextView batteryChargingVoltageLimitTv,
      @NonNull TextView batteryOverVoltageCutOffTv, @NonNull TextView batteryRated,
      @NonNull TextView batteryType, @NonNull TextView boost2ChargeDurationTv,
      @NonNull TextView boost2RecoveryVoltage, @NonNull TextView boost2VoltageTv,
      @NonNull TextView boostChargeDurationTv, @NonNull TextView boostRecoveryVoltage,
      @NonNull TextView boostVoltageTv, @NonNull TextView charging2CurrentLimitTv,
      @NonNull TextView chargingCurrentLimitTv, @NonNull TextView equalize2Duration,
      @NonNull TextView equalize2IntervalTv, @NonNull TextView equalize2VoltageTv,
      @NonNull TextView equalizeDuration, @NonNull TextView equalizeIntervalTv,
      @NonNull TextView equalizeVoltageTv, @NonNull TextView firmwareVersionTv,
      @NonNull TextView float2Voltage, @NonNull TextView floatVoltage,
      @NonNull LinearLayout fwLayout, @NonNull TextView hardwareVersionTv,
      @NonNull LinearLayout lyAdvanceSettingsBank1, @NonNull LinearLayout lyAdvanceSettingsBank2,
      @NonNull TextView needSupportTv, @NonNull TextView over2DischargeDelaytimeTv,
      @NonNull TextView over2DischargeVoltageTv, @NonNull TextView overDischargeDelaytimeTv,
      @NonNull TextView overDischargeVoltageTv, @NonNull Button resetBv,
      @NonNull TextView system2Voltage, @NonNull TextView systemVoltage,
      @NonNull TextView temperature2CompensationFactorTv,
      @NonNull TextView temperatureCompensationFactorTv) {
    // Every field is final, so each must be assigned exactly once here. A new field left out of
    // this list stops the class from compiling.
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.appVersionTv = appVersionTv;
    this.bank1DischargeLimitVoltage = bank1DischargeLimitVoltage;
    this.bank1UnderLimitVoltageWarning = bank1UnderLimitVoltageWarning;
    this.bank2CclLl = bank2CclLl;
    this.bank2DischargeLimitVoltage = bank2DischargeLimitVoltage;
    this.bank2UnderLimitVoltageWarning = bank2UnderLimitVoltageWarning;
    this.battery2ChargingVoltageLimitTv = battery2ChargingVoltageLimitTv;
    this.battery2OverVoltageCutOffTv = battery2OverVoltageCutOffTv;
    this.battery2Rated = battery2Rated;
    this.battery2Type = battery2Type;
    this.batteryChargingVoltageLimitTv = batteryChargingVoltageLimitTv;
    this.batteryOverVoltageCutOffTv = batteryOverVoltageCutOffTv;
    this.batteryRated = batteryRated;
    this.batteryType = batteryType;
    this.boost2ChargeDurationTv = boost2ChargeDurationTv;
    this.boost2RecoveryVoltage = boost2RecoveryVoltage;
    this.boost2VoltageTv = boost2VoltageTv;
    this.boostChargeDurationTv = boostChargeDurationTv;
    this.boostRecoveryVoltage = boostRecoveryVoltage;
    this.boostVoltageTv = boostVoltageTv;
    this.charging2CurrentLimitTv = charging2CurrentLimitTv;
    this.chargingCurrentLimitTv = chargingCurrentLimitTv;
    this.equalize2Duration = equalize2Duration;
    this.equalize2IntervalTv = equalize2IntervalTv;
    this.equalize2VoltageTv = equalize2VoltageTv;
    this.equalizeDuration = equalizeDuration;
    this.equalizeIntervalTv = equalizeIntervalTv;
    this.equalizeVoltageTv = equalizeVoltageTv;
    this.firmwareVersionTv = firmwareVersionTv;
    this.float2Voltage = float2Voltage;
    this.floatVoltage = floatVoltage;
    this.fwLayout = fwLayout;
    this.hardwareVersionTv = hardwareVersionTv;
    this.lyAdvanceSettingsBank1 = lyAdvanceSettingsBank1;
    this.lyAdvanceSettingsBank2 = lyAdvanceSettingsBank2;
    this.needSupportTv = needSupportTv;
    this.over2DischargeDelaytimeTv = over2DischargeDelaytimeTv;
    this.over2DischargeVoltageTv = over2DischargeVoltageTv;
    this.overDischargeDelaytimeTv = overDischargeDelaytimeTv;
    this.overDischargeVoltageTv = overDischargeVoltageTv;
    this.resetBv = resetBv;
    this.system2Voltage = system2Voltage;
    this.systemVoltage = systemVoltage;
    this.temperature2CompensationFactorTv = temperature2CompensationFactorTv;
    this.temperatureCompensationFactorTv = temperatureCompensationFactorTv;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot() to LinearLayout, so callers get the
   * root's real type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same instance on every call, because the root is final and is never replaced.
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters have nothing to be resolved against. The caller
   * decides where the returned root goes.
   */
  @NonNull
  public static ActivityRcvSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With attachToParent false, the three-argument form never reaches parent.addView, so the null
    // parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout parameters for the root from that parent's
   * type, even though nothing is attached during inflation.
   */
  @NonNull
  public static ActivityRcvSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the next step, so bind() gets the layout root itself and not the
    // parent. If that happened inside inflate, bind() would search the wrong view.
    View root = inflater.inflate(R.layout.activity_rcv_settings, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      // The root is added with the layout parameters the parent produced during inflation, so it
      // fits the parent's layout type.
      parent.addView(root);
    }
    // addView has already run, so if bind() throws over a missing view, the root stays attached to
    // the parent and no binding is returned.
    return bind(root);
  }

  /**
   * rootView must be the layout's own root. ViewBindings.findChildViewById searches the root's
   * children and their descendants, not the root itself, so a view that is not a ViewGroup makes
   * the first lookup, app_logo, fail.
   */
  @NonNull
  public static ActivityRcvSettingsBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so on failure it names the view that was missing. Lookups
    // go in field order, and only the first missing ID is reported even if several are absent.
    int id;
    // Every failed lookup breaks to the one shared error path below. The block cannot fall
    // through, because its last statement returns.
    missingId: {
      id = R.id.app_logo;
      // Each lookup's declared type must match the widget class in the layout. A mismatch fails
      // with ClassCastException at the assignment, not at the null check.
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      // When two views share an ID, the search returns whichever it reaches first, and only that
      // one is bound.
      if (appLogo == null) {
        // Leaves the labeled block at once, so no later lookup runs and id still holds
        // R.id.app_logo for the message.
        break missingId;
      }

      id = R.id.app_version_tv;
      TextView appVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTv == null) {
        break missingId;
      }

      id = R.id.bank1_discharge_limit_voltage;
      TextView bank1DischargeLimitVoltage = ViewBindings.findChildViewById(rootView, id);
      if (bank1DischargeLimitVoltage == null) {
        break missingId;
      }

      id = R.id.bank1_under_limit_voltage_warning;
      TextView bank1UnderLimitVoltageWarning = ViewBindings.findChildViewById(rootView, id);
      if (bank1UnderLimitVoltageWarning == null) {
        break missingId;
      }

      // For example, if bank2_ccl_ll is absent, the four lookups before it succeed, id is left at
      // R.id.bank2_ccl_ll, and the exception message ends in id/bank2_ccl_ll.
      id = R.id.bank2_ccl_ll;
      LinearLayout bank2CclLl = ViewBindings.findChildViewById(rootView, id);
      if (bank2CclLl == null) {
        break missingId;
      }

      id = R.id.bank2_discharge_limit_voltage;
      TextView bank2DischargeLimitVoltage = ViewBindings.findChildViewById(rootView, id);
      if (bank2DischargeLimitVoltage == null) {
        break missingId;
      }

      id = R.id.bank2_under_limit_voltage_warning;
      TextView bank2UnderLimitVoltageWarning = ViewBindings.findChildViewById(rootView, id);
      if (bank2UnderLimitVoltageWarning == null) {
        break missingId;
      }

      id = R.id.battery2_charging_voltage_limit_tv;
      TextView battery2ChargingVoltageLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (battery2ChargingVoltageLimitTv == null) {
        break missingId;
      }

      id = R.id.battery2_over_voltage_cut_off_tv;
      TextView battery2OverVoltageCutOffTv = ViewBindings.findChildViewById(rootView, id);
      if (battery2OverVoltageCutOffTv == null) {
        break missingId;
      }

      id = R.id.battery2_rated;
      TextView battery2Rated = ViewBindings.findChildViewById(rootView, id);
      if (battery2Rated == null) {
        break missingId;
      }

      id = R.id.battery2_type;
      TextView battery2Type = ViewBindings.findChildViewById(rootView, id);
      if (battery2Type == null) {
        break missingId;
      }

      // Bank 1's battery views are checked only after all of bank 2's, following ID order. A
      // layout missing both battery2_type and battery_type therefore reports battery2_type.
      id = R.id.battery_charging_voltage_limit_tv;
      TextView batteryChargingVoltageLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingVoltageLimitTv == null) {
        break missingId;
      }

      id = R.id.battery_over_voltage_cut_off_tv;
      TextView batteryOverVoltageCutOffTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryOverVoltageCutOffTv == null) {
        break missingId;
      }

      id = R.id.battery_rated;
      TextView batteryRated = ViewBindings.findChildViewById(rootView, id);
      if (batteryRated == null) {
        break missingId;
      }

      id = R.id.battery_type;
      TextView batteryType = ViewBindings.findChildViewById(rootView, id);
      if (batteryType == null) {
        break missingId;
      }

      id = R.id.boost2_charge_duration_tv;
      TextView boost2ChargeDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (boost2ChargeDurationTv == null) {
        break missingId;
      }

      id = R.id.boost2_recovery_voltage;
      TextView boost2RecoveryVoltage = ViewBindings.findChildViewById(rootView, id);
      if (boost2RecoveryVoltage == null) {
        break missingId;
      }

      id = R.id.boost2_voltage_tv;
      TextView boost2VoltageTv = ViewBindings.findChildViewById(rootView, id);
      if (boost2VoltageTv == null) {
        break missingId;
      }

      id = R.id.boost_charge_duration_tv;
      TextView boostChargeDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (boostChargeDurationTv == null) {
        break missingId;
      }

      id = R.id.boost_recovery_voltage;
      TextView boostRecoveryVoltage = ViewBindings.findChildViewById(rootView, id);
      if (boostRecoveryVoltage == null) {
        break missingId;
      }

      id = R.id.boost_voltage_tv;
      TextView boostVoltageTv = ViewBindings.findChildViewById(rootView, id);
      if (boostVoltageTv == null) {
        break missingId;
      }

      id = R.id.charging2_current_limit_tv;
      TextView charging2CurrentLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (charging2CurrentLimitTv == null) {
        break missingId;
      }

      id = R.id.charging_current_limit_tv;
      TextView chargingCurrentLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (chargingCurrentLimitTv == null) {
        break missingId;
      }

      id = R.id.equalize2_duration;
      TextView equalize2Duration = ViewBindings.findChildViewById(rootView, id);
      if (equalize2Duration == null) {
        break missingId;
      }

      id = R.id.equalize2_interval_tv;
      TextView equalize2IntervalTv = ViewBindings.findChildViewById(rootView, id);
      if (equalize2IntervalTv == null) {
        break missingId;
      }

      id = R.id.equalize2_voltage_tv;
      TextView equalize2VoltageTv = ViewBindings.findChildViewById(rootView, id);
      if (equalize2VoltageTv == null) {
        break missingId;
      }

      id = R.id.equalize_duration;
      TextView equalizeDuration = ViewBindings.findChildViewById(rootView, id);
      if (equalizeDuration == null) {
        break missingId;
      }

      id = R.id.equalize_interval_tv;
      TextView equalizeIntervalTv = ViewBindings.findChildViewById(rootView, id);
      if (equalizeIntervalTv == null) {
        break missingId;
      }

      id = R.id.equalize_voltage_tv;
      TextView equalizeVoltageTv = ViewBindings.findChildViewById(rootView, id);
      if (equalizeVoltageTv == null) {
        break missingId;
      }

      id = R.id.firmware_version_tv;
      TextView firmwareVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionTv == null) {
        break missingId;
      }

      id = R.id.float2_voltage;
      TextView float2Voltage = ViewBindings.findChildViewById(rootView, id);
      if (float2Voltage == null) {
        break missingId;
      }

      id = R.id.float_voltage;
      TextView floatVoltage = ViewBindings.findChildViewById(rootView, id);
      if (floatVoltage == null) {
        break missingId;
      }

      // The lookup uses the ID exactly as the layout spells it. Renaming it in XML to fw_layout
      // would remove the R.id.fwLayout constant, so this line would stop compiling rather than
      // fail at run time.
      id = R.id.fwLayout;
      LinearLayout fwLayout = ViewBindings.findChildViewById(rootView, id);
      if (fwLayout == null) {
        break missingId;
      }

      id = R.id.hardware_version_tv;
      TextView hardwareVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (hardwareVersionTv == null) {
        break missingId;
      }

      // A missing bank 1 group is reported before bank 2's because the bank1 ID sorts first, even
      // when both groups are gone.
      id = R.id.ly_advance_settings_bank1;
      LinearLayout lyAdvanceSettingsBank1 = ViewBindings.findChildViewById(rootView, id);
      if (lyAdvanceSettingsBank1 == null) {
        break missingId;
      }

      id = R.id.ly_advance_settings_bank2;
      LinearLayout lyAdvanceSettingsBank2 = ViewBindings.findChildViewById(rootView, id);
      if (lyAdvanceSettingsBank2 == null) {
        break missingId;
      }

      id = R.id.need_support_tv;
      TextView needSupportTv = ViewBindings.findChildViewById(rootView, id);
      if (needSupportTv == null) {
        break missingId;
      }

      id = R.id.over2_discharge_delaytime_tv;
      TextView over2DischargeDelaytimeTv = ViewBindings.findChildViewById(rootView, id);
      if (over2DischargeDelaytimeTv == null) {
        break missingId;
      }

      id = R.id.over2_discharge_voltage_tv;
      TextView over2DischargeVoltageTv = ViewBindings.findChildViewById(rootView, id);
      if (over2DischargeVoltageTv == null) {
        break missingId;
      }

      id = R.id.over_discharge_delaytime_tv;
      TextView overDischargeDelaytimeTv = ViewBindings.findChildViewById(rootView, id);
      if (overDischargeDelaytimeTv == null) {
        break missingId;
      }

      id = R.id.over_discharge_voltage_tv;
      TextView overDischargeVoltageTv = ViewBindings.findChildViewById(rootView, id);
      if (overDischargeVoltageTv == null) {
        break missingId;
      }

      // The only Button lookup: if reset_bv becomes a different widget class, bind() breaks even
      // though the ID is still present.
      id = R.id.reset_bv;
      Button resetBv = ViewBindings.findChildViewById(rootView, id);
      if (resetBv == null) {
        break missingId;
      }

      id = R.id.system2_voltage;
      TextView system2Voltage = ViewBindings.findChildViewById(rootView, id);
      if (system2Voltage == null) {
        break missingId;
      }

      id = R.id.system_voltage;
      TextView systemVoltage = ViewBindings.findChildViewById(rootView, id);
      if (systemVoltage == null) {
        break missingId;
      }

      id = R.id.temperature2_compensation_factor_tv;
      TextView temperature2CompensationFactorTv = ViewBindings.findChildViewById(rootView, id);
      if (temperature2CompensationFactorTv == null) {
        break missingId;
      }

      // Last of the 46 lookups, so once this check passes, every local above holds a non-null
      // view.
      id = R.id.temperature_compensation_factor_tv;
      TextView temperatureCompensationFactorTv = ViewBindings.findChildViewById(rootView, id);
      if (temperatureCompensationFactorTv == null) {
        // Skipping any of these checks would let a null reach the constructor, which would store
        // it without complaint in a field marked @NonNull.
        break missingId;
      }

      // Most arguments are TextViews, so swapping two neighbours would still compile but would
      // bind each field to the wrong view. This order must match the constructor's parameter list
      // exactly.
      return new ActivityRcvSettingsBinding((LinearLayout) rootView, appLogo, appVersionTv,
          bank1DischargeLimitVoltage, bank1UnderLimitVoltageWarning, bank2CclLl,
          bank2DischargeLimitVoltage, bank2UnderLimitVoltageWarning, battery2ChargingVoltageLimitTv,
          battery2OverVoltageCutOffTv, battery2Rated, battery2Type, batteryChargingVoltageLimitTv,
          batteryOverVoltageCutOffTv, batteryRated, batteryType, boost2ChargeDurationTv,
          boost2RecoveryVoltage, boost2VoltageTv, boostChargeDurationTv, boostRecoveryVoltage,
          boostVoltageTv, charging2CurrentLimitTv, chargingCurrentLimitTv, equalize2Duration,
          equalize2IntervalTv, equalize2VoltageTv, equalizeDuration, equalizeIntervalTv,
          equalizeVoltageTv, firmwareVersionTv, float2Voltage, floatVoltage, fwLayout,
          hardwareVersionTv, lyAdvanceSettingsBank1, lyAdvanceSettingsBank2, needSupportTv,
          over2DischargeDelaytimeTv, over2DischargeVoltageTv, overDischargeDelaytimeTv,
          overDischargeVoltageTv, resetBv, system2Voltage, systemVoltage,
          temperature2CompensationFactorTv, temperatureCompensationFactorTv);
    }
    // Reached only through a break. getResourceName turns the failing numeric ID into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a caller that wants to handle a missing
    // view must catch that type. getResourceName gives the message the form package:id/name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
