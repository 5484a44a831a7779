/*
 * Stand-in for the display (GPD) and the devices on its bus: not a real device. It advertises as the app recognises it and
 * accepts a GATT connection; its protocol comes from its own state.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class DisplayStandIn extends StandInDevice {
    public DisplayStandIn() {
        super("C0:4B:00:00:00:08", "GPD-0001");
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList(UUID.fromString("77696669-636f-6e66-6967-266f7461ffff"));
    }

    @Override
    public List<BluetoothGattService> services() {
        return new ArrayList<>();
    }

    @Override
    protected void onWrite(UUID ch, byte[] value) {
    }
}
