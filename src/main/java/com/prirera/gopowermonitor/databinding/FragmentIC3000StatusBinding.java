/*
 * Binds the views of the R.layout.fragment_i_c3000_status layout to typed final fields, so callers
 * can reach each status image, text and container without their own findViewById calls. Both
 * inflate overloads build the view tree and hand its root to bind. bind looks up every child id in
 * a fixed order and builds an instance only when all of them are found. If any lookup fails, it
 * throws at once and names the first id it could not find. Once built, an instance never changes:
 * its fields are final and nothing reassigns them.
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

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * So any instance a caller holds has a non-null reference in every field.
 */
public final class FragmentIC3000StatusBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout. It is exposed only through getRoot, which is
   * the view a fragment or activity should show.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds the child whose id matches the field name, with snake_case ids
   * turned into camelCase (battery_type_value becomes batteryTypeValue). Its declared type must
   * agree with the view the layout declares for that id.
   */
  @NonNull
  public final ImageView acInputVoltageImg;

  @NonNull
  public final TextView acInputVoltageText;

  @NonNull
  public final TextView acOutputVoltageText;

  @NonNull
  public final TextView batteryTypeValue;

  /**
   * The ConstraintLayout fields hold container views rather than leaf widgets, so callers can
   * show, hide or style a whole group through them.
   */
  @NonNull
  public final ConstraintLayout chargeBatteryVoltage;

  @NonNull
  public final ImageView chargeStatusIcon;

  @NonNull
  public final TextView chargeStatusTitle;

  @NonNull
  public final TextView chargerInformationText;

  @NonNull
  public final ImageView chargerStatusIcon;

  @NonNull
  public final TextView chargerStatusTitle;

  @NonNull
  public final TextView chargerStatusValue;

  @NonNull
  public final TextView dcVoltageText;

  @NonNull
  public final ImageView inverterStatusIcon;

  @NonNull
  public final TextView inverterStatusTitle;

  @NonNull
  public final TextView inverterStatusValue;

  @NonNull
  public final ImageView ivACOutputVoltage;

  @NonNull
  public final ImageView ivChargerStatus;

  @NonNull
  public final ImageView ivDCVoltage;

  @NonNull
  public final ImageView ivIC;

  /**
   * The only child exposed as a LinearLayout, the same type as the root, but it is found by id
   * like every other child.
   */
  @NonNull
  public final LinearLayout lyValues;

  @NonNull
  public final ImageView powerStatusIconAcInput;

  @NonNull
  public final ImageView powerStatusIconAcOutput;

  @NonNull
  public final ImageView powerStatusIconDc;

  @NonNull
  public final TextView powerStatusTitle;

  @NonNull
  public final TextView powerStatusTitleAcInput;

  @NonNull
  public final TextView powerStatusTitleAcOutput;

  @NonNull
  public final TextView powerStatusValueAcInput;

  @NonNull
  public final TextView powerStatusValueAcOutput;

  @NonNull
  public final TextView powerStatusValueDc;

  @NonNull
  public final TextView statusSectionText;

  @NonNull
  public final ConstraintLayout viewAcOutputPower;

  @NonNull
  public final ConstraintLayout viewChargerState;

  @NonNull
  public final ConstraintLayout viewInverterState;

  @NonNull
  public final ConstraintLayout viewPowerAcInput;

  @NonNull
  public final ConstraintLayout viewPowerDc;

  /**
   * Every argument is already known to be non-null, because bind returns before this call on any
   * failed lookup. The constructor only stores references and checks nothing itself.
   */
  private FragmentIC3000StatusBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView acInputVoltageImg, @NonNull TextView acInputVoltageText,
      @NonNull TextView acOutputVoltageText, @NonNull TextView batteryTypeValue,
      @NonNull ConstraintLayout chargeBatteryVoltage, @NonNull ImageView chargeStatusIcon,
      @NonNull TextView chargeStatusTitle, @NonNull TextView chargerInformationText,
      @NonNull ImageView chargerStatusIcon, @NonNull TextView chargerStatusTitle,
      @NonNull TextView chargerStatusValue, @NonNull TextView dcVoltageText,
      @NonNull ImageView inverterStatusIcon, @NonNull TextView inverterStatusTitle,
      @NonNull TextView inverterStatusValue, @NonNull ImageView ivACOutputVoltage,
      @NonNull ImageView ivChargerStatus, @NonNull ImageView ivDCVoltage, @NonNull ImageView ivIC,
      @NonNull LinearLayout lyValues, @NonNull ImageView powerStatusIconAcInput,
      @NonNull ImageView powerStatusIconAcOutput, @NonNull ImageView powerStatusIconDc,
      @NonNull TextView powerStatusTitle, @NonNull TextView powerStatusTitleAcInput,
      @NonNull TextView powerStatusTitleAcOutput, @NonNull TextView powerStatusValueAcInput,
      @NonNull TextView powerStatusValueAcOutput, @NonNull TextView powerStatusValueDc,
      @NonNull TextView statusSectionText, @NonNull ConstraintLayout viewAcOutputPower,
      @NonNull ConstraintLayout viewChargerState, @NonNull ConstraintLayout viewInverterState,
      @NonNull ConstraintLayout viewPowerAcInput, @NonNull ConstraintLayout viewPowerDc) {
    // Assignment order does not matter here, because each assignment is independent. The argument
    // order does matter: it must match the call in bind exactly, since many parameters share a
    // type and a swap would still compile.
    this.rootView = rootView;
    this.acInputVoltageImg = acInputVoltageImg;
    this.acInputVoltageText = acInputVoltageText;
    this.acOutputVoltageText = acOutputVoltageText;
    this.batteryTypeValue = batteryTypeValue;
    this.chargeBatteryVoltage = chargeBatteryVoltage;
    this.chargeStatusIcon = chargeStatusIcon;
    this.chargeStatusTitle = chargeStatusTitle;
    this.chargerInformationText = chargerInformationText;
    this.chargerStatusIcon = chargerStatusIcon;
    this.chargerStatusTitle = chargerStatusTitle;
    this.chargerStatusValue = chargerStatusValue;
    this.dcVoltageText = dcVoltageText;
    this.inverterStatusIcon = inverterStatusIcon;
    this.inverterStatusTitle = inverterStatusTitle;
    this.inverterStatusValue = inverterStatusValue;
    this.ivACOutputVoltage = ivACOutputVoltage;
    this.ivChargerStatus = ivChargerStatus;
    this.ivDCVoltage = ivDCVoltage;
    this.ivIC = ivIC;
    this.lyValues = lyValues;
    this.powerStatusIconAcInput = powerStatusIconAcInput;
    this.powerStatusIconAcOutput = powerStatusIconAcOutput;
    this.powerStatusIconDc = powerStatusIconDc;
    this.powerStatusTitle = powerStatusTitle;
    this.powerStatusTitleAcInput = powerStatusTitleAcInput;
    this.powerStatusTitleAcOutput = powerStatusTitleAcOutput;
    this.powerStatusValueAcInput = powerStatusValueAcInput;
    this.powerStatusValueAcOutput = powerStatusValueAcOutput;
    this.powerStatusValueDc = powerStatusValueDc;
    this.statusSectionText = statusSectionText;
    this.viewAcOutputPower = viewAcOutputPower;
    this.viewChargerState = viewChargerState;
    this.viewInverterState = viewInverterState;
    this.viewPowerAcInput = viewPowerAcInput;
    this.viewPowerDc = viewPowerDc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIC3000StatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIC3000StatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, which is
    // the view bind needs. parent is still passed so the root gets layout params suited to that
    // container.
    View root = inflater.inflate(R.layout.fragment_i_c3000_status, parent, false);
    // With attachToParent true and a null parent, addView is called on null and throws
    // NullPointerException. Callers must pair true with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root that was just added to parent stays attached. Callers that catch the
    // exception may need to remove it.
    return bind(root);
  }

  @NonNull
  public static FragmentIC3000StatusBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed. The code after the block uses it to build the error message.
    int id;
    // A labeled block stands in for nested ifs. Any break jumps past the return to the throw, so
    // the return is reached only when all lookups succeed.
    missingId: {
      id = R.id.acInputVoltageImg;
      // Each lookup searches below rootView for the id and returns null when nothing matches.
      // Assigning the result to ImageView is an unchecked generic inference, so a view of a
      // different type would fail with ClassCastException here rather than at the null check.
      ImageView acInputVoltageImg = ViewBindings.findChildViewById(rootView, id);
      if (acInputVoltageImg == null) {
        break missingId;
      }

      id = R.id.acInputVoltageText;
      TextView acInputVoltageText = ViewBindings.findChildViewById(rootView, id);
      if (acInputVoltageText == null) {
        break missingId;
      }

      id = R.id.acOutputVoltageText;
      TextView acOutputVoltageText = ViewBindings.findChildViewById(rootView, id);
      if (acOutputVoltageText == null) {
        break missingId;
      }

      // From here the ids switch from camelCase to snake_case, but the field names stay camelCase.
      // Renaming an id in the layout XML changes the R.id constant this line uses, not the field
      // name callers rely on.
      id = R.id.battery_type_value;
      TextView batteryTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryTypeValue == null) {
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

      id = R.id.charger_information_text;
      TextView chargerInformationText = ViewBindings.findChildViewById(rootView, id);
      if (chargerInformationText == null) {
        break missingId;
      }

      id = R.id.charger_status_icon;
      ImageView chargerStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (chargerStatusIcon == null) {
        break missingId;
      }

      id = R.id.charger_status_title;
      TextView chargerStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (chargerStatusTitle == null) {
        break missingId;
      }

      id = R.id.charger_status_value;
      TextView chargerStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (chargerStatusValue == null) {
        break missingId;
      }

      id = R.id.dcVoltageText;
      TextView dcVoltageText = ViewBindings.findChildViewById(rootView, id);
      if (dcVoltageText == null) {
        break missingId;
      }

      id = R.id.inverter_status_icon;
      ImageView inverterStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (inverterStatusIcon == null) {
        break missingId;
      }

      id = R.id.inverter_status_title;
      TextView inverterStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (inverterStatusTitle == null) {
        break missingId;
      }

      id = R.id.inverter_status_value;
      TextView inverterStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (inverterStatusValue == null) {
        break missingId;
      }

      id = R.id.ivACOutputVoltage;
      ImageView ivACOutputVoltage = ViewBindings.findChildViewById(rootView, id);
      if (ivACOutputVoltage == null) {
        break missingId;
      }

      id = R.id.ivChargerStatus;
      ImageView ivChargerStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivChargerStatus == null) {
        break missingId;
      }

      id = R.id.ivDCVoltage;
      ImageView ivDCVoltage = ViewBindings.findChildViewById(rootView, id);
      if (ivDCVoltage == null) {
        break missingId;
      }

      id = R.id.ivIC;
      ImageView ivIC = ViewBindings.findChildViewById(rootView, id);
      if (ivIC == null) {
        break missingId;
      }

      // The lookup runs on rootView's children, so this LinearLayout is a nested one and never the
      // root itself.
      id = R.id.lyValues;
      LinearLayout lyValues = ViewBindings.findChildViewById(rootView, id);
      if (lyValues == null) {
        break missingId;
      }

      id = R.id.power_status_icon_ac_input;
      ImageView powerStatusIconAcInput = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusIconAcInput == null) {
        break missingId;
      }

      id = R.id.power_status_icon_ac_output;
      ImageView powerStatusIconAcOutput = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusIconAcOutput == null) {
        break missingId;
      }

      id = R.id.power_status_icon_dc;
      ImageView powerStatusIconDc = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusIconDc == null) {
        break missingId;
      }

      id = R.id.power_status_title;
      TextView powerStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusTitle == null) {
        break missingId;
      }

      id = R.id.power_status_title_ac_input;
      TextView powerStatusTitleAcInput = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusTitleAcInput == null) {
        break missingId;
      }

      id = R.id.power_status_title_ac_output;
      TextView powerStatusTitleAcOutput = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusTitleAcOutput == null) {
        break missingId;
      }

      id = R.id.power_status_value_ac_input;
      TextView powerStatusValueAcInput = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusValueAcInput == null) {
        break missingId;
      }

      id = R.id.power_status_value_ac_output;
      TextView powerStatusValueAcOutput = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusValueAcOutput == null) {
        break missingId;
      }

      id = R.id.power_status_value_dc;
      TextView powerStatusValueDc = ViewBindings.findChildViewById(rootView, id);
      if (powerStatusValueDc == null) {
        break missingId;
      }

      // Each remaining lookup follows the same pattern. Adding a new view means adding a field, a
      // constructor parameter and a lookup block, and keeping all three in the same order.
      id = R.id.status_section_text;
      TextView statusSectionText = ViewBindings.findChildViewById(rootView, id);
      if (statusSectionText == null) {
        break missingId;
      }

      id = R.id.view_ac_output_power;
      ConstraintLayout viewAcOutputPower = ViewBindings.findChildViewById(rootView, id);
      if (viewAcOutputPower == null) {
        break missingId;
      }

      id = R.id.view_charger_state;
      ConstraintLayout viewChargerState = ViewBindings.findChildViewById(rootView, id);
      if (viewChargerState == null) {
        break missingId;
      }

      id = R.id.view_inverter_state;
      ConstraintLayout viewInverterState = ViewBindings.findChildViewById(rootView, id);
      if (viewInverterState == null) {
        break missingId;
      }

      id = R.id.view_power_ac_input;
      ConstraintLayout viewPowerAcInput = ViewBindings.findChildViewById(rootView, id);
      if (viewPowerAcInput == null) {
        break missingId;
      }

      // Last lookup. The ordering decides which id is reported when several are missing: only the
      // first missing one is named, even if later ones are also absent.
      id = R.id.view_power_dc;
      ConstraintLayout viewPowerDc = ViewBindings.findChildViewById(rootView, id);
      if (viewPowerDc == null) {
        break missingId;
      }

      // Reached only after all 35 lookups return non-null. The cast throws ClassCastException if
      // the root view is not a LinearLayout, for example when bind is handed a child view instead
      // of the layout's root.
      return new FragmentIC3000StatusBinding((LinearLayout) rootView, acInputVoltageImg,
          acInputVoltageText, acOutputVoltageText, batteryTypeValue, chargeBatteryVoltage,
          chargeStatusIcon, chargeStatusTitle, chargerInformationText, chargerStatusIcon,
          chargerStatusTitle, chargerStatusValue, dcVoltageText, inverterStatusIcon,
          inverterStatusTitle, inverterStatusValue, ivACOutputVoltage, ivChargerStatus, ivDCVoltage,
          ivIC, lyValues, powerStatusIconAcInput, powerStatusIconAcOutput, powerStatusIconDc,
          powerStatusTitle, powerStatusTitleAcInput, powerStatusTitleAcOutput,
          powerStatusValueAcInput, powerStatusValueAcOutput, powerStatusValueDc, statusSectionText,
          viewAcOutputPower, viewChargerState, viewInverterState, viewPowerAcInput, viewPowerDc);
    }
    // This runs only on a break. getResourceName gives "package:type/entry", so a missing ivIC
    // reports "Missing required view with ID: com.prirera.gopowermonitor:id/ivIC".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals that the view tree does not match this layout, not a null
    // argument. Because of the label, this line is reached only through a break, never after a
    // successful return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
