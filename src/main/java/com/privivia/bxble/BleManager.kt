package com.privivia.bxble

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.privivia.bxble.Utils.BxBleUtils
import com.privivia.bxble.Utils.ControllerType
import com.privivia.bxble.interfaces.StatusInterface
import com.privivia.bxble.models.Request
import com.privivia.bxble.models.Response
import com.privivia.bxble.services.BlService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Requests are queued with the newest at index 0 and sent from the end, so they go out oldest
 * first, one at a time.
 */
open class BleManager : BroadcastReceiver() {
    /**
     * Reply for the request in flight. It is replaced for each request and filled in place as
     * chunks arrive.
     */
    private var responseObj: Response = Response()

    /**
     * Response listener for Activity communication
     * will set by activity to get the response
     * */
    var responseListener: StatusInterface? = null

    /**
     * Selected Device address for connecting
     * */
    var selectedDeviceAddress: String? = null

    protected var currentCommand: Request? = null
    protected var commandsList: MutableList<Request> = arrayListOf()

    private val service: BlService? get() = BlService.mBleService

    /**
     * @return  whether the selected device is among the connected GATT devices
     * */
    fun isDeviceConnected(context: Context): Boolean {
        // No stored address means not connected, without asking the system.
        return if (selectedDeviceAddress.isNullOrEmpty()){
            false
        }else {
            val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            // Matching is an exact, case-sensitive string match against the system's GATT
            // connections.
            val data = manager.getConnectedDevices(BluetoothProfile.GATT)
            data.any {
                it.address == selectedDeviceAddress
            }
        }
    }

    /**
     * Start ble service for reading write data to particular device
     * */
    fun startBleService(context: Context) {
        // A live instance means the service is already running, so it is not started again.
        if (service != null) return
        context.startService(Intent(context, BlService::class.java))
    }

    /**
     * Stop ble service
     * */
    fun stopBleService(context: Context) {
        context.stopService(Intent(context, BlService::class.java))
    }

    /**
     * Connect for particular device with mac address
     *
     * @param address Mac address of particular device
     * @param turnOnNotificationServices Need to activate particular notification services
     * @param controllerType Controller type passed on to the service
     * */
    fun connectDevice(
        address: String?,
        turnOnNotificationServices: List<String> = emptyList(),
        controllerType: ControllerType = ControllerType.PWM
    ) {
        selectedDeviceAddress = address
        service?.connectDevice(
            address,
            turnOnNotificationServices,
            controllerType
        )
    }

    /**
     * @see connectDevice
     * */
    fun disconnectDevice() {
        // Cleared before disconnecting, so isDeviceConnected reports false straight away.
        selectedDeviceAddress = null
        service?.disconnectDevice()
    }

    /**
     * Register Broadcast Receiver for response communication through  Broadcast receiver
     * */
    fun registerReceiver(con: Context) {
        val filter = IntentFilter()
        filter.addAction("com.privivia.ble_communication")
        // From API 33 the flag limits this receiver to broadcasts sent by this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)con.registerReceiver(this,filter,Context.RECEIVER_NOT_EXPORTED) else con.registerReceiver(
            this,
            filter
        )
    }

    /**
     * UnRegister Broadcast Receiver for response communication through  Broadcast receiver
     * */
    fun unregisterReceiver(con: Context) {
        try {
            // Unregistering a receiver that is not registered throws, so repeated calls are
            // harmless.
            con.unregisterReceiver(this)
        } catch (_: Exception) {
        }
    }

    private var timeOutJob: Job? = null

    private fun startTimeOutTimer(time: Long = 3000) {
        Log.d("Timeout Timer", "Elapsed Time: $time")
        // Only one timer may run, or an earlier one could end a later request.
        stopTimeOutTimer()
        // The timer runs on the main dispatcher, so timeout replies reach the listener on the
        // main thread.
        timeOutJob = GlobalScope.launch(Dispatchers.Main) { // launch a new coroutine and keep a reference to its Job
            delay(time)
            Log.d("BLE RAW RX :", "Timeout!!$time")
            // On timeout, whatever has been collected so far is delivered, possibly partial, and
            // the queue moves on.
            sendResponse()
        }
    }

    private fun stopTimeOutTimer() {
        timeOutJob?.cancel()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // "flag" values sent by the service with each broadcast
        when (intent?.getIntExtra("flag", -1)) {
            6 -> {
                responseListener?.onServiceStart()
            }

            2 -> {
                responseListener?.onConnectDevice()
            }

            0 -> {
                responseListener?.onDisConnected()
            }

            1 -> {
                responseListener?.onDescriptorWrite()
            }

            9 -> {
                responseListener?.onNotificationWrite()
            }

            3 -> {
                val back = intent?.getStringExtra("Back") ?: return
                if (back.isEmpty()) return
                val newResponse = responseObj
                // Chunks that arrive with no request pending are dropped.
                if (currentCommand == null) return
                //----------------To Increase Response Count-----------------//
                newResponse.totalResponseReceived++
                //-----------------For Complete Response-------------------//
                var response = newResponse.response //old received response
                // Example: "0A0B" appends the bytes 0x0A, 0x0B here and the text "0A0B" below.
                response += BxBleUtils.hexStringToBytes(back) //adding new response
                newResponse.response = response
                //-----------------For Complete Response in String Format-------------------//
                var responseString = newResponse.responseString
                responseString += back //adding user seen format data
                newResponse.responseString = responseString
                //-----------------To Check all response get or not-------------------//
                Log.d("BLE RAW RX :", "$back ")

                // Completes only when the count exactly reaches totalResponse; until then it waits
                // for more chunks or the timeout.
                if (newResponse.totalResponseReceived != newResponse.totalResponse) return
                currentCommand = null
                stopTimeOutTimer()

                /*---------------Send Complete Data back to Activity-----------------*/
                sendResponse(newResponse)
            }
        }
    }

    /**
     * Drops only queued requests; the one in flight and its timer remain.
     */
    fun clearCommands() {
        commandsList.clear()
    }

    private fun sendResponse(res: Response? = responseObj) {
        res?.let {
            responseListener?.onResponse(it)
        }
        // Only this sets the ready flag back, so every request ends here, by full reply or by
        // timeout.
        currentCommand = null
        isReadyForReadWrite = true
        if (commandsList.isNotEmpty()) {
            sendReadDataRequest()
        }
    }

    private fun getNextCommand(): Request? {
        // Both branches return the last element, the oldest queued request.
        return if (commandsList.size == 1) commandsList[0] else commandsList.lastOrNull()
    }

    private var isReadyForReadWrite = true

    /**
    Queues the request and, when no request is pending, makes it the current one and starts
    the timeout timer without sending anything to the service
    @see sendReadDataRequest
     */
    protected fun autoResponseRequest(request: Request? = null, time: Long) {
        if(request!=null) {
            commandsList.add(0, request)
            if (isReadyForReadWrite) {
                commandsList.removeLastOrNull()
                currentCommand = request
                responseObj = Response(
                    request.command,
                    totalResponse = request.totalResponse,
                    type = request.type,
                    isLastByte = request.isLastByte,
                    isResponseKnown = request.isResponseKnown,
                    shouldSendResponse = request.shouldSendResponse
                )
                isReadyForReadWrite = false
                startTimeOutTimer(time)
            }
        }
    }


    /**
     * Lower-case hex: [0x0A, -1] gives "0aff", while byteArrayToHexString gives "0AFF".
     */
    open fun bytesToHex2(`in`: ByteArray): String = `in`.joinToString("") { "%02x".format(it) }

    fun byteArrayToHexString(byteArray: ByteArray): String {
        val hexChars = CharArray(byteArray.size * 2) // Each byte represents two hex characters
        val hexArray = "0123456789ABCDEF"
        for (j in byteArray.indices) {
            // Masking stops negative bytes from sign-extending: -1 becomes 0xFF, giving "FF".
            val v = byteArray[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }
    /**
    Queues the request and, when no request is pending, sends the oldest queued request
    to the service and starts its timeout timer
    @see autoResponseRequest
     */
    protected fun sendReadDataRequest(request: Request? = null) {
        // Without a running service the request is neither queued nor sent.
        if(service==null){
            return
        }
        if (request != null) {
            commandsList.add(0, request)
        }
        if (isReadyForReadWrite) {
            currentCommand = getNextCommand()
            //-------------Remove Execute Request from Request List------------------//
            commandsList.removeLastOrNull()

            //---------------Create Object for Response to Update When Get Response------------------//
            val currentCommand = currentCommand
            if (currentCommand != null) {
                responseObj = Response(
                    currentCommand.command,
                    totalResponse = currentCommand.totalResponse,
                    type = currentCommand.type,
                    isLastByte = currentCommand.isLastByte,
                    isResponseKnown = currentCommand.isResponseKnown,
                    shouldSendResponse = currentCommand.shouldSendResponse,
                    responseTimeOut = currentCommand.responseTimeOut,
                    controllerIndex = currentCommand.controllerIndex
                )
                isReadyForReadWrite = false
                service?.sendReadDataRequest(currentCommand.command, currentCommand.readService,currentCommand.readChar)
                startTimeOutTimer(currentCommand.responseTimeOut)
            }

            // Access key frames are logged without their bytes.
            Log.d("BLE RAW TX :", "${request?.command?.takeUnless { request?.type?.startsWith("ACCESS_KEY") == true }?.let { byteArrayToHexString(it) }} Type: ${request?.type} Size:${commandsList.size} ToTR:${responseObj.totalResponse}")

        }
    }
}
