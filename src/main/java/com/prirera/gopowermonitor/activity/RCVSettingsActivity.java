/*
 * Displays and edits a charge controller's battery and charging settings through the shared
 * RcvtManager, with this screen registered as its status listener. While the screen is resumed and
 * connected, a 5 s poll asks the manager for setting data. The manager answers through
 * onSettingDataChange, which validates the values and fills the text views with their units.
 * Tapping a value opens a range-checked input dialog or a list dialog; either sends one change
 * command, shows the progress dialog and starts a one-shot 5.5 s timeout that hides it again.
 * Leaving by any route other than back destroys the manager and returns to device selection.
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
 * The activity is its own click listener for every editable row and the StatusInterface target, so
 * both taps and manager events arrive on this one object.
 */
public class RCVSettingsActivity extends ProControllerBaseActivity implements View.OnClickListener, StatusInterface {

    private TextView boostVoltage;
    private TextView boostRecoveryVoltageTitle;
    private TextView boostChargeDuration;
    private TextView hardWareVersionTv;
    private TextView firmwareVersionTv;
    private TextView appVersionTv;
    private TextView batteryTypeTV;
    private LinearLayout lvChargingLimit;

    private LinearLayout lvUnderVoltage;
    private LinearLayout lvDichargeVoltageLimit;
    private TextView dichargeVoltageLimitTV;
    private TextView underVoltageTv;
    private LinearLayout lvDichargeVoltageDelayTime;
    private TextView overDischargeDelaytimeTv;

    private TextView batteryRatedTv;
    private TextView systemVoltageTv;
    private TextView overDischargeVoltageTv;
    private TextView chargingCurrentLimitTv;
    private TextView batteryOverVoltageVutOffTv;
    private TextView batteryChargingVoltageLimitTv;
    private TextView equalizeVoltageTv;
    private TextView equalizeDurationTv;
    private TextView equalizeIntervalTv;
    private TextView boostVoltageTv;
    private TextView boostRecoveryVoltage;
    private TextView boostChargeDurationTv;
    private TextView floatVoltageTv;
    private TextView temperatureCompensationFactorTv;
    private TextView bank1UnderLimitVoltageWarning,bank1DischargeLimitVoltage;
    private TextView resetBv;
    private TextView needSupportTv;
    private String batteryType;
    private boolean fromOnBackPressed = false;

    /**
     * Static so the anonymous dialog listeners can reach it as RCVSettingsActivity.mpptManager;
     * onCreate assigns it the RcvtManager singleton with this screen as listener.
     */
    public static RcvtManager mpptManager;
    private Handler mHandler;

    /**
     * Delay in milliseconds between runs of mStatusChecker, each of which may request setting
     * data.
     */
    private static final int mInterval = 5000;
    private Handler mCommandHandler;

    /**
     * Delay in milliseconds before mCommandChecker's second run hides the progress dialog, so a
     * wait lasts about 5.5 s unless data ends it sooner.
     */
    private static final int mCommandInterval = 5500;
    private ProController proController;
    /**
     * onCreate sets this to false, so every input range is looked up from getSettingRange with
     * false.
     */
    private Boolean isRVc30Controller = true;

    /**
     * Item whose timeout is running: startCommandCheckTask sets it, the dialogs clear it just
     * before restarting the timeout, and a valid setting set marks it resetToFactoryDefault.
     */
    private RcvSettingItemType.Types currentCommand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rcv_ten_settings);
        ImageView back_iv = findViewById(R.id.back_iv);
        mHandler = new Handler();
        mCommandHandler = new Handler();
        // getStringExtra yields null when the launching Intent has no such extra.
        batteryType = getIntent().getStringExtra("batteryType");
        isRVc30Controller = false;
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                fromOnBackPressed = true;
            }
        });
        // Registers this activity for the manager's callbacks; initView must run before
        // setListener, which attaches listeners to the views it finds.
        mpptManager = RcvtManager.getInstance(this).setStatusListener(this);
        initView();
        setListener();
        initialData();
    }

    /**
     * Read by mCommandChecker: true marks its first run, which only reschedules; the following run
     * sees false and ends the wait.
     */
    Boolean firstTime = false;

    @Override
    protected void onResume() {
        super.onResume();
        // bleDevice comes from the base activity; with no link the error dialog is shown and the
        // poll is not started.
        if (!mpptManager.isConnected(bleDevice.getAddress())) {
            showDeviceDisconnectionDialog();
            return;
        }
        // Runs the poll at once; from then on it reposts itself every mInterval.
        mStatusChecker.run();
    }

    /**
     * Shows this app's version name; if the package lookup fails, the trace is printed and the
     * text view keeps its layout text.
     */
    private void initialData() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appVersionTv.setText(versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showDeviceDisconnectionDialog() {
        // Avoids building a dialog for a screen that is already finishing, for example when a
        // disconnect arrives after the user has left.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.error)).setMessage(getString(R.string.connection_failed)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishing pauses this one. Unless the back flag is set, onPause then destroys
                // the manager, starts device selection and finishes this screen.
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private void setListener() {
        batteryTypeTV.setOnClickListener(this);
        batteryRatedTv.setOnClickListener(this);
        systemVoltageTv.setOnClickListener(this);
        chargingCurrentLimitTv.setOnClickListener(this);
        batteryOverVoltageVutOffTv.setOnClickListener(this);
        overDischargeDelaytimeTv.setOnClickListener(this);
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
        resetBv.setOnClickListener(this);
        needSupportTv.setOnClickListener(this);

    }

    private void initView() {
        boostVoltage = findViewById(R.id.tv_boost_voltage);
        boostRecoveryVoltageTitle = findViewById(R.id.tv_boost_recovery_voltage);
        boostChargeDuration = findViewById(R.id.tv_boost_charge_duration);

        batteryTypeTV = findViewById(R.id.battery_type);
        lvChargingLimit = findViewById(R.id.lv_charging_limit);
        overDischargeDelaytimeTv = findViewById(R.id.over_discharge_delaytime_tv);

        // The charging limit row is always hidden on this screen.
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
        bank1UnderLimitVoltageWarning = findViewById(R.id.bank1_under_limit_voltage_warning);
        bank1DischargeLimitVoltage = findViewById(R.id.bank1_discharge_limit_voltage);
        resetBv = findViewById(R.id.reset_bv);


        appVersionTv = findViewById(R.id.app_version_tv);
        firmwareVersionTv = findViewById(R.id.firmware_version_tv);
        hardWareVersionTv = findViewById(R.id.hardware_version_tv);
        needSupportTv = findViewById(R.id.need_support_tv);
    }

    /**
     * Poll counter that makes every fourth poll show the progress dialog; see getHomeScreenData.
     */
    private int dataCount = 0;

    @Override
    public void onClick(View v) {
        // The reset button is matched by reference before the id switch, which has no case for it.
        if (v == resetBv) {
            resetSetting();
            return;
        }

        // Each row maps to its setting type, and every change from this screen is sent with isBat2
        // false.
        switch (v.getId()) {

            // Opens the support page in the device's browser through an ACTION_VIEW intent.
            case R.id.need_support_tv:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/support/"));
                startActivity(browserIntent);
                break;

            case R.id.battery_type:
                showListDialog(RcvSettingItemType.Types.batteryType, false);
                break;
            case R.id.system_voltage:
                showListDialog(RcvSettingItemType.Types.systemVoltage, false);
                break;
            case R.id.battery_rated:
                showInputDialog(RcvSettingItemType.Types.batteryRatedAh, false);
                break;
            case R.id.charging_current_limit_tv:
                showInputDialog(RcvSettingItemType.Types.chargingCurrentLimit, false);
                break;
            case R.id.battery_over_voltage_cut_off_tv:
                showInputDialog(RcvSettingItemType.Types.batteryOverVoltageCutOff, false);
                break;
            case R.id.over_discharge_delaytime_tv:
                showInputDialog(RcvSettingItemType.Types.dischargeDelayTime, false);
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
            case R.id.bank1_under_limit_voltage_warning:
                showInputDialog(RcvSettingItemType.Types.underVoltageWarning, false);
                break;
            case R.id.bank1_discharge_limit_voltage:
                showInputDialog(RcvSettingItemType.Types.dischargeLimitVoltage, false);
                break;


        }
    }


    @Override
    public void onBleServiceStart() {
        // Connection events only end any waiting state by hiding the progress dialog.
        hideProgressDialog();
    }

    @Override
    public void onConnectDevice() {
        hideProgressDialog();
    }

    @Override
    public void onDisConnected() {
        hideProgressDialog();
        // On disconnect the error dialog is shown; its OK button finishes the screen.
        showDeviceDisconnectionDialog();
    }

    @Override
    public void onHomeDataChange(double bcv, double lcv, double psv1, double psv2, double psa1, double psa2, double chargeStatus, double discharge) {
        // Live readings are not shown here; their arrival just ends the wait.
        hideProgressDialog();
    }

    @Override
    public void onSettingDataChange(ProController para, Boolean isBank1) {
        // Stored before validation, so proController holds the latest set even when it is rejected
        // below.
        proController = para;

        // checkInvalidData gets the inverted bank flag plus capacity, equalize duration, interval
        // and voltage; a false result makes the whole set count as invalid.
        if (!mpptManager.checkInvalidData(!isBank1, proController.batteryCapacity, proController.equalizeDuration, proController.equalizeInterval, proController.equalizeChargeVoltage)) {
            mpptManager.invalidSetting = true;
            // Only while the battery type view still reads "--", meaning no valid set has replaced
            // it here, is the controller told to reset to factory settings.
            if (batteryTypeTV.getText().toString().equalsIgnoreCase("--")) {
                mpptManager.resetToFactorySettings();
            }
            // Returning early leaves every view unchanged and the progress dialog up until the
            // command timeout hides it.
            return;
        }

        mpptManager.invalidSetting = false;


        batteryTypeTV.setText(proController.batteryType);
        // Each numeric field is shown by concatenating the value with its unit text.
        batteryRatedTv.setText("" + proController.batteryCapacity + "Ah");

        systemVoltageTv.setText(proController.systemVoltage);
        chargingCurrentLimitTv.setText("" + proController.chargingCurrentLimit + "A");
        batteryOverVoltageVutOffTv.setText("" + proController.batteryOverVoltageCutOff + "V");
        batteryChargingVoltageLimitTv.setText("" + proController.batteryChargingVoltageLimit + "V");
        equalizeVoltageTv.setText("" + proController.equalizeChargeVoltage + "V");
        equalizeDurationTv.setText("" + proController.equalizeDuration + "min");
        equalizeIntervalTv.setText("" + proController.equalizeInterval + "days");
        boostVoltageTv.setText("" + proController.boostVoltage + "V");
        boostRecoveryVoltage.setText("" + proController.boostRecoveryVoltage + "V");
        boostChargeDurationTv.setText("" + proController.boostChargeDuration + "min");
        floatVoltageTv.setText("" + proController.floatRecoveryVoltage + "V");
        overDischargeVoltageTv.setText("" + proController.overDischargeVoltage + "V");

        temperatureCompensationFactorTv.setText(proController.temperatureCompensationFactor + "mV/C/2V");
        bank1DischargeLimitVoltage.setText(proController.dischargeLimit + "V");
        bank1UnderLimitVoltageWarning.setText(proController.underVoltage + "V");
        overDischargeDelaytimeTv.setText(proController.dischargeDelayTime + "S");

        currentCommand = RcvSettingItemType.Types.resetToFactoryDefault;


        // A valid set ends the wait; once the dialog is hidden, mStatusChecker resumes requesting
        // data on its next run.
        hideProgressDialog();
    }

    @Override
    public void onFirmwareInfo(String fwInfo) {
        // split takes a regex, so the pipe is escaped: "a|b" shows "a" as firmware and "b" as
        // hardware, while a string with no pipe leaves both views as they are.
        String array[] = fwInfo.split("\\|");
        if (array != null && array.length > 1) {
            firmwareVersionTv.setText(array[0]);
            hardWareVersionTv.setText(array[1]);
        }
    }

    private void showInputDialog(RcvSettingItemType.Types inputType, Boolean isBat2) {

        androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder2.setTitle(RcvSettingItemType.getValue(inputType));
        // The range holds the minimum at index 0 and the maximum at index 1; it feeds the message,
        // the input filter, the hint and the OK check.
        int[] range = RcvSettingItemType.getSettingRange(inputType, isRVc30Controller);
        if (range != null) {
            builder2.setMessage(getString(R.string.enter_the_value_in) + " [" + range[0] + "..." + range[1] + "]");
        } else {
            builder2.setMessage(getString(R.string.enter_the_value));
        }
        // With no cancel button and cancelling disabled, OK is the only way to close this dialog.
        builder2.setCancelable(false);

        View viewInflated = LayoutInflater.from(this).inflate(R.layout.dialog_fragment_setting_entry, null);
        builder2.setView(viewInflated);
        final EditText nameEditText = viewInflated.findViewById(R.id.deviceNameEditText);

        Boolean isVoltage = RcvSettingItemType.isVoltage(inputType);

        // Voltage items get a decimal keyboard and other items an integer one; both bound their
        // input through FilterMinMax.
        if (range != null && isVoltage != null && isVoltage == true) {

            nameEditText.setFilters(new InputFilter[]{new FilterMinMax(range[0], range[1])});
            nameEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            nameEditText.setFilters(new InputFilter[]{new FilterMinMax(range[0], range[1])});
            nameEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        nameEditText.setHint(getString(R.string.enter_the_value_in) + " [" + (range[0]) + "..." + (range[1]) + "]");

        builder2.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String value = nameEditText.getText().toString();
                // The value is checked again on OK, so an empty entry or anything outside the
                // range, such as 60 for a range of [0...50], only shows a toast and sends nothing.
                if (value.isEmpty() || Double.parseDouble(value) < range[0] || Double.parseDouble(value) > range[1]) {
                    Toast.makeText(RCVSettingsActivity.this, getString(R.string.please_enter_valid_value), Toast.LENGTH_LONG).show();
                    return;
                }
                showProgressDialog();
                // The entered text is sent as a double for the chosen item, and the progress
                // dialog waits for the controller's answer.
                RCVSettingsActivity.mpptManager.changeSetting(inputType, Double.parseDouble(value), isBat2);

                // Any pending timeout is cancelled before a fresh one starts, so only one
                // mCommandChecker run is ever queued.
                currentCommand = null;
                stopCommandCheckTask();
                startCommandCheckTask(inputType);

            }
        });
        builder2.show();
    }

    private void showListDialog(RcvSettingItemType.Types inputType, Boolean isBat2) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(RcvSettingItemType.getValue(inputType));
        final String[] dataList;
        // Only battery type and system voltage have option lists; any other type returns without a
        // dialog.
        if (inputType.equals(RcvSettingItemType.Types.batteryType)) {
            dataList = RcvBatteryType.getTypeList();
        } else if (inputType.equals(RcvSettingItemType.Types.systemVoltage)) {
            dataList = RcvSystemVoltage.getTypeList();
        } else {
            return;
        }
        builder.setItems(dataList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichBank) {
                showProgressDialog();
                if (inputType.equals(RcvSettingItemType.Types.batteryType)) {
                    // The battery type is sent as the index of the chosen list entry.
                    RCVSettingsActivity.mpptManager.changeSetting(inputType, whichBank, false);
                } else {
                    // "Automatic" is sent as 255.0; any other entry is sent as 12 times its
                    // position plus one, so index 0 gives 12 and index 2 gives 36.
                    if (dataList[whichBank].equalsIgnoreCase("Automatic")) {
                        RCVSettingsActivity.mpptManager.changeSetting(inputType, 255.0, false);
                    } else {
                        // system voltage options are multiples of 12V
                        RCVSettingsActivity.mpptManager.changeSetting(inputType, (12 * (whichBank + 1)), false);
                    }
                }
                currentCommand = null;
                stopCommandCheckTask();
                startCommandCheckTask(inputType);

            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Sends the factory reset command and waits under the progress dialog, using the same one-shot
     * timeout as a single setting change.
     */
    public void resetSetting() {

        showProgressDialog();
        RCVSettingsActivity.mpptManager.resetToFactorySettings();

        currentCommand = null;
        stopCommandCheckTask();
        startCommandCheckTask(RcvSettingItemType.Types.resetToFactoryDefault);
    }


    /**
     * Skips the request while the progress dialog is up, so no new request goes out while one is
     * awaited; the finally block keeps the 5 s cycle going either way.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    getHomeScreenData();
                }
            } finally {
                // always reschedule, even if the update throws an exception
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    /**
     * Two-run timeout: startCommandCheckTask runs this at once with firstTime true, which clears
     * the flag and reposts; 5.5 s later the second run cancels itself and hides the progress
     * dialog.
     */
    Runnable mCommandChecker = new Runnable() {
        @Override
        public void run() {
            boolean reschedule = true;
            try {
                if (firstTime) {
                    firstTime = false;
                } else {

                    reschedule = false;
                    stopCommandCheckTask();
                    hideProgressDialog();
                }
            } catch (Exception e) {
                // ignored
            } finally {
                // reschedule until the timeout has fired, even if the update throws an exception
                if (reschedule) {
                    mCommandHandler.postDelayed(mCommandChecker, mCommandInterval);
                }
            }
        }
    };

    /**
     * Requests one round of setting data; the reply comes back through onSettingDataChange.
     */
    void startRepeatingTask() {
        mpptManager.getSettingData();
    }

    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }

    /**
     * firstTime must be set before the immediate run so that run only schedules the timeout
     * instead of ending it.
     */
    void startCommandCheckTask(RcvSettingItemType.Types currentCommand) {
        this.currentCommand = currentCommand;
        firstTime = true;
        mCommandChecker.run();
    }

    void stopCommandCheckTask() {
        mCommandHandler.removeCallbacks(mCommandChecker);
    }

    /**
     * Trace: calls one to three raise dataCount to 3, and call four sees 3, shows the progress
     * dialog and resets the count, so polling then pauses until the dialog is hidden.
     */
    void getHomeScreenData() {
        if (dataCount == 3) {
            showProgressDialog();
            dataCount = 0;
        } else {
            dataCount++;
        }
        startRepeatingTask();

        // Restarting the timeout with no item means a progress dialog shown here is hidden about
        // 5.5 s later even if no valid data arrives.
        stopCommandCheckTask();
        startCommandCheckTask(null);
    }

    @Override
    protected void onPause() {
        // Unless the user left by back, any pause, including the one caused by the error dialog's
        // finish, tears down the manager and goes back to device selection.
        if (!fromOnBackPressed) {
            mpptManager.destroy();
            startActivity(new Intent(this, DeviceSelectionActivity.class));
            finish();
        }

        // Stops the poll while paused; onResume starts it again if the link is still up.
        stopRepeatingTask();
        hideProgressDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both the poll and the command checker are removed here.
        stopRepeatingTask();
        stopCommandCheckTask();
        hideProgressDialog();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setting the flag here is enough for onPause, which runs after this call returns, to skip
        // the teardown.
        fromOnBackPressed = true;
    }


    /**
     * The parallel controller list is not used on this screen.
     */
    @Override
    public void onPralallControlers(List<ParaController> controllers, int countOfOnlineDevices) {

    }

    /**
     * The battery type is shown from the full setting set in onSettingDataChange, so this callback
     * does nothing here.
     */
    @Override
    public void onBatteryType(String batteryType, Boolean is1) {

    }
}
