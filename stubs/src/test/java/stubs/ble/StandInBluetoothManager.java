/*
 * Shadow of BluetoothManager (a stand-in for the phone's radio): the GATT devices it reports as
 * connected are the device stand-ins that the app's GATT client is connected to, as Android reports them.
 */
package stubs.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.util.ArrayList;
import java.util.List;

@Implements(BluetoothManager.class)
public class StandInBluetoothManager extends ShadowBluetoothManager {
    @Override
    @Implementation
    protected List<BluetoothDevice> getDevicesMatchingConnectionStates(int profile, int[] states) {
        List<BluetoothDevice> out = new ArrayList<>(super.getDevicesMatchingConnectionStates(profile, states));
        boolean connected = false;
        for (int s : states) connected |= s == BluetoothProfile.STATE_CONNECTED;
        if (profile == BluetoothProfile.GATT && connected) {
            for (StandInDevice d : Air.inRange()) {
                if (d.isConnected()) out.add(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(d.address));
            }
        }
        return out;
    }
}
