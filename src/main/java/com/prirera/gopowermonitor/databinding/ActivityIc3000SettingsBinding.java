/*
 * Binds the activity_ic3000_settings layout to typed fields. Most rows here are included
 * sub-layouts, each wrapped in its own binding class, and the rest are text views and buttons.
 * bind searches the root for 30 ids in a fixed order. It wraps each included row in
 * LayoutTitleWithValueBinding or LayoutTitleWithSwitchBinding as soon as that row is found, and
 * keeps the plain widgets as they are. The first id whose view is absent ends the search with a
 * NullPointerException naming that id. A successful call hands all 30 results, plus the root cast
 * to LinearLayout, to the private constructor.
 */
package com.prirera.gopowermonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirera.gopowermonitor.R;

/**
 * Holds one inflated settings tree; nested row bindings share that tree rather than owning
 * separate ones.
 */
public final class ActivityIc3000SettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so a different root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Row fields of type LayoutTitleWithValueBinding, this and the ones that follow, hold a binding
   * built over the included row's root view, not the view itself; reach the row's inner widgets
   * through that binding.
   */
  @NonNull
  public final LayoutTitleWithValueBinding absorptionTime;

  @NonNull
  public final LayoutTitleWithValueBinding absorptionVoltage;

  /**
   * Plain TextView fields such as this one are stored directly from the lookup, with no nested
   * binding.
   */
  @NonNull
  public final TextView additionalSetting;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final LayoutTitleWithValueBinding batteryCapacity;

  @NonNull
  public final TextView batterySettingHeading;

  @NonNull
  public final LayoutTitleWithValueBinding batteryType;

  @NonNull
  public final TextView chargerSetting;

  /**
   * Looked up and cast as an ImageButton, so changing the widget type in the layout means changing
   * this field's type too.
   */
  @NonNull
  public final ImageButton close;

  @NonNull
  public final LayoutTitleWithValueBinding dcLowVoltageWarning;

  @NonNull
  public final LayoutTitleWithValueBinding dcMaxWarningVoltage;

  @NonNull
  public final LayoutTitleWithValueBinding dcShutdownVoltage;

  /**
   * These five switch rows use LayoutTitleWithSwitchBinding rather than the value-row binding; the
   * layout's included file for each row must match the type used here.
   */
  @NonNull
  public final LayoutTitleWithSwitchBinding enableCharger;

  @NonNull
  public final LayoutTitleWithSwitchBinding enableChargerStartup;

  @NonNull
  public final LayoutTitleWithSwitchBinding enableInverter;

  @NonNull
  public final LayoutTitleWithSwitchBinding enableInverterStartup;

  @NonNull
  public final LayoutTitleWithSwitchBinding enableLoadSense;

  @NonNull
  public final LayoutTitleWithValueBinding equalizationVoltage;

  @NonNull
  public final LayoutTitleWithValueBinding floatVoltage;

  @NonNull
  public final TextView fwVersion;

  @NonNull
  public final LayoutTitleWithValueBinding loadSenseInterval;

  @NonNull
  public final LayoutTitleWithValueBinding loadSensePowerThreshold;

  @NonNull
  public final LayoutTitleWithValueBinding maxChargeCurrent;

  @NonNull
  public final LayoutTitleWithValueBinding overVoltageProtection;

  @NonNull
  public final LayoutTitleWithValueBinding overVoltageProtectionRTN;

  /**
   * The three Button fields are taken straight from the lookup, like the text views.
   */
  @NonNull
  public final Button resetIC;

  @NonNull
  public final Button restartIC;

  @NonNull
  public final Button returnToConnect;

  @NonNull
  public final LayoutTitleWithValueBinding shoreBreakerSize;

  @NonNull
  public final LayoutTitleWithValueBinding underVoltageProtectionRTN;

  /**
   * Private; bind calls it only after all 30 lookups succeed. The argument order must match the
   * order bind passes values in, because many parameters share a type and a swap would still
   * compile.
   */
  private ActivityIc3000SettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTitleWithValueBinding absorptionTime,
      @NonNull LayoutTitleWithValueBinding absorptionVoltage,
      @NonNull TextView additionalSetting, @NonNull TextView appVersion,
      @NonNull LayoutTitleWithValueBinding batteryCapacity,
      @NonNull TextView batterySettingHeading, @NonNull LayoutTitleWithValueBinding batteryType,
      @NonNull TextView chargerSetting, @NonNull ImageButton close,
      @NonNull LayoutTitleWithValueBinding dcLowVoltageWarning,
      @NonNull LayoutTitleWithValueBinding dcMaxWarningVoltage,
      @NonNull LayoutTitleWithValueBinding dcShutdownVoltage,
      @NonNull LayoutTitleWithSwitchBinding enableCharger,
      @NonNull LayoutTitleWithSwitchBinding enableChargerStartup,
      @NonNull LayoutTitleWithSwitchBinding enableInverter,
      @NonNull LayoutTitleWithSwitchBinding enableInverterStartup,
      @NonNull LayoutTitleWithSwitchBinding enableLoadSense,
      @NonNull LayoutTitleWithValueBinding equalizationVoltage,
      @NonNull LayoutTitleWithValueBinding floatVoltage, @NonNull TextView fwVersion,
      @NonNull LayoutTitleWithValueBinding loadSenseInterval,
      @NonNull LayoutTitleWithValueBinding loadSensePowerThreshold,
      @NonNull LayoutTitleWithValueBinding maxChargeCurrent,
      @NonNull LayoutTitleWithValueBinding overVoltageProtection,
      @NonNull LayoutTitleWithValueBinding overVoltageProtectionRTN, @NonNull Button resetIC,
      @NonNull Button restartIC, @NonNull Button returnToConnect,
      @NonNull LayoutTitleWithValueBinding shoreBreakerSize,
      @NonNull LayoutTitleWithValueBinding underVoltageProtectionRTN) {
    this.rootView = rootView;
    this.absorptionTime = absorptionTime;
    this.absorptionVoltage = absorptionVoltage;
    this.additionalSetting = additionalSetting;
    this.appVersion = appVersion;
    this.batteryCapacity = batteryCapacity;
    this.batterySettingHeading = batterySettingHeading;
    this.batteryType = batteryType;
    this.chargerSetting = chargerSetting;
    this.close = close;
    this.dcLowVoltageWarning = dcLowVoltageWarning;
    this.dcMaxWarningVoltage = dcMaxWarningVoltage;
    this.dcShutdownVoltage = dcShutdownVoltage;
    this.enableCharger = enableCharger;
    this.enableChargerStartup = enableChargerStartup;
    this.enableInverter = enableInverter;
    this.enableInverterStartup = enableInverterStartup;
    this.enableLoadSense = enableLoadSense;
    this.equalizationVoltage = equalizationVoltage;
    this.floatVoltage = floatVoltage;
    this.fwVersion = fwVersion;
    this.loadSenseInterval = loadSenseInterval;
    this.loadSensePowerThreshold = loadSensePowerThreshold;
    this.maxChargeCurrent = maxChargeCurrent;
    this.overVoltageProtection = overVoltageProtection;
    this.overVoltageProtectionRTN = overVoltageProtectionRTN;
    this.resetIC = resetIC;
    this.restartIC = restartIC;
    this.returnToConnect = returnToConnect;
    this.shoreBreakerSize = shoreBreakerSize;
    this.underVoltageProtectionRTN = underVoltageProtectionRTN;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds an unattached tree with no parent; the caller is responsible for placing getRoot in the
   * window.
   */
  @NonNull
  public static ActivityIc3000SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; a null parent then fails at addView with
   * a NullPointerException.
   */
  @NonNull
  public static ActivityIc3000SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here while false keeps the inflater from attaching; the
    // conditional addView below does the attaching instead.
    View root = inflater.inflate(R.layout.activity_ic3000_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The nested bindings are built inside bind, so they too exist only after the root has been
    // inflated and, if requested, attached.
    return bind(root);
  }

  @NonNull
  public static ActivityIc3000SettingsBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block used as an early exit: any failed lookup breaks to the throw after it, with
    // id still set to the id that failed.
    missingId: {
      id = R.id.absorptionTime;
      // Included rows are fetched as plain View because only their root is needed here; the typed
      // wrapping happens on the next statement.
      View absorptionTime = ViewBindings.findChildViewById(rootView, id);
      if (absorptionTime == null) {
        break missingId;
      }
      // The nested binding is created before the next lookup, so any error it raises comes before
      // later ids in this block are checked.
      LayoutTitleWithValueBinding binding_absorptionTime = LayoutTitleWithValueBinding.bind(absorptionTime);

      id = R.id.absorptionVoltage;
      View absorptionVoltage = ViewBindings.findChildViewById(rootView, id);
      if (absorptionVoltage == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_absorptionVoltage = LayoutTitleWithValueBinding.bind(absorptionVoltage);

      // A direct widget: the result of the lookup is stored as is, and a null result ends the
      // search.
      id = R.id.additionalSetting;
      TextView additionalSetting = ViewBindings.findChildViewById(rootView, id);
      if (additionalSetting == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      // The order of these lookups decides which id is reported when several views are absent;
      // only the first absent one in this sequence appears in the message.
      id = R.id.batteryCapacity;
      View batteryCapacity = ViewBindings.findChildViewById(rootView, id);
      if (batteryCapacity == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_batteryCapacity = LayoutTitleWithValueBinding.bind(batteryCapacity);

      id = R.id.batterySettingHeading;
      TextView batterySettingHeading = ViewBindings.findChildViewById(rootView, id);
      if (batterySettingHeading == null) {
        break missingId;
      }

      id = R.id.batteryType;
      View batteryType = ViewBindings.findChildViewById(rootView, id);
      if (batteryType == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_batteryType = LayoutTitleWithValueBinding.bind(batteryType);

      id = R.id.chargerSetting;
      TextView chargerSetting = ViewBindings.findChildViewById(rootView, id);
      if (chargerSetting == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dcLowVoltageWarning;
      View dcLowVoltageWarning = ViewBindings.findChildViewById(rootView, id);
      if (dcLowVoltageWarning == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_dcLowVoltageWarning = LayoutTitleWithValueBinding.bind(dcLowVoltageWarning);

      id = R.id.dcMaxWarningVoltage;
      View dcMaxWarningVoltage = ViewBindings.findChildViewById(rootView, id);
      if (dcMaxWarningVoltage == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_dcMaxWarningVoltage = LayoutTitleWithValueBinding.bind(dcMaxWarningVoltage);

      id = R.id.dcShutdownVoltage;
      View dcShutdownVoltage = ViewBindings.findChildViewById(rootView, id);
      if (dcShutdownVoltage == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_dcShutdownVoltage = LayoutTitleWithValueBinding.bind(dcShutdownVoltage);

      // From here through enableLoadSense the rows are switch rows, bound with
      // LayoutTitleWithSwitchBinding instead of LayoutTitleWithValueBinding.
      id = R.id.enableCharger;
      View enableCharger = ViewBindings.findChildViewById(rootView, id);
      if (enableCharger == null) {
        break missingId;
      }
      LayoutTitleWithSwitchBinding binding_enableCharger = LayoutTitleWithSwitchBinding.bind(enableCharger);

      id = R.id.enableChargerStartup;
      View enableChargerStartup = ViewBindings.findChildViewById(rootView, id);
      if (enableChargerStartup == null) {
        break missingId;
      }
      LayoutTitleWithSwitchBinding binding_enableChargerStartup = LayoutTitleWithSwitchBinding.bind(enableChargerStartup);

      id = R.id.enableInverter;
      View enableInverter = ViewBindings.findChildViewById(rootView, id);
      if (enableInverter == null) {
        break missingId;
      }
      LayoutTitleWithSwitchBinding binding_enableInverter = LayoutTitleWithSwitchBinding.bind(enableInverter);

      id = R.id.enableInverterStartup;
      View enableInverterStartup = ViewBindings.findChildViewById(rootView, id);
      if (enableInverterStartup == null) {
        break missingId;
      }
      LayoutTitleWithSwitchBinding binding_enableInverterStartup = LayoutTitleWithSwitchBinding.bind(enableInverterStartup);

      id = R.id.enableLoadSense;
      View enableLoadSense = ViewBindings.findChildViewById(rootView, id);
      if (enableLoadSense == null) {
        break missingId;
      }
      LayoutTitleWithSwitchBinding binding_enableLoadSense = LayoutTitleWithSwitchBinding.bind(enableLoadSense);

      id = R.id.equalizationVoltage;
      View equalizationVoltage = ViewBindings.findChildViewById(rootView, id);
      if (equalizationVoltage == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_equalizationVoltage = LayoutTitleWithValueBinding.bind(equalizationVoltage);

      id = R.id.floatVoltage;
      View floatVoltage = ViewBindings.findChildViewById(rootView, id);
      if (floatVoltage == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_floatVoltage = LayoutTitleWithValueBinding.bind(floatVoltage);

      // The id is fw_version while the field is fwVersion; the error message uses the resource
      // name, so it shows the id's spelling, not the field's.
      id = R.id.fw_version;
      TextView fwVersion = ViewBindings.findChildViewById(rootView, id);
      if (fwVersion == null) {
        break missingId;
      }

      id = R.id.loadSenseInterval;
      View loadSenseInterval = ViewBindings.findChildViewById(rootView, id);
      if (loadSenseInterval == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_loadSenseInterval = LayoutTitleWithValueBinding.bind(loadSenseInterval);

      id = R.id.loadSensePowerThreshold;
      View loadSensePowerThreshold = ViewBindings.findChildViewById(rootView, id);
      if (loadSensePowerThreshold == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_loadSensePowerThreshold = LayoutTitleWithValueBinding.bind(loadSensePowerThreshold);

      id = R.id.maxChargeCurrent;
      View maxChargeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (maxChargeCurrent == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_maxChargeCurrent = LayoutTitleWithValueBinding.bind(maxChargeCurrent);

      id = R.id.overVoltageProtection;
      View overVoltageProtection = ViewBindings.findChildViewById(rootView, id);
      if (overVoltageProtection == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_overVoltageProtection = LayoutTitleWithValueBinding.bind(overVoltageProtection);

      id = R.id.overVoltageProtectionRTN;
      View overVoltageProtectionRTN = ViewBindings.findChildViewById(rootView, id);
      if (overVoltageProtectionRTN == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_overVoltageProtectionRTN = LayoutTitleWithValueBinding.bind(overVoltageProtectionRTN);

      // The three action buttons are looked up as Button; a view with one of these ids but another
      // type fails at the cast, not at the null check.
      id = R.id.resetIC;
      Button resetIC = ViewBindings.findChildViewById(rootView, id);
      if (resetIC == null) {
        break missingId;
      }

      id = R.id.restartIC;
      Button restartIC = ViewBindings.findChildViewById(rootView, id);
      if (restartIC == null) {
        break missingId;
      }

      id = R.id.returnToConnect;
      Button returnToConnect = ViewBindings.findChildViewById(rootView, id);
      if (returnToConnect == null) {
        break missingId;
      }

      // After the buttons, the last two lookups are value rows again.
      id = R.id.shoreBreakerSize;
      View shoreBreakerSize = ViewBindings.findChildViewById(rootView, id);
      if (shoreBreakerSize == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_shoreBreakerSize = LayoutTitleWithValueBinding.bind(shoreBreakerSize);

      id = R.id.underVoltageProtectionRTN;
      View underVoltageProtectionRTN = ViewBindings.findChildViewById(rootView, id);
      if (underVoltageProtectionRTN == null) {
        break missingId;
      }
      LayoutTitleWithValueBinding binding_underVoltageProtectionRTN = LayoutTitleWithValueBinding.bind(underVoltageProtectionRTN);

      // Reached only if no break ran, so every argument is a non-null view or binding. The root is
      // cast again here, just as the root field's type requires.
      return new ActivityIc3000SettingsBinding((LinearLayout) rootView, binding_absorptionTime,
          binding_absorptionVoltage, additionalSetting, appVersion, binding_batteryCapacity,
          batterySettingHeading, binding_batteryType, chargerSetting, close,
          binding_dcLowVoltageWarning, binding_dcMaxWarningVoltage, binding_dcShutdownVoltage,
          binding_enableCharger, binding_enableChargerStartup, binding_enableInverter,
          binding_enableInverterStartup, binding_enableLoadSense, binding_equalizationVoltage,
          binding_floatVoltage, fwVersion, binding_loadSenseInterval, binding_loadSensePowerThreshold,
          binding_maxChargeCurrent, binding_overVoltageProtection, binding_overVoltageProtectionRTN,
          resetIC, restartIC, returnToConnect, binding_shoreBreakerSize,
          binding_underVoltageProtectionRTN);
    }
    // Example: if the layout has no view with id restartIC, the lookup before it set id to
    // R.id.restartIC. The message therefore reads "Missing required view with ID: " followed by
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
