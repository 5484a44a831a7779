/*
 * Battery configuration screen backed by the app-wide data storage and Bluetooth manager from
 * GPApplication. It builds a fixed list of SettingsItem rows and hands it to a
 * BatteryMonitorSettingsAdapter. While resumed, it registers on the shared data store for change
 * callbacks and polls the device for battery settings on a timer. onPause undoes both steps. When
 * a watched code changes, the list is rebuilt on the main thread. Editing is enabled once a code
 * other than "1000" holds a real value.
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

public class BatterySettingsActivity extends AppCompatActivity implements ObservableDataBinding {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_settings);
        GPApplication app = (GPApplication) this.getApplication();
        if ( app != null ) {
            this.batteryDataStorage = app.getBatteryMonitorDataStorage();
            this.bluetoothManager = app.getBatteryMonitorBluetoothManager();
        }

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.battery_settings_listview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter gets an initial list here; onResume rebuilds it again before listening for
        // changes.
        this.adapter = new BatteryMonitorSettingsAdapter(this, this.updateSettingsData());
        recyclerView.setAdapter(adapter);

        ImageButton toolbarButton = (ImageButton)findViewById(R.id.battery_settings_toolbar_button);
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

        // The rows are refreshed on every resume, because changes made while paused produced no
        // callback.
        this.update();

        this.batteryDataStorage.dataStore.addDataBinding(this);

        // A fresh Timer is needed each time, because onPause cancels the previous one and a
        // cancelled java.util.Timer throws if asked to schedule again.
        this.updateTimer = new Timer();

        // The first poll fires after 1000 ms and then every 10000 ms. The timer thread only posts
        // to the main looper, so requestBatterySettings runs on the UI thread.
        this.updateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Handler timerHandler = new Handler(Looper.getMainLooper());
                timerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ( bluetoothManager != null ) {
                            bluetoothManager.requestBatterySettings();
                        }
                    }
                });

            }
        }, 1000, 10000);
    }

    @Override
    public void onPause(){
        // The timer is stopped and the binding removed before super.onPause, so no polls or
        // refresh callbacks arrive while the screen is hidden.
        this.updateTimer.cancel();
        this.batteryDataStorage.dataStore.removeDataBinding(this);
        super.onPause();
    }

    public void update() {
        this.adapter.updateData(this.updateSettingsData());
    }

    /**
     * List order is display order. The flag is true only on the last row of each group ("1007" and
     * "1029"), and divider and footer rows carry empty code and title.
     */
    public ArrayList<SettingsItem> updateSettingsData() {
        ArrayList<SettingsItem> items = new ArrayList<>();

        items.add(new SettingsItem("1000", getString(R.string.setting_battery_capacity), SettingsAdapter.CellType.VALUE_CELL, false));
        items.add(new SettingsItem("1001", getString(R.string.setting_charged_voltage), SettingsAdapter.CellType.VALUE_CELL, false));
        items.add(new SettingsItem("1002", getString(R.string.setting_tail_current), SettingsAdapter.CellType.VALUE_CELL, false));
        items.add(new SettingsItem("1003", getString(R.string.setting_charged_detection_time), SettingsAdapter.CellType.VALUE_CELL, false));
        items.add(new SettingsItem("1005", getString(R.string.setting_peukert_exponent), SettingsAdapter.CellType.VALUE_CELL, false));
        items.add(new SettingsItem("1004", getString(R.string.setting_charge_efficiency_factor), SettingsAdapter.CellType.VALUE_CELL, false));
        items.add(new SettingsItem("1006", getString(R.string.setting_current_threshold), SettingsAdapter.CellType.VALUE_CELL, false));
        items.add(new SettingsItem("1007", getString(R.string.setting_time_to_go_averaging_period), SettingsAdapter.CellType.VALUE_CELL, true));
        items.add(new SettingsItem("", "", SettingsAdapter.CellType.DIVIDER_CELL, false));
        items.add(new SettingsItem("102C", getString(R.string.setting_synchronize_soc), SettingsAdapter.CellType.BUTTON_CELL, false));
        items.add(new SettingsItem("1029", getString(R.string.setting_zero_current_calibration), SettingsAdapter.CellType.BUTTON_CELL, true));
        items.add(new SettingsItem("", "", SettingsAdapter.CellType.FOOTER_CELL, false));

        return items;
    }

    @Override
    public void onMapChanged(final String key) {
        // Must list the same device codes used in updateSettingsData; changes to any other key are
        // ignored.
        List<String> hexCodes = Arrays.asList("1000", "1001", "1002", "1003", "1005", "1004", "1006", "1007", "102C", "1029");
        if ( hexCodes.contains(key) ) {
            // The list refresh and the adapter flag are posted to the main looper, since views may
            // only be touched there, whatever thread reports the change.
            Handler timerHandler = new Handler(Looper.getMainLooper());
            timerHandler.post(new Runnable() {
                @Override
                public void run() {
                    BatterySettingsActivity.this.update();
                    // "1000" never enables editing, and neither does a value of "--". For example,
                    // "1001" arriving as "12.8" enables it, while "1001" as "--" leaves it off.
                    if ( !key.equals("1000") && !BatterySettingsActivity.this.batteryDataStorage.getValueForHexCode(key).equals("--") ) {
                        adapter.setDataAvailable(true);
                    }
                }
            });
        }
    }

    private BatteryMonitorBluetoothManager bluetoothManager;
    private BatteryMonitorDataStorage batteryDataStorage;
    /**
     * This Timer is replaced in onResume before it is ever scheduled.
     */
    private Timer updateTimer = new Timer();
    private BatteryMonitorSettingsAdapter adapter;
}
