/*
 * Shadow of BluetoothDevice (a stand-in for the phone's radio): a device's name is the one its
 * stand-in advertises, and a GATT connection reaches the stand-in when it is in range.
 */
package stubs.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class StandInBluetoothDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice real;
    private int bondState = BluetoothDevice.BOND_NONE;

    @Override
    @Implementation
    protected String getName() {
        StandInDevice d = Air.find(real.getAddress());
        return d != null ? d.name : super.getName();
    }

    @Override
    @Implementation
    protected int getBondState() {
        return bondState;
    }

    @Override
    @Implementation
    protected boolean createBond() {
        bondState = BluetoothDevice.BOND_BONDED;
        return true;
    }

    @Override
    @Implementation
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
        return reach(super.connectGatt(context, autoConnect, callback));
    }

    @Override
    @Implementation
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback, int transport) {
        return reach(super.connectGatt(context, autoConnect, callback, transport));
    }

    @Override
    @Implementation
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback, int transport, int phy) {
        return reach(super.connectGatt(context, autoConnect, callback, transport, phy));
    }

    @Override
    @Implementation
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback, int transport, int phy, Handler handler) {
        return reach(super.connectGatt(context, autoConnect, callback, transport, phy, handler));
    }

    private BluetoothGatt reach(BluetoothGatt gatt) {
        ((StandInGatt) Shadow.extract(gatt)).open();
        return gatt;
    }
}
