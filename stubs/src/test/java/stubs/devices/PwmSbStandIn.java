/*
 * Stand-in for a PWM SB solar controller (GP-PWM-30-SB): not a real device. It advertises as the app recognises it and
 * accepts a GATT connection; its protocol comes from its own state.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class PwmSbStandIn extends StandInDevice {
    public PwmSbStandIn() {
        super("C0:4B:00:00:00:05", "GP-PWM-30-SB");
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList();
    }

    @Override
    public List<BluetoothGattService> services() {
        return new ArrayList<>();
    }

    @Override
    protected void onWrite(UUID ch, byte[] value) {
    }
}
