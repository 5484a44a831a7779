/*
 * Stand-in for an RCV MPPT solar controller: not a real device. It advertises as the app recognises it and
 * accepts a GATT connection; its protocol comes from its own state.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class RcvControllerStandIn extends StandInDevice {
    public RcvControllerStandIn() {
        super("C0:4B:00:00:00:04", "GP-RVC-30-MPPT");
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
    }

    @Override
    public List<BluetoothGattService> services() {
        return new ArrayList<>();
    }

    @Override
    protected void onWrite(UUID ch, byte[] value) {
    }
}
