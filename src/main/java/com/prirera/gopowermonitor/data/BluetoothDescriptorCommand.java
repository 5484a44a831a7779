/*
 * Describes one descriptor operation: the command name, the target descriptor and, when bytes are
 * to be sent, the raw value.
 */
package com.prirera.gopowermonitor.data;

import android.bluetooth.BluetoothGattDescriptor;

public class BluetoothDescriptorCommand extends BluetoothCommand {
    private BluetoothGattDescriptor descriptor;
    private byte[] value;

    /**
     * Leaves value null; use the three-argument form when bytes must be sent.
     */
    public BluetoothDescriptorCommand(String command, BluetoothGattDescriptor descriptor) {
        this.command = command;
        this.descriptor = descriptor;
        this.value = null;
    }

    public BluetoothDescriptorCommand(String command, BluetoothGattDescriptor descriptor, byte[] value) {
        this.command = command;
        this.descriptor = descriptor;
        this.value = value;
    }

    public BluetoothGattDescriptor getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(BluetoothGattDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller alter what this
     * command holds.
     */
    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return command + " " + descriptor;
    }
}
