/*
 * Keeps Bluetooth LE connections for the app, turns on notifications for each notify
 * characteristic and reports progress as broadcasts with action "com.tiremider.searchdevice". The
 * int "flag" extra means 0 disconnected, 1 descriptor written, 2 connected, 3 incoming data, 6
 * started. gattCallback adds handles to connectGattDevice and queues their descriptor writes in
 * descriptorWrites using the RCV_ config UUIDs, and stopConnected removes them from both.
 * getHomeScreenData sends bytes to RCV_SERVICE_CHARACTERISTIC on the first handle in the list.
 */
package com.prirera.gopowerble.nnppt_sc.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prirera.gopowerble.nnppt_sc.Utils.BleConstant;
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class RcvBlueToothService extends Service {
    /**
     * Stays null until onCreate sets it to a synchronized list. Position 0 is the handle that all
     * outgoing writes use.
     */
    private List<BluetoothGatt> connectGattDevice;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Receives descriptors from setCharacteristicNotification. writeNext steps it once after
     * discovery and again on each descriptor write callback.
     */
    private final DescriptorWriteQueue descriptorWrites = new DescriptorWriteQueue();

    public static final int STATE_NONE = 0;

    private Binder binder = new LocalBinder();


    /**
     * Assigned by onStartCommand alone, so binding without starting leaves it null. onDestroy
     * resets it only while it refers to this instance.
     */
    public static RcvBlueToothService mBleService;

    public class LocalBinder extends Binder {
        public RcvBlueToothService getService(){
            return RcvBlueToothService.this;

        }
    }
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // 2 is BluetoothProfile.STATE_CONNECTED and 0 is STATE_DISCONNECTED. The handle is added
        // and flag 2 is broadcast only if discoverServices returns true and checkGatt reports the
        // handle unlisted. A handle already listed triggers no broadcast, and one whose discovery
        // fails to start is disconnected and closed.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            if (newState == 2){
                if (gatt.discoverServices()) {
                    if(checkGatt(gatt)){
                        connectGattDevice.add(gatt);
                        Intent connectIntent = new Intent();
                        connectIntent.setAction("com.tiremider.searchdevice");
                        connectIntent.putExtra("flag", 2);
                        sendBroadcast(connectIntent);

                    }

                } else {
                    stopConnected(gatt);
                }
            }
            else if(newState ==0){
                // Tearing down first also removes this handle's pending writes before flag 0 is
                // broadcast.
                stopConnected(gatt);
                Intent connectIntent = new Intent();
                connectIntent.setAction("com.tiremider.searchdevice");
                connectIntent.putExtra("flag", 0);
                sendBroadcast(connectIntent);

            }
        }

        // Any non-success status leaves the queue untouched. On success the queue is started for
        // this handle, the descriptors of all notify characteristics from all services are added,
        // and a single writeNext starts writing.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            List<BluetoothGattService> gattServices = gatt.getServices();
            descriptorWrites.start(gatt);
            for (BluetoothGattService gattService : gattServices) {

                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                for (final BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                    int charaProp = characteristic.getProperties();

                    if (((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0)) {
                        setCharacteristicNotification(characteristic, gatt);

                    }
                }
            }
            descriptorWrites.writeNext(gatt);
        }



        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

        }

        // Turns on local notification delivery and then queues the client config descriptor write
        // for the device. Without the descriptor write, the device sends nothing.
        void setCharacteristicNotification(final BluetoothGattCharacteristic characteristic, final BluetoothGatt gatt) {
            // A null adapter, left when initBluetooth found no BluetoothManager, stops the method
            // before notifications are enabled.
            if (mBluetoothAdapter == null || gatt == null) {
                return;
            }
            gatt.setCharacteristicNotification(characteristic, true);
            try {
                // When both exist, the RCV_ UUID_2 descriptor goes into the queue before UUID_1.
                // Separate try blocks keep an exception on one lookup from skipping the other.
                final BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(BleConstant.RCV_CLIENT_CHARACTERISTIC_CONFIG_UUID_2);
                if (clientConfig != null) {
                    descriptorWrites.add(gatt, characteristic, clientConfig);
                }
            } catch (Exception e) {

            }

            try {
                final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleConstant.RCV_CLIENT_CHARACTERISTIC_CONFIG_UUID_1);
                if (descriptor != null) {
                    descriptorWrites.add(gatt, characteristic, descriptor);
                }
            } catch (Exception e) { }
        }

        // Advancing the queue comes first, so an unsuccessful write does not stall the rest. A
        // successful write broadcasts flag 1 with the device name and address, both through
        // LocalBroadcastManager and globally, once per descriptor: two subscribed descriptors mean
        // two flag 1 broadcasts.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            descriptorWrites.writeNext(gatt);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            Intent successIntent = new Intent();
            successIntent.putExtra("flag",1);
            successIntent.putExtra("device name", gatt.getDevice().getName());
            successIntent.putExtra("address", gatt.getDevice().getAddress());
            successIntent.setAction("com.tiremider.searchdevice");
            LocalBroadcastManager.getInstance(RcvBlueToothService.this).sendBroadcast(successIntent);
            sendBroadcast(successIntent);

        }

        // Notification bytes go out as a hex string under the extra "Back", through a global
        // broadcast only.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            String receive = BleUtils.bytesToHexString(characteristic.getValue());

            Intent feedBack = new Intent();

            feedBack.setAction("com.tiremider.searchdevice");
            feedBack.putExtra("flag", 3);
            feedBack.putExtra("Back", receive);

            sendBroadcast(feedBack);
        }
    };


    //服务创建
    @Override
    public void onCreate() {
        // Has to precede every callback and command, since nothing checks connectGattDevice for
        // null.
        super.onCreate();
        connectGattDevice = Collections.synchronizedList(new ArrayList<BluetoothGatt>());
        initBluetooth();
    }

    //服务运行开始
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mBleService = this;
        Intent intent1 = new Intent();
        intent1.putExtra("flag",6);
        intent1.setAction("com.tiremider.searchdevice");
        sendBroadcast(intent1);
        return super.onStartCommand(intent, flags, startId);
    }

    //服务绑定
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mBleService == this) {
            mBleService = null;
        }
        disconnectDevice();
    }



    /**
     * Return the current connection state.
     */
    public synchronized int getState() {

        // The answer is STATE_NONE no matter how many handles are listed.
        return STATE_NONE;
    }

    /**
     * A null or malformed address, or a missing adapter, means nothing happens and nothing is
     * reported. The last argument 2 is BluetoothDevice.TRANSPORT_LE, with autoConnect false.
     * Connection results come back only through gattCallback.
     */
    public void connectDevice(String address) {
        // Get the BLuetoothDevice object


        if (address != null && mBluetoothAdapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            if(device !=null){
                device.connectGatt(this,false,gattCallback, 2);
            }

        }
    }

    /**
     * Given a handle, disconnects and closes that one and discards its queued writes. Given null,
     * as from disconnectDevice and onDestroy, closes all listed handles and clears the queue.
     */
    public synchronized void stopConnected(BluetoothGatt gatt) {


        if (gatt != null){
            gatt.disconnect();
            gatt.close();
            connectGattDevice.remove(gatt);
            descriptorWrites.remove(gatt);
            return;
        }
        // Walk backwards so removing an entry does not skip the next one
        for (int index = connectGattDevice.size() - 1; index >= 0; index--){
            connectGattDevice.get(index).disconnect();
            connectGattDevice.get(index).close();
            connectGattDevice.remove(connectGattDevice.get(index));
        }
        descriptorWrites.clear();


    }

    public void disconnectDevice() {


        stopConnected(null);

    }



    /**
     * Sends value to RCV_SERVICE_CHARACTERISTIC on the first handle. When no device is connected
     * or the service is absent the bytes are dropped without notice, and the writeCharacteristic
     * return value is ignored.
     */
    public  void getHomeScreenData (byte[] value){

        BluetoothGatt gatt =  getBluetoothGatt();
        BluetoothGattCharacteristic characteristic = getWriteCharacteristic(BleConstant.RCV_SERVICE,BleConstant.RCV_SERVICE_CHARACTERISTIC);
        if (gatt == null || characteristic == null){
            return;
        }
        characteristic.setValue(value);
        gatt.writeCharacteristic(characteristic);

    }


    BluetoothGattCharacteristic getWriteCharacteristic(UUID serviceUuid, UUID characteristic) {
        BluetoothGatt bluetoothGatt = getBluetoothGatt();
        if (bluetoothGatt == null) {

            return null;
        }
        BluetoothGattService bluetoothGattService = bluetoothGatt.getService(serviceUuid);
        if (bluetoothGattService == null) {

            return null;
        }
        return bluetoothGattService.getCharacteristic(characteristic);
    }

    /**
     * Index 0 is the oldest handle still listed, so newer devices get no writes while it remains.
     */
    private BluetoothGatt getBluetoothGatt() {
        return connectGattDevice.size()<=0 ? null : connectGattDevice.get(0);
    }




    private void initBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }


    }

    /**
     * Returns false only when the same handle object is already in the list. The loop synchronizes
     * on the list, as iterating a synchronized list requires.
     */
    private boolean checkGatt(BluetoothGatt gatt) {



        if (connectGattDevice.isEmpty()) {
            return true;
        } else {

            synchronized (connectGattDevice) {
                for (BluetoothGatt tempGatt : connectGattDevice) {

                    if (tempGatt.equals(gatt)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }



}
