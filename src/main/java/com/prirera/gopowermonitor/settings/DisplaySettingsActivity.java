/*
 * Display configuration screen with the same lifecycle as the battery screen, but its timer polls
 * for display settings instead. The list has two groups. The first holds the device-backed
 * backlight and scroll rows. The second holds display switches whose codes
 * BatteryMonitorSettingsSwitchListener stores only in shared preferences. Data store changes to
 * the three device-backed codes rebuild the list on the main thread and can enable editing.
 */
package com.prirera.gopowermonitor.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.BatteryMonitorBluetoothManager;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.data.BatteryMonitorDataStorage;
import com.prirera.gopowermonitor.data.ObservableDataBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DisplaySettingsActivity extends AppCompatActivity implements ObservableDataBinding {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_settings);
        GPApplication app = (GPApplication)this.getApplication();
        // If getApplication() returned null, both fields would stay null; the timer guards
        // bluetoothManager, but onResume uses batteryDataStorage unguarded.
        if ( app != null ) {
            this.batteryDataStorage = app.getBatteryMonitorDataStorage();
            this.bluetoothManager = app.getBatteryMonitorBluetoothManager();
        }

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.display_settings_listview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with the initial list; onResume replaces it each time the screen
        // comes back.
        this.adapter = new BatteryMonitorSettingsAdapter(this, this.updateSettingsData());
        recyclerView.setAdapter(adapter);

        ImageButton toolbarButton = (ImageButton)findViewById(R.id.display_settings_toolbar_button);
        toolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt directly through the adapter, because this class has no update()
        // helper.
        this.adapter.updateData(this.updateSettingsData());
        this.batteryDataStorage.dataStore.addDataBinding(this);
        // A new Timer is created because the one cancelled in onPause cannot be reused.
        this.updateTimer = new Timer();

        // Display settings are requested after 1000 ms and then every 10000 ms, always run on the
        // main thread through the posted Runnable.
        this.updateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Handler timerHandler = new Handler(Looper.getMainLooper());
                timerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ( bluetoothManager != null ) {
                            bluetoothManager.requestDisplaySettings();
                        }
                    }
                });

            }
        }, 1000, 10000);
    }

    @Override
    public void onPause(){
        // Cancelling first and unregistering before super.onPause stops both the polling and the
        // change callbacks for the paused screen.
        this.updateTimer.cancel();
        this.batteryDataStorage.dataStore.removeDataBinding(this);
        super.onPause();
    }

    public ArrayList<SettingsItem> updateSettingsData() {

        ArrayList<SettingsItem> items = new ArrayList<>();

        // The first group holds device-backed rows: two spinners and the always-on switch, with
        // "EEF5" closing the group.
        items.add(new SettingsItem("EEFE", getString(R.string.setting_backlight_intensity), SettingsAdapter.CellType.SPINNER_CELL, false));
        items.add(new SettingsItem("0400", getString(R.string.setting_backlight_always_on), SettingsAdapter.CellType.SWITCH_CELL, false));
        items.add(new SettingsItem("EEF5", getString(R.string.setting_scroll_speed), SettingsAdapter.CellType.SPINNER_CELL, true));
        items.add(new SettingsItem("", "", SettingsAdapter.CellType.DIVIDER_CELL, false));
        // Every code from here through "customShowBatteryBankCapacity" is matched by
        // BatteryMonitorSettingsSwitchListener as a local option, so toggling it writes shared
        // preferences, not the device.
        items.add(new SettingsItem("EEE0", getString(R.string.setting_main_voltage_display), SettingsAdapter.CellType.SWITCH_CELL, false));
        items.add(new SettingsItem("EEE3", getString(R.string.setting_current_display), SettingsAdapter.CellType.SWITCH_CELL, false));
        items.add(new SettingsItem("EEE8", getString(R.string.setting_power_display), SettingsAdapter.CellType.SWITCH_CELL, false));
        items.add(new SettingsItem("EEE4", getString(R.string.setting_consumed_ah_display), SettingsAdapter.CellType.SWITCH_CELL, false));
        items.add(new SettingsItem("EEE5", getString(R.string.setting_state_of_charge_display), SettingsAdapter.CellType.SWITCH_CELL, false));
        items.add(new SettingsItem("EEE6", getString(R.string.setting_time_to_go_display), SettingsAdapter.CellType.SWITCH_CELL, false));
        items.add(new SettingsItem("EEE1", getString(R.string.setting_starter_voltage_display), SettingsAdapter.CellType.SWITCH_CELL, false));
        items.add(new SettingsItem("customShowBatteryBankCapacity", getString(R.string.setting_battery_capacity_display), SettingsAdapter.CellType.SWITCH_CELL, true));
        items.add(new SettingsItem("", "", SettingsAdapter.CellType.FOOTER_CELL, false));

        return items;
    }

    @Override
    public void onMapChanged(final String key) {
        // Only the three device-backed codes trigger a refresh; the local display switch codes are
        // not in this list.
        List<String> hexCodes = Arrays.asList("EEFE", "0400", "EEF5");
        if ( hexCodes.contains(key) ) {
            Handler timerHandler = new Handler(Looper.getMainLooper());
            timerHandler.post(new Runnable() {
                @Override
                public void run() {
                    DisplaySettingsActivity.this.adapter.updateData(DisplaySettingsActivity.this.updateSettingsData());
                    // Unlike the battery screen, no key is excluded: any of the three with a value
                    // other than "--" enables editing.
                    if ( !DisplaySettingsActivity.this.batteryDataStorage.getValueForHexCode(key).equals("--") ) {
                        DisplaySettingsActivity.this.adapter.setDataAvailable(true);
                    }
                }
            });
        }
    }

    private BatteryMonitorDataStorage batteryDataStorage;
    private BatteryMonitorBluetoothManager bluetoothManager;
    /**
     * This placeholder is replaced in onResume before any scheduling.
     */
    private Timer updateTimer = new Timer();
    private BatteryMonitorSettingsAdapter adapter;
}
