/*
 * Shows the live status of a solar charge controller reached over Bluetooth LE, as a list of rows
 * that refreshes itself. onCreate resolves the device from the address in the launching intent and
 * registers the activity as the MpptManager status listener. It then fills the list with
 * placeholder rows. The manager's callbacks drive the rest: onBleServiceStart connects,
 * onConnectDevice prompts to name a new device and starts polling, onHomeDataChange rebuilds the
 * rows, and onDisConnected resets them and shows an error. While the screen is resumed and
 * connected, a Handler re-posts a request every 4 seconds. Pausing for any reason other than
 * opening the settings screen releases the manager and closes the activity.
 */
package com.prirera.gopowermonitor.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.github.lzyzsd.circleprogress.Utils;
import com.prirera.gopowerble.Models.ParaController;
import com.prirera.gopowerble.Models.ProController;
import com.prirera.gopowerble.nnppt_sc.MpptManager;
import com.prirera.gopowerble.nnppt_sc.interfaces.StatusInterface;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.device.DeviceItem;
import com.prirera.gopowermonitor.device.SavedDeviceManager;
import com.prirera.gopowermonitor.display.SolarStatusAdapter;
import com.prirera.gopowermonitor.display.StatusItem;
import com.prirera.gopowermonitor.display.StatusRowType;
import com.prirera.gopowermonitor.util.OnClickInterface;
import com.prirera.gopowermonitor.util.SolarDrawableUtils;
import com.myntra.coachmarks.PopUpCoachMark;
import com.myntra.coachmarks.builder.CoachMarkBuilder;
import com.myntra.coachmarks.builder.InfoForViewToMask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the manager's StatusInterface listener, so it receives connection events and readings
 * for the device held in bleDevice.
 */
public class ProSolarControllerActivity extends ProControllerBaseActivity implements StatusInterface {
    /**
     * Created in onCreate on the main thread, so the polling runnable it posts also runs on the
     * main thread.
     */
    private Handler mHandler;
    public MpptManager mpptManager;
    /**
     * Delay in milliseconds between two home-screen data requests.
     */
    private static final int mInterval = 4000;
    private SolarStatusAdapter solarStatusAdapter;
    /**
     * Placeholder rows built once in onCreate and shown again whenever there is no connection or
     * the device disconnects.
     */
    private ArrayList<StatusItem> defaultData;
    private boolean showCoachMarks = false;
    /**
     * Set just before opening the settings screen so the onPause that follows keeps the
     * connection; onResume clears it.
     */
    private boolean fromForwardBackPressed = false;
    /**
     * Keeps to one disconnection dialog at a time; only that dialog's OK button clears it, and
     * that button also finishes the activity.
     */
    private boolean isDialogShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pro_solar_controler);

        mHandler = new Handler();

        // A charging state of -1 makes updateData show "--" for the state row, so every value row
        // starts as a dash and the header gets 0.0 volts.
        defaultData = updateData(0.0, "--", "--", -1, "--", "--");

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        }
        String mDeviceAddress = bundle.getString("com.prirera.gopowermonitor.DEVICE_ADDRESS");
        // setStatusListener returns the manager itself, so the field holds the shared instance
        // with this activity as its listener.
        mpptManager = MpptManager.getInstance(this).setStatusListener(this);

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        if(bluetoothManager != null) {
            bleDevice = bluetoothManager.getAdapter().getRemoteDevice(mDeviceAddress);
        }

        // Shows the spinner only when a connection is still needed; onBleServiceStart or the first
        // data callback hides it.
        if (bleDevice != null && !mpptManager.isConnected(bleDevice.getAddress())) {
            // Show progress dialog while _attempting to connect to BLE controller
            showProgressDialog();
        }

        ArrayList<StatusItem> statusItems = defaultData;

        // Initialize status list
        ListView listView = (ListView) findViewById(R.id.solar_status_listview);
        // The adapter starts with the placeholder rows and is later refreshed through updateData
        // rather than being replaced.
        solarStatusAdapter = new SolarStatusAdapter(this, this, false, statusItems);
        listView.setAdapter(solarStatusAdapter);
        // The adapter's disconnect action releases the BLE connection before closing the screen.
        solarStatusAdapter.setClickListener(new OnClickInterface() {
            @Override
            public void onDisconnect() {
                mpptManager.destroy();
                finish();
            }
        });


        // Setup Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.solar_status_toolbar);
        setSupportActionBar(toolbar);

        //Bitmap image for toolbar = dometic logo
        Bitmap bmpToolSolar = ((BitmapDrawable)getResources().getDrawable(R.drawable.whitedometiclogo)).getBitmap();
        // The logo bitmap is scaled to 60 by 30 dp, converted to pixels for the current screen
        // density.
        Drawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bmpToolSolar, (int)Utils.dp2px(getResources(),60), (int)Utils.dp2px(getResources(),30), true));
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton toolbarButton = (ImageButton)findViewById(R.id.solar_status_toolbar_button);
        toolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), ProSettingsActivity.class);
                // The flag must be set before startActivity, because the new activity triggers
                // this one's onPause, which checks it.
                fromForwardBackPressed = true;
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        fromForwardBackPressed = false;
        // When there is no connection the rows fall back to placeholders, and polling waits until
        // deviceConnectionSuccess starts it.
        if (bleDevice == null || !mpptManager.isConnected(bleDevice.getAddress())) {
            // Phone does not have bluetooth, turned off, or no connected devices, default to something
            solarStatusAdapter.updateData(defaultData);
        } else {
            startRepeatingTask();
        }
    }

    @Override
    protected void onPause() {
        stopRepeatingTask();
        hideProgressDialog();
        // Going home, switching apps or closing all land here with the flag false, so the activity
        // never stays in the background holding a connection.
        if (!fromForwardBackPressed) {
            // Disconnect device
            mpptManager.destroy();
            finish();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending poll so the runnable cannot fire after the activity is gone.
        stopRepeatingTask();
        mpptManager.destroy();
        super.onDestroy();
    }

    /**
     * Polling loop: each run sends one request and then schedules itself again after mInterval.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            // The re-post sits in finally, so the loop keeps going even if the request throws;
            // only stopRepeatingTask ends it.
            try {
                // This is used for refreshing and asking for updated _parameters
                mpptManager.getHomeScreenData(-1);
            } finally {
                // 4000 ms = 4 seconds
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    /**
     * Sends the first request at once on the calling thread rather than after a delay. Calling it
     * while a chain is already pending adds a second chain.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        // Removes every pending post of the runnable, which ends every chain at once.
        mHandler.removeCallbacks(mStatusChecker);
    }

    /**
     * Builds a fresh list of nine rows in a fixed order: a voltage header, a battery section with
     * voltage, current and charging state, a solar section with voltage and current, then a
     * footer. The string arguments are shown exactly as passed.
     */
    private ArrayList<StatusItem> updateData(Double voltage, String batteryVoltage, String batteryRelayCurrent, int chargingState, String solarVoltage, String solarCurrent) {

        ArrayList<StatusItem> statusItems = new ArrayList<>();

        // Grab device language
        Locale current = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                getResources().getConfiguration().getLocales().get(0) :
                getResources().getConfiguration().locale;

        // The header row is built from the numeric voltage, not from the formatted strings below
        // it.
        StatusItem headerItem = SolarDrawableUtils.getHeaderBatVoltageItem(this, "singleBat", voltage);
        statusItems.add(headerItem);

        // Battery Header
        statusItems.add(new StatusItem(getString(R.string.solar_status_header_battery)));

        // Voltage
        statusItems.add(new StatusItem(getString(R.string.battery_voltage), batteryVoltage, getDrawable(R.drawable.battery_voltage)));

        // Current
        statusItems.add(new StatusItem(getString(R.string.battery_charging_current), batteryRelayCurrent, getDrawable(R.drawable.direct_current)));

        // Charging state
        String chargingStateStr = chargingState >= 0 ? getChargingMode(chargingState) : "--";
        // A state of 2 maps to "MPPT"; a negative state such as the -1 placeholder skips
        // getChargingMode and shows "--".
        statusItems.add(new StatusItem(getString(R.string.battery_charging_state), chargingStateStr, getDrawable(R.drawable.charge_state)));

        // Solar Header
        statusItems.add(new StatusItem(getString(R.string.solar_panel)));

        // Voltage
        statusItems.add(new StatusItem(getString(R.string.solar_voltage), solarVoltage, getDrawable(R.drawable.battery_voltage)));

        // Current
        statusItems.add(new StatusItem(getString(R.string.solar_current), solarCurrent, getDrawable(R.drawable.direct_current)));

        // Footer
        statusItems.add(new StatusItem("Footer", StatusRowType.STATUS_FOOTER_TYPE));

        return statusItems;
    }

    /**
     * Runs on the manager's callback thread, so all dialog and view work is posted to the UI
     * thread.
     */
    public void deviceConnectionSuccess() {
        if (bleDevice == null) {
            return;
        }

        // Kept because inside the anonymous classes below, this refers to the Runnable or
        // listener, not the activity.
        final ProSolarControllerActivity context = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Check if we've saved a name for this device, if not, prompt the user for a name
                final SavedDeviceManager savedDeviceManager = ((GPApplication) getApplication()).getSavedDeviceManager();
                // Only devices without a saved name get the naming prompt; named devices go
                // straight to data requests.
                if (!savedDeviceManager.isDeviceNamed(bleDevice.getAddress())) {
                    // Get rid of loading dialog
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    // Creating an Alert Dialog Window
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Setting Alert title
                    builder.setTitle(getString(R.string.device_name_title));

                    // The message
                    builder.setMessage(getString(R.string.device_name_message));
                    // The dialog cannot be dismissed without pressing OK, so a device that is
                    // connected for the first time is always saved and named.
                    builder.setCancelable(false);

                    // Input message
                    LayoutInflater factory = LayoutInflater.from(context);
                    final View textEntryViewForDeviceName = factory.inflate(R.layout.dialog_fragment_name_entry, null);
                    builder.setView(textEntryViewForDeviceName);

                    // Get device name
                    final EditText nameEditText = (EditText) textEntryViewForDeviceName.findViewById(R.id.deviceNameEditText);
                    nameEditText.setHint(R.string.device_name_solar_placeholder);

                    // Setting Positive "OK" Button
                    builder.setPositiveButton(android.R.string.ok ,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            // An empty text field falls back to a name made by
                            // DeviceItem.parseMACAddress from the device address.
                            String deviceName = DeviceItem.parseMACAddress(bleDevice.getAddress());
                            if (!nameEditText.getText().toString().equals("")) {
                                deviceName = nameEditText.getText().toString();
                            }

                            // The device is saved as a PRO device before it is named. Coach marks
                            // are only considered after this first naming.
                            savedDeviceManager.saveDeviceWithDeviceId(bleDevice.getAddress(), DeviceItem.DeviceType.PRO);
                            savedDeviceManager.nameDeviceWithDeviceId(bleDevice.getAddress(), deviceName);
                            setupCoachMarks();
                        }
                    });

                    // Showing Alert Message
                    builder.show();
                }
                // Request initial data and start polling
                mpptManager.getHomeScreenData(0);
                startRepeatingTask();
            }
        });
    }

    private void setupCoachMarks() {
        // Get sharedPreference to determine if coachmarks have been seen
        SharedPreferences sharedPreferences = getSharedPreferences("CoachmarkSettings", 0); // 0 = private
        // Defaults to true, so the coach mark shows the first time and the preference is then
        // switched off.
        Boolean shouldShowStatus = sharedPreferences.getBoolean("show-status-solar-coachmark", true);

        // Show popup coachmarks using Myntra library if needed
        if (shouldShowStatus) {
            showCoachMarks = true;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The preference is written false before the popup is built, so the popup shows at
            // most once per app data set, even if showing it fails.
            editor.putBoolean("show-status-solar-coachmark", false);
            editor.apply();
        }

        // showCoachMarks is never set back to false, so once set it stays true for the life of
        // this activity.
        if (showCoachMarks) {

            // Needed for creating the InfoForViewToMask
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int screenWidth = displaymetrics.widthPixels;
            int screenHeight = displaymetrics.heightPixels;

            Point pointForMaskedView;
            Point adjacentMarkForView;

            // Points the popup near the top-right corner, where the settings button is: inset 20
            // dp and 1 dp on phones, 30 dp and 5 dp otherwise. The masked point and the adjacent
            // mark are the same point.
            if (getResources().getBoolean(R.bool.is_phone)) {
                pointForMaskedView = new Point(screenWidth - (int) Utils.dp2px(getResources(),20), (int) Utils.dp2px(getResources(),1));
                adjacentMarkForView = new Point(screenWidth - (int) Utils.dp2px(getResources(),20), (int) Utils.dp2px(getResources(),1));
            } else {
                pointForMaskedView = new Point(screenWidth - (int) Utils.dp2px(getResources(),30), (int) Utils.dp2px(getResources(),5));
                adjacentMarkForView = new Point(screenWidth - (int) Utils.dp2px(getResources(),30), (int) Utils.dp2px(getResources(),5));
            }

            // The mask area starts at the screen origin and spans the full screen height and
            // width.
            InfoForViewToMask infoForSettingsButton = InfoForViewToMask.create(new Point(0, 0), screenHeight, screenWidth).build();
            ArrayList<InfoForViewToMask> infoForViewToMaskArrayList = new ArrayList<>(1);

            // The list ends up holding the same full-screen mask three times; the initial capacity
            // of 1 grows as needed.
            infoForViewToMaskArrayList.add(infoForSettingsButton);
            infoForViewToMaskArrayList.add(infoForSettingsButton);
            infoForViewToMaskArrayList.add(infoForSettingsButton);

            CoachMarkBuilder coachMarkBuilder = CoachMarkBuilder.create(pointForMaskedView, adjacentMarkForView,
                    R.string.coach_mark_support_solar).
                    setUserDesiredPopUpPositionWithRespectToView(0).
                    setPopUpCoachMarkDismissButtonPosition(0).
                    setCoachMarkTextGravity(Gravity.CENTER).
                    setNotchPosition(0.3).
                    setInfoForViewToMaskList(infoForViewToMaskArrayList);

            PopUpCoachMark popUpCoachMark = PopUpCoachMark.newInstance(coachMarkBuilder.build());

            popUpCoachMark.show(getSupportFragmentManager(), "SettingsAbout");
        }
    }

    @Override
    public void onBleServiceStart() {
        // Try to connect to device
        if (bleDevice != null && !mpptManager.isConnected(bleDevice.getAddress())) {
            // Connects only when not already connected; otherwise there is nothing to wait for, so
            // the spinner is dismissed.
            mpptManager.connectDevice(bleDevice.getAddress());
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void onConnectDevice() {
        deviceConnectionSuccess();
    }

    /**
     * Clears the readings back to placeholders before asking the user to acknowledge the lost
     * connection.
     */
    @Override
    public void onDisConnected() {
        hideProgressDialog();
        solarStatusAdapter.updateData(defaultData);
        showDeviceDisconnectionDialog();
    }

    @Override
    public void onHomeDataChange(double chargin_state, double batteryLevel, double batteryVoltage, double chargingState, double solarVoltage, double solarCurrent, double output_status, double level_info) {
        // Data arriving shows the connection works, so any remaining spinner is removed.
        hideProgressDialog();
        // Doubles are formatted with Java's default conversion and a unit is appended, e.g. 13.2
        // becomes "13.2V". The charging state is cast to int, so 2.0 becomes 2 and then "MPPT".
        ArrayList<StatusItem> statusItems =  updateData(batteryLevel, batteryLevel + "V", batteryVoltage + "A", (int)chargingState, solarVoltage + "V", solarCurrent + "A");
        solarStatusAdapter.updateData(statusItems);
    }

    /**
     * Required by StatusInterface; this screen takes no action for firmware, battery type,
     * parallel controller or settings callbacks.
     */
    @Override
    public void onFirmwareInfo(String firmwareInfo) {

    }

    @Override
    public void onBatteryType(String level_info, Boolean writeResult) {

    }

    @Override
    public void onPralallControlers(List<ParaController> mParallelDescDataList, int interval) {

    }

    @Override
    public void onSettingDataChange(ProController proController, Boolean writeResult) {

    }

    /**
     * Returns at once if a disconnection dialog is already showing, so repeated callbacks do not
     * stack dialogs.
     */
    private void showDeviceDisconnectionDialog() {
        if (isDialogShowed) return;
        isDialogShowed = true;
        // Creating an Alert Dialog Window
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Setting Alert title
        builder.setTitle(R.string.error).setMessage(R.string.connection_failed).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Acknowledging the error releases the manager and closes the screen, so
                        // the user must reopen it to reconnect.
                        mpptManager.destroy();
                        isDialogShowed = false;
                        finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Maps codes 0 to 6 to fixed English labels, e.g. 5 gives "Floating". Any other non-negative
     * code falls through the switch and returns an empty string.
     */
    private String getChargingMode(int state_int) {
        String returnstate = "" ;
        switch (state_int) {
            case 0:
                returnstate = "Idle";
                break;
            case 1:
                returnstate = "Enabled";
                break;
            case 2:
                returnstate = "MPPT";
                break;
            case 3:
                returnstate = "Equalize";
                break;
            case 4:
                returnstate = "Boost";
                break;
            case 5:
                returnstate = "Floating";
                break;
            case 6:
                returnstate = "Max";
                break;

        }

        return  returnstate;
    }
}
