/*
 * Turns a spinner selection into a device write. When data is available, the selected position,
 * shifted up by one for EEF5, must lie in the configured range and differ from the stored raw
 * value. If so, the listener updates local storage with the new two-digit value and queues a
 * Bluetooth write command. The adapter creates one instance per hex code, sets its range once and
 * pushes the dataAvailable flag into it on every bind.
 */
package com.prirera.gopowermonitor.settings;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.prirera.gopowermonitor.BatteryMonitorBluetoothManager;
import com.prirera.gopowermonitor.data.BatteryMonitorDataStorage;
import com.prirera.gopowermonitor.data.BluetoothCharacteristicCommand;

public class BatteryMonitorSettingsSpinnerListener implements AdapterView.OnItemSelectedListener {

    private String hexCode;
    private BatteryMonitorDataStorage batteryDataStorage;
    private BatteryMonitorBluetoothManager bluetoothManager;
    private boolean dataAvailable = false;
    /**
     * lowRange and highRange are inclusive bounds and stay 0 until setRanges is called, so until
     * then only position 0 passes the check.
     */
    private int lowRange;
    private int highRange;


    BatteryMonitorSettingsSpinnerListener(String hexCode, BatteryMonitorBluetoothManager bluetoothManager, BatteryMonitorDataStorage batteryDataStorage) {
        this.hexCode = hexCode;
        this.bluetoothManager = bluetoothManager;
        this.batteryDataStorage = batteryDataStorage;
    }

    public void setRanges(int low, int high) {
        this.lowRange = low;
        this.highRange = high;
    }

    /**
     * Set by the adapter on each bind and whenever data availability changes.
     */
    public void setDataAvailable(boolean bool) {
        dataAvailable = bool;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // While no data is available, every selection, whether programmatic or from the user, is
        // ignored and nothing is written.
        if (!dataAvailable) {
            return;
        }

        // Scroll speed values start at 1, so the position is shifted before the range check
        if (hexCode.equals("EEF5")) {
            // For example, a user choosing the second option for EEF5 gives position 1, which
            // becomes value 2.
            position = position + 1;
        }

        // Positions outside the inclusive range are ignored without a write.
        if (position >= lowRange && position <= highRange) {

            // The stored raw value is compared with the selection so a callback that matches the
            // current value, such as one caused by the adapter restoring the selection, sends no
            // command.
            double intensityValue = batteryDataStorage.getRawValueForHexCode(hexCode);

            double positionValue = 0;
            try {
                // The int position is converted to a double so it can be compared with the stored
                // raw value.
                positionValue = Double.parseDouble("" + position);
            } catch (NumberFormatException e) {
                Log.i("SettingsSpinnerListener", "NumberFormatException: " + e);
                return;
            }

            if (positionValue == intensityValue) {
                return; // no update required
            }

            BluetoothCharacteristicCommand command;
            // Each value from 0 to 9 maps to the payload "41" followed by its two-digit form, and
            // storage is updated with that two-digit form. For example, EEF5 position 2 becomes 3,
            // which gives "4103" and stores "03".
            if (positionValue == 0) {
                command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4100");
                batteryDataStorage.updateValue(hexCode, "00");
            } else if (positionValue == 1) {
                command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4101");
                batteryDataStorage.updateValue(hexCode, "01");
            } else if (positionValue == 2) {
                command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4102");
                batteryDataStorage.updateValue(hexCode, "02");
            } else if (positionValue == 3) {
                command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4103");
                batteryDataStorage.updateValue(hexCode, "03");
            } else if (positionValue == 4) {
                command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4104");
                batteryDataStorage.updateValue(hexCode, "04");
            } else if (positionValue == 5) {
                command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4105");
                batteryDataStorage.updateValue(hexCode, "05");
            } else if (positionValue == 6) {
                command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4106");
                batteryDataStorage.updateValue(hexCode, "06");
            } else if (positionValue == 7) {
                command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4107");
                batteryDataStorage.updateValue(hexCode, "07");
            } else if (positionValue == 8) {
                command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4108");
                batteryDataStorage.updateValue(hexCode, "08");
            } else if (positionValue == 9) {
                command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4109");
                batteryDataStorage.updateValue(hexCode, "09");
            } else {
                command = bluetoothManager.generateWriteCommandWithHexCode(hexCode, "4100");
                batteryDataStorage.updateValue(hexCode, "00");
            }

            // Storage has already been updated above, and the write only joins the manager's queue
            // here.
            bluetoothManager.addCommandToQueue(command);
        }

    }

    /**
     * Clearing the selection writes nothing.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
