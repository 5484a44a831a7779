/*
 * Describes one Bluetooth characteristic operation: the command name from the base class, the
 * target characteristic, an optional string value, the acknowledgements and hex codes expected in
 * reply, and an optional request type. Instances only hold data, and the constructors differ in
 * whether they copy the reply lists.
 */
package com.prirera.gopowermonitor.data;

import android.bluetooth.BluetoothGattCharacteristic;

import com.prirera.gopowermonitor.util.DataRequestType;

import java.util.ArrayList;
import java.util.List;

public class BluetoothCharacteristicCommand extends BluetoothCommand {
    private BluetoothGattCharacteristic characteristic;
    private String value;
    private ArrayList<String> acksRequired;


    public DataRequestType getDataRequestType() {
        return dataRequestType;
    }

    public void setDataRequestType(DataRequestType dataRequestType) {
        this.dataRequestType = dataRequestType;
    }

    /**
     * Package-visible and null unless the six-argument constructor or the setter supplies it.
     */
    DataRequestType dataRequestType;
    private List<String> hexCodesRequired;

    /**
     * Keeps the caller's acks list itself rather than a copy, so later changes to that list show
     * through here; value and hex codes stay null, and a null acks list stays null.
     */
    public BluetoothCharacteristicCommand(String command, BluetoothGattCharacteristic characteristic, ArrayList<String> acksRequired) {
        this.command = command;
        this.characteristic = characteristic;
        this.value = null;
        this.acksRequired = acksRequired;
    }

    /**
     * Copies both lists, so later changes to the caller's lists do not reach this command; a null
     * acks list becomes empty, but a null hex-code list stays null, so getHexCodesRequired can
     * return null.
     */
    public BluetoothCharacteristicCommand(String command, BluetoothGattCharacteristic characteristic, String value, ArrayList<String> acksList, List<String> hexCodesList) {
        this.command = command;
        this.characteristic = characteristic;
        this.value = value;

        if (acksList != null) {
            this.acksRequired = new ArrayList<>(acksList);
        } else {
            this.acksRequired = new ArrayList<>();
        }
        if (hexCodesList != null) {
            this.hexCodesRequired = new ArrayList<>(hexCodesList);
        } else {
            this.hexCodesRequired = null;
        }
    }

    /**
     * Follows the same copying rules as the five-argument constructor and also records the request
     * type.
     */
    public BluetoothCharacteristicCommand(String command, BluetoothGattCharacteristic characteristic, String value, ArrayList<String> acksList, List<String> hexCodesList, DataRequestType dataRequestType) {
        this.dataRequestType = dataRequestType;
        this.command = command;
        this.characteristic = characteristic;
        this.value = value;

        if (acksList != null) {
            this.acksRequired = new ArrayList<>(acksList);
        } else {
            this.acksRequired = new ArrayList<>();
        }
        if (hexCodesList != null) {
            this.hexCodesRequired = new ArrayList<>(hexCodesList);
        } else {
            this.hexCodesRequired = null;
        }
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAcksRequired(ArrayList<String> acksRequired) {
        this.acksRequired = acksRequired;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public String getValue() {
        return value;
    }

    public ArrayList<String> getAcksRequired() {
        return acksRequired;
    }

    public List<String> getHexCodesRequired() {
        return hexCodesRequired;
    }

    public void setHexCodesRequired(List<String> hexCodesRequired) {
        this.hexCodesRequired = hexCodesRequired;
    }

    @Override
    public String toString() {
        return command + " " + characteristic;
    }
}
