/*
 * Turns a settings switch toggle into a stored preference or a device write. It ignores all
 * changes until setDataAvailable(true) has been called. A fixed set of codes is saved only in
 * shared preferences. Any other code is sent as a write command through the Bluetooth manager's
 * queue, and the data storage is updated at the same time. If the stored raw value already matches
 * the switch state, nothing is sent.
 */
package com.prirera.gopowermonitor.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.prirera.gopowermonitor.BatteryMonitorBluetoothManager;
import com.prirera.gopowermonitor.data.BatteryMonitorDataStorage;
import com.prirera.gopowermonitor.data.BluetoothCharacteristicCommand;

public class BatteryMonitorSettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private BatteryMonitorDataStorage batteryDataStorage;
    private BatteryMonitorBluetoothManager bluetoothManager;
    private String hexCode;
    private Activity parentActivity;
    /**
     * Starts false, so any toggles fired while switches are first populated are dropped until the
     * owner marks data as available.
     */
    private boolean dataAvailable = false;

    BatteryMonitorSettingsSwitchListener(Activity activity, String hexCode, BatteryMonitorBluetoothManager bluetoothManager, BatteryMonitorDataStorage batteryDataStorage) {
        this.parentActivity = activity;
        this.hexCode = hexCode;
        this.bluetoothManager = bluetoothManager;
        this.batteryDataStorage = batteryDataStorage;
    }

    public void setDataAvailable(boolean dataAvailable) {
        this.dataAvailable = dataAvailable;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if ( !dataAvailable ) {
            return;
        }

        // These codes are local-only options. The state is saved on the phone under the code
        // itself, and nothing goes over Bluetooth.
        if ( hexCode.equals("EEE0") || hexCode.equals("EEE3") || hexCode.equals("EEE8") || hexCode.equals("EEE4") || hexCode.equals("EEE6") || hexCode.equals("EEE1") || hexCode.equals("customShowBatteryBankCapacity") || hexCode.equals("EEE5")) {
            onCheckedLocalOption(b);
            return;
        }

        double currentValue = batteryDataStorage.getRawValueForHexCode(hexCode);
        // A raw value that already matches the new state sends nothing. For example, stored 1.0
        // with the switch turned on returns here, so setting the switch from stored data queues no
        // write.
        if ( currentValue == 1.0f && b ) {
            return;
        }

        if ( currentValue == 0.0f && !b ) {
            return;
        }

        BluetoothCharacteristicCommand command;
        if ( b ) {
            // Turning on sends payload "4101" and records "01" locally before queuing, so storage
            // shows the new state at once; turning off pairs "4100" with "00".
            command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4101");
            batteryDataStorage.updateValue(hexCode, "01");
        } else {
            command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4100");
            batteryDataStorage.updateValue(hexCode, "00");
        }

        bluetoothManager.addCommandToQueue(command);
    }

    private void onCheckedLocalOption(boolean checked) {
        // The key is the code string in the "BatteryMonitorSettings" file. apply() writes
        // asynchronously, so a read straight after sees the in-memory value.
        SharedPreferences sharedPref = parentActivity.getSharedPreferences("BatteryMonitorSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(hexCode, checked);
        editor.apply();
    }
}
