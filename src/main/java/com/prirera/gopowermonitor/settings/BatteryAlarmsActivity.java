/*
 * Shows the alarm settings screen and keeps it in step with the battery monitor while it is
 * visible. onResume refreshes the rows, registers this activity as a data binding on the storage's
 * dataStore, and starts a timer that asks the Bluetooth manager for alarm settings. onPause undoes
 * both. When the store reports a change for one of the alarm keys, onMapChanged rebuilds the rows
 * on the main thread and may mark the adapter's data as available.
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

public class BatteryAlarmsActivity extends AppCompatActivity implements ObservableDataBinding {

    private BatteryMonitorBluetoothManager bluetoothManager;
    private BatteryMonitorDataStorage batteryDataStorage;
    private BatteryMonitorSettingsAdapter adapter;
    /**
     * Replaced in each onResume, because a java.util.Timer that has been cancelled cannot schedule
     * new tasks.
     */
    private Timer updateTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_alarms);

        final GPApplication application = (GPApplication) getApplication();

        if (application != null) {
            batteryDataStorage = application.getBatteryMonitorDataStorage();
            bluetoothManager = application.getBatteryMonitorBluetoothManager();
        }

        final RecyclerView recyclerView = findViewById(R.id.alarm_settings_listview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BatteryMonitorSettingsAdapter(this, updateSettingsData());
        recyclerView.setAdapter(adapter);

        ImageButton backButton = findViewById(R.id.alarm_settings_toolbar_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        update();
        // Registration is paired with removeDataBinding in onPause, so the store stops calling
        // back into this activity once it is paused.
        batteryDataStorage.dataStore.addDataBinding(this);
        // Periodically request alarm settings while the screen is visible
        updateTimer = new Timer();
        // The first request goes out 1000 ms after resume, then one every 10000 ms, until onPause
        // cancels the timer.
        updateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's background thread, and posting to the main
                // looper makes the request run on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bluetoothManager != null) {
                            bluetoothManager.requestAlarmsSettings();
                        }
                    }
                });
            }
        }, 1000, 10000);
    }

    @Override
    public void onPause() {
        // Cancelling first stops further requests before the binding is removed.
        updateTimer.cancel();
        batteryDataStorage.dataStore.removeDataBinding(this);
        super.onPause();
    }

    public void update() {
        ArrayList<SettingsItem> settingsItems = updateSettingsData();
        adapter.updateData(settingsItems);
    }

    /**
     * Row keys match codes listed in onMapChanged, while divider and footer rows use empty keys
     * and so never match a reported change.
     */
    public ArrayList<SettingsItem> updateSettingsData() {
        ArrayList<SettingsItem> settingsItems = new ArrayList<>();

        settingsItems.add(new SettingsItem("EEFC", getString(R.string.setting_alarms_buzzer), SettingsAdapter.CellType.SWITCH_CELL, true));
        settingsItems.add(new SettingsItem("", "", SettingsAdapter.CellType.DIVIDER_CELL, false));
        settingsItems.add(new SettingsItem("0328", getString(R.string.setting_alarms_low_soc), SettingsAdapter.CellType.ALARMS_CELL, true));
        settingsItems.add(new SettingsItem("", "", SettingsAdapter.CellType.DIVIDER_CELL, false));
        settingsItems.add(new SettingsItem("0320", getString(R.string.setting_alarms_low_voltage), SettingsAdapter.CellType.ALARMS_CELL, false));
        settingsItems.add(new SettingsItem("0322", getString(R.string.setting_alarms_high_voltage), SettingsAdapter.CellType.ALARMS_CELL, true));
        settingsItems.add(new SettingsItem("", "", SettingsAdapter.CellType.FOOTER_CELL, false));

        return settingsItems;
    }

    @Override
    public void onMapChanged(String key) {
        // A change to any of these seven keys triggers a refresh, including 0321, 0323 and 0329,
        // which have no row of their own; any other key is ignored.
        List<String> alarmsList = Arrays.asList("EEFC", "0320", "0321", "0322", "0323", "0328", "0329");
        if (alarmsList.contains(key)) {
            // The work is posted to the main looper because update replaces the adapter's data.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    update();
                    // Once the changed key holds a value other than "--", the adapter is marked as
                    // having data; this method never sets it back to false.
                    if (!batteryDataStorage.getValueForHexCode(key).equals("--")) {
                        adapter.setDataAvailable(true);
                    }
                }
            });
        }
    }
}
