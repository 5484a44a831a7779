/*
 * Shows the about screen as a fixed three-row list built by updateSettingsData and given to a
 * BatteryMonitorSettingsAdapter. onCreate creates the adapter with a first row list, and onResume
 * rebuilds the rows through update, so the adapter must exist before onResume runs. The toolbar
 * back button just finishes the activity.
 */
package com.prirera.gopowermonitor.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.BatteryMonitorBluetoothManager;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.data.BatteryMonitorDataStorage;

import java.util.ArrayList;

public class AboutSettingsActivity extends AppCompatActivity {

    private BatteryMonitorBluetoothManager bluetoothManager;
    private BatteryMonitorDataStorage batteryDataStorage;
    private BatteryMonitorSettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_about);

        // The storage and Bluetooth manager are assigned only when the application object is
        // non-null; otherwise both fields stay null.
        final GPApplication application = (GPApplication) getApplication();

        if (application != null) {
            batteryDataStorage = application.getBatteryMonitorDataStorage();
            bluetoothManager = application.getBatteryMonitorBluetoothManager();
        }

        final RecyclerView recyclerView = findViewById(R.id.about_settings_listview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Seeding the adapter here gives the list content before onResume calls update.
        adapter = new BatteryMonitorSettingsAdapter(this, updateSettingsData());
        recyclerView.setAdapter(adapter);

        ImageButton backButton = findViewById(R.id.about_settings_toolbar_button);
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
    }

    /**
     * Replaces the adapter's rows with a freshly built list, which relies on adapter having been
     * set in onCreate.
     */
    public void update() {
        ArrayList<SettingsItem> settingsItems = updateSettingsData();
        adapter.updateData(settingsItems);
    }

    /**
     * Builds a new list on each call, in display order: the version info row keyed
     * "customAppVersion", the support link row with an empty key, and a footer row.
     */
    public ArrayList<SettingsItem> updateSettingsData() {
        ArrayList<SettingsItem> settingsItems = new ArrayList<>();

        settingsItems.add(new SettingsItem("customAppVersion", getString(R.string.setting_about_app_version), SettingsAdapter.CellType.INFO_CELL, false));
        settingsItems.add(new SettingsItem("", getString(R.string.setting_about_get_support), SettingsAdapter.CellType.LINK_CELL, true));
        settingsItems.add(new SettingsItem("", "", SettingsAdapter.CellType.FOOTER_CELL, false));
        return settingsItems;
    }
}
