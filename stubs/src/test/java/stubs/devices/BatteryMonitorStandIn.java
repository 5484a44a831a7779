/*
 * Stand-in for a battery monitor: not a real device. It advertises as the app recognises it and
 * accepts a GATT connection; its protocol comes from its own state.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class BatteryMonitorStandIn extends StandInDevice {
    public BatteryMonitorStandIn() {
        super("C0:4B:00:00:00:01", "GP Battery Monitor");
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList(UUID.fromString("cd550203-880b-425b-b167-81ed6a15e913"));
    }

    @Override
    public List<BluetoothGattService> services() {
        return new ArrayList<>();
    }

    @Override
    protected void onWrite(UUID ch, byte[] value) {
    }
}
