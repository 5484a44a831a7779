package com.prirera.gopowerble.nnppt_sc.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client config descriptor writes of each connection, issued one at a time: a write started
 * while another is pending is refused. Shared by BlueToothService and RcvBlueToothService.
 */
class DescriptorWriteQueue {
    private final Map<BluetoothGatt, Queue<BluetoothGattDescriptor>> pending = new ConcurrentHashMap<>();

    /** Starts an empty queue for the connection whose services were discovered. */
    void start(BluetoothGatt gatt) {
        pending.put(gatt, new LinkedList<BluetoothGattDescriptor>());
    }

    /**
     * Sets the descriptor to enable indications where the characteristic supports them, else
     * notifications, and queues its write.
     */
    void add(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor) {
        descriptor.setValue((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        Queue<BluetoothGattDescriptor> queue = pending.get(gatt);
        if (queue != null) {
            queue.add(descriptor);
        }
    }

    /** Starts the next queued write; one that the stack refuses is skipped. */
    void writeNext(BluetoothGatt gatt) {
        Queue<BluetoothGattDescriptor> queue = pending.get(gatt);
        BluetoothGattDescriptor next;
        while (queue != null && (next = queue.poll()) != null) {
            if (gatt.writeDescriptor(next)) {
                return;
            }
        }
    }

    void remove(BluetoothGatt gatt) {
        pending.remove(gatt);
    }

    void clear() {
        pending.clear();
    }
}
