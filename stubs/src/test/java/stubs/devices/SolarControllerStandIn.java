/*
 * Stand-in for a PWM solar controller (GP-PWM-30-DB): not a real device. It advertises as the app recognises it and
 * accepts a GATT connection; its protocol comes from its own state.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class SolarControllerStandIn extends StandInDevice {
    public SolarControllerStandIn() {
        super("C0:4B:00:00:00:02", "GP-PWM-30-DB");
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList(UUID.fromString("569a1101-b87f-490c-92cb-11ba5ea5167c"));
    }

    @Override
    public List<BluetoothGattService> services() {
        return new ArrayList<>();
    }

    @Override
    protected void onWrite(UUID ch, byte[] value) {
    }
}
