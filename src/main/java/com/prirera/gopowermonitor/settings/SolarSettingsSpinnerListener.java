/*
 * Reacts to a battery-type spinner choice by updating the stored type and sending the controller
 * one command that carries both the main and the auxiliary battery index. Each instance serves the
 * one setting named by the identifier given to its constructor, and it ignores selections until
 * setDataAvailable(true) is called. The index of the battery that is not being changed is rebuilt
 * from its stored value, so the command always states both batteries.
 */
package com.prirera.gopowermonitor.settings;

import android.view.View;
import android.widget.AdapterView;

import com.prirera.gopowermonitor.SolarControllerBluetoothManager;
import com.prirera.gopowermonitor.data.BluetoothCharacteristicCommand;
import com.prirera.gopowermonitor.data.SolarControllerDataStorage;

import java.util.ArrayList;
import java.util.Arrays;

public class SolarSettingsSpinnerListener implements AdapterView.OnItemSelectedListener {
    private boolean dataAvailable = false;
    private String identifer;
    private SolarControllerBluetoothManager solarBluetoothManager;
    private SolarControllerDataStorage solarDataStorage;

    /**
     * Accepted positions are 0 through 3, the four cases handled below; any position outside that
     * range is ignored.
     */
    private int lowRange = 0;
    private int highRange = 3;

    /**
     * The location argument is the setting identifier that is compared against batteryType and
     * auxBatteryType.
     */
    SolarSettingsSpinnerListener(String location, SolarControllerBluetoothManager bleManager, SolarControllerDataStorage dataStorage) {
        this.identifer = location;
        this.solarBluetoothManager = bleManager;
        this.solarDataStorage = dataStorage;
    }

    public void setDataAvailable(boolean dataAvailable) {
        this.dataAvailable = dataAvailable;
    }

    /**
     * Both current indices are read from storage before the chosen type is written, and the
     * command is built from the other battery's stored index plus the new position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!dataAvailable) {
            return;
        }

        if (position < lowRange || position > highRange) {
            return;
        }

        // A stored string that matches no known code leaves its index at 0.
        int batteryType1 = 0;
        int batteryType2 = 0;
        String batteryType1String = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.batteryType);
        if (batteryType1String.equals(String.valueOf(SolarControllerDataStorage.battery1Sealed))) {
            batteryType1 = 0;
        } else if (batteryType1String.equals(String.valueOf(SolarControllerDataStorage.battery1AGM))) {
            batteryType1 = 1;
        } else if (batteryType1String.equals(String.valueOf(SolarControllerDataStorage.battery1LIQUID))) {
            batteryType1 = 2;
        } else if (batteryType1String.equals(String.valueOf(SolarControllerDataStorage.battery1LIFEPO))) {
            batteryType1 = 3;
        }

        String batteryType2String = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.auxBatteryType);
        if (batteryType2String.equals(String.valueOf(SolarControllerDataStorage.battery2Sealed))) {
            batteryType2 = 0;
        } else if (batteryType2String.equals(String.valueOf(SolarControllerDataStorage.battery2AGM))) {
            batteryType2 = 1;
        } else if (batteryType2String.equals(String.valueOf(SolarControllerDataStorage.battery2LIQUID))) {
            batteryType2 = 2;
        } else if (batteryType2String.equals(String.valueOf(SolarControllerDataStorage.battery2LIFEPO))) {
            batteryType2 = 3;
        }

        // An identifier that is neither battery setting matches no branch, so nothing is stored or
        // sent.
        if (identifer.equals(SolarControllerDataStorage.batteryType)) {

            switch (position) {
                case 0:
                // The range check above makes default unreachable; it maps to sealed, the same as
                // position 0.
                default:
                    solarDataStorage.dataStore.updateValue(String.valueOf(SolarControllerDataStorage.battery1Sealed), SolarControllerDataStorage.batteryType);
                    break;
                case 1:
                    solarDataStorage.dataStore.updateValue(String.valueOf(SolarControllerDataStorage.battery1AGM), SolarControllerDataStorage.batteryType);
                    break;
                case 2:
                    solarDataStorage.dataStore.updateValue(String.valueOf(SolarControllerDataStorage.battery1LIQUID), SolarControllerDataStorage.batteryType);
                    break;
                case 3:
                    solarDataStorage.dataStore.updateValue(String.valueOf(SolarControllerDataStorage.battery1LIFEPO), SolarControllerDataStorage.batteryType);
                    break;

            }

            // The auxiliary index comes before the main one; for example, choosing position 1
            // while the auxiliary type is stored as index 3 ends the list with "3", "1".
            ArrayList<String> codeValues = new ArrayList<>(Arrays.asList("G", "A", "A", "0", "5", "%", "H", "0", "B", String.valueOf(batteryType2), String.valueOf(position)));
            ArrayList<BluetoothCharacteristicCommand> commands = solarBluetoothManager.generateSolarCommands(codeValues);
            solarBluetoothManager.addCommandsToQueue(commands);

        } else if (identifer.equals(SolarControllerDataStorage.auxBatteryType)) {

            switch (position) {
                case 0:
                default:
                    solarDataStorage.dataStore.updateValue(String.valueOf(SolarControllerDataStorage.battery2Sealed), SolarControllerDataStorage.auxBatteryType);
                    break;
                case 1:
                    solarDataStorage.dataStore.updateValue(String.valueOf(SolarControllerDataStorage.battery2AGM), SolarControllerDataStorage.auxBatteryType);
                    break;
                case 2:
                    solarDataStorage.dataStore.updateValue(String.valueOf(SolarControllerDataStorage.battery2LIQUID), SolarControllerDataStorage.auxBatteryType);
                    break;
                case 3:
                    solarDataStorage.dataStore.updateValue(String.valueOf(SolarControllerDataStorage.battery2LIFEPO), SolarControllerDataStorage.auxBatteryType);
                    break;

            }

            // Same layout, with the new auxiliary position first and the stored main index last.
            ArrayList<String> codeValues = new ArrayList<>(Arrays.asList("G", "A", "A", "0", "5", "%", "H", "0", "B", String.valueOf(position), String.valueOf(batteryType1)));
            ArrayList<BluetoothCharacteristicCommand> commands = solarBluetoothManager.generateSolarCommands(codeValues);
            solarBluetoothManager.addCommandsToQueue(commands);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
