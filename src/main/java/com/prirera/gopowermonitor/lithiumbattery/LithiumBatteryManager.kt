/*
 * Drives a lithium battery over BLE: the public send and get methods build requests from uuids,
 * and often sourceAddress, and pass them to the inherited sendReadDataRequest. Every reply comes
 * back through onResponse into processResponse, which dispatches on the reply's type name and
 * notifies each StatusInterface in responseListeners. Some flows span several replies and keep
 * state between them: the DC instance change and the main-battery check each send one queued
 * request per reply, the initial battery query resends at most twice, and status replies are
 * counted in thirteens before dataHashMap is posted to currentData. One shared instance lives in
 * the companion object, created by getInstance and torn down by destroyIfExist.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.privivia.bxble.BleManager
import com.privivia.bxble.Utils.HexUtil
import com.privivia.bxble.interfaces.StatusInterface
import com.privivia.bxble.models.Request
import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import unnamed.tryCatch

/**
 * Acts both as the BLE manager and as its own StatusInterface. In this file deviceAddress is read
 * only to find the matching entry in the stored key list, and context only builds the preference
 * helper.
 */
class LithiumBatteryManager(
    var context: Context,
    var deviceAddress: String = "",
) : BleManager(), StatusInterface {
    /**
     * Set from byte 4 of an INITIAL_BATTERY reply and cleared each time an initial battery command
     * is sent or resent, so it is null while a query is pending.
     */
    var dcInstance: Byte? = null
    /**
     * Set from byte 3 of an INITIAL_BATTERY reply. While it is null, getFirmware, getAllData,
     * getSourceSwitchData, getChargeSwitchData and the battery-manager form of the initial command
     * send nothing.
     */
    var sourceAddress: Byte? = null
    /**
     * Holds the same byte 4, decoded again from the hex string. It is not cleared by the initial
     * commands, so it keeps the last successful value.
     */
    var batteryAddressBytes: Byte? = null
    /**
     * Remembers the connectionMode passed to initialCommandForBatteryType, so a retry after a
     * failed INITIAL_BATTERY reply resends the same kind of command.
     */
    private var connectionType: Boolean = false
    private var batteryAddress: Byte? = null
    var isPriviviaTesting: Boolean = false
    /**
     * Counts resends of the initial battery command. It is reset to 0 by both initial command
     * methods and compared with 2 in the retry logic.
     */
    var retryCommand: Int = 0;
    private var sharedPreferenceHelper = SharedPreferenceHelper(context)
    /**
     * Passed to every command builder. getAllData also reads indexes 0 and 1 directly, so it needs
     * at least two entries before that call.
     */
    var uuids: ArrayList<String> = arrayListOf()
    /**
     * Receives the four CRC-sealed key segments joined by commas once a valid SECURITY_KEY reply
     * arrives.
     */
    var securityKey: MutableLiveData<String> = MutableLiveData<String>()


    /**
     * Reused for every BATTERY_SUMMARY reply. It is cleared at the start of each one, and the same
     * list object is what batterySummaryMap holds.
     */
    private var batterySummaryDataList = arrayListOf<BatterySummaryData>()
    /**
     * Queue of batteries still to be asked whether they are the main one. Each reply that is not
     * main pops and sends the next entry.
     */
    private var batterySummaryDataListForMain = arrayListOf<BatterySummaryData>()
    /**
     * Queue of DC instance change requests. Each CHANGE_DC_INSTANCE reply sends the next one.
     */
    private var summaryListForDcChange = arrayListOf<Request>()
    /**
     * Every callback fans out to these listeners in the order they were added.
     */
    internal var responseListeners = ArrayList<StatusInterface>()
    /**
     * Handed to listeners by reference, so its contents change when the next initial battery
     * command clears it.
     */
    val initialBatteryTypeMap: MutableMap<String, Any> = mutableMapOf()
    val batterySummaryMap: MutableMap<String, Any> = mutableMapOf()
    val dataHashMap: MutableMap<String, Any> = mutableMapOf()
    private val gson = Gson()
    val currentData = MutableLiveData<Map<String, Any>>()
    /**
     * Runs from 1 to 13. The thirteenth status reply posts dataHashMap and sets it back to 1.
     */
    var commandsCount: Int = 1


    /**
     * Hands this instance to the inherited responseListener property, so the StatusInterface
     * overrides below are the callbacks the base manager is given.
     */
    init {
        responseListener = this
    }

    /**
     * Nothing checks for duplicates, so a listener added twice is notified twice, and
     * removeListener then takes off only one copy.
     */
    fun setListener(listener: StatusInterface) {
        responseListeners.add(listener)
    }

    fun removeListener(listener: StatusInterface) {
        responseListeners.remove(listener)
    }

    /**
     * Clears listeners first so that the disconnect does not reach them. Setting manager to null
     * makes the next getInstance build a new instance and start the service again.
     */
    fun destroy(appContext: Context) {
        tryCatch {
            responseListeners.clear()
            disconnectDevice()
            unregisterReceiver(appContext)
            stopBleService(appContext)
            manager = null
        }

    }

    /**
     * Unlike destroy, this leaves the device connection and the BLE service running and only
     * detaches this manager and its receiver.
     */
    fun destroyFromSmartShunt(appContext: Context) {
        tryCatch {
            responseListeners.clear()
            unregisterReceiver(appContext)
            manager = null
        }
    }

    fun sendBatterySummaryCommand() {
        val command = getLithiumBatterySummaryCommand(uuids)
        sendReadDataRequest(command)

    }


    fun sendResetAllConnectionsCommand() {
        val command = getGeneratePasswordCommand(uuids)
        sendReadDataRequest(command)
    }

    fun sendNewPasswordSetCommand() {
        val command = getPasswordRequestCommand(uuids)
        sendReadDataRequest(command)
    }


    fun checkIfMasterOrSlaveRequest(command: Byte) {
        sendReadDataRequest(
            checkIfMasterOrSlaveCommand(
                uuids = uuids,
                command = command
            )
        )
    }

    fun sendIfSecuritySupportedCommand() {
        val command = getLithiumSecurityFeatureSupportedCommand(uuids)
        sendReadDataRequest(command)
    }

    fun changeHeaterCommand(command: Byte, changeHeaterCommand: Byte) {
        sendReadDataRequest(getHeaterCommand(uuids, command, changeHeaterCommand))
    }


    /**
     * Sends one request per string, in list order. Every element but the last is typed
     * ACCESS_KEY_RESPONSE with 1000, and the last is typed ACCESS_KEY_RESPONSE_FINAL with 3000.
     * For a four-element list, indexes 0 to 2 get the first form and index 3 the second. An empty
     * list sends nothing.
     */
    fun sendKeyToAccess(command: ArrayList<String>) {
        command.forEachIndexed { index, toString ->
            sendReadDataRequest(
                sendKeyToAccessRequest(
                    uuids,
                    toString,
                    if (index != command.lastIndex) CommandEnums.ACCESS_KEY_RESPONSE else CommandEnums.ACCESS_KEY_RESPONSE_FINAL,
                    if (index != command.lastIndex) 1000 else 3000
                )
            )
        }

    }

    fun getBatteryAccessKey() {
        sendReadDataRequest(getBatteryAccessKeyRequest(uuids))
    }

    /**
     * Resets the query state, then either asks without a source address (true, which also clears
     * sourceAddress) or asks the known source. In the false case a null sourceAddress means
     * nothing is sent and no listener is ever called.
     */
    fun initialCommandForBatteryType(connectionMode: Boolean) {
        retryCommand = 0
        initialBatteryTypeMap.clear()
        batteryAddress = null
        dcInstance = null
        connectionType = connectionMode;
        if (connectionMode) {
            sourceAddress = null
            val command = getLithiumInitialBatteryCommand(uuids)
            sendReadDataRequest(command)
        } else {
            sourceAddress?.let {
                val command = getLithiumInitialBatteryCommandBatteryManager(uuids, it)
                sendReadDataRequest(command)
            }
        }

    }

    /**
     * Same as the false branch above, but connectionType is left as it was, so any retry follows
     * the mode set by the last initialCommandForBatteryType call.
     */
    fun initialCommandForBatteryTypeBatteryManager() {
        retryCommand = 0
        initialBatteryTypeMap.clear()
        batteryAddress = null
        dcInstance = null
        sourceAddress?.let {
            val command = getLithiumInitialBatteryCommandBatteryManager(uuids, it)
            sendReadDataRequest(command)
        }

    }

    fun sendIndicationCommand(command: Byte) {
        val indicationCommand = getLithiumIndicationCommand(uuids, command)
        sendReadDataRequest(indicationCommand)
    }

    fun getFirmware() {
        sourceAddress?.let {
            sendReadDataRequest(getLithiumFirmwareCommand(uuids, it))
        }

    }


    fun getLithiumBatterySummaryForSource(command: Byte) {
        sendReadDataRequest(getLithiumBatterySummaryForSourceCommand(uuids, command))
    }


    /**
     * Copies the list so the caller's list is not drained. An empty list makes listeners get
     * onDcInstanceChange at once, with no request sent.
     */
    fun sendDcChangeSetting(list: ArrayList<Request>) {
        summaryListForDcChange.clear()
        summaryListForDcChange.addAll(list)
        sendDcInstanceCommand()
    }

    /**
     * Pops the head of the queue and sends it. Example with three requests: send 1, its
     * CHANGE_DC_INSTANCE reply sends 2, then 3, and the third reply finds the queue empty and
     * calls onDcInstanceChange.
     */
    private fun sendDcInstanceCommand() {

        if (summaryListForDcChange.isEmpty()) {
            responseListeners.forEach {
                it.onDcInstanceChange()
            }
        } else {
            sendReadDataRequest(summaryListForDcChange.removeAt(0))
        }
    }

    fun sendBatterySetupCommand(request: Request) {
        sendReadDataRequest(request)
    }

    fun sendChangeDCInstanceCommand(request: Request?) {
        sendReadDataRequest(request)
    }

    /**
     * Replaces any earlier queue and starts asking the batteries in list order which one is main.
     */
    fun checkForMainBattery(list: ArrayList<BatterySummaryData>) {
        batterySummaryDataListForMain.clear()
        batterySummaryDataListForMain.addAll(list)
        sendMainCommandBattery()
    }

    /**
     * Public, so calling it directly moves on to the next queued battery. With an empty queue
     * every listener gets onMainBattery(null), meaning no main battery was found.
     */
    fun sendMainCommandBattery() {

        if (batterySummaryDataListForMain.isEmpty()) {
            responseListeners.forEach {
                it.onMainBattery(null)
            }
        } else {
            sendReadDataRequest(
                getCheckMainBatteryCommand(
                    uuids = uuids,
                    sourceAddress = batterySummaryDataListForMain.removeAt(0).sourceAddress
                )
            )
        }
    }

    fun getDCConfigStatus() {
        val command = getDCStatus1Command(uuids)
        sendReadDataRequest(command)
    }

    /**
     * Sends every command and data pair from the list for the current source as its own request,
     * one after another, without waiting for replies.
     */
    fun getAllData() {
        sourceAddress?.let {
            getLithiumBatteryCommandList(uuids, it).forEach { (command, data) ->
                val request = Request(data, 1, command, uuids[0], uuids[1], true)
                sendReadDataRequest(request)
            }
        }
    }

    /**
     * The reply to this request is parsed by SourceResponseTask in the SOURCE_SWITCH_DATA branch,
     * if the reply carries that type.
     */
    fun getSourceSwitchData() {
        sourceAddress?.let {
            val gColorCommand =
                getSourceSwitchData(uuids, it)
            sendReadDataRequest(gColorCommand)
        }


    }


    fun getChargeSwitchData() {
        sourceAddress?.let {
            val gColorCommand =
                getChargeSwitchData(uuids, it)
            sendReadDataRequest(gColorCommand)
        }

    }

    fun changeDcBatterySetup(request: Request) {
        sendReadDataRequest(request)
    }


    /**
     * The four connection callbacks do no work of their own. Each passes the event on to all
     * registered listeners.
     */
    override fun onDescriptorWrite() {
        responseListeners.forEach {
            it.onDescriptorWrite()
        }
    }

    override fun onServiceStart() {
        responseListeners.forEach {
            it.onServiceStart()
        }
    }

    override fun onConnectDevice() {
        responseListeners.forEach {
            it.onConnectDevice()
        }
    }

    override fun onDisConnected() {
        responseListeners.forEach {
            it.onDisConnected()
        }
    }

    /**
     * Every reply from the base manager goes through processResponse, which is also public so it
     * can be called with a Response directly.
     */
    override fun onResponse(response: Response) {
        processResponse(response)
    }

    /**
     * Reads the JSON key list, replaces the key of the first entry whose deviceName equals
     * deviceAddress, and writes the whole list back. If no entry matches, nothing is written.
     */
    private fun updateDataInPreferences(secKey: String) {
        println(deviceAddress)
        val str = sharedPreferenceHelper.getKeyList()
        val list = gson.fromJson(str, JsonKeyModel::class.java)
        // The loop breaks after the first match, so a later duplicate entry for the same device
        // keeps its old key.
        for (i in 0..<list.dataList.size) {
            if (deviceAddress == list.dataList[i].deviceName) {
                println(deviceAddress)
                list.dataList[i].key = secKey
                val json = gson.toJson(list)
                sharedPreferenceHelper.setKeyList(json)
                break
            }
        }
        println("updated")
    }

    /**
     * Dispatches on the request type. A null isResponseKnown counts as known, and a null
     * isLastByte lets the packet through.
     */
    fun processResponse(response: Response) {
        // Partial packets of a known response are skipped until the last one arrives
        if (response.isResponseKnown != false && response.isLastByte == false) {
            return
        }

        // All length checks below count hex characters, two per byte. For example, 104 characters
        // are 52 bytes and 26 characters are 13 bytes.
        val stringHex = HexUtil.bytesToHex(response.response)
        Log.d("LithiumResponse", "Lithium|Display Response : $stringHex")
        when (response.type) {
            CommandEnums.SECURITY_KEY.name -> {
                Log.d("SECURITY_KEY: ", response.response.toString())
                Log.d("SECURITY_KEY-Length", stringHex.length.toString())
                // Both conditions must pass. A reply of any length other than 52 bytes is reported
                // as a failed key, and nothing is posted to securityKey.
                if (hexStringToString(stringHex).isEmpty() || stringHex.length != 104) {
                    if (response.response.isEmpty()) Log.d("SECURITY_KEY ERR", "IS Null or OOB")
                    responseListeners.forEach {
                        it.onSecurityKeyReceived(false)

                    }
                    return
                }
                // Each key segment is prefixed with FB and sealed with a CRC8
                val gg = "FB" + stringHex.substring(2, 24) + "," +
                        "FB" + stringHex.substring(28, 50) + "," +
                        "FB" + stringHex.substring(54, 76) + "," +
                        "FB" + stringHex.substring(80, 102)
                // Each FB-prefixed segment is bytes 1 to 11 of one 13-byte frame: bytes 1-11,
                // 14-24, 27-37 and 40-50 of the 52-byte reply. So the first and last byte of every
                // frame are dropped before the CRC is added.
                val jj =
                    HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(gg.split(",")[0]))) + "," +
                            HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(gg.split(",")[1]))) + "," +
                            HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(gg.split(",")[2]))) + "," +
                            HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(gg.split(",")[3])))

                // Listeners learn of success before the key is posted. postValue delivers on the
                // main thread later, so observers of securityKey see it after these callbacks.
                for (i in responseListeners) {
                    i.onSecurityKeyReceived(true)
                }
                securityKey.postValue(jj)
                sharedPreferenceHelper.setFirst(false)
            }


            CommandEnums.SECURITY_FEATURE_SUPPORTED_BY_COMMAND.name -> {
                Log.d("SECURITY_BY_COMMAND", response.response.toString())
                Log.d("SECURITY_BY_COMMAND", stringHex)
                // Support is judged only by whether the converted reply text is non-empty. The
                // bytes themselves are not inspected.
                val str = hexStringToString(stringHex)
                responseListeners.forEach {
                    it.onGetSecurityEnabledByCommand(str.isNotEmpty())
                }
            }

            CommandEnums.PASSWORD_REQUEST.name -> {
                Log.d("SEC_Password_conv", stringHex.length.toString())
                if (hexStringToString(stringHex).isEmpty() || stringHex.length != 104) {
                    responseListeners.forEach {
                        it.onNewPasswordSet(false)
                    }
                    return
                }
                Log.d("SEC_PW_RQST_conv-Length", stringHex.length.toString())

                // Uses the same 52-byte slicing and CRC sealing as SECURITY_KEY, but the result is
                // stored for this device in preferences instead of being posted.
                val gg = "FB" + stringHex.substring(2, 24) + "," +
                        "FB" + stringHex.substring(28, 50) + "," +
                        "FB" + stringHex.substring(54, 76) + "," +
                        "FB" + stringHex.substring(80, 102)

                val jj =
                    HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(gg.split(",")[0]))) + "," +
                            HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(gg.split(",")[1]))) + "," +
                            HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(gg.split(",")[2]))) + "," +
                            HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(gg.split(",")[3])))


                for (i in responseListeners) {
                    i.onNewPasswordSet(true)
                }
                // Runs after listeners were told of success, so a listener that reads the stored
                // key list inside onNewPasswordSet still sees the old key.
                updateDataInPreferences(jj)
                sharedPreferenceHelper.setFirst(false)
            }

            CommandEnums.GENERATE_PASSWORD.name -> {
                Log.d("SEC_GENERATE_PW", response.response.toString())
                Log.d("SEC_GENERATE_PW_Conv", stringHex.length.toString())
                responseListeners.forEach {

                    // The match ignores case, whereas the PWACCEPTED check in the final access-key
                    // branch is case-sensitive.
                    it.onGenerateNewPassword(
                        hexStringToString(stringHex)
                            .contains("NEWPWSET", true)
                    )
                }

            }

            // Replies to the non-final key parts are only logged. Only the final one produces a
            // callback.
            CommandEnums.ACCESS_KEY_RESPONSE.name -> {
                Log.d("SEC_ACS_KEY_RX", stringHex)
            }

            CommandEnums.ACCESS_KEY_RESPONSE_FINAL.name -> {
                Log.d("SEC_KEY_RFinalK:", response.response.toString())
                Log.d("SEC_KEY_FinalK:", hexStringToString(stringHex))
                Log.d("SEC_KEY_FinalK:", stringHex)
                Log.d("SEC_KEY_FinalK-Length:", stringHex.length.toString())

                if (response.response.isEmpty()) {
                    Log.d("SEC_R_FinalK is NULL", "")
                }

                responseListeners.forEach {
                    // The key is accepted only when the reply text contains PWACCEPTED. An empty
                    // reply therefore reports false.
                    it.onSecurityKeyValidation(
                        hexStringToString(stringHex).contains("PWACCEPTED")
                    )
                }
            }

            CommandEnums.BATTERY_SUMMARY_FOR_SOURCE.name -> {
                // These are built fresh on every reply, so listeners own the map they receive. It
                // stays empty if no frame matches.
                val batterySourceData = arrayListOf<BatterySummaryData>()
                val hashMap: MutableMap<String, Any> = mutableMapOf()
                try {
                    FirebaseCrashlytics.getInstance().log("100ADV BATTERYSUMMARY_RVC:$stringHex")
                    Log.d(
                        "LithiumResponse",
                        "BATTERY_SUMMARY For Source Response : $stringHex"
                    )
                    // The reply is cut into 13-byte frames. A short last chunk that still matches
                    // makes the indexing below throw, and the frames gathered before it are still
                    // reported.
                    val chunks = stringHex.chunked(26)
                    for (chunk in chunks) {
                        // A frame is kept when this hex text appears anywhere in it. Frames
                        // without it are skipped.
                        if (chunk.contains("19fdf1")) {
                            println("The originalString contains the substringToCheck.")
                            val bytes = BleUtils.hexStringToBytes(chunk)
                            val hexParts: List<String> = chunk.chunked(2)
                            // Byte 3 is the source address, byte 4 the battery instance, byte 5
                            // the DC instance and byte 6 the series. The string fields are the
                            // same bytes as two-character hex.
                            val data = BatterySummaryData(
                                sourceAddress = bytes[3],
                                dcInstance = bytes[5],
                                batteryInstance = bytes[4],
                                seriesByte = bytes[6],
                                sourceAddressString = hexParts[3],
                                batteryInstanceString = hexParts[4],
                                dcInstanceString = hexParts[5],
                                seriesString1 = hexParts[6]
                            )
                            batterySourceData.add(data)
                            hashMap["battery_summary_source"] = batterySourceData
                        } else {
                            println("The originalString does not contain the substringToCheck.")
                        }
                    }
                } catch (e: Exception) {
                } finally {
                    // Runs even after an exception, so listeners always get a callback for this
                    // reply, possibly with an empty map.
                    responseListeners.forEach { statusInterface ->
                        statusInterface.onBatterySummarySource(hashMap = hashMap)
                    }
                }

            }

            CommandEnums.BATTERY_SUMMARY.name -> {
                // Clearing the shared list also empties what batterySummaryMap points to. If no
                // frame matches, listeners get the map with an empty list, or a map without the
                // key if it never held one.
                batterySummaryDataList.clear()
                try {
                    FirebaseCrashlytics.getInstance().log("100ADV BATTERYSUMMARYMAIN_RVC:$stringHex")
                    Log.d("LithiumResponse", "BATTERY_SUMMARY Response : $stringHex")
                    val chunks = stringHex.chunked(26)
                    for (chunk in chunks) {
                        if (chunk.contains("19fdf1")) {
                            println("The originalString contains the substringToCheck.")
                            val bytes = BleUtils.hexStringToBytes(chunk)
                            val hexParts = chunk.chunked(2)
                            val data = BatterySummaryData(
                                sourceAddress = bytes[3],
                                batteryInstance = bytes[4],
                                dcInstance = bytes[5],
                                seriesByte = bytes[6],
                                sourceAddressString = hexParts[3],
                                batteryInstanceString = hexParts[4],
                                dcInstanceString = hexParts[5],
                                seriesString1 = hexParts[6],
                                is300String = hexParts[8]
                            )
                            batterySummaryDataList.add(data)


                            // Stores a reference, not a copy, so a listener keeping the map sees
                            // the list change on the next BATTERY_SUMMARY reply.
                            batterySummaryMap["battery_summary"] = batterySummaryDataList
                        } else {
                            println("The originalString does not contain the substringToCheck.")
                        }
                    }
                } catch (e: Exception) {
                } finally {
                    responseListeners.forEach {
                        it.onBatterySummary(batterySummaryMap)
                    }
                }


            }

            CommandEnums.MAIN_BATTERY_CHECK.name -> {
                try {
                    FirebaseCrashlytics.getInstance().log("100ADV MainBatCheck_RVC:$stringHex")
                    Log.d("LithiumResponse", "MAIN_BATTERY_CHECK Response : $stringHex")
                    // A battery counts as main when the value read from byte 4 is 0. Byte 3 is
                    // then reported as that battery's identifier.
                    val main =
                        BleUtils.byteArrayToInt(byteArrayOf(response.response[4]), 0) == 0
                    val battery =
                        response.response[3]
                    // On a main battery the rest of the queue is dropped. Otherwise the next
                    // queued battery is asked, and an empty queue ends with onMainBattery(null).
                    if (main) {
                        batterySummaryDataListForMain.clear()
                        responseListeners.forEach {
                            it.onMainBattery(battery)
                        }
                    } else
                        sendMainCommandBattery()
                } catch (e: Exception) {

                    // A reply too short to index ends the search with null, but any remaining
                    // queue entries stay until the next checkForMainBattery call.
                    responseListeners.forEach {
                        it.onMainBattery(null)
                    }
                }


            }

            CommandEnums.INITIAL_BATTERY.name -> {
                try {
                    FirebaseCrashlytics.getInstance().log("100ADV INITIAL_BATTERY_RVC:$stringHex")
                    Log.d("LithiumResponse", "INITIAL_BATTERY Response : $stringHex")

                    // dcInstance, batteryAddress and batteryAddressBytes all take byte 4, while
                    // the map's initialDcInstance comes from byte 5.
                    dcInstance =
                        response.response[4]
                    batteryAddressBytes =
                        BleUtils.hexStringToBytes(stringHex)[4]
                    batteryAddress =
                        response.response[4]
                    sourceAddress = response.response[3]
                    val batteryByte =
                        (BleUtils.byteArrayToInt(byteArrayOf(response.response[4]), 0))
                    val dcByte =
                        (BleUtils.byteArrayToInt(byteArrayOf(response.response[5]), 0))

                    // Example reply bytes [.., .., .., 0x12, 0x01, 0x02, ..] give
                    // initialSourceAddress 0x12, initialBatteryInstance from 0x01 and
                    // initialDcInstance from 0x02.
                    initialBatteryTypeMap["initialSourceAddress"] = response.response[3]
                    initialBatteryTypeMap["initialBatteryInstance"] = batteryByte
                    initialBatteryTypeMap["initialDcInstance"] = dcByte
                    responseListeners.forEach { statusInterface: StatusInterface ->
                        statusInterface.onInitialBatteryMap(
                            hashMap = initialBatteryTypeMap
                        )
                    }
                } catch (e: Exception) {
                    Log.d("LithiumResponse", "INITIAL_BATTERY Response  Exception , Retrying: ")
                    // The first failure resends with retryCommand 0 to 1, the second with 1 to 2,
                    // and the third reports the map. That map was cleared by the last resend, so
                    // listeners then receive it empty.
                    if (retryCommand == 2) {
                        responseListeners.forEach({ statusInterface: StatusInterface ->
                            statusInterface.onInitialBatteryMap(
                                hashMap = initialBatteryTypeMap
                            )
                        })
                    } else {
                        // The resend copies the body of initialCommandForBatteryType except for
                        // the reset of retryCommand, which is what lets the count reach 2.
                        retryCommand++
                        initialBatteryTypeMap.clear()
                        batteryAddress = null
                        dcInstance = null
                        if (connectionType) {
                            sourceAddress = null
                            val command = getLithiumInitialBatteryCommand(uuids)
                            sendReadDataRequest(command)
                        } else {
                            sourceAddress?.let {
                                val command = getLithiumInitialBatteryCommandBatteryManager(uuids, it)
                                sendReadDataRequest(command)
                            }
                        }
                    }

                }

            }

            CommandEnums.CHECK_MASTER_SLAVE.name -> {
                try {
                    // The value read from bytes 7 and 6 is discarded. master is true whenever that
                    // read succeeds and false when it throws, for example on a reply shorter than
                    // 8 bytes.
                    BleUtils.byteArrayToInt(
                        byteArrayOf(
                            response.response[7],
                            response.response[6]
                        ),
                        0
                    )
                    responseListeners.forEach { statusInterface: StatusInterface ->
                        statusInterface.checkForMasterSlave(
                            master = true
                        )
                    }
                } catch (e: Exception) {
                    responseListeners.forEach { statusInterface: StatusInterface ->
                        statusInterface.checkForMasterSlave(
                            master = false
                        )
                    }
                }

            }

            CommandEnums.BATTERY_FIRMWARE.name -> {
                try {
                    // The firmware value comes from byte 7 alone. A reply too short to index
                    // reports 0.
                    val bytes = (BleUtils.byteArrayToInt(
                        byteArrayOf(response.response[7]),
                        0
                    ))
                    responseListeners.forEach {
                        it.onFirmware(bytes)
                    }
                } catch (e: Exception) {
                    responseListeners.forEach {
                        it.onFirmware(0)
                    }
                }

            }

            // LOAD_SWITCH and CHARGE_SWITCH replies both map to onSettingChange without looking at
            // the payload, so listeners cannot tell them apart.
            CommandEnums.LOAD_SWITCH.name -> {
                responseListeners.forEach {
                    it.onSettingChange()
                }
            }

            CommandEnums.CHANGE_HEATER_SETTING.name -> {
                responseListeners.forEach {
                    it.onChangeHeater()
                }
            }

            CommandEnums.CHARGE_SWITCH.name -> {
                responseListeners.forEach {
                    it.onSettingChange()
                }
            }

            CommandEnums.SOURCE_SWITCH.name -> {
                responseListeners.forEach {
                    it.onChangeSourceSwitch()
                }
            }

            CommandEnums.DC_CHARGE_SWITCH.name -> {
                responseListeners.forEach {
                    it.onChangeDcChargeSwitch()
                }
            }

            // This reply drives the DC instance queue. Each acknowledgement sends the next
            // request, or calls onDcInstanceChange once the queue is empty.
            CommandEnums.CHANGE_DC_INSTANCE.name -> {
                sendDcInstanceCommand()
            }

            // This reply type calls onDcInstanceChange directly and does not touch
            // summaryListForDcChange.
            CommandEnums.CHANGE_DC_INSTANCE_LAST_BATTERY.name -> {
                responseListeners.forEach {
                    it.onDcInstanceChange()
                }

            }

            // Series-string and battery-instance changes share the onBatterySummaryChange callback
            // and ignore the payload.
            CommandEnums.CHANGE_SERIES_STRING.name -> {
                responseListeners.forEach {
                    it.onBatterySummaryChange()
                }
            }

            CommandEnums.CHANGE_MASTER.name -> {
                responseListeners.forEach {
                    it.onChangeMasterSlave()
                }
            }

            CommandEnums.CHANGE_BATTERY_INSTANCE.name -> {
                responseListeners.forEach {
                    it.onBatterySummaryChange()
                }
            }

            CommandEnums.INDICATION_COMMAND.name -> {
                responseListeners.forEach {
                    it.onIndication()
                }
            }

            CommandEnums.CHARGE_SWITCH_DATA.name -> {
                tryCatch(
                    task = SourceResponseTask.chargeSwitchDataTask(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
            }

            CommandEnums.SOURCE_SWITCH_DATA.name -> {
                tryCatch(
                    task = SourceResponseTask.sourceSwitchDataTask(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
            }

            CommandEnums.STATUS1_FOR_SET_UP.name -> {
                // Replies longer than 13 bytes, or shorter than 4 bytes, report null. Otherwise
                // byte 3 is the status.
                if (stringHex.length > 26 || response.response.size < 4) {
                    responseListeners.forEach {
                        it.onStatusResponse(null)
                    }
                    return
                }
                responseListeners.forEach {
                    it.onStatusResponse(response.response[3])
                }
            }

            // Only logs the command bytes that were sent. No listener hears about this reply.
            CommandEnums.SET_UP_BATTERY.name -> {
                Log.d(
                    "Response for Set Up: ",
                    com.prirera.gopowermonitor.util.HexUtil.bytesToHex(response.command)
                )
            }

            // Each of the thirteen status branches counts one reply. The count moves on even if
            // its parsing task fails, since commandsCountCheck is called outside tryCatch.
            CommandEnums.STATUS1.name -> {
                tryCatch(
                    statusTask1(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS2.name -> {
                tryCatch(
                    statusTask2(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS3.name -> {
                tryCatch(
                    statusTask3(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS4.name -> {
                tryCatch(
                    statusTask4(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS5.name -> {
                tryCatch(
                    statusTask5(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS6.name -> {
                tryCatch(
                    statusTask6(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS7.name -> {
                tryCatch(
                    statusTask7(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS8.name -> {
                tryCatch(
                    statusTask8(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS9.name -> {
                tryCatch(
                    statusTask9(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS10.name -> {
                tryCatch(
                    statusTask10(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS11.name -> {
                tryCatch(
                    statusTask11(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS12.name -> {
                tryCatch(
                    statusTask12(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }

            CommandEnums.STATUS13.name -> {
                tryCatch(
                    statusTask13(
                        stringHex,
                        response = response,
                        manager = this@LithiumBatteryManager
                    )
                )
                commandsCountCheck(dataHashMap)
            }
        }
    }

    /**
     * Counts any status reply, not distinct types. From commandsCount 1, twelve replies raise it
     * to 13, and the thirteenth posts and resets it. A missing or repeated reply therefore shifts
     * when the post happens. The posted map is the live dataHashMap, not a copy.
     */
    fun commandsCountCheck(hashMap: Map<String, Any>) {
        if (commandsCount == 13) {
            Log.d("Lithium Data Timer", "Data updated")
            currentData.postValue(hashMap)
            commandsCount = 1
        } else {
            commandsCount += 1
        }
    }

    /**
     * Holds the single shared manager that all callers of getInstance receive.
     */
    companion object {

        private var manager: LithiumBatteryManager? = null

        /**
         * Later calls return the existing instance and ignore their arguments, including a
         * different deviceAddress. The first call starts the BLE service unless fromSmartShunt is
         * true, and always registers the receiver.
         */
        fun getInstance(
            appContext: Context,
            deviceAddress: String = "",
            fromSmartShunt: Boolean = false,
        ): LithiumBatteryManager {
            if (manager != null) {
                return manager!!
            }
            manager = LithiumBatteryManager(appContext, deviceAddress)
            manager?.apply {
                if (fromSmartShunt.not()) {
                    startBleService(appContext)
                }
                registerReceiver(appContext)
            }
            return manager!!
        }

        /**
         * Must be called with the same fromSmartShunt value that was used for getInstance. The
         * smart shunt path leaves the connection and service running, while the other path
         * disconnects and stops the service. Both paths clear the shared instance.
         */
        fun destroyIfExist(context: Context, fromSmartShunt: Boolean = false) {
            if (fromSmartShunt) {
                manager?.destroyFromSmartShunt(context)
                return
            }
            manager?.destroy(context)
        }
    }


}
