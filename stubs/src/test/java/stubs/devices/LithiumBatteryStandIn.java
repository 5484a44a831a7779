/*
 * Stand-in for a lithium battery (100 Ah kind, found by its service UUID): not a real device. It advertises as the app recognises it and
 * accepts a GATT connection; its protocol comes from its own state.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class LithiumBatteryStandIn extends StandInDevice {
    public LithiumBatteryStandIn() {
        super("C0:4B:00:00:00:06", "GP-LITH-100");
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList(UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"));
    }

    @Override
    public List<BluetoothGattService> services() {
        return new ArrayList<>();
    }

    @Override
    protected void onWrite(UUID ch, byte[] value) {
    }
}
