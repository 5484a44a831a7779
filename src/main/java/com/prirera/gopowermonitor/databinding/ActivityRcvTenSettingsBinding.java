/*
 * Binds the activity_rcv_ten_settings layout, a settings screen of battery, boost, equalize,
 * discharge, temperature and version text views plus a reset button, toolbar and logo, to one
 * object with a final field per view. inflate builds the view tree and hands it to bind. bind
 * checks all 33 required children one at a time in a fixed order and either constructs the binding
 * with every one of them or throws, naming the first missing id. After bind returns, callers reach
 * the views only through the public fields; the object keeps no other state.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

/**
 * Every field is final and set once in the private constructor, so bind is the only way to obtain
 * an instance.
 */
public final class ActivityRcvTenSettingsBinding implements ViewBinding {
  /**
   * The layout's top LinearLayout; bind casts the root to this type only after all 33 lookups
   * succeed, so a root of another class fails with ClassCastException rather than the missing-view
   * message.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView appVersionTv;

  @NonNull
  public final TextView bank1DischargeLimitVoltage;

  @NonNull
  public final TextView bank1UnderLimitVoltageWarning;

  @NonNull
  public final TextView batteryChargingVoltageLimitTv;

  @NonNull
  public final TextView batteryOverVoltageCutOffTv;

  @NonNull
  public final TextView batteryRated;

  @NonNull
  public final TextView batterySettingHeading;

  @NonNull
  public final TextView batteryType;

  @NonNull
  public final TextView boostChargeDurationTv;

  @NonNull
  public final TextView boostRecoveryVoltage;

  @NonNull
  public final TextView boostVoltageTv;

  @NonNull
  public final TextView chargingCurrentLimitTv;

  @NonNull
  public final TextView equalizeDuration;

  @NonNull
  public final TextView equalizeIntervalTv;

  @NonNull
  public final TextView equalizeVoltageTv;

  @NonNull
  public final TextView firmwareVersionTv;

  @NonNull
  public final TextView floatVoltage;

  /**
   * Declared as LinearLayout, so the view at R.id.fwLayout must be one; findChildViewById is
   * generic, and the assignment in bind fails with ClassCastException if the layout uses a
   * different class there.
   */
  @NonNull
  public final LinearLayout fwLayout;

  @NonNull
  public final TextView hardwareVersionTv;

  @NonNull
  public final LinearLayout lvChargingLimit;

  @NonNull
  public final LinearLayout lyAdvanceSettings;

  @NonNull
  public final TextView needSupportTv;

  @NonNull
  public final TextView overDischargeDelaytimeTv;

  @NonNull
  public final TextView overDischargeVoltageTv;

  /**
   * The only Button among the fields; the binding finds it but attaches no listener, so any click
   * handling is set on this field after bind.
   */
  @NonNull
  public final Button resetBv;

  /**
   * Uses the same id name as the toolbar in activity_rcv_solar_controler; the lookup searches only
   * under this binding's root, so the shared id does not pick up a view from another screen.
   */
  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final TextView systemVoltage;

  @NonNull
  public final TextView temperatureCompensationFactorTv;

  @NonNull
  public final TextView toolbarBatteryInfo;

  /**
   * This view and boostChargeDurationTv come from different ids (tv_boost_charge_duration and
   * boost_charge_duration_tv), and both must exist; the same holds for the boost voltage and boost
   * recovery voltage pairs below.
   */
  @NonNull
  public final TextView tvBoostChargeDuration;

  @NonNull
  public final TextView tvBoostRecoveryVoltage;

  @NonNull
  public final TextView tvBoostVoltage;

  private ActivityRcvTenSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull TextView appVersionTv, @NonNull TextView bank1DischargeLimitVoltage,
      @NonNull TextView bank1UnderLimitVoltageWarning,
      @NonNull TextView batteryChargingVoltageLimitTv,
      @NonNull TextView batteryOverVoltageCutOffTv, @NonNull TextView batteryRated,
      @NonNull TextView batterySettingHeading, @NonNull TextView batteryType,
      @NonNull TextView boostChargeDurationTv, @NonNull TextView boostRecoveryVoltage,
      @NonNull TextView boostVoltageTv, @NonNull TextView chargingCurrentLimitTv,
      @NonNull TextView equalizeDuration, @NonNull TextView equalizeIntervalTv,
      @NonNull TextView equalizeVoltageTv, @NonNull TextView firmwareVersionTv,
      @NonNull TextView floatVoltage, @NonNull LinearLayout fwLayout,
      @NonNull TextView hardwareVersionTv, @NonNull LinearLayout lvChargingLimit,
      @NonNull LinearLayout lyAdvanceSettings, @NonNull TextView needSupportTv,
      @NonNull TextView overDischargeDelaytimeTv, @NonNull TextView overDischargeVoltageTv,
      @NonNull Button resetBv, @NonNull Toolbar solarStatusToolbar,
      @NonNull TextView systemVoltage, @NonNull TextView temperatureCompensationFactorTv,
      @NonNull TextView toolbarBatteryInfo, @NonNull TextView tvBoostChargeDuration,
      @NonNull TextView tvBoostRecoveryVoltage, @NonNull TextView tvBoostVoltage) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.appVersionTv = appVersionTv;
    this.bank1DischargeLimitVoltage = bank1DischargeLimitVoltage;
    this.bank1UnderLimitVoltageWarning = bank1UnderLimitVoltageWarning;
    this.batteryChargingVoltageLimitTv = batteryChargingVoltageLimitTv;
    this.batteryOverVoltageCutOffTv = batteryOverVoltageCutOffTv;
    this.batteryRated = batteryRated;
    this.batterySettingHeading = batterySettingHeading;
    this.batteryType = batteryType;
    this.boostChargeDurationTv = boostChargeDurationTv;
    this.boostRecoveryVoltage = boostRecoveryVoltage;
    this.boostVoltageTv = boostVoltageTv;
    this.chargingCurrentLimitTv = chargingCurrentLimitTv;
    this.equalizeDuration = equalizeDuration;
    this.equalizeIntervalTv = equalizeIntervalTv;
    this.equalizeVoltageTv = equalizeVoltageTv;
    this.firmwareVersionTv = firmwareVersionTv;
    this.floatVoltage = floatVoltage;
    this.fwLayout = fwLayout;
    this.hardwareVersionTv = hardwareVersionTv;
    this.lvChargingLimit = lvChargingLimit;
    this.lyAdvanceSettings = lyAdvanceSettings;
    this.needSupportTv = needSupportTv;
    this.overDischargeDelaytimeTv = overDischargeDelaytimeTv;
    this.overDischargeVoltageTv = overDischargeVoltageTv;
    this.resetBv = resetBv;
    this.solarStatusToolbar = solarStatusToolbar;
    this.systemVoltage = systemVoltage;
    this.temperatureCompensationFactorTv = temperatureCompensationFactorTv;
    this.toolbarBatteryInfo = toolbarBatteryInfo;
    this.tvBoostChargeDuration = tvBoostChargeDuration;
    this.tvBoostRecoveryVoltage = tvBoostRecoveryVoltage;
    this.tvBoostVoltage = tvBoostVoltage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root view that was passed to bind, not a new inflation.
    return rootView;
  }

  @NonNull
  public static ActivityRcvTenSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and attached nowhere;
    // the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRcvTenSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards lets parent supply layout
    // params while the flag alone decides attachment; with the flag true and parent null, addView
    // fails with NullPointerException.
    View root = inflater.inflate(R.layout.activity_rcv_ten_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRcvTenSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is assigned before each search so that it still
    // names the failing view after a break.
    int id;
    // Any null lookup jumps past the return to the throw below, so none of the 33 checks needs its
    // own error code; the first one missing in this order is the one reported, even if others are
    // missing too.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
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

      id = R.id.battery_setting_heading;
      TextView batterySettingHeading = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingHeading == null) {
        break missingId;
      }

      id = R.id.battery_type;
      TextView batteryType = ViewBindings.findChildViewById(rootView, id);
      if (batteryType == null) {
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

      id = R.id.charging_current_limit_tv;
      TextView chargingCurrentLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (chargingCurrentLimitTv == null) {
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

      id = R.id.float_voltage;
      TextView floatVoltage = ViewBindings.findChildViewById(rootView, id);
      if (floatVoltage == null) {
        break missingId;
      }

      // The resource name here is camel case while its neighbours use underscores; the R field
      // must match the layout's id exactly, so renaming one side alone breaks the build.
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

      // Like fwLayout and lyAdvanceSettings, this container is found and typed as LinearLayout;
      // the binding does not look inside it beyond the ids listed here.
      id = R.id.lv_charging_limit;
      LinearLayout lvChargingLimit = ViewBindings.findChildViewById(rootView, id);
      if (lvChargingLimit == null) {
        break missingId;
      }

      id = R.id.ly_advance_settings;
      LinearLayout lyAdvanceSettings = ViewBindings.findChildViewById(rootView, id);
      if (lyAdvanceSettings == null) {
        break missingId;
      }

      id = R.id.need_support_tv;
      TextView needSupportTv = ViewBindings.findChildViewById(rootView, id);
      if (needSupportTv == null) {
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

      id = R.id.reset_bv;
      Button resetBv = ViewBindings.findChildViewById(rootView, id);
      if (resetBv == null) {
        break missingId;
      }

      // Shares its id name with the solar controller screen's toolbar, but the search stays under
      // this root, so only this layout's toolbar can match.
      id = R.id.solar_status_toolbar;
      Toolbar solarStatusToolbar = ViewBindings.findChildViewById(rootView, id);
      if (solarStatusToolbar == null) {
        break missingId;
      }

      id = R.id.system_voltage;
      TextView systemVoltage = ViewBindings.findChildViewById(rootView, id);
      if (systemVoltage == null) {
        break missingId;
      }

      id = R.id.temperature_compensation_factor_tv;
      TextView temperatureCompensationFactorTv = ViewBindings.findChildViewById(rootView, id);
      if (temperatureCompensationFactorTv == null) {
        break missingId;
      }

      id = R.id.toolbar_battery_info;
      TextView toolbarBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBatteryInfo == null) {
        break missingId;
      }

      id = R.id.tv_boost_charge_duration;
      TextView tvBoostChargeDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvBoostChargeDuration == null) {
        break missingId;
      }

      id = R.id.tv_boost_recovery_voltage;
      TextView tvBoostRecoveryVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvBoostRecoveryVoltage == null) {
        break missingId;
      }

      // Last check in the chain; only when it also passes does control reach the constructor, so
      // adding a view to the layout means adding a lookup here as well as a field and constructor
      // parameter.
      id = R.id.tv_boost_voltage;
      TextView tvBoostVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvBoostVoltage == null) {
        break missingId;
      }

      // Every local is non-null here. The arguments must follow the constructor's parameter order
      // exactly, because most are TextView: swapping two, say systemVoltage and floatVoltage,
      // would still compile but wire each field to the other's view.
      return new ActivityRcvTenSettingsBinding((LinearLayout) rootView, appLogo, appVersionTv,
          bank1DischargeLimitVoltage, bank1UnderLimitVoltageWarning, batteryChargingVoltageLimitTv,
          batteryOverVoltageCutOffTv, batteryRated, batterySettingHeading, batteryType,
          boostChargeDurationTv, boostRecoveryVoltage, boostVoltageTv, chargingCurrentLimitTv,
          equalizeDuration, equalizeIntervalTv, equalizeVoltageTv, firmwareVersionTv, floatVoltage,
          fwLayout, hardwareVersionTv, lvChargingLimit, lyAdvanceSettings, needSupportTv,
          overDischargeDelaytimeTv, overDischargeVoltageTv, resetBv, solarStatusToolbar,
          systemVoltage, temperatureCompensationFactorTv, toolbarBatteryInfo, tvBoostChargeDuration,
          tvBoostRecoveryVoltage, tvBoostVoltage);
    }
    // Reached only through a break; getResourceName turns the numeric id into package:id/name form
    // so the message names the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
