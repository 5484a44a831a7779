/*
 * Gives the pro settings layout typed access to its views: a LinearLayout root plus thirty-two
 * required child views. Twenty-five of these are TextViews; the rest are four LinearLayouts, one
 * Button, an AppBarLayout and a Toolbar. Callers get an instance from either inflate method or
 * from bind on an already inflated view, and every route passes through bind. bind checks the ids
 * one by one in a fixed order and throws at the first one that is absent. An instance therefore
 * exists only when all thirty-two views were found, and its fields stay fixed from then on.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirera.gopowermonitor.R;

/**
 * Instances come only from bind, because the constructor is private. Holding a binding therefore
 * implies that every field was found in the layout.
 */
public final class ActivityProSettingsBinding implements ViewBinding {
  /**
   * This is the view that was passed to bind, cast to LinearLayout. Callers read it through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and points at the view found under the matching R.id name. Changing
   * a field's type means the view with that id in the layout must have a compatible type, or bind
   * fails at the assignment.
   */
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
   * These four rows are held as LinearLayout, not TextView. They are separate required ids, so
   * removing any one of them from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout lvChargingLimit;

  @NonNull
  public final LinearLayout lvDichargeVoltageDelaytime;

  @NonNull
  public final LinearLayout lvDichargeVoltageLimit;

  @NonNull
  public final LinearLayout lvUnderVoltage;

  @NonNull
  public final TextView needSupportTv;

  @NonNull
  public final TextView overDischargeDelaytimeTv;

  @NonNull
  public final TextView overDischargeVoltageTv;

  /**
   * This is the only Button in this binding. It is looked up like the others and is required in
   * the same way.
   */
  @NonNull
  public final Button resetBv;

  @NonNull
  public final AppBarLayout solarStatusAppbar;

  @NonNull
  public final Toolbar solarStatusToolbar;

  @NonNull
  public final TextView systemVoltage;

  @NonNull
  public final TextView temperatureCompensationFactorTv;

  /**
   * tvBoostChargeDuration, tvBoostRecoveryVoltage and tvBoostVoltage are distinct ids from
   * boostChargeDurationTv, boostRecoveryVoltage and boostVoltageTv. bind looks up all six
   * separately, and each must exist.
   */
  @NonNull
  public final TextView tvBoostChargeDuration;

  @NonNull
  public final TextView tvBoostRecoveryVoltage;

  @NonNull
  public final TextView tvBoostVoltage;

  /**
   * The parameter order must match the argument order in bind's return statement. Every argument
   * except the root is a TextView, LinearLayout, Button, AppBarLayout or Toolbar, so swapping two
   * views of the same type would still compile but bind the wrong views.
   */
  private ActivityProSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersionTv,
      @NonNull TextView bank1DischargeLimitVoltage,
      @NonNull TextView bank1UnderLimitVoltageWarning,
      @NonNull TextView batteryChargingVoltageLimitTv,
      @NonNull TextView batteryOverVoltageCutOffTv, @NonNull TextView batteryRated,
      @NonNull TextView batterySettingHeading, @NonNull TextView batteryType,
      @NonNull TextView boostChargeDurationTv, @NonNull TextView boostRecoveryVoltage,
      @NonNull TextView boostVoltageTv, @NonNull TextView chargingCurrentLimitTv,
      @NonNull TextView equalizeDuration, @NonNull TextView equalizeIntervalTv,
      @NonNull TextView equalizeVoltageTv, @NonNull TextView firmwareVersionTv,
      @NonNull TextView floatVoltage, @NonNull LinearLayout lvChargingLimit,
      @NonNull LinearLayout lvDichargeVoltageDelaytime,
      @NonNull LinearLayout lvDichargeVoltageLimit, @NonNull LinearLayout lvUnderVoltage,
      @NonNull TextView needSupportTv, @NonNull TextView overDischargeDelaytimeTv,
      @NonNull TextView overDischargeVoltageTv, @NonNull Button resetBv,
      @NonNull AppBarLayout solarStatusAppbar, @NonNull Toolbar solarStatusToolbar,
      @NonNull TextView systemVoltage, @NonNull TextView temperatureCompensationFactorTv,
      @NonNull TextView tvBoostChargeDuration, @NonNull TextView tvBoostRecoveryVoltage,
      @NonNull TextView tvBoostVoltage) {
    this.rootView = rootView;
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
    this.lvChargingLimit = lvChargingLimit;
    this.lvDichargeVoltageDelaytime = lvDichargeVoltageDelaytime;
    this.lvDichargeVoltageLimit = lvDichargeVoltageLimit;
    this.lvUnderVoltage = lvUnderVoltage;
    this.needSupportTv = needSupportTv;
    this.overDischargeDelaytimeTv = overDischargeDelaytimeTv;
    this.overDischargeVoltageTv = overDischargeVoltageTv;
    this.resetBv = resetBv;
    this.solarStatusAppbar = solarStatusAppbar;
    this.solarStatusToolbar = solarStatusToolbar;
    this.systemVoltage = systemVoltage;
    this.temperatureCompensationFactorTv = temperatureCompensationFactorTv;
    this.tvBoostChargeDuration = tvBoostChargeDuration;
    this.tvBoostRecoveryVoltage = tvBoostRecoveryVoltage;
    this.tvBoostVoltage = tvBoostVoltage;
  }

  /**
   * This narrows the ViewBinding return type to LinearLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This passes a null parent and false, so the layout is inflated without parent layout
   * parameters and is not attached anywhere.
   */
  @NonNull
  public static ActivityProSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true, the addView call below needs
   * a real parent.
   */
  @NonNull
  public static ActivityProSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes false even when attaching is requested, so the inflater returns the layout's own
    // root rather than parent. bind then receives the right view, and the attach happens
    // separately.
    View root = inflater.inflate(R.layout.activity_pro_settings, parent, false);
    // The view is attached to parent before bind checks it. If bind then throws, the partially
    // bound layout is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be the root of this layout, or one that contains the same ids, and must be a
   * LinearLayout. The method either returns a fully populated binding or throws. It never returns
   * null and never leaves a field unset.
   */
  @NonNull
  public static ActivityProSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup failure breaks to the code after this block. A successful pass reaches the
    // return at the end of the block.
    missingId: {
      // Before each lookup, id is updated so the throw after the block can name the view that
      // failed.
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

      // findChildViewById is generic and typed by this assignment. If the view with this id is not
      // a LinearLayout, the cast fails with ClassCastException rather than the missing-view
      // exception.
      id = R.id.lv_charging_limit;
      LinearLayout lvChargingLimit = ViewBindings.findChildViewById(rootView, id);
      if (lvChargingLimit == null) {
        break missingId;
      }

      id = R.id.lv_dicharge_voltage_delaytime;
      LinearLayout lvDichargeVoltageDelaytime = ViewBindings.findChildViewById(rootView, id);
      if (lvDichargeVoltageDelaytime == null) {
        break missingId;
      }

      id = R.id.lv_dicharge_voltage_limit;
      LinearLayout lvDichargeVoltageLimit = ViewBindings.findChildViewById(rootView, id);
      if (lvDichargeVoltageLimit == null) {
        break missingId;
      }

      id = R.id.lv_under_voltage;
      LinearLayout lvUnderVoltage = ViewBindings.findChildViewById(rootView, id);
      if (lvUnderVoltage == null) {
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

      id = R.id.tv_boost_voltage;
      TextView tvBoostVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvBoostVoltage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all thirty-two lookups. A root of another
      // type only fails once every id has been found.
      return new ActivityProSettingsBinding((LinearLayout) rootView, appVersionTv,
          bank1DischargeLimitVoltage, bank1UnderLimitVoltageWarning, batteryChargingVoltageLimitTv,
          batteryOverVoltageCutOffTv, batteryRated, batterySettingHeading, batteryType,
          boostChargeDurationTv, boostRecoveryVoltage, boostVoltageTv, chargingCurrentLimitTv,
          equalizeDuration, equalizeIntervalTv, equalizeVoltageTv, firmwareVersionTv, floatVoltage,
          lvChargingLimit, lvDichargeVoltageDelaytime, lvDichargeVoltageLimit, lvUnderVoltage,
          needSupportTv, overDischargeDelaytimeTv, overDischargeVoltageTv, resetBv,
          solarStatusAppbar, solarStatusToolbar, systemVoltage, temperatureCompensationFactorTv,
          tvBoostChargeDuration, tvBoostRecoveryVoltage, tvBoostVoltage);
    }
    // For example, a layout that lacks both app_version_tv and reset_bv reports only
    // app_version_tv, because that id is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
