/*
 * Shows and edits a solar charge controller's settings over Bluetooth through the shared
 * MpptManager. onCreate registers this screen as the manager's status listener. It then requests
 * the settings, or shows a disconnection dialog if bleDevice is not connected. Settings arrive in
 * onSettingDataChange, which stores them and fills the labels. Tapping a label opens a list or
 * numeric dialog, and the chosen value is sent with changeSetting while the loading dialog stays
 * up until a later callback hides it. Leaving by any route other than back navigation or that
 * dialog destroys the manager and reopens device selection.
 */
package com.prirera.gopowermonitor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.lzyzsd.circleprogress.Utils;
import com.prirera.gopowerble.Models.ParaController;
import com.prirera.gopowerble.Models.ProController;
import com.prirera.gopowerble.nnppt_sc.MpptManager;
import com.prirera.gopowerble.nnppt_sc.Utils.BatteryType;
import com.prirera.gopowerble.nnppt_sc.Utils.SettingItemType;
import com.prirera.gopowerble.nnppt_sc.Utils.SystemVoltage;
import com.prirera.gopowerble.nnppt_sc.interfaces.StatusInterface;
import com.prirera.gopowermonitor.InputFilterMinMax;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;

import java.util.List;

public class ProSettingsActivity extends ProControllerBaseActivity implements View.OnClickListener, StatusInterface {
    private TextView appVersionTv, systemVoltageTv, needSupportTv, firmwareVersionTv;

    private TextView batteryRatedTv, chargingCurrentLimitTv, batteryOverVoltageVutOffTv, batteryChargingVoltageLimitTv,
            equalizeVoltageTv, equalizeDurationTv, equalizeIntervalTv, boostVoltageTv, boostRecoveryVoltage,
            boostChargeDurationTv, floatVoltageTv, overDischargeVoltageTv, resetBv, temperatureCompensationFactorTv;
    private TextView batteryTypeTV;
    /**
     * Static, so one reference is shared by every instance of this screen.
     */
    public static MpptManager mpptManager;
    /**
     * Null until the first onSettingDataChange call. While it is null, onClick ignores taps on
     * setting labels.
     */
    private ProController proController;
    /**
     * Marks that the screen is being left by back navigation or has already handed over to device
     * selection. onPause checks it to decide whether to tear the connection down.
     */
    private boolean fromOnBackPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_settings);

        Toolbar toolbar = findViewById(R.id.solar_status_toolbar);
        setSupportActionBar(toolbar);

        // The back logo is scaled to 90 by 30 dp and used as the toolbar navigation icon. The cast
        // requires that the drawable is a bitmap.
        Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.go_power_back_logo)).getBitmap();

        toolbar.setNavigationIcon(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(icon, (int) Utils.dp2px(getResources(), 90), (int) Utils.dp2px(getResources(), 30), true)));
        toolbar.setTitleMarginStart((int) Utils.dp2px(getResources(), 8));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProSettingsActivity.this.onBackPressed();
                fromOnBackPressed = true;
            }
        });

        // Registers this screen as the status listener before any request is sent, so the replies
        // reach the callbacks below.
        mpptManager = MpptManager.getInstance(this).setStatusListener(this);
        initView();
        setListener();
        initialData();

        // bleDevice must already have been set by an earlier screen before this one starts.
        if (!mpptManager.isConnected(bleDevice.getAddress())) {
            showDeviceDisconnectionDialog();
        } else {
            // The reply arrives through onSettingDataChange, which also fills the labels.
            mpptManager.getSettingData();
        }
    }

    private void initialData() {
        try {
            // Shows the app's own versionName. If the package cannot be found, the error is only
            // logged and the label keeps its layout text.
            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appVersionTv.setText(appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showDeviceDisconnectionDialog() {
        // Skips the dialog when a disconnect is reported while this screen is already closing.
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.error))
                .setMessage(getString(R.string.connection_failed))
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // OK destroys the manager, opens device selection and finishes this screen.
                                fromOnBackPressed = true;
                                // The flag is set first so that the onPause caused by finish()
                                // does not destroy the manager and open device selection a second
                                // time.
                                mpptManager.destroy();
                                startActivity(new Intent(ProSettingsActivity.this, DeviceSelectionActivity.class));
                                finish();
                            }
                        });
        dialog.create().show();
    }

    /**
     * Every editable label, the reset button and the support link share this activity as their
     * listener. onClick tells them apart by view id.
     */
    private void setListener() {
        batteryTypeTV.setOnClickListener(this);
        batteryRatedTv.setOnClickListener(this);
        systemVoltageTv.setOnClickListener(this);
        chargingCurrentLimitTv.setOnClickListener(this);
        batteryOverVoltageVutOffTv.setOnClickListener(this);
        batteryChargingVoltageLimitTv.setOnClickListener(this);
        equalizeVoltageTv.setOnClickListener(this);
        equalizeDurationTv.setOnClickListener(this);
        equalizeIntervalTv.setOnClickListener(this);
        boostVoltageTv.setOnClickListener(this);
        boostRecoveryVoltage.setOnClickListener(this);
        boostChargeDurationTv.setOnClickListener(this);
        floatVoltageTv.setOnClickListener(this);
        overDischargeVoltageTv.setOnClickListener(this);
        temperatureCompensationFactorTv.setOnClickListener(this);
        resetBv.setOnClickListener(this);
        needSupportTv.setOnClickListener(this);
    }

    private void initView() {
        batteryTypeTV = findViewById(R.id.battery_type);
        batteryRatedTv = findViewById(R.id.battery_rated);
        systemVoltageTv = findViewById(R.id.system_voltage);
        chargingCurrentLimitTv = findViewById(R.id.charging_current_limit_tv);
        batteryOverVoltageVutOffTv = findViewById(R.id.battery_over_voltage_cut_off_tv);
        batteryChargingVoltageLimitTv = findViewById(R.id.battery_charging_voltage_limit_tv);
        equalizeVoltageTv = findViewById(R.id.equalize_voltage_tv);
        equalizeDurationTv = findViewById(R.id.equalize_duration);
        equalizeIntervalTv = findViewById(R.id.equalize_interval_tv);
        boostVoltageTv = findViewById(R.id.boost_voltage_tv);
        boostRecoveryVoltage = findViewById(R.id.boost_recovery_voltage);
        boostChargeDurationTv = findViewById(R.id.boost_charge_duration_tv);
        floatVoltageTv = findViewById(R.id.float_voltage);
        overDischargeVoltageTv = findViewById(R.id.over_discharge_voltage_tv);
        temperatureCompensationFactorTv = findViewById(R.id.temperature_compensation_factor_tv);
        resetBv = findViewById(R.id.reset_bv);
        appVersionTv = findViewById(R.id.app_version_tv);
        firmwareVersionTv = findViewById(R.id.firmware_version_tv);
        needSupportTv = findViewById(R.id.need_support_tv);
    }

    @Override
    public void onClick(View view) {
        // Reset is allowed even before any settings have loaded. The loading dialog stays up until
        // a status callback hides it.
        if (view == resetBv) {
            showProgressDialog();
            mpptManager.resetToFactorySettings();
            return;
        }
        // Until settings have loaded, only the support link (and reset, above) respond.
        if (proController == null && view != needSupportTv) {
            return;
        }
        // Editing a detailed setting switches a preset battery type to custom first
        if (proController != null && !proController.batteryType.equals(BatteryType.Types.Custom.name()) && view != batteryRatedTv && view != systemVoltageTv && view != chargingCurrentLimitTv && view != batteryTypeTV) {
            // Uses the battery type list's index form, here index 0. The four labels excluded in
            // the condition keep the current type. The change is sent before the edit dialog
            // opens, so it applies even if the edit is never completed.
            mpptManager.changeSetting(SettingItemType.Types.batteryType, 0.0);
        }
        // Only the settings labels and the support link reach this switch; reset returned earlier.
        switch (view.getId()) {
            case R.id.battery_type:
                showListDialog(SettingItemType.Types.batteryType);
                break;
            case R.id.battery_rated:
                showInputDialog(SettingItemType.Types.batteryRatedAh);
                break;
            case R.id.system_voltage:
                showListDialog(SettingItemType.Types.systemVoltage);
                break;
            case R.id.charging_current_limit_tv:
                showInputDialog(SettingItemType.Types.chargingCurrentLimit);
                break;
            case R.id.battery_over_voltage_cut_off_tv:
                showInputDialog(SettingItemType.Types.batteryOverVoltageCutOff);
                break;
            case R.id.battery_charging_voltage_limit_tv:
                showInputDialog(SettingItemType.Types.batteryChargingVoltageLimit);
                break;
            case R.id.equalize_voltage_tv:
                showInputDialog(SettingItemType.Types.equalizeVoltage);
                break;
            case R.id.equalize_duration:
                showInputDialog(SettingItemType.Types.equalizeDuration);
                break;
            case R.id.equalize_interval_tv:
                showInputDialog(SettingItemType.Types.equalizeInterval);
                break;
            case R.id.boost_voltage_tv:
                showInputDialog(SettingItemType.Types.boostVoltage);
                break;
            case R.id.boost_recovery_voltage:
                showInputDialog(SettingItemType.Types.boostRecoveryVoltage);
                break;
            case R.id.boost_charge_duration_tv:
                showInputDialog(SettingItemType.Types.boostChargeDuration);
                break;
            case R.id.float_voltage:
                showInputDialog(SettingItemType.Types.floatVoltage);
                break;
            case R.id.over_discharge_voltage_tv:
                showInputDialog(SettingItemType.Types.overDischargeVoltage);
                break;
            case R.id.temperature_compensation_factor_tv:
                showInputDialog(SettingItemType.Types.temperatureCompensationFactor);
                break;
            case R.id.need_support_tv:
                // Opening another app pauses this screen. onPause then destroys the manager and
                // returns to device selection.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/support/")));
                break;
        }
    }

    @Override
    public void onBleServiceStart() {
        hideProgressDialog();
    }

    @Override
    public void onConnectDevice() {
        hideProgressDialog();
    }

    @Override
    public void onDisConnected() {
        hideProgressDialog();
        // The dialog's OK button is the only way out. It destroys the manager and goes to device
        // selection.
        showDeviceDisconnectionDialog();
    }

    @Override
    public void onHomeDataChange(double solarAmpere, double solarVoltage, double solarPower, double batteryAmpere, double batteryVoltage, double batterySoc, double batteryTemperature, double controllerTemperature) {
        hideProgressDialog();
    }

    @Override
    public void onSettingDataChange(ProController proController, Boolean isSetting) {
        // Stored first so that later taps pass the null check in onClick. isSetting is not read.
        // Each label gets its unit appended, for example a capacity of 100 shows "100Ah".
        this.proController = proController;
        batteryTypeTV.setText(proController.batteryType);
        batteryRatedTv.setText(proController.batteryCapacity + "Ah");
        systemVoltageTv.setText(proController.systemVoltage);
        chargingCurrentLimitTv.setText(proController.chargingCurrentLimit + "A");
        batteryOverVoltageVutOffTv.setText(proController.batteryOverVoltageCutOff + "V");
        batteryChargingVoltageLimitTv.setText(proController.batteryChargingVoltageLimit + "V");
        equalizeVoltageTv.setText(proController.equalizeChargeVoltage + "V");
        equalizeDurationTv.setText(proController.equalizeDuration + "min");
        equalizeIntervalTv.setText(proController.equalizeInterval + "days");
        boostVoltageTv.setText(proController.boostVoltage + "V");
        boostRecoveryVoltage.setText(proController.boostRecoveryVoltage + "V");
        boostChargeDurationTv.setText(proController.boostChargeDuration + "min");
        floatVoltageTv.setText(proController.floatRecoveryVoltage + "V");
        overDischargeVoltageTv.setText(proController.overDischargeVoltage + "V");
        temperatureCompensationFactorTv.setText(proController.temperatureCompensationFactor + "mV/C/2V");

        // A settings update is the reply that ends a change or reset started here, so the loading
        // dialog is cleared at this point.
        hideProgressDialog();
    }

    @Override
    public void onFirmwareInfo(String firmwareInfo) {
        firmwareVersionTv.setText(firmwareInfo);
    }

    @Override
    public void onBatteryType(String currentType, Boolean isSuccessful) {

    }

    /**
     * Builds a numeric entry dialog for one setting. When SettingItemType supplies a range, the
     * message shows it and InputFilterMinMax limits typing to it. For example, with a range of
     * [10, 50], "25" passes and OK sends changeSetting(type, 25.0). Empty or unparsable text shows
     * a toast and sends nothing.
     */
    private void showInputDialog(SettingItemType.Types inputType) {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setTitle(SettingItemType.getValue(inputType));
        int[] range = SettingItemType.getSettingRange(inputType);
        if (range != null) {
            alert.setMessage(getString(R.string.enter_the_value_in) + " [" + range[0] + "..." + range[1] + "]");
        } else {
            alert.setMessage(getString(R.string.enter_the_value));
        }
        // The dialog cannot be dismissed by tapping outside it. Its only button is OK, which sends
        // nothing when the input is empty.
        alert.setCancelable(false);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_fragment_setting_entry, null);
        alert.setView(dialogView);

        final EditText nameEditText = dialogView.findViewById(R.id.deviceNameEditText);
        nameEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (range != null) {
            nameEditText.setFilters(new InputFilter[]{new InputFilterMinMax(range[0], range[1])});
        }
        nameEditText.setHint(R.string.device_name_solar_placeholder);

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (nameEditText.getText().toString().isEmpty()) {
                    Toast.makeText(ProSettingsActivity.this, ProSettingsActivity.this.getString(R.string.please_enter_valid_value), Toast.LENGTH_LONG).show();
                } else {
                    double value;
                    try {
                        value = Double.parseDouble(nameEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(ProSettingsActivity.this, ProSettingsActivity.this.getString(R.string.please_enter_valid_value), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The loading dialog is shown before sending and is hidden by the next status
                    // callback, normally onSettingDataChange.
                    showProgressDialog();
                    mpptManager.changeSetting(inputType, value);
                }
            }
        });
        alert.show();
    }

    /**
     * Builds a pick list for battery type or system voltage. Any other type returns without
     * showing anything.
     */
    private void showListDialog(SettingItemType.Types inputType) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(SettingItemType.getValue(inputType));
        String[] types;
        if (inputType.equals(SettingItemType.Types.batteryType)) {
            types = BatteryType.getTypeList();
        } else if (inputType.equals(SettingItemType.Types.systemVoltage)) {
            types = SystemVoltage.getTypeList();
        } else {
            return;
        }
        // Battery type sends the tapped index as is. System voltage maps the index to (which + 1)
        // * 12, so index 0 sends 12 and index 1 sends 24.
        builder.setItems(types, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showProgressDialog();
                if (inputType.equals(SettingItemType.Types.batteryType)) {
                    mpptManager.changeSetting(inputType, which);
                } else {
                    // System voltage entries map to 12V steps
                    mpptManager.changeSetting(inputType, (which + 1) * 12);
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onPause() {
        // Any pause other than back navigation or the disconnection dialog tears the connection
        // down and returns to device selection. This includes the home button or opening the
        // support link.
        if (!fromOnBackPressed) {
            mpptManager.destroy();
            startActivity(new Intent(ProSettingsActivity.this, DeviceSelectionActivity.class));
            finish();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The flag is set after super.onBackPressed(). The finishing screen's pause is delivered
        // after this method returns, so onPause still sees true.
        super.onBackPressed();
        fromOnBackPressed = true;
    }

    @Override
    public void onPralallControlers(List<ParaController> paraControllers, int controllerIndex) {

    }
}
