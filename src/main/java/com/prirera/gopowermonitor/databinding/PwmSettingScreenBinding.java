/*
 * Gives typed access to the views of the pwm_setting_screen layout. inflate builds the view tree
 * from that layout and passes its root to bind. bind looks up thirty child views by id in a fixed
 * order and hands them, with the root, to the private constructor. Each field is final and set
 * once, so a binding stays tied to the one tree it was built from. The first id that cannot be
 * found ends bind with a NullPointerException naming that id, so a returned binding never holds a
 * null field, and the root must be a LinearLayout.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

/**
 * Final with a private constructor, so the static inflate and bind methods are the only ways to
 * obtain an instance.
 */
public final class PwmSettingScreenBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as LinearLayout so callers need no
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView batterySettingHeading;

  @NonNull
  public final TextView batteryType;

  @NonNull
  public final Button btFactoryReset;

  @NonNull
  public final Button btForceAbsorption;

  @NonNull
  public final Button btForceFloat;

  @NonNull
  public final Button btReboot;

  @NonNull
  public final Button btResetHistory;

  @NonNull
  public final LinearLayout customBatteryVal;

  /**
   * Declared as RadioGroup, while radio0 and radio1 are separate RadioButton fields; bind finds
   * all three by id independently, whatever their nesting.
   */
  @NonNull
  public final RadioGroup dailyWeeklyButtonView;

  @NonNull
  public final FrameLayout fade;

  @NonNull
  public final TextView firmwareVersionTv;

  @NonNull
  public final LinearLayout lvChargingLimit;

  @NonNull
  public final RadioButton radio0;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final TextView serialNumberTv;

  /**
   * Declared as android.widget.Switch, so the view under id switch1 must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final Switch switch1;

  @NonNull
  public final TextView tvBoostChargeDuration;

  @NonNull
  public final TextView tvBoostVoltage;

  /**
   * The field name follows its id tv_pwm_absorption_duartion letter for letter, so a search for
   * the id must use this same spelling.
   */
  @NonNull
  public final TextView tvPwmAbsorptionDuartion;

  @NonNull
  public final TextView tvPwmAbsorptionVoltage;

  @NonNull
  public final TextView tvPwmBatteryOvervoltage;

  @NonNull
  public final TextView tvPwmBatteryReAbsorptionVoltage;

  @NonNull
  public final TextView tvPwmEqDuration;

  @NonNull
  public final TextView tvPwmEqInterval;

  @NonNull
  public final TextView tvPwmEqVoltage;

  @NonNull
  public final TextView tvPwmFloatVoltage;

  @NonNull
  public final TextView tvPwmLvWarning;

  @NonNull
  public final TextView tvPwmLvWarningTimeDelay;

  @NonNull
  public final TextView tvPwmTempCompensation;

  /**
   * Private, so it runs only from bind after every lookup has succeeded. It takes the root and the
   * thirty children in the order bind passes them; most parameters are TextView, so swapping two
   * of them still compiles but binds each field to the other's view.
   */
  private PwmSettingScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull TextView batterySettingHeading, @NonNull TextView batteryType,
      @NonNull Button btFactoryReset, @NonNull Button btForceAbsorption,
      @NonNull Button btForceFloat, @NonNull Button btReboot, @NonNull Button btResetHistory,
      @NonNull LinearLayout customBatteryVal, @NonNull RadioGroup dailyWeeklyButtonView,
      @NonNull FrameLayout fade, @NonNull TextView firmwareVersionTv,
      @NonNull LinearLayout lvChargingLimit, @NonNull RadioButton radio0,
      @NonNull RadioButton radio1, @NonNull TextView serialNumberTv, @NonNull Switch switch1,
      @NonNull TextView tvBoostChargeDuration, @NonNull TextView tvBoostVoltage,
      @NonNull TextView tvPwmAbsorptionDuartion, @NonNull TextView tvPwmAbsorptionVoltage,
      @NonNull TextView tvPwmBatteryOvervoltage,
      @NonNull TextView tvPwmBatteryReAbsorptionVoltage, @NonNull TextView tvPwmEqDuration,
      @NonNull TextView tvPwmEqInterval, @NonNull TextView tvPwmEqVoltage,
      @NonNull TextView tvPwmFloatVoltage, @NonNull TextView tvPwmLvWarning,
      @NonNull TextView tvPwmLvWarningTimeDelay, @NonNull TextView tvPwmTempCompensation) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.batterySettingHeading = batterySettingHeading;
    this.batteryType = batteryType;
    this.btFactoryReset = btFactoryReset;
    this.btForceAbsorption = btForceAbsorption;
    this.btForceFloat = btForceFloat;
    this.btReboot = btReboot;
    this.btResetHistory = btResetHistory;
    this.customBatteryVal = customBatteryVal;
    this.dailyWeeklyButtonView = dailyWeeklyButtonView;
    this.fade = fade;
    this.firmwareVersionTv = firmwareVersionTv;
    this.lvChargingLimit = lvChargingLimit;
    this.radio0 = radio0;
    this.radio1 = radio1;
    this.serialNumberTv = serialNumberTv;
    this.switch1 = switch1;
    this.tvBoostChargeDuration = tvBoostChargeDuration;
    this.tvBoostVoltage = tvBoostVoltage;
    this.tvPwmAbsorptionDuartion = tvPwmAbsorptionDuartion;
    this.tvPwmAbsorptionVoltage = tvPwmAbsorptionVoltage;
    this.tvPwmBatteryOvervoltage = tvPwmBatteryOvervoltage;
    this.tvPwmBatteryReAbsorptionVoltage = tvPwmBatteryReAbsorptionVoltage;
    this.tvPwmEqDuration = tvPwmEqDuration;
    this.tvPwmEqInterval = tvPwmEqInterval;
    this.tvPwmEqVoltage = tvPwmEqVoltage;
    this.tvPwmFloatVoltage = tvPwmFloatVoltage;
    this.tvPwmLvWarning = tvPwmLvWarning;
    this.tvPwmLvWarningTimeDelay = tvPwmLvWarningTimeDelay;
    this.tvPwmTempCompensation = tvPwmTempCompensation;
  }

  /**
   * Narrows ViewBinding's getRoot to LinearLayout and returns the same object bind received, not a
   * copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and layout params on the root element have no
   * container to resolve against.
   */
  @NonNull
  public static PwmSettingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes attachToRoot false, so the inflater returns the layout's own root rather than
   * parent, which bind needs; parent only supplies layout params here. With attachToParent true,
   * parent must be non-null since it then receives addView.
   */
  @NonNull
  public static PwmSettingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pwm_setting_screen, parent, false);
    // The root joins parent before bind runs, so if a child is missing the exception is thrown
    // after the view has already been added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains all thirty ids, not only one from inflate. Each result
   * goes into a typed local, so a view of another class under a matching id throws
   * ClassCastException there instead of the missing-view error.
   */
  @NonNull
  public static PwmSettingScreenBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // A break from this labeled block skips the constructor call and falls through to the error
    // path; reaching the return means all thirty lookups returned a view.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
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

      id = R.id.bt_factory_reset;
      Button btFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (btFactoryReset == null) {
        break missingId;
      }

      id = R.id.bt_force_absorption;
      Button btForceAbsorption = ViewBindings.findChildViewById(rootView, id);
      if (btForceAbsorption == null) {
        break missingId;
      }

      id = R.id.bt_force_float;
      Button btForceFloat = ViewBindings.findChildViewById(rootView, id);
      if (btForceFloat == null) {
        break missingId;
      }

      id = R.id.bt_reboot;
      Button btReboot = ViewBindings.findChildViewById(rootView, id);
      if (btReboot == null) {
        break missingId;
      }

      id = R.id.bt_reset_history;
      Button btResetHistory = ViewBindings.findChildViewById(rootView, id);
      if (btResetHistory == null) {
        break missingId;
      }

      // The id customBatteryVal is written in camelCase in R.id, unlike the underscored ids around
      // it, so the lookup uses that exact form.
      id = R.id.customBatteryVal;
      LinearLayout customBatteryVal = ViewBindings.findChildViewById(rootView, id);
      if (customBatteryVal == null) {
        break missingId;
      }

      id = R.id.daily_weekly_button_view;
      RadioGroup dailyWeeklyButtonView = ViewBindings.findChildViewById(rootView, id);
      if (dailyWeeklyButtonView == null) {
        break missingId;
      }

      id = R.id.fade;
      FrameLayout fade = ViewBindings.findChildViewById(rootView, id);
      if (fade == null) {
        break missingId;
      }

      id = R.id.firmware_version_tv;
      TextView firmwareVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionTv == null) {
        break missingId;
      }

      id = R.id.lv_charging_limit;
      LinearLayout lvChargingLimit = ViewBindings.findChildViewById(rootView, id);
      if (lvChargingLimit == null) {
        break missingId;
      }

      // Order matters for the message: if radio0 and switch1 were both absent, radio0 is checked
      // first, so its id is the one reported.
      id = R.id.radio0;
      RadioButton radio0 = ViewBindings.findChildViewById(rootView, id);
      if (radio0 == null) {
        break missingId;
      }

      id = R.id.radio1;
      RadioButton radio1 = ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.serial_number_tv;
      TextView serialNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberTv == null) {
        break missingId;
      }

      id = R.id.switch1;
      Switch switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.tv_boost_charge_duration;
      TextView tvBoostChargeDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvBoostChargeDuration == null) {
        break missingId;
      }

      id = R.id.tv_boost_voltage;
      TextView tvBoostVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvBoostVoltage == null) {
        break missingId;
      }

      id = R.id.tv_pwm_absorption_duartion;
      TextView tvPwmAbsorptionDuartion = ViewBindings.findChildViewById(rootView, id);
      if (tvPwmAbsorptionDuartion == null) {
        break missingId;
      }

      id = R.id.tv_pwm_absorption_voltage;
      TextView tvPwmAbsorptionVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvPwmAbsorptionVoltage == null) {
        break missingId;
      }

      id = R.id.tv_pwm_battery_overvoltage;
      TextView tvPwmBatteryOvervoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvPwmBatteryOvervoltage == null) {
        break missingId;
      }

      id = R.id.tv_pwm_battery_re_absorption_voltage;
      TextView tvPwmBatteryReAbsorptionVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvPwmBatteryReAbsorptionVoltage == null) {
        break missingId;
      }

      id = R.id.tv_pwm_eq_duration;
      TextView tvPwmEqDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPwmEqDuration == null) {
        break missingId;
      }

      id = R.id.tv_pwm_eq_interval;
      TextView tvPwmEqInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvPwmEqInterval == null) {
        break missingId;
      }

      id = R.id.tv_pwm_eq_voltage;
      TextView tvPwmEqVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvPwmEqVoltage == null) {
        break missingId;
      }

      id = R.id.tv_pwm_float_voltage;
      TextView tvPwmFloatVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvPwmFloatVoltage == null) {
        break missingId;
      }

      id = R.id.tv_pwm_lv_warning;
      TextView tvPwmLvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvPwmLvWarning == null) {
        break missingId;
      }

      id = R.id.tv_pwm_lv_warning_time_delay;
      TextView tvPwmLvWarningTimeDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvPwmLvWarningTimeDelay == null) {
        break missingId;
      }

      id = R.id.tv_pwm_temp_compensation;
      TextView tvPwmTempCompensation = ViewBindings.findChildViewById(rootView, id);
      if (tvPwmTempCompensation == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups, so a root of another class
      // fails with ClassCastException once every child has been found.
      return new PwmSettingScreenBinding((LinearLayout) rootView, appLogo, batterySettingHeading,
          batteryType, btFactoryReset, btForceAbsorption, btForceFloat, btReboot, btResetHistory,
          customBatteryVal, dailyWeeklyButtonView, fade, firmwareVersionTv, lvChargingLimit,
          radio0, radio1, serialNumberTv, switch1, tvBoostChargeDuration, tvBoostVoltage,
          tvPwmAbsorptionDuartion, tvPwmAbsorptionVoltage, tvPwmBatteryOvervoltage,
          tvPwmBatteryReAbsorptionVoltage, tvPwmEqDuration, tvPwmEqInterval, tvPwmEqVoltage,
          tvPwmFloatVoltage, tvPwmLvWarning, tvPwmLvWarningTimeDelay, tvPwmTempCompensation);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing battery_type
    // view yields a message ending in id/battery_type.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown in place of returning a partial binding, so no caller ever receives a binding with an
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
