/*
 * Runs an Android service that connects to one BLE device over GATT, subscribes to its
 * notifications and tells the rest of the app what happens through broadcasts with action
 * "com.privivia.ble_communication" and an int "flag" extra. connectDevice opens the connection,
 * and gattCallback then discovers services once connected. Depending on controllerType, it enables
 * notifications either on two listed characteristics (PWM) or on every notifying characteristic.
 * Descriptor writes pass through descriptorWriteQueue so only one is in flight:
 * queueDescriptorWrite starts the first, and each onDescriptorWrite drops it and starts the next.
 * Incoming values are rebroadcast as hex strings, and sendReadDataRequest writes bytes to a chosen
 * characteristic.
 */
package com.privivia.bxble.services

import android.annotation.SuppressLint
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.privivia.bxble.Utils.BxBleUtils
import com.privivia.bxble.Utils.ControllerType

import java.util.LinkedList
import java.util.UUID

@SuppressLint("MissingPermission")
class BlService: Service() {
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var bluetoothGatt: BluetoothGatt?=null
    var device: BluetoothDevice?=null
    /**
     * Set to true when setLithiumCharacteristicNotification finishes its loop, even when the
     * characteristic has no descriptors and nothing was queued.
     */
    var successcharenable: Boolean = false
    private val binder: Binder = LocalBinder()
    /**
     * For PWM, index 0 is the service UUID and indexes 1 and 2 are characteristic UUIDs, so the
     * list needs at least three entries. Index 0 is compared with UUID.toString(), which is
     * lowercase, so it must be lowercase to match.
     */
    private var turnOnNotificationServices: List<String>  = listOf()
    private var controllerType: ControllerType = ControllerType.PWM
    /**
     * Posted false on disconnect, and true in the GPD branch once its descriptor writes are
     * queued, before their onDescriptorWrite callbacks arrive.
     */
    var isAllServicesSubscribed = MutableLiveData<Boolean>()
    /**
     * Guarded by its own monitor, because both connection setup and GATT callbacks change it.
     */
    private val descriptorWriteQueue = LinkedList<BluetoothGattDescriptor>()


    companion object{
        // Set in onStartCommand and cleared in onDestroy, so it stays null while the service is
        // only bound and was never started.
        var mBleService: BlService? = null
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Transitional states are not reported
            if (newState == BluetoothProfile.STATE_CONNECTING || newState == BluetoothProfile.STATE_DISCONNECTING) {
                return
            }
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    Log.d("State: ", "Connected")
                    bluetoothGatt = gatt
                    bluetoothGatt?.discoverServices()
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    isAllServicesSubscribed.postValue(false)
                    disconnectDevice()
                }

            }
            // The flag carries newState itself, so receivers get the platform value for connected
            // or disconnected.
            Intent().also { i ->
                i.action = "com.privivia.ble_communication"
                i.setPackage(packageName)
                i.putExtra("flag", newState)
                sendBroadcast(i)
            }
        }


        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return
            }

            // Comparing names gives the same result as comparing the enum constants.
            if(controllerType.name == ControllerType.PWM.name){
                device?.createBond()

                for (service in gatt.services) {
                    // The service is matched by string, then fetched again by UUID, and
                    // characteristics 1 and 2 are each enabled only if present.
                    if(service.uuid.toString()==turnOnNotificationServices[0]) {
                        val notificationService =
                            bluetoothGatt!!.getService(UUID.fromString(turnOnNotificationServices[0]))
                        var characteristic =
                            notificationService.getCharacteristic(UUID.fromString(turnOnNotificationServices[1]))
                        if (characteristic != null) {
                            setPwmCharacteristicNotification(characteristic)
                        }
                        characteristic =
                            notificationService.getCharacteristic(UUID.fromString(turnOnNotificationServices[2]))
                        if (characteristic != null) {
                            setPwmCharacteristicNotification(characteristic)
                        }
                    }
                }
            }
            else if(controllerType.name == ControllerType.GPD.name){
                for (gattService in gatt.services) {
                    for (gattCharacteristic in gattService.characteristics) {
                        if (gattCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                            setLithiumCharacteristicNotification(gattCharacteristic)
                        }
                    }
                }
                isAllServicesSubscribed.postValue(true)
            }
            else {
                // Same as the GPD branch, but isAllServicesSubscribed is not posted.
                for (gattService in gatt.services) {
                    for (gattCharacteristic in gattService.characteristics) {
                        if (gattCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                            setLithiumCharacteristicNotification(gattCharacteristic)
                        }
                    }
                }
            }
        }

        fun setLithiumCharacteristicNotification(gattCharacteristic: BluetoothGattCharacteristic) {
            // Without an adapter nothing is enabled or queued, and successcharenable stays
            // unchanged.
            if (bluetoothAdapter == null) return
            bluetoothGatt?.setCharacteristicNotification(gattCharacteristic, true)
            val descriptors = gattCharacteristic.descriptors
            for (bluetoothGattDescriptor in descriptors) {
                Log.d("Service ID: ", bluetoothGattDescriptor.characteristic.toString())
                Log.d("UUID: ", bluetoothGattDescriptor.uuid.toString())
                bluetoothGattDescriptor ?: continue

                // Every descriptor of the characteristic gets an enable value. For example, a
                // characteristic whose properties include both NOTIFY and INDICATE gets
                // ENABLE_INDICATION_VALUE, and one with only NOTIFY gets
                // ENABLE_NOTIFICATION_VALUE.
                bluetoothGattDescriptor.value =
                    if (gattCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0) BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    else BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE

                Log.d("Gatt Value: ", bluetoothGattDescriptor.value.toString())
                queueDescriptorWrite(bluetoothGattDescriptor)

            }
            successcharenable = true
        }

        fun setPwmCharacteristicNotification(gattCharacteristic: BluetoothGattCharacteristic) {
            if (bluetoothAdapter == null) return
            bluetoothGatt?.setCharacteristicNotification(gattCharacteristic, true)
            if (gattCharacteristic.descriptors.size > 0) {
                // Only this one descriptor, looked up by its fixed UUID, is written, and always
                // with the notification value.
                val bluetoothGattDescriptor = gattCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                if (bluetoothGattDescriptor != null) {
                    bluetoothGattDescriptor.value =
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    queueDescriptorWrite(bluetoothGattDescriptor)
                }
            }
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, status)
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            // The raw bytes are sent on as a hex string under "Back", with flag 3.
            val s: String = BxBleUtils.bytesToHexString(characteristic.value)
            Intent().also { intent ->
                intent.action = "com.privivia.ble_communication"
                intent.setPackage(packageName)
                intent.putExtra("flag", 3)
                intent.putExtra("Back", s)
                sendBroadcast(intent)
            }
        }


        override fun onDescriptorWrite(
            gatt: BluetoothGatt,
            gattDescriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            super.onDescriptorWrite(gatt, gattDescriptor, status)
            // The queue advances before the status check, so a failed write still lets the next
            // one start instead of stalling it.
            writeNextDescriptor()
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return
            }
            Intent().also { intent ->
                intent.putExtra("flag", 1)
                // gatt.device.name can be null, which is then stored as the extra.
                intent.putExtra("device name", gatt.device.name)
                intent.putExtra("address", gatt.device.address)
                intent.action = "com.privivia.ble_communication"
                intent.setPackage(packageName)
                // Sent both through LocalBroadcastManager and as a package-scoped broadcast, so
                // receivers registered either way get it.
                LocalBroadcastManager.getInstance(this@BlService).sendBroadcast(intent)
                sendBroadcast(intent)
            }
        }

    }


    override fun onCreate() {
        super.onCreate()
        initBluetooth()
    }

    override fun onBind(arg0: Intent): IBinder {
        return binder
    }

    inner class LocalBinder : Binder() {
        fun getService(): BlService {
            return this@BlService
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only a started service publishes itself here, and flag 6 announces that it is running.
        mBleService = this
        Intent().also { i ->
            i.putExtra("flag", 6)
            i.action = "com.privivia.ble_communication"
            i.setPackage(packageName)
            sendBroadcast(i)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun stopService(name: Intent): Boolean {
        return super.stopService(name)
    }

    override fun onDestroy() {
        super.onDestroy()
        disconnectDevice()
        mBleService = null
    }

    /**
     * controllerType defaults to PWM, which selects the notification setup done later in
     * onServicesDiscovered.
     */
    fun connectDevice(deviceAddress: String?, turnOnNotificationServices: List<String>, controllerType: ControllerType = ControllerType.PWM) {
        // Stored before the address is checked, so an invalid call still replaces the list.
        this.turnOnNotificationServices = turnOnNotificationServices
        if (deviceAddress == null || bluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(
                deviceAddress
            )
        ) {
            return
        }

        device = bluetoothAdapter?.getRemoteDevice(deviceAddress)
        // From API 23 the LE transport is requested explicitly. Older versions use the overload
        // without a transport.
        bluetoothGatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device?.connectGatt(
                this,
                false,
                gattCallback,
                BluetoothDevice.TRANSPORT_LE
            )
        } else{
            device?.connectGatt(this, false, gattCallback)
        }

        this.controllerType = controllerType
        if(controllerType.name == ControllerType.PWM.name) {
            // Cache clearing runs only for PWM, right after connectGatt returns, so later service
            // discovery is not served from stale cached services.
            bluetoothGatt?.let { refreshDeviceCache(it) }
        }
    }

    // Invokes the hidden BluetoothGatt.refresh() to clear the cached services
    private fun refreshDeviceCache(gatt: BluetoothGatt): Boolean {
        try {
            val localMethod = gatt.javaClass.getMethod("refresh")
            if (localMethod != null) {
                // Any reflection failure is swallowed, and the method then returns false.
                return (localMethod.invoke(gatt) as Boolean)
            }
        } catch (localException: java.lang.Exception) {

        }
        return false
    }

    // Descriptor writes are issued one at a time; the head of the queue is the pending write.
    private fun queueDescriptorWrite(descriptor: BluetoothGattDescriptor) {
        synchronized(descriptorWriteQueue) {
            descriptorWriteQueue.add(descriptor)
            // A write starts only when the queue goes from empty to one. Otherwise a write is
            // already pending, and onDescriptorWrite will reach this descriptor.
            if (descriptorWriteQueue.size == 1) startNextDescriptorWrite()
        }
    }

    private fun writeNextDescriptor() {
        synchronized(descriptorWriteQueue) {
            descriptorWriteQueue.poll()
            startNextDescriptorWrite()
        }
    }

    private fun startNextDescriptorWrite() {
        // Callers hold the queue lock. If writeDescriptor returns false, that descriptor is
        // dropped and the next is tried. For example, with [A, B] where A is refused, A is removed
        // and B starts. The loop ends with either a write in flight or an empty queue.
        while (descriptorWriteQueue.isNotEmpty()) {
            if (bluetoothGatt?.writeDescriptor(descriptorWriteQueue.peek()) == true) return
            descriptorWriteQueue.poll()
        }
    }

    fun disconnectDevice(){
        // Pending writes are dropped so they are not issued after the connection ends.
        synchronized(descriptorWriteQueue) { descriptorWriteQueue.clear() }
        if(bluetoothGatt != null){
            bluetoothGatt?.disconnect()
            bluetoothGatt?.close()
        }
    }

    fun sendReadDataRequest(byteArray: ByteArray?, readService: String, readChar: String) {

        this.bluetoothGatt?.run {
            // UUID.fromString throws IllegalArgumentException for a malformed service or
            // characteristic string.
            val writeCharacteristic  = getWriteCharacteristic(UUID.fromString(readService), UUID.fromString(readChar)
            )
            // This return leaves sendReadDataRequest itself, because run is inline, so nothing is
            // written when the characteristic is missing.
            if (writeCharacteristic == null) return

            writeCharacteristic.setValue(byteArray)
            writeCharacteristic(writeCharacteristic)
        }
    }

    private fun getWriteCharacteristic(serviceUuid: UUID, charUuid: UUID): BluetoothGattCharacteristic? {
        bluetoothGatt?.getService(serviceUuid)?.apply {
            // Returns the characteristic from the whole function, which may be null. The final
            // null covers a missing connection or service.
            return getCharacteristic(charUuid)
        }
        return null
    }

    private fun initBluetooth(){
        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        // BluetoothManager.getAdapter can return null on hardware without Bluetooth, and
        // connectDevice then returns early.
        bluetoothAdapter = bluetoothManager.adapter
    }

}
