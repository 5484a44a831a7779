/*
 * Shadow of BluetoothGatt (a stand-in for the phone's radio): joins the app's GATT client to the
 * device stand-in of the same address. Callbacks come on the main looper, a little later, as the
 * phone's Bluetooth stack would send them from its own thread.
 */
package stubs.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@Implements(BluetoothGatt.class)
public class StandInGatt extends ShadowBluetoothGatt {
    private static final long DELAY = 20;
    @RealObject
    private BluetoothGatt real;
    private final Handler main = new Handler(Looper.getMainLooper());
    private StandInDevice device;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Set<UUID> notifying = new HashSet<>();

    private StandInDevice device() {
        return Air.find(real.getDevice().getAddress());
    }

    /** connectGatt: the stand-in in range takes the connection; out of range, nothing answers. */
    void open() {
        StandInDevice d = device();
        if (d == null) return;
        main.postDelayed(() -> {
            if (device != null) return;
            device = d;
            d.connection = this;
            d.onConnect();
            BluetoothGattCallback cb = getGattCallback();
            if (cb != null) cb.onConnectionStateChange(real, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        }, DELAY);
    }

    @Override
    @Implementation
    protected boolean connect() {
        open();
        return device() != null;
    }

    @Override
    @Implementation
    protected void disconnect() {
        if (device == null) return;
        StandInDevice d = device;
        closeLink();
        main.postDelayed(() -> {
            BluetoothGattCallback cb = getGattCallback();
            if (cb != null) cb.onConnectionStateChange(real, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        }, DELAY);
    }

    @Override
    @Implementation
    protected void close() {
        closeLink();
        setGattCallback(null);
    }

    private void closeLink() {
        if (device != null && device.connection == this) device.connection = null;
        device = null;
        notifying.clear();
    }

    void dropFromDevice() {
        closeLink();
        main.post(() -> {
            BluetoothGattCallback cb = getGattCallback();
            if (cb != null) cb.onConnectionStateChange(real, 8, BluetoothProfile.STATE_DISCONNECTED);
        });
    }

    @Implementation
    protected boolean refresh() {
        return true;
    }

    @Override
    @Implementation
    protected boolean discoverServices() {
        if (device == null) return false;
        main.postDelayed(() -> {
            services.clear();
            if (device != null) {
                for (BluetoothGattService s : device.services()) {
                    services.add(s);
                }
            }
            BluetoothGattCallback cb = getGattCallback();
            if (cb != null) cb.onServicesDiscovered(real, BluetoothGatt.GATT_SUCCESS);
        }, DELAY);
        return true;
    }

    @Override
    @Implementation
    protected List<BluetoothGattService> getServices() {
        return new ArrayList<>(services);
    }

    @Override
    @Implementation
    protected BluetoothGattService getService(UUID uuid) {
        for (BluetoothGattService s : services) if (s.getUuid().equals(uuid)) return s;
        return null;
    }

    @Override
    @Implementation
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (enable) notifying.add(characteristic.getUuid());
        else notifying.remove(characteristic.getUuid());
        return true;
    }

    @Override
    @Implementation
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        return writeDescriptor(descriptor, descriptor.getValue()) == 0;
    }

    @Override
    @Implementation
    protected int writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
        if (device == null) return 257;
        descriptor.setValue(value);
        main.postDelayed(() -> {
            BluetoothGattCallback cb = getGattCallback();
            if (cb != null) cb.onDescriptorWrite(real, descriptor, BluetoothGatt.GATT_SUCCESS);
        }, DELAY);
        return 0;
    }

    @Override
    @Implementation
    protected boolean readDescriptor(BluetoothGattDescriptor descriptor) {
        if (device == null) return false;
        main.postDelayed(() -> {
            BluetoothGattCallback cb = getGattCallback();
            if (cb != null) cb.onDescriptorRead(real, descriptor, BluetoothGatt.GATT_SUCCESS);
        }, DELAY);
        return true;
    }

    @Override
    @Implementation
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return writeCharacteristic(characteristic, characteristic.getValue(), characteristic.getWriteType()) == 0;
    }

    @Override
    @Implementation
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        if (device == null || value == null) return 257;
        StandInDevice d = device;
        byte[] copy = value.clone();
        characteristic.setValue(copy);
        main.postDelayed(() -> {
            BluetoothGattCallback cb = getGattCallback();
            if (cb != null) cb.onCharacteristicWrite(real, characteristic, BluetoothGatt.GATT_SUCCESS);
            if (device == d) d.received(characteristic.getUuid(), copy);
        }, DELAY);
        return 0;
    }

    @Override
    @Implementation
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (device == null) return false;
        StandInDevice d = device;
        main.postDelayed(() -> {
            byte[] value = d.onRead(characteristic.getUuid());
            characteristic.setValue(value);
            BluetoothGattCallback cb = getGattCallback();
            if (cb != null) cb.onCharacteristicRead(real, characteristic, value, BluetoothGatt.GATT_SUCCESS);
        }, DELAY);
        return true;
    }

    @Override
    @Implementation
    protected boolean readRemoteRssi() {
        if (device == null) return false;
        int rssi = device.rssi;
        main.postDelayed(() -> {
            BluetoothGattCallback cb = getGattCallback();
            if (cb != null) cb.onReadRemoteRssi(real, rssi, BluetoothGatt.GATT_SUCCESS);
        }, DELAY);
        return true;
    }

    @Override
    @Implementation
    protected boolean requestMtu(int mtu) {
        if (device == null) return false;
        main.postDelayed(() -> {
            BluetoothGattCallback cb = getGattCallback();
            if (cb != null) cb.onMtuChanged(real, mtu, BluetoothGatt.GATT_SUCCESS);
        }, DELAY);
        return true;
    }

    /** A notification from the device: sent only for characteristics the app listens to. */
    void deliver(UUID ch, byte[] value) {
        main.postDelayed(() -> {
            if (device == null || !notifying.contains(ch)) return;
            for (BluetoothGattService s : services) {
                BluetoothGattCharacteristic c = s.getCharacteristic(ch);
                if (c == null) continue;
                c.setValue(value);
                BluetoothGattCallback cb = getGattCallback();
                if (cb != null) cb.onCharacteristicChanged(real, c, value.clone());
                return;
            }
        }, DELAY);
    }
}
