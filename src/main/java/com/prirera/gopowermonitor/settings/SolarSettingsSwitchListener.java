/*
 * Turns a settings switch toggle into one of two controller commands, chosen only by the new
 * checked state and not by the identifier the instance holds. A toggle is ignored until
 * setDataAvailable(true) has been called, and also when the new state already matches the stored
 * raw value.
 */
package com.prirera.gopowermonitor.settings;

import android.util.Log;
import android.widget.CompoundButton;

import com.prirera.gopowermonitor.SolarControllerBluetoothManager;
import com.prirera.gopowermonitor.data.BluetoothCharacteristicCommand;
import com.prirera.gopowermonitor.data.SolarControllerDataStorage;

import java.util.ArrayList;
import java.util.Arrays;

public class SolarSettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private boolean dataAvailable = false;
    private String identifier;
    private SolarControllerBluetoothManager solarBluetoothManager;
    private SolarControllerDataStorage solarDataStorage;

    SolarSettingsSwitchListener(String identifier, SolarControllerBluetoothManager bleManager, SolarControllerDataStorage dataStorage) {
        this.identifier = identifier;
        this.solarBluetoothManager = bleManager;
        this.solarDataStorage = dataStorage;
    }

    public void setDataAvailable(boolean dataAvailable) {
        this.dataAvailable = dataAvailable;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!dataAvailable) {
            return;
        }

        // A change that matches storage (1.0 with on, 0.0 with off) sends nothing; any other raw
        // value lets both directions through.
        double value = solarDataStorage.getRawValueForIdentifier(identifier);

        if (value == 1.0 && isChecked) {
            return;
        }

        if (value == 0.0 && !isChecked) {
            return;
        }

        Log.d("SolarSwitchListener", "identifer switch tapped: " + identifier);

        if (isChecked) {
            ArrayList<String> codeValues = new ArrayList<>(Arrays.asList("K", "5", "5", "0", "3"));
            ArrayList<BluetoothCharacteristicCommand> commands = solarBluetoothManager.generateSolarCommands(codeValues);
            solarBluetoothManager.addCommandsToQueue(commands);

        } else {
            ArrayList<String> codeValues = new ArrayList<>(Arrays.asList("K", "5", "5", "0", "2"));
            ArrayList<BluetoothCharacteristicCommand> commands = solarBluetoothManager.generateSolarCommands(codeValues);
            solarBluetoothManager.addCommandsToQueue(commands);
        }
    }
}
