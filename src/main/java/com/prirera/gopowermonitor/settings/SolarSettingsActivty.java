/*
 * Shows the solar controller's settings list, keeps it refreshed while visible, and drops the
 * Bluetooth connection if the app stays in the background too long. onCreate builds the adapter
 * from updateSettingsData. onResume rebuilds that data, starts the RSSI polling loop, registers
 * the RSSI receiver, cancels any pending background disconnect, binds to the data store and
 * schedules status requests. onPause undoes most of this and, unless homeClicked is set, posts
 * timerRunnableDisc2, which calls close after 10 seconds if isBGSet is still true. The receiver
 * averages RSSI broadcasts and finishes the activity when the average is weak, while onMapChanged
 * rebuilds the list when the inverter or battery type values change.
 */
package com.prirera.gopowermonitor.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.SolarControllerBluetoothManager;
import com.prirera.gopowermonitor.data.ObservableDataBinding;
import com.prirera.gopowermonitor.data.SolarControllerDataStorage;
import com.prirera.gopowermonitor.display.SolarControllerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity takes the user to a list of notable PWMSC settings.
 */
public class SolarSettingsActivty extends AppCompatActivity implements ObservableDataBinding {

    /**
     * Replaced with a new Timer in every onResume, because a java.util.Timer cannot schedule tasks
     * after the cancel in onPause.
     */
    private Timer updateTimer = new Timer();

    /** The adapter. */
    private SolarSettingsAdapter adapter;

    /** The app data storage. */
    private SolarControllerDataStorage solarDataStorage;

    /** The bluetooth manager instance. */
    private SolarControllerBluetoothManager solarBluetoothManager;

    /**
     * Never assigned in this class, so it stays null.
     */
    private SolarControllerActivity solarActivity;

    /**
     * Set by showStatus; while true, the periodic task stops sending status requests.
     */
    private boolean isOutOfRange = false;

    /**
     * sampleValue readings are averaged per check, and an average at or below thresholdValue
     * counts as out of range, e.g. 15 readings summing to -1380 give -92, which is at or below
     * -90.
     */
    int sampleValue = 15;
    int thresholdValue = -90;

    private ArrayList<Integer> values = new ArrayList<>();

    // Timer cancel
    private static final long TIMER_DELAY_DiscBG = 10000;
    /**
     * Posts and removes the delayed background-disconnect check; it is created in onCreate so
     * onPause, onResume and the home button share it.
     */
    private Handler handlerDisc2;

    // Handler and Runnable RSSI
    private Handler mHandlerRssi;
    /**
     * Delay in milliseconds between successive getRssiValue calls made by mStatusCheckerRssi.
     */
    private static int mIntervalRSSI = 1000; // fire interval in millisecond

    /**
     * True from onPause until onResume or a home click; timerRunnableDisc2 only disconnects while
     * it is still true.
     */
    public boolean isBGSet = false;

    /**
     * Set when the activity is left on purpose (home button or out of range), so the onPause that
     * follows finish does not schedule a background disconnect.
     */
    public boolean homeClicked = false;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_solar_settings);

        final GPApplication application = (GPApplication) getApplication();
        // Created without a Looper argument, so it uses the looper of the thread running onCreate,
        // the main thread.
        mHandlerRssi= new Handler();// RSSI handler

        FirebaseCrashlytics.getInstance().log("onCreate Solar Settings");

        // Obtain persistent objects from the application.
        if (application != null) {
            this.solarDataStorage = application.getSolarControllerDataStorage();
            this.solarBluetoothManager = application.getSolarControllerBluetoothManager();
        }

        // Configure the recycler view.
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.solar_settings_listview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The initial list is built here; onResume and onMapChanged replace it through updateData.
        this.adapter = new SolarSettingsAdapter(this, this.updateSettingsData());
        recyclerView.setAdapter(this.adapter);

        ImageButton homeButton = findViewById(R.id.solar_settings_toolbar_button);

        handlerDisc2 = new Handler();
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseCrashlytics.getInstance().log("PWMSC:Move back to Home Screen");
                // Clearing isBGSet and setting homeClicked before finish makes the following
                // onPause skip posting the disconnect, and any pending one is removed too.
                isBGSet = false;
                homeClicked = true;
                handlerDisc2.removeCallbacks(timerRunnableDisc2);
                finish();
            }
        });

    }

    /**
     * Runs the first check immediately on the calling thread; the runnable then keeps rescheduling
     * itself through mHandlerRssi.
     */
    void startRepeatingTask() {
        mStatusCheckerRssi.run();
    }

    void stopRepeatingTask() {
        mHandlerRssi.removeCallbacks(mStatusCheckerRssi);
    }


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        this.adapter.updateData(this.updateSettingsData());

        //Reset RSSI Value
        startRepeatingTask();

        // On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // broadcasts from other apps are not delivered to it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, new IntentFilter("com.gopower.searchdevice"), RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, new IntentFilter("com.gopower.searchdevice"));
        }

        // Cancel Timer on App
        try {
            FirebaseCrashlytics.getInstance().log("PWMSC:Back in App! Settings Timer Cancelled");
            isBGSet = false;
            homeClicked = false;
            // Cancels the disconnect posted by the previous onPause, so returning within 10
            // seconds keeps the Bluetooth connection.
            handlerDisc2.removeCallbacks(timerRunnableDisc2);
            handlerDisc2.removeCallbacks(null);
            handlerDisc2.removeCallbacksAndMessages(null);
        } catch (Exception ex) {
        }

        // From here until onPause, data-store changes reach onMapChanged.
        this.solarDataStorage.dataStore.addDataBinding(this);


        // setup the updateTimer to update the values
        updateTimer = new Timer();
        // First run after 1 second, then every 10 seconds; TimerTask runs on the timer's own
        // thread, so the request is posted to the main looper.
        updateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (solarBluetoothManager != null && !isOutOfRange) {
                            solarBluetoothManager.requestStatusValues();
                        }
                    }
                });

            }
        }, 1000, 10000L);

    }


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {

        // Any exception in this block is ignored, so cancelling the timer and removing the data
        // binding below still happen.
        try {
            if(!homeClicked) {
                FirebaseCrashlytics.getInstance().log("PWMSC:Timer Started BG Settings!");
                isBGSet = true;
                handlerDisc2.postDelayed(timerRunnableDisc2, TIMER_DELAY_DiscBG);
            }

            stopRepeatingTask();

            unregisterReceiver(this.receiver);

        } catch (Exception ex) {
        }

        // The cancelled timer cannot be reused; onResume creates a fresh one.
        this.updateTimer.cancel();
        this.solarDataStorage.dataStore.removeDataBinding(this);
        SolarSettingsActivty.super.onPause();

    }

    @Override
    protected void onDestroy() {
        stopRepeatingTask();
        super.onDestroy();
    }

    /**
     * Update settings data.
     */
    public ArrayList<SettingsItem> updateSettingsData() {
        // Builds a new list on each call; list order is row order, and DIVIDER_CELL and
        // FOOTER_CELL rows carry empty identifiers and titles.
        final ArrayList<SettingsItem> settingsData = new ArrayList<SettingsItem>();

        settingsData.add(new SettingsItem(SolarControllerDataStorage.inverterState, this.getString(R.string.solar_settings_inverter),
                SettingsAdapter.CellType.SWITCH_CELL, false));

        settingsData.add(new SettingsItem(SolarControllerDataStorage.activateBoost, this.getString(R.string.solar_settings_activate_boost),
                SettingsAdapter.CellType.BUTTON_CELL, false));

        settingsData.add(new SettingsItem(SolarControllerDataStorage.clearAhCounter1, this.getString(R.string.solar_settings_clear_ah1),
                SettingsAdapter.CellType.BUTTON_CELL, false));

        settingsData.add(new SettingsItem(SolarControllerDataStorage.clearAhCounter2, this.getString(R.string.solar_settings_clear_ah2),
                SettingsAdapter.CellType.BUTTON_CELL, false));

        settingsData.add(new SettingsItem(SolarControllerDataStorage.clearAhCounterPlusDatalogger, this.getString(R.string.solar_settings_clear_ah_plus_data),
                SettingsAdapter.CellType.BUTTON_CELL, true));

        settingsData.add(new SettingsItem("", "", SettingsAdapter.CellType.DIVIDER_CELL, false));

        settingsData.add(new SettingsItem(SolarControllerDataStorage.batteryType, this.getString(R.string.solar_settings_battery_type),
                SettingsAdapter.CellType.SPINNER_CELL, false));

        settingsData.add(new SettingsItem(SolarControllerDataStorage.auxBatteryType, this.getString(R.string.solar_settings_aux_battery_type),
                SettingsAdapter.CellType.SPINNER_CELL, true));

        settingsData.add(new SettingsItem("", "", SettingsAdapter.CellType.DIVIDER_CELL, false));

        settingsData.add(new SettingsItem(SolarControllerDataStorage.appVersion, this.getString(R.string.setting_about_app_version),
                SettingsAdapter.CellType.INFO_CELL, false));

        settingsData.add(new SettingsItem(SolarControllerDataStorage.firmwareVersion, this.getString(R.string.solar_settings_firmware_version),
                SettingsAdapter.CellType.INFO_CELL, false));

        settingsData.add(new SettingsItem("", this.getString(R.string.setting_about_get_support),
                SettingsAdapter.CellType.LINK_CELL, true));

        settingsData.add(new SettingsItem("", "", SettingsAdapter.CellType.FOOTER_CELL, false));
        return settingsData;
    }


    /*
     * (non-Javadoc)
     *
     * @see com.prirera.gopowermonitor.data.ObservableDataBinding#onMapChanged(java.lang.String)
     */
    @Override
    public void onMapChanged(final String key) {
        // Only these three keys trigger a rebuild; every other key is ignored.
        if (Arrays.asList(SolarControllerDataStorage.inverterState,
                SolarControllerDataStorage.batteryType, SolarControllerDataStorage.auxBatteryType).contains(key)) {
            // Dispatch the data changed event on the main thread
            Handler mainHandler = new Handler(Looper.getMainLooper());
            final String finalKey = key;
            // The adapter is updated only on the main thread, whatever thread reported the change.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.updateData(updateSettingsData());
                    // "--" is treated as having no value; once one of the three keys holds
                    // anything else, the adapter is marked as having data.
                    if (!solarDataStorage.getValueForIdentifier(finalKey).equals("--")) {
                        adapter.setDataAvailable(true);
                    }
                }
            });
        }
    }

    /**
     * Shuts down the Bluetooth manager and nulls the reference, so the periodic status task stops
     * calling it, then finishes the activity.
     */
    public void close() {

        // Disconnect Solar Controller Bluetooth
        try {
            if (this.solarBluetoothManager != null) {
                FirebaseCrashlytics.getInstance().log("PWMSC:close function, DC from SC Settings");
                this.solarBluetoothManager.shutdownBluetoothManager();
                this.solarBluetoothManager = null;
            }
        } catch (Exception ex) {
        }

        finish();
    }

    /**
     * When out of range, homeClicked is set so the onPause caused by finish does not schedule a
     * background disconnect.
     */
    private void showStatus(boolean outOfRange) {
        this.isOutOfRange = outOfRange;
        if (outOfRange) {
            FirebaseCrashlytics.getInstance().log("PWMSC:App Device RSSI out of range!");
            homeClicked = true;
            finish();
        }
    }

    /**
     * The repost sits in finally so the loop survives an exception from getRssiValue; only
     * stopRepeatingTask ends it.
     */
    Runnable mStatusCheckerRssi = new Runnable() {
        @Override
        public void run() {
            try {
                solarBluetoothManager.getRssiValue();

            } finally {
                // 100% guarantee that this always happens, even if
                // your update method throws an exception
                mHandlerRssi.postDelayed(mStatusCheckerRssi, mIntervalRSSI);
            }
        }
    };

    // Timer cancellation
    public Runnable timerRunnableDisc2 = new Runnable() {
        // Runs 10 seconds after onPause; it disconnects only if no onResume or home click has
        // cleared isBGSet meanwhile.
        @Override
        public void run() {

            // Disconnect if still in the background when the timer fires
            if(isBGSet) {
                FirebaseCrashlytics.getInstance().log("PWMSC:DEVICE IS PAST 10 SEC IN BG Settings!!");
                close();
            } else {
                FirebaseCrashlytics.getInstance().log("PWMSC:DEVICE IS PAST 10 SEC, but in APP!");
            }
        }
    };

    /**
     * Collects RSSI values from "com.gopower.searchdevice" broadcasts and checks their average
     * once sampleValue readings have arrived.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without EXTRA_RSSI counts as Short.MIN_VALUE (-32768), which pulls the
            // average far below the threshold.
            int val = intent.getIntExtra("EXTRA_RSSI", Short.MIN_VALUE);

            // check the average of sampleValue RSSI values against the threshold
            values.add(val);
            // values is cleared after every check, so each average covers exactly sampleValue
            // readings and dividing by sampleValue is exact.
            if (values.size() >= sampleValue) {
                int avg_val = 0;
                for (Integer i : values) {
                    avg_val = avg_val + i;
                }
                avg_val = avg_val / sampleValue;
                if (avg_val <= thresholdValue) {
                    values.clear();
                    showStatus(true);
                } else {
                    values.clear();
                    showStatus(false);
                }
            }
        }
    };

}
