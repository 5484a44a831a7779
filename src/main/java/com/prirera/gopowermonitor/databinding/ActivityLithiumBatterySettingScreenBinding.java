/*
 * Gives typed access to the views of the lithium battery settings layout: ten text views, one
 * image view, four switches and two buttons. The inflate methods inflate the layout and pass the
 * root to bind; bind can also be used directly on an existing view tree. bind looks up all
 * seventeen views in one fixed order and breaks out at the first one that is missing. It then
 * throws with that view's resource name. Only when every lookup succeeds is the root cast to
 * LinearLayout and the instance built, so an instance never holds a null view.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.prirera.gopowermonitor.R;

public final class ActivityLithiumBatterySettingScreenBinding implements ViewBinding {
  /**
   * The root is never looked up by id; the view passed to bind is cast and stored here, and it is
   * exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batterySettingHeading;

  @NonNull
  public final TextView batteryType;

  @NonNull
  public final TextView btAuto;

  @NonNull
  public final TextView btOff;

  @NonNull
  public final TextView btOn;

  @NonNull
  public final TextView btSetup;

  @NonNull
  public final ImageView btnLithiumBack;

  @NonNull
  public final SwitchMaterial chargeSwitch;

  @NonNull
  public final SwitchMaterial dcChargeSwitch;

  @NonNull
  public final TextView lithAhsettingstitle;

  @NonNull
  public final SwitchMaterial loadSwitch;

  @NonNull
  public final AppCompatButton resetAll;

  @NonNull
  public final AppCompatButton returnToHome;

  @NonNull
  public final SwitchMaterial sourceSwitch;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvBatteryVersion;

  @NonNull
  public final TextView tvFullCapacity;

  /**
   * Private, so the only path to an instance is bind, after all seventeen null checks have passed.
   */
  private ActivityLithiumBatterySettingScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batterySettingHeading, @NonNull TextView batteryType,
      @NonNull TextView btAuto, @NonNull TextView btOff, @NonNull TextView btOn,
      @NonNull TextView btSetup, @NonNull ImageView btnLithiumBack,
      @NonNull SwitchMaterial chargeSwitch, @NonNull SwitchMaterial dcChargeSwitch,
      @NonNull TextView lithAhsettingstitle, @NonNull SwitchMaterial loadSwitch,
      @NonNull AppCompatButton resetAll, @NonNull AppCompatButton returnToHome,
      @NonNull SwitchMaterial sourceSwitch, @NonNull TextView tvAppVersion,
      @NonNull TextView tvBatteryVersion, @NonNull TextView tvFullCapacity) {
    this.rootView = rootView;
    this.batterySettingHeading = batterySettingHeading;
    this.batteryType = batteryType;
    this.btAuto = btAuto;
    this.btOff = btOff;
    this.btOn = btOn;
    this.btSetup = btSetup;
    this.btnLithiumBack = btnLithiumBack;
    this.chargeSwitch = chargeSwitch;
    this.dcChargeSwitch = dcChargeSwitch;
    this.lithAhsettingstitle = lithAhsettingstitle;
    this.loadSwitch = loadSwitch;
    this.resetAll = resetAll;
    this.returnToHome = returnToHome;
    this.sourceSwitch = sourceSwitch;
    this.tvAppVersion = tvAppVersion;
    this.tvBatteryVersion = tvBatteryVersion;
    this.tvFullCapacity = tvFullCapacity;
  }

  /**
   * Returns the root typed as LinearLayout, which narrows the View that the ViewBinding interface
   * declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the returned root is detached and has no
   * container layout params.
   */
  @NonNull
  public static ActivityLithiumBatterySettingScreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLithiumBatterySettingScreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the layout is inflated against the parent's layout params
    // without being added to it; adding happens only in the next step.
    View root = inflater.inflate(R.layout.activity_lithium_battery_setting_screen, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLithiumBatterySettingScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block lets any lookup leave early with id still set to the view that failed.
    missingId: {
      // The lookup order fixes which id is reported when several are missing. For example, if
      // battery_type and tv_full_capacity are both absent, the message names battery_type.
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

      id = R.id.bt_auto;
      TextView btAuto = ViewBindings.findChildViewById(rootView, id);
      if (btAuto == null) {
        break missingId;
      }

      id = R.id.bt_off;
      TextView btOff = ViewBindings.findChildViewById(rootView, id);
      if (btOff == null) {
        break missingId;
      }

      id = R.id.bt_on;
      TextView btOn = ViewBindings.findChildViewById(rootView, id);
      if (btOn == null) {
        break missingId;
      }

      id = R.id.bt_setup;
      TextView btSetup = ViewBindings.findChildViewById(rootView, id);
      if (btSetup == null) {
        break missingId;
      }

      id = R.id.btn_lithium_back;
      ImageView btnLithiumBack = ViewBindings.findChildViewById(rootView, id);
      if (btnLithiumBack == null) {
        break missingId;
      }

      // This id and the other switch ids, plus resetAll, are written in camelCase in R.id, while
      // most ids are snake_case; the field names follow from the ids, so renaming an id renames
      // the field.
      id = R.id.chargeSwitch;
      SwitchMaterial chargeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (chargeSwitch == null) {
        break missingId;
      }

      id = R.id.dcChargeSwitch;
      SwitchMaterial dcChargeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dcChargeSwitch == null) {
        break missingId;
      }

      id = R.id.lith_ahsettingstitle;
      TextView lithAhsettingstitle = ViewBindings.findChildViewById(rootView, id);
      if (lithAhsettingstitle == null) {
        break missingId;
      }

      id = R.id.loadSwitch;
      SwitchMaterial loadSwitch = ViewBindings.findChildViewById(rootView, id);
      if (loadSwitch == null) {
        break missingId;
      }

      id = R.id.resetAll;
      AppCompatButton resetAll = ViewBindings.findChildViewById(rootView, id);
      if (resetAll == null) {
        break missingId;
      }

      id = R.id.return_to_home;
      AppCompatButton returnToHome = ViewBindings.findChildViewById(rootView, id);
      if (returnToHome == null) {
        break missingId;
      }

      id = R.id.sourceSwitch;
      SwitchMaterial sourceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sourceSwitch == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_battery_version;
      TextView tvBatteryVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryVersion == null) {
        break missingId;
      }

      id = R.id.tv_full_capacity;
      TextView tvFullCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvFullCapacity == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once every child view has been found.
      return new ActivityLithiumBatterySettingScreenBinding((LinearLayout) rootView,
          batterySettingHeading, batteryType, btAuto, btOff, btOn, btSetup, btnLithiumBack,
          chargeSwitch, dcChargeSwitch, lithAhsettingstitle, loadSwitch, resetAll, returnToHome,
          sourceSwitch, tvAppVersion, tvBatteryVersion, tvFullCapacity);
    }
    // Builds the message from the full resource name of the id that was last assigned, which is
    // the first view in order that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
