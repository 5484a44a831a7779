/*
 * Shows and edits the charge settings of two battery banks through the shared RcvtManager, and
 * reports back through the StatusInterface callbacks. onResume starts mStatusChecker, which every
 * 5 s asks the manager for settings and restarts mCommandChecker; that checker hides the progress
 * dialog about 4.5 s later. The manager answers through onSettingDataChange, and its bank flag
 * picks which set of labels is filled. A tapped label opens a numeric or list dialog whose value
 * goes to changeSetting, then polling is pushed back and progress is shown until the checker
 * clears it. Leaving the screen by any way other than back destroys the manager and returns to
 * device selection.
 */
package com.prirera.gopowermonitor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirera.gopowerble.Models.ParaController;
import com.prirera.gopowerble.Models.ProController;
import com.prirera.gopowerble.nnppt_sc.RcvtManager;
import com.prirera.gopowerble.nnppt_sc.Utils.RcvBatteryType;
import com.prirera.gopowerble.nnppt_sc.Utils.RcvSettingItemType;
import com.prirera.gopowerble.nnppt_sc.Utils.RcvSystemVoltage;
import com.prirera.gopowerble.nnppt_sc.interfaces.StatusInterface;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.util.FilterMinMax;

import java.util.List;

/**
 * onCreate registers this screen as the manager's status listener, so manager callbacks arrive on
 * the overrides below. Each field pair with and without the Bat2 suffix holds the same setting for
 * the second and first bank.
 */
public class RCV30SettingsActivity extends ProControllerBaseActivity implements View.OnClickListener, StatusInterface {

    /**
     * Static reference to the manager singleton; onPause calls destroy on it whenever the screen
     * is left other than through back.
     */
    public static RcvtManager mpptManager;
    private TextView batteryTypeTV, needSupportTv;
    private TextView batteryTypeTVBat2;
    private LinearLayout lvChargingLimit;
    private LinearLayout lvChargingLimitBat2;
    private TextView batteryRatedTv;
    private TextView batteryRatedTvBat2;
    private TextView systemVoltageTv;
    private TextView systemVoltageTvBat2;
    private TextView chargingCurrentLimitTv;
    private TextView chargingCurrentLimitTvBat2;
    private TextView batteryOverVoltageVutOffTv;
    private TextView batteryOverVoltageVutOffTvBat2;
    private TextView batteryChargingVoltageLimitTv;

    private TextView batteryChargingVoltageLimitTvBat2;
    private TextView equalizeVoltageTv;
    private TextView equalizeVoltageTvBat2;
    private TextView equalizeDurationTv;
    private TextView equalizeDurationTvBat2;

    private TextView equalizeIntervalTv;
    private TextView equalizeIntervalTvBat2;
    private TextView boostVoltageTv;
    private TextView boostVoltageTvBat2;
    private TextView boostRecoveryVoltage;
    private TextView boostRecoveryVoltageBat2;
    private TextView boostChargeDurationTv;
    private TextView boostChargeDurationTvBat2;
    private TextView floatVoltageTv;
    private TextView floatVoltageTvBat2;

    private TextView overDischargeVoltageTv;
    private TextView overDischargeDelaytimeTv;
    private TextView over2DischargeDelaytimeTv;
    private TextView overDischargeVoltageTvBat2;
    private TextView temperatureCompensationFactorTv;
    private TextView temperatureCompensationFactorTvBat2;

    private TextView bank1UnderLimitVoltageWarning;
    private TextView bank1DischargeLimitVoltage;
    private TextView bank2UnderLimitVoltageWarning;
    private TextView bank2DischargeLimitVoltage;

    private TextView appVersionTv;
    private TextView hardWareVersionTv;

    private TextView firmwareVersionTv,boostVoltage,boostRecoveryVoltageTitle,boostChargeDuration;
    private TextView firmwareVersionTvBat2,boostVoltageBat2,boostRecoveryVoltageTitleBat2,boostChargeDurationBat2;
    private ProController proController;
    private TextView resetBv;
    private TextView resetBvBat2;
    /**
     * Period of the settings poll run by mStatusChecker, in milliseconds.
     */
    private static final int mInterval = 5000;
    /**
     * Delay between passes of mCommandChecker. Being shorter than mInterval, it lets the progress
     * dialog be hidden at about 4.5 s, before the 5 s poll checks that dialog and would skip its
     * request while it shows.
     */
    private static final int mCommandInterval = 4500;
    private Handler mHandler;
    private RcvSettingItemType.Types currentCommand;
    private Handler mCommandHandler;
    private Boolean isRVc30Controller = true;
    private String batteryType;
    private String batteryTypeBat2;
    /**
     * Set by startCommandCheckTask so that the immediate first pass of mCommandChecker only clears
     * it and the progress dialog stays up until the next pass.
     */
    Boolean firstTime=false;
    Boolean firstTimeSetting = true;
    /**
     * Set when the screen is left through back; onPause reads it to decide whether to tear down
     * the connection and go to device selection.
     */
    private boolean fromOnBackPressed = false;

    /**
     * Creates both handlers on the main thread, registers this screen with the manager, then binds
     * views, listeners and the app version; no polling starts here, only in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rcv_settings);
        final ImageView backBtn = findViewById(R.id.back_btn);
        mHandler = new Handler();
        mCommandHandler = new Handler();
        batteryType = getIntent().getStringExtra("batteryType");
        if (batteryType != null && !batteryType.equalsIgnoreCase("") && !batteryType.equalsIgnoreCase("10")) {
            isRVc30Controller = true;
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the flag gets set and onPause keeps the manager
                // alive instead of jumping to device selection.
                onBackPressed();
                fromOnBackPressed=true;
            }
        });

        // getInstance returns the shared manager and setStatusListener returns it as well, so this
        // one chained call both stores it and routes its callbacks here.
        mpptManager = RcvtManager.getInstance(this).setStatusListener(this);

        initView();
        setListener();
        initialData();
    }

    /**
     * Runs on every return to the foreground; if the device at bleDevice's address is not
     * connected it only shows the error dialog and no polling is started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mpptManager.isConnected(bleDevice.getAddress())) {
            showDeviceDisconnectionDialog();
            return;
        }
        // Calling run directly sends the first request now; run then reposts itself every
        // mInterval ms.
        mStatusChecker.run();
    }

    /**
     * Shows the app's own version name; if the package lookup fails the label keeps its layout
     * text.
     */
    private void initialData() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appVersionTv.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns early once the screen is finishing, so no dialog is attached to a window that is
     * going away.
     */
    private void showDeviceDisconnectionDialog() {
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(RCV30SettingsActivity.this);
        builder.setTitle(getString(R.string.error))
                .setMessage(getString(R.string.connection_failed))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing pauses this one. Unless the back flag is set, onPause then
                        // destroys the manager, starts device selection and finishes this screen.
                        finish();
                    }
                });
        builder.create().show();
    }

    /**
     * Binds every editable label to onClick; the version labels are not bound and stay read-only.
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

        bank1DischargeLimitVoltage.setOnClickListener(this);
        bank1UnderLimitVoltageWarning.setOnClickListener(this);
        bank2DischargeLimitVoltage.setOnClickListener(this);
        bank2UnderLimitVoltageWarning.setOnClickListener(this);


        batteryTypeTVBat2.setOnClickListener(this);
        batteryRatedTvBat2.setOnClickListener(this);
        systemVoltageTvBat2.setOnClickListener(this);
        chargingCurrentLimitTvBat2.setOnClickListener(this);
        batteryOverVoltageVutOffTvBat2.setOnClickListener(this);
        batteryChargingVoltageLimitTvBat2.setOnClickListener(this);
        over2DischargeDelaytimeTv.setOnClickListener(this);
        overDischargeDelaytimeTv.setOnClickListener(this);
        equalizeVoltageTvBat2.setOnClickListener(this);
        equalizeDurationTvBat2.setOnClickListener(this);
        equalizeIntervalTvBat2.setOnClickListener(this);
        boostVoltageTvBat2.setOnClickListener(this);
        boostRecoveryVoltageBat2.setOnClickListener(this);
        boostChargeDurationTvBat2.setOnClickListener(this);
        floatVoltageTvBat2.setOnClickListener(this);
        overDischargeVoltageTvBat2.setOnClickListener(this);
        temperatureCompensationFactorTvBat2.setOnClickListener(this);

        resetBv.setOnClickListener(this);
        needSupportTv.setOnClickListener(this);

    }

    /**
     * Looks up all labels; the charging-limit rows of both banks are hidden here, and nothing in
     * this class makes them visible again.
     */
    private void initView() {
        boostVoltage = findViewById(R.id.tv_boost_voltage);
        boostRecoveryVoltageTitle = findViewById(R.id.tv_boost_recovery_voltage);
        boostChargeDuration = findViewById(R.id.tv_boost_charge_duration);

        batteryTypeTV = findViewById(R.id.battery_type);
        lvChargingLimit = findViewById(R.id.lv_charging_limit);
        lvChargingLimit.setVisibility(View.GONE);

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

        bank1UnderLimitVoltageWarning=findViewById(R.id.bank1_under_limit_voltage_warning);
        bank1DischargeLimitVoltage=findViewById(R.id.bank1_discharge_limit_voltage);
        bank2UnderLimitVoltageWarning=findViewById(R.id.bank2_under_limit_voltage_warning);
        bank2DischargeLimitVoltage=findViewById(R.id.bank2_discharge_limit_voltage);


        boostVoltageBat2 = findViewById(R.id.tv2_boost_voltage);
        overDischargeDelaytimeTv = findViewById(R.id.over_discharge_delaytime_tv);
        over2DischargeDelaytimeTv = findViewById(R.id.over2_discharge_delaytime_tv);
        boostRecoveryVoltageTitleBat2 = findViewById(R.id.tv2_boost_recovery_voltage);
        boostChargeDurationBat2 = findViewById(R.id.tv2_boost_charge_duration);
        batteryTypeTVBat2 = findViewById(R.id.battery2_type);
        lvChargingLimitBat2 = findViewById(R.id.lv2_charging_limit);
        lvChargingLimitBat2.setVisibility(View.GONE);

        batteryRatedTvBat2 = findViewById(R.id.battery2_rated);
        systemVoltageTvBat2 = findViewById(R.id.system2_voltage);
        chargingCurrentLimitTvBat2 = findViewById(R.id.charging2_current_limit_tv);
        batteryOverVoltageVutOffTvBat2 = findViewById(R.id.battery2_over_voltage_cut_off_tv);
        batteryChargingVoltageLimitTvBat2 = findViewById(R.id.battery2_charging_voltage_limit_tv);
        equalizeVoltageTvBat2 = findViewById(R.id.equalize2_voltage_tv);
        equalizeDurationTvBat2 = findViewById(R.id.equalize2_duration);
        equalizeIntervalTvBat2 = findViewById(R.id.equalize2_interval_tv);
        boostVoltageTvBat2 = findViewById(R.id.boost2_voltage_tv);
        boostRecoveryVoltageBat2 = findViewById(R.id.boost2_recovery_voltage);
        boostChargeDurationTvBat2 = findViewById(R.id.boost2_charge_duration_tv);
        floatVoltageTvBat2 = findViewById(R.id.float2_voltage);
        overDischargeVoltageTvBat2 = findViewById(R.id.over2_discharge_voltage_tv);
        temperatureCompensationFactorTvBat2 = findViewById(R.id.temperature2_compensation_factor_tv);
        resetBv = findViewById(R.id.reset_bv);

        appVersionTv = findViewById(R.id.app_version_tv);
        hardWareVersionTv = findViewById(R.id.hardware_version_tv);
        firmwareVersionTv = findViewById(R.id.firmware_version_tv);
        needSupportTv = findViewById(R.id.need_support_tv);

    }

    /**
     * The reset label is matched by reference, every other label by view ID. IDs with a 2 or bank2
     * in them pass true for the second bank, the others false for the first. Battery type and
     * system voltage open a list picker, the rest a numeric entry dialog, and IDs without a case
     * do nothing.
     */
    @Override
    public void onClick(View v) {

        if (v == resetBv) {
            resetSetting();
        } else {
            switch (v.getId()) {
                case R.id.battery2_type:
                    showListDialog(RcvSettingItemType.Types.batteryType, true);
                    break;
                case R.id.battery2_rated:
                    showInputDialog(RcvSettingItemType.Types.batteryRatedAh, true);
                    break;
                case R.id.system2_voltage:
                    showListDialog(RcvSettingItemType.Types.systemVoltage, true);
                    break;
                case R.id.charging2_current_limit_tv:
                    showInputDialog(RcvSettingItemType.Types.chargingCurrentLimit, true);
                    break;
                case R.id.battery2_over_voltage_cut_off_tv:
                    showInputDialog(RcvSettingItemType.Types.batteryOverVoltageCutOff, true);
                    break;
                case R.id.battery2_charging_voltage_limit_tv:
                    showInputDialog(RcvSettingItemType.Types.batteryChargingVoltageLimit, true);
                    break;
                case R.id.equalize2_voltage_tv:
                    showInputDialog(RcvSettingItemType.Types.equalizeVoltage, true);
                    break;
                case R.id.equalize2_duration:
                    showInputDialog(RcvSettingItemType.Types.equalizeDuration, true);
                    break;
                case R.id.equalize2_interval_tv:
                    showInputDialog(RcvSettingItemType.Types.equalizeInterval, true);
                    break;
                case R.id.boost2_voltage_tv:
                    showInputDialog(RcvSettingItemType.Types.boostVoltage, true);
                    break;
                case R.id.boost2_recovery_voltage:
                    showInputDialog(RcvSettingItemType.Types.boostRecoveryVoltage, true);
                    break;
                case R.id.boost2_charge_duration_tv:
                    showInputDialog(RcvSettingItemType.Types.boostChargeDuration, true);
                    break;
                case R.id.float2_voltage:
                    showInputDialog(RcvSettingItemType.Types.floatVoltage, true);
                    break;
                case R.id.over2_discharge_voltage_tv:
                    showInputDialog(RcvSettingItemType.Types.overDischargeVoltage, true);
                    break;
                case R.id.temperature2_compensation_factor_tv:
                    showInputDialog(RcvSettingItemType.Types.temperatureCompensationFactor, true);
                    break;
                case R.id.over2_discharge_delaytime_tv:
                    showInputDialog(RcvSettingItemType.Types.dischargeDelayTime, true);
                    break;

                case R.id.battery_type:
                    showListDialog(RcvSettingItemType.Types.batteryType, false);
                    break;
                case R.id.battery_rated:
                    showInputDialog(RcvSettingItemType.Types.batteryRatedAh, false);
                    break;
                case R.id.system_voltage:
                    showListDialog(RcvSettingItemType.Types.systemVoltage, false);
                    break;
                case R.id.charging_current_limit_tv:
                    showInputDialog(RcvSettingItemType.Types.chargingCurrentLimit, false);
                    break;
                case R.id.battery_over_voltage_cut_off_tv:
                    showInputDialog(RcvSettingItemType.Types.batteryOverVoltageCutOff, false);
                    break;
                case R.id.battery_charging_voltage_limit_tv:
                    showInputDialog(RcvSettingItemType.Types.batteryChargingVoltageLimit, false);
                    break;
                case R.id.equalize_voltage_tv:
                    showInputDialog(RcvSettingItemType.Types.equalizeVoltage, false);
                    break;
                case R.id.equalize_duration:
                    showInputDialog(RcvSettingItemType.Types.equalizeDuration, false);
                    break;
                case R.id.equalize_interval_tv:
                    showInputDialog(RcvSettingItemType.Types.equalizeInterval, false);
                    break;
                case R.id.boost_voltage_tv:
                    showInputDialog(RcvSettingItemType.Types.boostVoltage, false);
                    break;
                case R.id.boost_recovery_voltage:
                    showInputDialog(RcvSettingItemType.Types.boostRecoveryVoltage, false);
                    break;
                case R.id.boost_charge_duration_tv:
                    showInputDialog(RcvSettingItemType.Types.boostChargeDuration, false);
                    break;
                case R.id.float_voltage:
                    showInputDialog(RcvSettingItemType.Types.floatVoltage, false);
                    break;
                case R.id.over_discharge_voltage_tv:
                    showInputDialog(RcvSettingItemType.Types.overDischargeVoltage, false);
                    break;
                case R.id.temperature_compensation_factor_tv:
                    showInputDialog(RcvSettingItemType.Types.temperatureCompensationFactor, false);
                    break;
                case R.id.over_discharge_delaytime_tv:
                    showInputDialog(RcvSettingItemType.Types.dischargeDelayTime, false);
                    break;

                case R.id.bank1_discharge_limit_voltage:
                    showInputDialog(RcvSettingItemType.Types.dischargeLimitVoltage, false);
                    break;
                case R.id.bank1_under_limit_voltage_warning:
                    showInputDialog(RcvSettingItemType.Types.underVoltageWarning, false);
                    break;
                case R.id.bank2_discharge_limit_voltage:
                    showInputDialog(RcvSettingItemType.Types.dischargeLimitVoltage, true);
                    break;
                case R.id.bank2_under_limit_voltage_warning:
                    showInputDialog(RcvSettingItemType.Types.underVoltageWarning, true);
                    break;
                case R.id.need_support_tv:
                    // Opens the support page in whichever app handles ACTION_VIEW web links; since
                    // that pauses this screen, onPause then runs its teardown unless back was used
                    // before.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/support/"));
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onPralallControlers(List<ParaController> controlers, int activeController) {

    }

    @Override
    public void onBatteryType(String battery, Boolean isController2) {
    }

    /**
     * Only clears the progress dialog; this screen has nothing else to do when the service starts.
     */
    @Override
    public void onBleServiceStart() {
        hideProgressDialog();
    }

    @Override
    public void onConnectDevice() {
        hideProgressDialog();
    }

    /**
     * A lost link clears the progress dialog and raises the error dialog, whose OK finishes this
     * screen.
     */
    @Override
    public void onDisConnected() {
        hideProgressDialog();
        showDeviceDisconnectionDialog();
    }

    /**
     * Live readings are not shown on this screen; their arrival only serves to clear the progress
     * dialog.
     */
    @Override
    public void onHomeDataChange(double arrayTemperature, double activePower, double loadCurrent, double loadPower, double arrayCurrent, double arrayPower, double batteryTemperature, double batteryVoltagel1) {
        hideProgressDialog();
    }

    /**
     * Receives one bank's settings per call, and isController2 picks the bank. The manager first
     * validates capacity, equalize duration, interval and voltage, and is passed true for the
     * first bank. An invalid set only raises invalidSetting and leaves the labels as they are. If
     * the first bank's battery type label still reads "--" at that point, a factory reset is
     * requested.
     */
    @Override
    public void onSettingDataChange(ProController controller, Boolean isController2) {

        // Stored before validation, so proController holds the latest set even when the labels are
        // not updated.
        proController = controller;
        if (!mpptManager.checkInvalidData(!isController2, proController.batteryCapacity, proController.equalizeDuration, proController.equalizeInterval, proController.equalizeChargeVoltage)) {
            mpptManager.invalidSetting = true;

           if(batteryTypeTV.getText().toString().equalsIgnoreCase("--")) {
               mpptManager.resetToFactorySettings();
           }

            return;
        } else {
            mpptManager.invalidSetting = false;
        }

        // Each numeric value is shown as its own string form directly followed by its unit with no
        // space, for example the capacity then "Ah" or the equalize interval then "days". Battery
        // type and system voltage are shown as received.
        if (!isController2) {
            batteryTypeTV.setText(controller.batteryType);
            batteryRatedTv.setText(controller.batteryCapacity + "Ah");
            systemVoltageTv.setText(controller.systemVoltage);
            chargingCurrentLimitTv.setText(controller.chargingCurrentLimit + "A");
            batteryOverVoltageVutOffTv.setText(controller.batteryOverVoltageCutOff + "V");
            batteryChargingVoltageLimitTv.setText(controller.batteryChargingVoltageLimit + "V");
            equalizeVoltageTv.setText(controller.equalizeChargeVoltage + "V");
            equalizeDurationTv.setText(controller.equalizeDuration + "min");
            equalizeIntervalTv.setText(controller.equalizeInterval + "days");
            boostVoltageTv.setText(controller.boostVoltage + "V");
            boostRecoveryVoltage.setText(controller.boostRecoveryVoltage + "V");
            boostChargeDurationTv.setText(controller.boostChargeDuration + "min");
            floatVoltageTv.setText(controller.floatRecoveryVoltage + "V");
            overDischargeVoltageTv.setText(controller.overDischargeVoltage + "V");
            temperatureCompensationFactorTv.setText(controller.temperatureCompensationFactor + "mV/C/2V");

            bank1DischargeLimitVoltage.setText(controller.dischargeLimit+ "V");
            bank1UnderLimitVoltageWarning.setText(controller.underVoltage+ "V");

            overDischargeDelaytimeTv.setText(controller.dischargeDelayTime + "S");

        } else {
            batteryTypeTVBat2.setText(controller.batteryType);
            batteryRatedTvBat2.setText(controller.batteryCapacity + "Ah");
            systemVoltageTvBat2.setText(controller.systemVoltage);
            chargingCurrentLimitTvBat2.setText(controller.chargingCurrentLimit + "A");
            batteryOverVoltageVutOffTvBat2.setText(controller.batteryOverVoltageCutOff + "V");
            batteryChargingVoltageLimitTvBat2.setText(controller.batteryChargingVoltageLimit + "V");
            equalizeVoltageTvBat2.setText(controller.equalizeChargeVoltage + "V");
            equalizeDurationTvBat2.setText(controller.equalizeDuration + "min");
            equalizeIntervalTvBat2.setText(controller.equalizeInterval + "days");
            boostVoltageTvBat2.setText(controller.boostVoltage + "V");
            boostRecoveryVoltageBat2.setText(controller.boostRecoveryVoltage + "V");
            boostChargeDurationTvBat2.setText(controller.boostChargeDuration + "min");
            floatVoltageTvBat2.setText(controller.floatRecoveryVoltage + "V");
            over2DischargeDelaytimeTv.setText(controller.dischargeDelayTime + "S");
            overDischargeVoltageTvBat2.setText(controller.overDischargeVoltage + "V");
            temperatureCompensationFactorTvBat2.setText(controller.temperatureCompensationFactor + "mV/C/2V");

            bank2DischargeLimitVoltage.setText(controller.dischargeLimit+ "V");
            bank2UnderLimitVoltageWarning.setText(controller.underVoltage+ "V");
            // Only the second bank's update marks the reset command and hides the progress dialog;
            // after a first-bank update the dialog is left for mCommandChecker to clear.
            currentCommand = RcvSettingItemType.Types.resetToFactoryDefault;

            hideProgressDialog();

        }

    }

    /**
     * Splits on a literal bar, escaped because split takes a regex. With "1.2|3.4" the firmware
     * label gets "1.2" and the hardware label "3.4". Input without a bar yields one part and
     * leaves both labels unchanged, and parts past the second are ignored.
     */
    @Override
    public void onFirmwareInfo(String firmwareVersion) {
        // Format: firmware|hardware
        String[] arr = firmwareVersion.split("\\|");
        if (arr != null) {
            if (arr.length > 1) {
                firmwareVersionTv.setText(arr[0]);
                hardWareVersionTv.setText(arr[1]);
            }
        }

    }


    /**
     * Builds a numeric entry dialog for one setting and bank. getSettingRange supplies the [min,
     * max] pair used in the message, the hint, the input filter and the final check. Voltage
     * settings accept a decimal point, the others only digits. The dialog is not cancelable and
     * has only an OK button, so pressing OK is the only way to close it, whether the input is
     * valid or not.
     */
    private void showInputDialog(RcvSettingItemType.Types type, Boolean isController2) {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setTitle(RcvSettingItemType.getValue(type));
        int[] settingRange = RcvSettingItemType.getSettingRange(type, isRVc30Controller);
        if (settingRange != null) {
            alert.setMessage(getString(R.string.enter_the_value_in) + " [" + settingRange[0] + "..." + settingRange[1] + "]");
        } else {
            alert.setMessage(getString(R.string.enter_the_value));
        }
        alert.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.dialog_fragment_setting_entry, null);
        alert.setView(subView);
        final EditText nameEditText = subView.findViewById(R.id.deviceNameEditText);
        Boolean isTypeVoltage = RcvSettingItemType.isVoltage(type);
        if (settingRange != null && isTypeVoltage != null && isTypeVoltage) {
            nameEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            nameEditText.setFilters(new InputFilter[]{new FilterMinMax(settingRange[0], settingRange[1])});
        } else {
            nameEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            nameEditText.setFilters(new InputFilter[]{new FilterMinMax(settingRange[0], settingRange[1])});
        }
        nameEditText.setHint(getString(R.string.enter_the_value_in) + " [" + settingRange[0] + "..." + settingRange[1] + "]");
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String setValue = nameEditText.getText().toString();
                // Bounds are inclusive: with a range of [9..17], 14.4 and 17 are sent, while 17.5
                // or an empty field show the toast and nothing is written.
                if (!setValue.isEmpty() && !(Double.parseDouble(setValue) < settingRange[0]) && !(Double.parseDouble(setValue) > settingRange[1])) {
                    // Polling is pushed back one interval before the write, so no settings read is
                    // requested while the change is in flight.
                    showProgressDialog();
                    stopRepeatingTask();
                    mHandler.postDelayed(mStatusChecker, mInterval);
                    // The value is sent as a double even for whole-number settings; the bank flag
                    // selects which bank is written.
                    mpptManager.changeSetting(type, Double.parseDouble(setValue), isController2);
                    currentCommand = null;
                    // Restarts the command checker so the progress dialog shown above is hidden
                    // about mCommandInterval ms after the write, unless a second-bank settings
                    // update hides it first.
                    stopCommandCheckTask();
                    startCommandCheckTask(type);
                } else {
                    Toast.makeText(RCV30SettingsActivity.this, getString(R.string.please_enter_valid_value), Toast.LENGTH_LONG).show();
                }
            }
        });
        alert.show();
    }

    /**
     * Offers a fixed list for battery type or system voltage; for any other type it returns before
     * a dialog is built, so nothing appears.
     */
    private void showListDialog(final RcvSettingItemType.Types type, final Boolean isController2) {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setTitle(RcvSettingItemType.getValue(type));
        String[] dataList;

        if (type.equals(RcvSettingItemType.Types.batteryType)) {
            dataList = RcvBatteryType.getTypeList();
        } else if (type.equals(RcvSettingItemType.Types.systemVoltage)) {
            dataList = RcvSystemVoltage.getTypeList();
        } else {
            return;
        }
        final String[] finalDataList = dataList;
        dialog.setItems(dataList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                showProgressDialog();
                if (type.equals(RcvSettingItemType.Types.batteryType)) {
                    // Battery type is sent as the position picked in the list, so the order of
                    // getTypeList must match what the manager expects.
                    mpptManager.changeSetting(type, which, isController2);
                } else {
                    // Automatic is sent as 255 instead of a voltage.
                    if(finalDataList[which].equalsIgnoreCase("Automatic")) {
                        mpptManager.changeSetting(type, 255, isController2);
                    } else {
                        // Other entries map by list position in 12 V steps: position 0 sends 12, 1
                        // sends 24 and 3 sends 48, so the voltage entries of the list must run
                        // upward from 12 V in that order.
                        int selectionVoltage = 12 * (which + 1);
                        mpptManager.changeSetting(type, selectionVoltage, isController2);
                    }


                }
                // Same follow-up as a numeric write: the next poll is pushed back a full interval,
                // then the command checker is restarted to clear the progress dialog.
                stopRepeatingTask();
                mHandler.postDelayed(mStatusChecker, mInterval);
                currentCommand = null;
                stopCommandCheckTask();
                startCommandCheckTask(type);
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Requests a factory reset with no confirmation step. Progress shows until mCommandChecker
     * hides it, or until a second-bank settings update does.
     */
    public void resetSetting() {
        showProgressDialog();
        mpptManager.resetToFactorySettings();
        currentCommand = null;
        stopCommandCheckTask();
        startCommandCheckTask(RcvSettingItemType.Types.resetToFactoryDefault);
    }

    /**
     * Sends a single settings request; the repetition comes from mStatusChecker reposting itself.
     */
    void startRepeatingTask() {
        mpptManager.getSettingData();
    }

    /**
     * Removes pending polls only; a request already sent still answers through
     * onSettingDataChange.
     */
    void stopRepeatingTask() {

        mHandler.removeCallbacks(mStatusChecker);
    }

    /**
     * Marks the first pass and runs the checker at once, so its second pass, mCommandInterval ms
     * later, hides the progress dialog. Callers stop the old chain first, so only one chain is
     * pending at a time.
     */
    void startCommandCheckTask(RcvSettingItemType.Types commandName) {
        currentCommand = commandName;
        firstTime=true;
        mCommandChecker.run();
    }

    void stopCommandCheckTask() {

        mCommandHandler.removeCallbacks(mCommandChecker);
    }


    /**
     * Skips the request while the progress dialog is up, but reposts in finally either way.
     * Polling therefore continues every mInterval ms until stopRepeatingTask removes it.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    getHomeScreenData();
                }
            } finally {
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    /**
     * dataCount goes 0, 1, 2, 3 over the first three polls. The fourth poll finds 3, shows the
     * progress dialog and resets the count to 0, so every fourth poll shows progress, which the
     * checker restarted below hides about 4.5 s later.
     */
    void getHomeScreenData() {

        if (dataCount == 3) {
            showProgressDialog();
            dataCount = 0;
        } else {
            dataCount++;
        }

        startRepeatingTask();
        stopCommandCheckTask();
        startCommandCheckTask(null);

    }

    /**
     * Two-pass timer: the immediate pass only clears firstTime, and the next pass hides the
     * progress dialog. The finally block reposts after the removal made in that pass. Passes
     * therefore keep coming every mCommandInterval ms, each hiding the dialog, until
     * stopCommandCheckTask is called from outside run.
     */
    Runnable mCommandChecker = new Runnable() {
        @Override
        public void run() {
            try {

                if(firstTime){
                    firstTime = false;
                } else {
                    stopCommandCheckTask();
                    hideProgressDialog();
                }

            } catch (Exception ex) {
            } finally {
                mCommandHandler.postDelayed(mCommandChecker, mCommandInterval);
            }
        }
    };

    /**
     * Counts polls since getHomeScreenData last showed the progress dialog.
     */
    private int dataCount = 0;

    /**
     * Unless the screen is left through back, any pause tears everything down: another app, the
     * support page or the error dialog's OK. The manager is destroyed, device selection is started
     * and this screen finishes. Either way both timers are stopped and the progress dialog hidden
     * before the base pause runs.
     */
    @Override
    protected void onPause() {
        if (!fromOnBackPressed) {
            mpptManager.destroy();
            startActivity(new Intent(RCV30SettingsActivity.this, DeviceSelectionActivity.class));
            finish();
        }

        stopRepeatingTask();
        stopCommandCheckTask();
        hideProgressDialog();
        super.onPause();
    }

    /**
     * Repeats the cleanup from onPause; removing callbacks a second time has no effect.
     */
    @Override
    protected void onDestroy() {
        stopRepeatingTask();
        stopCommandCheckTask();
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * The flag is set after super has finished the screen; finishing only schedules the pause, so
     * onPause still sees the flag set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        fromOnBackPressed=true;
    }
}
