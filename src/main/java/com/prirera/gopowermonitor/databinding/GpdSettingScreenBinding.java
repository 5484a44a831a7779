/*
 * Binds the settings screen layout: a LinearLayout root and a fixed set of children, each exposed
 * as a public final field. The children include text views, layout sections, buttons, an image
 * button, a radio group, two radio buttons and four Material switches. The inflate overloads
 * create the tree from the layout resource and pass its root to bind. bind looks up every child by
 * id in one pass and builds the holder only when all of them exist. The first absent id ends the
 * pass with a NullPointerException naming it, so a returned binding never carries a null field.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.prirera.gopowermonitor.R;

/**
 * A view binding class for the `gpd_setting_screen.xml` layout.
 */
public final class GpdSettingScreenBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind fills it by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below refers to one child view for the life of the binding; the reference
   * cannot be reassigned, though the view itself can still be changed.
   */
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final LinearLayout automaticDimLayout;

  @NonNull
  public final TextView batterySettingHeading;

  @NonNull
  public final TextView batteryType;

  @NonNull
  public final LinearLayout batteryTypeLayout;

  /**
   * Buttons are only referenced here; click listeners have to be set by the code that owns the
   * binding.
   */
  @NonNull
  public final Button batteryUpdate;

  @NonNull
  public final TextView bmVersion;

  @NonNull
  public final TextView brightness;

  @NonNull
  public final LinearLayout brightnessLayout;

  @NonNull
  public final Button btSetCapacity;

  @NonNull
  public final TextView capacity;

  @NonNull
  public final LinearLayout capacityLayout;

  @NonNull
  public final TextView chargeEfficiency;

  @NonNull
  public final TextView chargedVoltage;

  /**
   * Typed ImageButton, so the view with id close must be an ImageButton or a subclass; any other
   * type fails in bind with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ImageButton close;

  @NonNull
  public final TextView coef;

  @NonNull
  public final LinearLayout customBatteryVal;

  /**
   * A RadioGroup held apart from radioC and radioF; bind looks each of the three up separately, so
   * the binding itself does not tie those buttons to this group.
   */
  @NonNull
  public final RadioGroup dailyWeeklyButtonView;

  @NonNull
  public final TextView dcSourceMsg;

  @NonNull
  public final TextView dischargeFloor;

  @NonNull
  public final TextView dischargedVoltage;

  @NonNull
  public final LinearLayout displayOrientationLayout;

  @NonNull
  public final LinearLayout enableBuzzerLayout;

  @NonNull
  public final LinearLayout externalRelayLayout;

  /**
   * Typed FrameLayout, unlike the LinearLayout sections around it, so the layout must keep a
   * FrameLayout or subclass at id fade.
   */
  @NonNull
  public final FrameLayout fade;

  @NonNull
  public final LinearLayout layoutDc;

  @NonNull
  public final TextView orientation;

  @NonNull
  public final RadioButton radioC;

  @NonNull
  public final RadioButton radioF;

  @NonNull
  public final Button resetDefaultSetting;

  @NonNull
  public final Button resetDevice;

  @NonNull
  public final Button resetFactoryFirmware;

  @NonNull
  public final Button resetKey;

  @NonNull
  public final Button returnToHome;

  @NonNull
  public final Button shuntUpdate;

  @NonNull
  public final TextView shuntVersion;

  @NonNull
  public final LinearLayout shuntVersionLayout;

  /**
   * The four SwitchMaterial fields need the Material Components library on the classpath, and the
   * views at these ids must be SwitchMaterial or subclasses.
   */
  @NonNull
  public final SwitchMaterial switch1;

  @NonNull
  public final SwitchMaterial switch3;

  @NonNull
  public final SwitchMaterial switchBuzzer;

  @NonNull
  public final SwitchMaterial switchRelay;

  @NonNull
  public final TextView systemVoltage;

  @NonNull
  public final LinearLayout systemVoltageLayout;

  @NonNull
  public final TextView tempCoefficient;

  @NonNull
  public final TextView tvBoostVoltage;

  /**
   * Typed LinearLayout, so the view at id tv_outdated must be a LinearLayout or subclass, and
   * callers get container methods on it, not TextView ones.
   */
  @NonNull
  public final LinearLayout tvOutdated;

  @NonNull
  public final TextView tvTempCoefficient;

  /**
   * Private, so bind is the only way to build a binding; many parameters share a type, so two
   * swapped arguments in the call from bind would still compile and silently bind the wrong views.
   */
  private GpdSettingScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersion,
      @NonNull LinearLayout automaticDimLayout, @NonNull TextView batterySettingHeading,
      @NonNull TextView batteryType, @NonNull LinearLayout batteryTypeLayout,
      @NonNull Button batteryUpdate, @NonNull TextView bmVersion, @NonNull TextView brightness,
      @NonNull LinearLayout brightnessLayout, @NonNull Button btSetCapacity,
      @NonNull TextView capacity, @NonNull LinearLayout capacityLayout,
      @NonNull TextView chargeEfficiency, @NonNull TextView chargedVoltage,
      @NonNull ImageButton close, @NonNull TextView coef, @NonNull LinearLayout customBatteryVal,
      @NonNull RadioGroup dailyWeeklyButtonView, @NonNull TextView dcSourceMsg,
      @NonNull TextView dischargeFloor, @NonNull TextView dischargedVoltage,
      @NonNull LinearLayout displayOrientationLayout, @NonNull LinearLayout enableBuzzerLayout,
      @NonNull LinearLayout externalRelayLayout, @NonNull FrameLayout fade,
      @NonNull LinearLayout layoutDc, @NonNull TextView orientation, @NonNull RadioButton radioC,
      @NonNull RadioButton radioF, @NonNull Button resetDefaultSetting,
      @NonNull Button resetDevice, @NonNull Button resetFactoryFirmware,
      @NonNull Button resetKey, @NonNull Button returnToHome, @NonNull Button shuntUpdate,
      @NonNull TextView shuntVersion, @NonNull LinearLayout shuntVersionLayout,
      @NonNull SwitchMaterial switch1, @NonNull SwitchMaterial switch3,
      @NonNull SwitchMaterial switchBuzzer, @NonNull SwitchMaterial switchRelay,
      @NonNull TextView systemVoltage, @NonNull LinearLayout systemVoltageLayout,
      @NonNull TextView tempCoefficient, @NonNull TextView tvBoostVoltage,
      @NonNull LinearLayout tvOutdated, @NonNull TextView tvTempCoefficient) {
    // Plain field copies with no checks; the non-null promise of each field rests on bind having
    // checked every view first.
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.automaticDimLayout = automaticDimLayout;
    this.batterySettingHeading = batterySettingHeading;
    this.batteryType = batteryType;
    this.batteryTypeLayout = batteryTypeLayout;
    this.batteryUpdate = batteryUpdate;
    this.bmVersion = bmVersion;
    this.brightness = brightness;
    this.brightnessLayout = brightnessLayout;
    this.btSetCapacity = btSetCapacity;
    this.capacity = capacity;
    this.capacityLayout = capacityLayout;
    this.chargeEfficiency = chargeEfficiency;
    this.chargedVoltage = chargedVoltage;
    this.close = close;
    this.coef = coef;
    this.customBatteryVal = customBatteryVal;
    this.dailyWeeklyButtonView = dailyWeeklyButtonView;
    this.dcSourceMsg = dcSourceMsg;
    this.dischargeFloor = dischargeFloor;
    this.dischargedVoltage = dischargedVoltage;
    this.displayOrientationLayout = displayOrientationLayout;
    this.enableBuzzerLayout = enableBuzzerLayout;
    this.externalRelayLayout = externalRelayLayout;
    this.fade = fade;
    this.layoutDc = layoutDc;
    this.orientation = orientation;
    this.radioC = radioC;
    this.radioF = radioF;
    this.resetDefaultSetting = resetDefaultSetting;
    this.resetDevice = resetDevice;
    this.resetFactoryFirmware = resetFactoryFirmware;
    this.resetKey = resetKey;
    this.returnToHome = returnToHome;
    this.shuntUpdate = shuntUpdate;
    this.shuntVersion = shuntVersion;
    this.shuntVersionLayout = shuntVersionLayout;
    this.switch1 = switch1;
    this.switch3 = switch3;
    this.switchBuzzer = switchBuzzer;
    this.switchRelay = switchRelay;
    this.systemVoltage = systemVoltage;
    this.systemVoltageLayout = systemVoltageLayout;
    this.tempCoefficient = tempCoefficient;
    this.tvBoostVoltage = tvBoostVoltage;
    this.tvOutdated = tvOutdated;
    this.tvTempCoefficient = tvTempCoefficient;
  }

  /**
   * Returns the LinearLayout root, the view a fragment or activity hands to the framework to
   * display.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpdSettingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_* attributes are not applied from any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  /**
   * Builds the tree from gpd_setting_screen and binds it; a non-null parent is used for the root's
   * layout params even when the view is not attached.
   */
  @NonNull
  public static GpdSettingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added by hand below, so the
    // value handed to bind is the layout's root rather than the parent that an attached inflate
    // would return.
    View root = inflater.inflate(R.layout.gpd_setting_screen, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but passing true with a null parent fails on this
      // call, so attaching needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for any root that already holds this layout's views, as long as the root itself is a
   * LinearLayout; each call repeats every tree search, so keeping the returned binding is cheaper
   * than binding the same root again.
   */
  @NonNull
  public static GpdSettingScreenBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so it still holds the last id tried when a lookup
    // breaks out.
    int id;
    missingId: {
      // Lookups run in a fixed order, and only the first absent view is reported; with several
      // views missing, each run of bind names just the earliest of them in this sequence.
      id = R.id.app_version;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // returning the match in the earliest child subtree when ids repeat; its generic result is
      // cast to the local type, so a view of the wrong type fails here with ClassCastException.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.automatic_dim_layout;
      LinearLayout automaticDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (automaticDimLayout == null) {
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

      id = R.id.battery_type_layout;
      LinearLayout batteryTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryTypeLayout == null) {
        break missingId;
      }

      id = R.id.battery_update;
      Button batteryUpdate = ViewBindings.findChildViewById(rootView, id);
      if (batteryUpdate == null) {
        break missingId;
      }

      id = R.id.bm_version;
      TextView bmVersion = ViewBindings.findChildViewById(rootView, id);
      if (bmVersion == null) {
        break missingId;
      }

      id = R.id.brightness;
      TextView brightness = ViewBindings.findChildViewById(rootView, id);
      if (brightness == null) {
        break missingId;
      }

      id = R.id.brightness_layout;
      LinearLayout brightnessLayout = ViewBindings.findChildViewById(rootView, id);
      if (brightnessLayout == null) {
        break missingId;
      }

      id = R.id.bt_set_capacity;
      Button btSetCapacity = ViewBindings.findChildViewById(rootView, id);
      if (btSetCapacity == null) {
        break missingId;
      }

      id = R.id.capacity;
      TextView capacity = ViewBindings.findChildViewById(rootView, id);
      if (capacity == null) {
        break missingId;
      }

      id = R.id.capacity_layout;
      LinearLayout capacityLayout = ViewBindings.findChildViewById(rootView, id);
      if (capacityLayout == null) {
        break missingId;
      }

      id = R.id.charge_efficiency;
      TextView chargeEfficiency = ViewBindings.findChildViewById(rootView, id);
      if (chargeEfficiency == null) {
        break missingId;
      }

      id = R.id.charged_voltage;
      TextView chargedVoltage = ViewBindings.findChildViewById(rootView, id);
      if (chargedVoltage == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coef;
      TextView coef = ViewBindings.findChildViewById(rootView, id);
      if (coef == null) {
        break missingId;
      }

      // customBatteryVal and dailyWeeklyButtonView use camel-case ids, unlike the snake_case ids
      // around them, so a rename in the layout must match that exact spelling.
      id = R.id.customBatteryVal;
      LinearLayout customBatteryVal = ViewBindings.findChildViewById(rootView, id);
      if (customBatteryVal == null) {
        break missingId;
      }

      id = R.id.dailyWeeklyButtonView;
      RadioGroup dailyWeeklyButtonView = ViewBindings.findChildViewById(rootView, id);
      if (dailyWeeklyButtonView == null) {
        break missingId;
      }

      id = R.id.dc_source_msg;
      TextView dcSourceMsg = ViewBindings.findChildViewById(rootView, id);
      if (dcSourceMsg == null) {
        break missingId;
      }

      id = R.id.discharge_floor;
      TextView dischargeFloor = ViewBindings.findChildViewById(rootView, id);
      if (dischargeFloor == null) {
        break missingId;
      }

      id = R.id.discharged_voltage;
      TextView dischargedVoltage = ViewBindings.findChildViewById(rootView, id);
      if (dischargedVoltage == null) {
        break missingId;
      }

      id = R.id.display_orientation_layout;
      LinearLayout displayOrientationLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayOrientationLayout == null) {
        break missingId;
      }

      id = R.id.enable_buzzer_layout;
      LinearLayout enableBuzzerLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableBuzzerLayout == null) {
        break missingId;
      }

      id = R.id.external_relay_layout;
      LinearLayout externalRelayLayout = ViewBindings.findChildViewById(rootView, id);
      if (externalRelayLayout == null) {
        break missingId;
      }

      id = R.id.fade;
      FrameLayout fade = ViewBindings.findChildViewById(rootView, id);
      if (fade == null) {
        break missingId;
      }

      id = R.id.layout_dc;
      LinearLayout layoutDc = ViewBindings.findChildViewById(rootView, id);
      if (layoutDc == null) {
        break missingId;
      }

      id = R.id.orientation;
      TextView orientation = ViewBindings.findChildViewById(rootView, id);
      if (orientation == null) {
        break missingId;
      }

      id = R.id.radio_c;
      RadioButton radioC = ViewBindings.findChildViewById(rootView, id);
      if (radioC == null) {
        break missingId;
      }

      id = R.id.radio_f;
      RadioButton radioF = ViewBindings.findChildViewById(rootView, id);
      if (radioF == null) {
        break missingId;
      }

      id = R.id.reset_default_setting;
      Button resetDefaultSetting = ViewBindings.findChildViewById(rootView, id);
      if (resetDefaultSetting == null) {
        break missingId;
      }

      id = R.id.reset_device;
      Button resetDevice = ViewBindings.findChildViewById(rootView, id);
      if (resetDevice == null) {
        break missingId;
      }

      id = R.id.reset_factory_firmware;
      Button resetFactoryFirmware = ViewBindings.findChildViewById(rootView, id);
      if (resetFactoryFirmware == null) {
        break missingId;
      }

      id = R.id.reset_key;
      Button resetKey = ViewBindings.findChildViewById(rootView, id);
      if (resetKey == null) {
        break missingId;
      }

      id = R.id.return_to_home;
      Button returnToHome = ViewBindings.findChildViewById(rootView, id);
      if (returnToHome == null) {
        break missingId;
      }

      id = R.id.shunt_update;
      Button shuntUpdate = ViewBindings.findChildViewById(rootView, id);
      if (shuntUpdate == null) {
        break missingId;
      }

      id = R.id.shunt_version;
      TextView shuntVersion = ViewBindings.findChildViewById(rootView, id);
      if (shuntVersion == null) {
        break missingId;
      }

      id = R.id.shunt_version_layout;
      LinearLayout shuntVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (shuntVersionLayout == null) {
        break missingId;
      }

      // switch1 and switch3 are looked up by those exact ids; this binding requires no id between
      // them.
      id = R.id.switch1;
      SwitchMaterial switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.switch3;
      SwitchMaterial switch3 = ViewBindings.findChildViewById(rootView, id);
      if (switch3 == null) {
        break missingId;
      }

      id = R.id.switch_buzzer;
      SwitchMaterial switchBuzzer = ViewBindings.findChildViewById(rootView, id);
      if (switchBuzzer == null) {
        break missingId;
      }

      id = R.id.switch_relay;
      SwitchMaterial switchRelay = ViewBindings.findChildViewById(rootView, id);
      if (switchRelay == null) {
        break missingId;
      }

      id = R.id.system_voltage;
      TextView systemVoltage = ViewBindings.findChildViewById(rootView, id);
      if (systemVoltage == null) {
        break missingId;
      }

      id = R.id.system_voltage_layout;
      LinearLayout systemVoltageLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemVoltageLayout == null) {
        break missingId;
      }

      id = R.id.temp_coefficient;
      TextView tempCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (tempCoefficient == null) {
        break missingId;
      }

      id = R.id.tv_boost_voltage;
      TextView tvBoostVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvBoostVoltage == null) {
        break missingId;
      }

      id = R.id.tv_outdated;
      LinearLayout tvOutdated = ViewBindings.findChildViewById(rootView, id);
      if (tvOutdated == null) {
        break missingId;
      }

      id = R.id.tv_temp_coefficient;
      TextView tvTempCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (tvTempCoefficient == null) {
        break missingId;
      }

      // Reached only after every lookup has passed; the arguments must keep the constructor's
      // parameter order, and the root cast assumes the layout root is a LinearLayout, failing with
      // ClassCastException otherwise.
      return new GpdSettingScreenBinding((LinearLayout) rootView, appVersion, automaticDimLayout,
          batterySettingHeading, batteryType, batteryTypeLayout, batteryUpdate, bmVersion,
          brightness, brightnessLayout, btSetCapacity, capacity, capacityLayout, chargeEfficiency,
          chargedVoltage, close, coef, customBatteryVal, dailyWeeklyButtonView, dcSourceMsg,
          dischargeFloor, dischargedVoltage, displayOrientationLayout, enableBuzzerLayout,
          externalRelayLayout, fade, layoutDc, orientation, radioC, radioF, resetDefaultSetting,
          resetDevice, resetFactoryFirmware, resetKey, returnToHome, shuntUpdate, shuntVersion,
          shuntVersionLayout, switch1, switch3, switchBuzzer, switchRelay, systemVoltage,
          systemVoltageLayout, tempCoefficient, tvBoostVoltage, tvOutdated, tvTempCoefficient);
    }
    // getResourceName yields a full name of the form package:type/entry; for example, if only
    // reset_key is absent, the lookups from app_version through reset_factory_firmware pass and
    // the reported name ends in id/reset_key.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, never a binding with a null field, whenever the layout
    // and this binding disagree on a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
