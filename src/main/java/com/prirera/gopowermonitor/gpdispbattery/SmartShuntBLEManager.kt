/*
 * Acts as a single shared Bluetooth LE manager that sends request frames to a connected display or
 * battery unit and turns the replies into app state and listener callbacks. Each send method
 * builds a Request whose type name is set when it is built and queues it with sendReadDataRequest.
 * Each reply arrives through onResponse, and processResponse chooses a handler by that same type
 * name. Handlers receive this manager and work with its shared fields, such as dataHashMap,
 * productList and wifiList. Events are passed on to every StatusInterface in responseListeners.
 * getInstance must create the manager before use, and many sends do nothing until sourceAddress
 * (and sometimes dc) are set.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.privivia.bxble.BleManager
import com.privivia.bxble.WifiModel
import com.privivia.bxble.interfaces.StatusInterface
import com.privivia.bxble.models.InitialProduct
import com.privivia.bxble.models.Request
import com.privivia.bxble.models.Response
import com.google.gson.Gson
import com.prirera.gopowermonitor.enums.DisplayDeviceTypes
import com.prirera.gopowermonitor.enums.ICCommandEnums
import com.prirera.gopowermonitor.ic300.IC3000Commands
import com.prirera.gopowermonitor.lithiumbattery.JsonKeyModel
import com.prirera.gopowermonitor.lithiumbattery.SharedPreferenceHelper
import com.prirera.gopowermonitor.lithiumbattery.hexStringToString
import com.prirera.gopowermonitor.mpptrvc.MPPTCommands
import com.prirera.gopowermonitor.util.HexUtil

import unnamed.tryCatch

/**
 * deviceAddress is fixed at construction and is used only by updateDataInPreferences to find the
 * matching stored key entry.
 */
class SmartShuntBLEManager(context: Context, private var deviceAddress: String = "") : BleManager(), StatusInterface {
    internal var sharedPreferenceHelper = SharedPreferenceHelper(context)
    private val gson = Gson()
    val wifiPasswordResponse = MutableLiveData<Boolean>()
    val wifiSsidResponse = MutableLiveData<Boolean>()
    /**
     * Every WIFISCAN reply appends to this list, and this class never clears it, so listeners
     * receive the whole list as it has built up.
     */
    val wifiList = arrayListOf<WifiModel>()
    val wifiPasswordResponseLastPacket = MutableLiveData<Boolean>()
    val wifiSsidResponseLastPacket = MutableLiveData<Boolean>()
    var sourceAddressList = arrayListOf<String>()
    /**
     * Holds the chunks of the current OTA link, 17 characters each; otaLinkPacketNumber indexes
     * into it.
     */
    var otaLinkPackets = arrayListOf<String>()
    var sourceAddressListMPPT = arrayListOf<String>()
    var productListOfString = arrayListOf<String>()
    var dcInstanceList = arrayListOf<String>()
    var dcInstanceListMPPT = arrayListOf<String>()
    var productList = arrayListOf<InitialProduct>()
    private val initialBatteryTypeMap = mutableMapOf<String, Any>()
    /**
     * Fan-out list for callbacks. The base BleManager sees only this manager as its
     * responseListener, and this manager passes events on to these listeners in the order they
     * were added.
     */
    internal var responseListeners = arrayListOf<StatusInterface>()
    /**
     * Handed as-is to listeners' onDataResponse after each DC_STATUS reply.
     */
    val dataHashMap = mutableMapOf<String, Any>()
    /**
     * Index of the OTA chunk that createAndSendOTARequest sends. This class only resets it to 0
     * and never advances it.
     */
    var otaLinkPacketNumber = 0
    var fwIC: String = " "
    val productListLiveData = MutableLiveData<ArrayList<InitialProduct>>()
    var securityKey : MutableLiveData<String> = MutableLiveData<String>()
    /**
     * sourceAddress and dc start as null. While they are null, every send that needs them returns
     * without sending and without signalling anything.
     */
    var sourceAddress: Byte? = null
    var dc: Byte? = null


    init {
        // Registering itself means every base-class callback, including data responses, passes
        // through the overrides below.
        responseListener = this
    }

    override fun onServiceStart() {
        // Forwards with a plain for-each, so a listener that adds or removes listeners during this
        // callback changes the list while it is being walked.
        for (responseInterface in responseListeners) {
            responseInterface.onServiceStart()
        }
    }

    override fun onConnectDevice() {
        for (responseInterface in responseListeners) {
            responseInterface.onConnectDevice()
        }
    }

    override fun onDescriptorWrite() {
        for (responseInterface in responseListeners) {
            responseInterface.onDescriptorWrite()
        }
    }

    override fun onDisConnected() {
        // Walks a copy of the list, so a listener that removes itself during onDisConnected
        // causes no skipped listener or out-of-bounds access. The for-each loops in the other
        // callbacks give no such tolerance.
        for (responseInterface in responseListeners.toList()) {
            responseInterface.onDisConnected()
        }
    }

    override fun onResponse(response: Response) {
        processResponse(response)
    }

    /**
     * Clears listeners first, so any callback raised while the device disconnects or the service
     * stops reaches no listener. Setting manager to null makes the next getInstance build a new
     * instance and start and register everything again.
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

    fun setListener(listener: StatusInterface) {
        // Nothing checks for duplicates, so a listener added twice gets every callback twice, and
        // removeListener takes away only one copy.
        responseListeners.add(listener)
    }
    fun removeListener(listener: StatusInterface) {
        responseListeners.remove(listener)
    }

    /**
     * Needs both sourceAddress and dc. If either is null, the command is dropped without error;
     * the same holds for sendDCConfig2Command and sendDCDisconnectSettingRequest.
     */
    fun sendDCConfig1Command(command: ByteArray) {
        if (sourceAddress != null && dc != null) {
            sendReadDataRequest(getDCConfig1Command(sourceAddress!!, dc!!, command))
        }
    }

    internal fun updateDataInPreferences(secKey: String) {
        // Parses the whole stored key list, sets the key on the first entry whose deviceName
        // equals deviceAddress, and writes the whole list back. If no entry matches, nothing is
        // written.
        val list = gson.fromJson(sharedPreferenceHelper.getKeyList(), JsonKeyModel::class.java)
        for (index in 0 until list.dataList.size) {
            if (deviceAddress == list.dataList[index].deviceName) {
                list.dataList[index].key = secKey
                val json = gson.toJson(list)
                sharedPreferenceHelper.setKeyList(json)
                break
            }
        }
    }

    fun sendResetAllConnectionsCommand(){
        sendReadDataRequest(getGeneratePasswordCommand())
    }

    fun sendNewPasswordSetCommand(){
        sendReadDataRequest(getPasswordRequestCommand())
    }

    fun getBatteryAccessKey(){
        sendReadDataRequest(getBatteryAccessKeyRequest())
    }

    fun sendIfSecuritySupportedCommand(){
        sendReadDataRequest(getLithiumSecurityFeatureSupportedCommand())
    }

    fun sendKeyToAccess(command: ArrayList<String>) {
        // Sends the keys in list order. Every key except the last is tagged ACCESS_KEY_RESPONSE
        // with a delay argument of 1000, and the last is tagged ACCESS_KEY_RESPONSE_FINAL with
        // 3000, so only the last reply reaches handleAccessKeyResponseFinal. With three keys, the
        // delays are 1000, 1000, 3000. An empty list sends nothing.
        command.forEachIndexed { index, key ->
            val delay: Long = if(index != command.lastIndex) {
                1000L
            } else {
                3000L
            }
            sendReadDataRequest(sendKeyToAccessRequest(key,if(index != command.lastIndex) {
                SmartShuntCommandEnums.ACCESS_KEY_RESPONSE
            } else {
                SmartShuntCommandEnums.ACCESS_KEY_RESPONSE_FINAL
            },delay))
        }
    }

    fun sendWifiScanRequest() {
        sendReadDataRequest(getScanWifiCommand())
    }

    fun sendDCConfig2Command(command: ByteArray) {
        if (sourceAddress != null && dc != null) {
            sendReadDataRequest(getDCConfig2Command(sourceAddress!!, dc!!, command))
        }
    }

    /**
     * Splits the link into 17-character chunks, so a 40-character link gives chunks of 17, 17 and
     * 6 characters, numbered 0 to 2. Only the chunk at the current index (0 after the reset) is
     * sent here.
     */
    fun sendOTALinkToDevice(link: String) {
        otaLinkPacketNumber = 0
        otaLinkPackets.clear()
        otaLinkPackets = link.chunked(17) as ArrayList<String>
        createAndSendOTARequest()
    }

    internal fun createAndSendOTARequest() {

        // The chunk at the last index is tagged OTA_LINK_FINAL, so its reply goes to
        // handleOtaLinkFinal instead of handleOtaLink. A link of 17 characters or fewer is FINAL
        // on its first and only packet.
        val type = if (otaLinkPacketNumber == otaLinkPackets.lastIndex) {
            SmartShuntCommandEnums.OTA_LINK_FINAL
        } else {
            SmartShuntCommandEnums.OTA_LINK
        }

        // A three-byte header whose last byte is the chunk number. toByte keeps only the low 8
        // bits, so packet 256 would carry 0.
        val prefix = byteArrayOf(
                0xff.toByte(),
                0xfd.toByte(),
                otaLinkPacketNumber.toByte(),
        )

        val data = otaLinkPackets[otaLinkPacketNumber]
        // For ASCII text, a full chunk makes a 3 + 17 = 20 byte frame. Non-ASCII characters take
        // more than one UTF-8 byte, so the frame can be longer.
        val data2 = data.toByteArray(Charsets.UTF_8)

        val command = prefix + data2


        // type.name is what comes back as response.type, and processResponse dispatches on it.
        val request = Request(command, 1, type.name, "00001880-0000-1000-8000-00805f9b34fb", "77696669-636f-6e66-6967-266f7461ffff", true, false)

        // Blocks the calling thread for one second before queuing each OTA packet.
        Thread.sleep(1000)

        sendReadDataRequest(request)


        val hexCommand = HexUtil.bytesToHex(command)
        Log.d("LinkCMDOTA", hexStringToString(hexCommand) + "HEX:" + HexUtil.bytesToHex(command))

    }

    /**
     * Splits the password into 17-character chunks and queues all of them in one loop, sleeping
     * one second before each. A 21-character password sends two packets and blocks for about two
     * seconds. An empty password sends nothing.
     */
    fun sendWifiPasswordToController(password: String) {
        val chunks = password.chunked(17)
        chunks.forEachIndexed { i, chunk ->


            val prefix = byteArrayOf(
                    0xff.toByte(),
                    0xfe.toByte(),
                    i.toByte(),
            )

            val command = prefix + chunk.toByteArray(Charsets.UTF_8)

            // Tagging the last chunk differently sends its echo check to
            // wifiPasswordResponseLastPacket instead of wifiPasswordResponse.
            val type = if(i == chunks.lastIndex){
                SmartShuntCommandEnums.WIFI_PASSWORD_LAST
            } else {
                SmartShuntCommandEnums.WIFI_PASSWORD
            }

            val request = Request(command, 1, type.name, "00001880-0000-1000-8000-00805f9b34fb", "77696669-636f-6e66-6967-266f7461ffff", true, false,false,3000)

            Log.d("Wifi Password", "packet $i")
            Thread.sleep(1000)

            sendReadDataRequest(request)

        }


    }

    /**
     * Same framing and timing as sendWifiPasswordToController, but with a different second header
     * byte and SSID tags, so echo checks are posted to wifiSsidResponse and
     * wifiSsidResponseLastPacket.
     */
    fun sendWifiSSIDToController(ssid: String) {
        val chunks = ssid.chunked(17)
        chunks.forEachIndexed { i, chunk ->

            val prefix = byteArrayOf(
                    0xff.toByte(),
                    0xf1.toByte(),
                    i.toByte(),
            )

            val command = prefix + chunk.toByteArray(Charsets.UTF_8)

            val type = if(i == chunks.lastIndex){
                SmartShuntCommandEnums.WIFI_SSID_LAST
            } else {
                SmartShuntCommandEnums.WIFI_SSID
            }

            val request = Request(command, 1, type.name, "00001880-0000-1000-8000-00805f9b34fb", "77696669-636f-6e66-6967-266f7461ffff", true, false,false,3000)

            val hexCommand = HexUtil.bytesToHex(command)
            Log.d("Wifi Password", hexStringToString(hexCommand))
            Thread.sleep(1000)

            sendReadDataRequest(request)
        }


    }


    fun sendOTAScreenRequest() {
        sendReadDataRequest(getLoadOTAScreenCommand())
    }

    fun sendShuntScreenOpenRequest() {
        if (sourceAddress != null) {
            sendReadDataRequest(getLoadShuntScreenCommand(sourceAddress!!))
        }
    }

    fun sendTriggerOTAProcessRequest() {
        sendReadDataRequest(getTriggerOTAProcessCommand())
    }

    fun sendBAB1Request() {
        // A fixed two-byte command built here rather than by a command helper; its reply is
        // handled as BATTERY_MANAGER_FIRMWARE.
        val command = byteArrayOf(0xba.toByte(), 0xb1.toByte())
        sendReadDataRequest(Request(command, 1, SmartShuntCommandEnums.BATTERY_MANAGER_FIRMWARE.name, "00001880-0000-1000-8000-00805f9b34fb", "77696669-636f-6e66-6967-266f7461ffff", true, false))
    }

    private fun sendBasicInfoRequest() {
        sendReadDataRequest(getBasicInformationCommand())
    }

    fun sendSmartShuntInitialBatteryRequest() {
        sendReadDataRequest(getSmartShuntInitialBatteryCommand())
    }

    fun sendBMBLEPopupRequest() {
        sendReadDataRequest(getBLEpopup())
    }

    internal fun sendProductIdRequest(source: Byte, type: String) {
        sendReadDataRequest(getProductId(source, type))
    }

    fun sendOTAStatusRequest() {
        sendReadDataRequest(getOTAStatusCommand())
    }

    internal fun sendProductIdRequestLast(source: Byte, type: String = SmartShuntCommandEnums.PRODUCT_ID_LAST.name) {
        sendReadDataRequest(getProductIdCommandLast(source, type))
    }

    internal fun sendProductIdRequestLastForIC(source: Byte, type: String = SmartShuntCommandEnums.PRODUCT_ID_INVERTER.name) {
        sendReadDataRequest(getProductIdCommandLast(source, type))
    }

    /**
     * Queues, in order: shunt info 1, shunt info 2, both DC config status requests, the BAB1
     * request, basic info, and shunt info 1 again. Sends that need sourceAddress are skipped while
     * it is null, but the BAB1 and basic info requests are always sent. Mode 0 then sends every
     * status command. Mode 1 sends STATUS4 and STATUS11 plus the DC disconnect status request. Any
     * other mode sends no status commands.
     */
    fun getAllData(mode: Int = 0) {
        sendGPShuntInfo1Request()
        sendGPShuntInfo2Request()
        sendDCConfigStatusRequest()
        sendBAB1Request()
        sendBasicInfoRequest()
        sendGPShuntInfo1Request()
        if (sourceAddress != null) {
            val hashMap = getAllStatusCommands(sourceAddress!!)
            for (status in hashMap) {
                // mode 1 only refreshes STATUS4 and STATUS11
                if (mode == 1 && (status.key == SmartShuntCommandEnums.STATUS4.name || status.key == SmartShuntCommandEnums.STATUS11.name)) {
                    // Each map value is cast to ByteArray and each key to String; the key also
                    // becomes the response type used for dispatch.
                    sendReadDataRequest(Request(status.value as ByteArray,
                            1, status.key as String, "00001880-0000-1000-8000-00805f9b34fb", "77696669-636f-6e66-6967-266f7461ffff", true))
                } else if (mode == 0) {
                    sendReadDataRequest(Request(status.value as ByteArray,
                            1, status.key as String, "00001880-0000-1000-8000-00805f9b34fb", "77696669-636f-6e66-6967-266f7461ffff", true))

                }
            }
        }
        if (mode == 1) {
            sendDCDisconnectStatusRequest()
        }

    }

    private fun sendGPShuntInfo1Request() {
        sourceAddress?.let {
            sendReadDataRequest(getSmartShuntInfo1Command(it))
        }

    }

    private fun sendGPShuntInfo2Request() {
        sourceAddress?.let {
            sendReadDataRequest(getSmartShuntInfo2Command(it))
        }

    }

    fun sendIndicationRequest(source: Byte) {
        sendReadDataRequest(getIndicationCommand(source))
    }

    private fun sendDCConfigStatusRequest() {
        if (sourceAddress != null) {
            sendReadDataRequest(getDCConfig1StatusCommand(sourceAddress!!))
            sendReadDataRequest(getDCConfig2StatusCommand(sourceAddress!!))
        }
    }

    /**
     * The reset flag chooses the reply route: SETTING_2 leads to onSettingChange, and
     * RESET_FIRMWARE leads to onResetFirmwareResponse.
     */
    fun updateSettingByCC1Command(command: ByteArray, reset : Boolean) {
        val type = if(!reset) {
            SmartShuntCommandEnums.SETTING_2
        } else {
            SmartShuntCommandEnums.RESET_FIRMWARE
        }

        val request = Request(command, 1, type.name, "00001880-0000-1000-8000-00805f9b34fb", "77696669-636f-6e66-6967-266f7461ffff", true, false)
        sendReadDataRequest(request)
    }

    fun sendShuntConfig1Request(command: ByteArray) {
        sourceAddress?.let {
            sendReadDataRequest(getGPShuntCommand1(it, command))
        }
    }

    fun sendShuntConfig2Request(command: ByteArray) {
        sourceAddress?.let {
            sendReadDataRequest(getGPShuntCommand2(it, command))
        }

    }

    fun sendResetCredentialsRequest() {
        sendReadDataRequest(getResetCredentialsCommand())
    }

    /**
     * Checks patterns from top to bottom and the first match wins. All checks ignore case except
     * "Shunt", which is case-sensitive. A name containing both "Shunt" and "ADV" maps to
     * SMART_SHUNT, and a name matching nothing maps to UNKNOWN.
     */
    private fun getDeviceType(deviceName: String): DisplayDeviceTypes {
        return when {
            deviceName.contains("GP-RVC-10-MPPT", true) -> {
                DisplayDeviceTypes.MPPT
            }
            deviceName.contains("GP-RVC-30-MPPT", true) -> {
                DisplayDeviceTypes.MPPT
            }
            deviceName.contains("SC-DB-MPPT-30", true) -> {
                DisplayDeviceTypes.MPPT_DB
            }
            deviceName.contains("SC-DB-MPPT-40", true) -> {
                DisplayDeviceTypes.MPPT_DB
            }
            deviceName.contains("Shunt") -> {
                DisplayDeviceTypes.SMART_SHUNT
            }
            deviceName.contains("SILVERLEAF*TM505", true) -> {
                DisplayDeviceTypes.INVERTER_CONTROLLER
            }
            deviceName.contains("GP-AIC-2000", true) -> {
                DisplayDeviceTypes.INVERTER_CONTROLLER_AIC_NEW
            }
            deviceName.contains("GP-AIC-3000", true) -> {
                DisplayDeviceTypes.INVERTER_CONTROLLER_AIC_NEW
            }
            deviceName.contains("ADV", true) -> {
                DisplayDeviceTypes.LITHIUM_BATTERY
            }
            else -> {
                DisplayDeviceTypes.UNKNOWN
            }
        }
    }

    /**
     * Rebuilds productList from three lists that match by index: names in productListOfString,
     * addresses in sourceAddressList and DC instances in dcInstanceList. Names at or past the end
     * of sourceAddressList are skipped, and dcInstanceList is read at the same index. UNKNOWN
     * names are dropped.
     */
    internal fun setAvailableDeviceList() {
        productList.clear()
        productListOfString.forEachIndexed { index, item ->

            Log.d("Product List String $index :", item)

            if(index < sourceAddressList.size) {
                val inverter = when {
                    getDeviceType(item).name == DisplayDeviceTypes.INVERTER_CONTROLLER.name -> {
                        // Takes the second dash field up to its first "D". For example,
                        // "X-3000D-Y" gives "3000".
                        item.split("-")[1].split("D")[0]
                    }
                    getDeviceType(item).name == DisplayDeviceTypes.INVERTER_CONTROLLER_AIC_NEW.name -> {
                        try {
                            // Uses the text before the first "_" and joins dash fields 5 and 6.
                            // For example, "GP-AIC-3000-a-b-C-D_z" gives "C-D". Names with fewer
                            // fields fall back to " ".
                            val icTypes = item.split("_")[0]
                            icTypes.split("-")[5] + "-" + icTypes.split("-")[6]
                        } catch (e: Exception) {
                            " "
                        }
                    }
                    getDeviceType(item).name == DisplayDeviceTypes.MPPT_DB.name -> {
                        // Joins dash fields 4 and 5, with field 5 cut at "*".
                        // "SC-DB-MPPT-30-A-B*x" gives "A-B". Fewer than six fields fall back to
                        // " ".
                        try {
                            item.split("-")[4] + "-" + item.split("-")[5].split("*")[0]
                        } catch (e: Exception) {
                            " "
                        }
                    }
                    else -> " "
                }

                if (getDeviceType(item) != DisplayDeviceTypes.UNKNOWN) {
                    productList.add(
                        InitialProduct(
                            name = item,
                            sourceAddress = sourceAddressList[index],
                            dc = dcInstanceList[index],
                            deviceType = getDeviceType(item).name,
                            firmware = inverter
                        )
                    )
                    // Runs on the product just added, using its full name.
                    productList.last().checkAndSetMpptModel(item)
                }
            }


        }
        val obj = arrayListOf<InitialProduct>()
        // Posts a copy, so observers never hold the productList instance that the next rebuild
        // clears.
        obj.addAll(productList)
        productListLiveData.postValue(obj)
    }

    fun sendDCDisconnectStatusRequest() {
        if (sourceAddress != null) {
            sendReadDataRequest(getDCDisconnectStatusCommand(sourceAddress!!))
        }
    }

    fun sendDCDisconnectSettingRequest(cmd: Byte) {
        if (sourceAddress != null && dc != null) {
            sendReadDataRequest(getDCDisconnectSettingCommand(sourceAddress!!, dc!!, cmd))
        }
    }

    internal fun sendSolarArrayStatusRequest() {
        sendReadDataRequest(MPPTCommands.getGlobalArrayStatusCommand())
    }

    internal fun sendICScanningRequest() {
        sendReadDataRequest(IC3000Commands.getICDetectionCommand())
    }

    private fun processResponse(response: Response) {
        //get last byte of process request
        if (response.isLastByte == false) {
            // Only an explicit false is skipped, so the handlers below see just the final,
            // complete reply.
            return
        }
        Log.d("BLERX_DISPLAY", HexUtil.bytesToHex(response.response) + " | Response Type:" + response.type)
        // response.type is the name given when the Request was built; types not listed here are
        // ignored without notice.
        when (response.type) {
            SmartShuntCommandEnums.SOLAR_CONTROLLER_ARRAY_STATUS_GLOBAL.name -> {
                Log.d("Array Status", HexUtil.bytesToHex(response.response))
                tryCatch(handleArrayStatusGlobal(response,this))
            }
            SmartShuntCommandEnums.SECURITY_KEY.name ->{
                tryCatch(handleSecurityKey(response,this))
            }
            SmartShuntCommandEnums.SECURITY_FEATURE_SUPPORTED_BY_COMMAND.name -> {
                tryCatch(handleSecurityFeatureSupported(response,this))
            }
            SmartShuntCommandEnums.PASSWORD_REQUEST.name ->{
                tryCatch(handlePasswordRequest(response,this))
            }
            SmartShuntCommandEnums.GENERATE_PASSWORD.name ->{
                tryCatch(handleGeneratePassword(response,this))
            }
            SmartShuntCommandEnums.ACCESS_KEY_RESPONSE.name ->{
                tryCatch(handleAccessKeyResponse(response,this))
            }
            SmartShuntCommandEnums.ACCESS_KEY_RESPONSE_FINAL.name -> {
                tryCatch(handleAccessKeyResponseFinal(response,this))
            }
            SmartShuntCommandEnums.DC_STATUS.name -> {
                tryCatch(handleDcStatus(response,this))

                // Listeners get dataHashMap as it stands after handleDcStatus has returned.
                for (responseInterface in responseListeners) {
                    responseInterface.onDataResponse(dataHashMap)
                }
            }
            SmartShuntCommandEnums.DC_SETTING.name -> {
                tryCatch(handleDcSetting(response,this))
            }
            SmartShuntCommandEnums.TRIGGER_OTA_PROCESS.name -> {
                // The reply to the trigger starts the status polling: each OTA_STATUS reply with
                // an empty hex payload sends another status request, until a non-empty payload
                // reaches handleOtaStatus.
                sendOTAStatusRequest()
            }
            SmartShuntCommandEnums.LOAD_SCREEN.name -> {
                for (responseInterface in responseListeners) {
                    responseInterface.onLoadScreenResponse()
                }
            }
            SmartShuntCommandEnums.OTA_STATUS.name -> {
                Log.d("OTA_STAT", HexUtil.bytesToHex(response.response).toString())
                if (HexUtil.bytesToHex(response.response).isNullOrEmpty()) {
                    sendOTAStatusRequest()
                } else {
                    tryCatch(handleOtaStatus(response,this))
                }
            }
            SmartShuntCommandEnums.WIFISCAN.name -> {

                // Splits the hex text on the "ffa3" marker and drops the piece before the first
                // marker. In each later piece, hex characters 0–1 are skipped, characters 2–3 (one
                // byte) go to calculateRSSI, and the rest is turned into the network name.
                val scanList = HexUtil.bytesToHex(response.response).split("ffa3", ignoreCase = true)
                for (i in scanList.indices) {
                    if (i != 0)
                        wifiList.add(WifiModel(hexStringToString(scanList[i].substring(4, scanList[i].length)), SmartShuntBatteryUtil.calculateRSSI(scanList[i].substring(2, 4))))
                }

                for (responseInterface in responseListeners) {
                    responseInterface.onWifiScanResponse(wifiList)
                }
            }
            SmartShuntCommandEnums.WIFI_PASSWORD.name ->{
                Log.d("Wifi Password Response", "${response.response.size} bytes")
                tryCatch{
                    // Posts true only when the reply bytes equal the sent chunk, that is, the
                    // command without its three-byte header. The same echo check is used for the
                    // last-packet and SSID cases below.
                    wifiPasswordResponse.postValue(response.response.contentEquals(response.command!!.copyOfRange(3, response.command!!.size)))
                }
            }
            SmartShuntCommandEnums.WIFI_PASSWORD_LAST.name ->{
                Log.d("Wifi Password Response", "${response.response.size} bytes")
                tryCatch{
                    wifiPasswordResponseLastPacket.postValue(response.response.contentEquals(response.command!!.copyOfRange(3, response.command!!.size)))
                }
            }
            SmartShuntCommandEnums.WIFI_SSID.name ->{
                val hexCommand = HexUtil.bytesToHex(response.response)
                Log.d("Wifi SSID Response", hexStringToString(hexCommand))
                tryCatch{
                    wifiSsidResponse.postValue(response.response.contentEquals(response.command!!.copyOfRange(3, response.command!!.size)))
                }
            }
            SmartShuntCommandEnums.WIFI_SSID_LAST.name ->{
                Log.d("Wifi SSID Response", HexUtil.bytesToHex(response.response))
                tryCatch{
                    wifiSsidResponseLastPacket.postValue(response.response.contentEquals(response.command!!.copyOfRange(3, response.command!!.size)))
                }
            }
            SmartShuntCommandEnums.OTA_LINK.name -> {
                tryCatch(handleOtaLink(response,this))
            }


            ICCommandEnums.IC_SCANNING.name -> {
                when {
                    // An empty reply marks the end of the IC scan, so the collected names are
                    // turned into the device list. A non-empty reply is handled as a product list
                    // entry with isForShunt false.
                    response.response.isEmpty() -> {
                        setAvailableDeviceList()
                        return
                    }
                    else -> {
                        handleProductListResponse(response,false)
                    }
                }

            }
            SmartShuntCommandEnums.INITIAL_BATTERY.name -> {
                Log.d("Initial Response", HexUtil.bytesToHex(response.response))
                // An empty reply ends this stage and moves on to the solar array status request. A
                // non-empty reply is handled as a product list entry with isForShunt true.
                if (response.response.isEmpty()) {
                    sendSolarArrayStatusRequest()
                } else {
                    handleProductListResponse(response,true)
                }
            }
            SmartShuntCommandEnums.PRODUCT_ID.name -> {
                tryCatch(handleProductIdAction(response,this))
            }
            SmartShuntCommandEnums.PRODUCT_INFO.name -> {
                Log.d("MPPT Product: ", HexUtil.bytesToHex(response.response))
                tryCatch(handleProductInfo(response,this))
            }
            SmartShuntCommandEnums.PRODUCT_INFO_LAST.name -> {
                Log.d("MPPT Product: ", HexUtil.bytesToHex(response.response))
                tryCatch(handleProductInfoLast(response,this))
            }
            SmartShuntCommandEnums.PRODUCT_ID_INVERTER.name -> {
                Log.d("Product Info Last", HexUtil.bytesToHex(response.response))
                // PRODUCT_ID_INVERTER and PRODUCT_ID_LAST differ only in the isForShunt flag;
                // sendProductIdRequestLastForIC and sendProductIdRequestLast produce these tags by
                // default.
                handleProductID(response,false)
            }
            SmartShuntCommandEnums.PRODUCT_ID_LAST.name -> {
                Log.d("Product Info Last", HexUtil.bytesToHex(response.response))
                handleProductID(response,true)
            }
            SmartShuntCommandEnums.SHUNT_INFORMATION_2.name -> {
                tryCatch(handleShuntInformation2(response,this))
            }
            SmartShuntCommandEnums.SHUNT_INFORMATION_1.name -> {
                tryCatch(handleShuntInformation1(response,this))
            }

            SmartShuntCommandEnums.DC_CONFIG_1_STATUS.name -> {
                Log.d("Config Status 1", HexUtil.bytesToHex(response.response))
                tryCatch(handleDcConfig1Status(response,this))
            }
            SmartShuntCommandEnums.DC_CONFIG_2_STATUS.name -> {
                Log.d("Config Status 2", HexUtil.bytesToHex(response.response))
                tryCatch(handleDcConfig2Status(response,this))
            }
            SmartShuntCommandEnums.STATUS1.name -> {
                tryCatch(handleStatus1(response,this))

            }
            SmartShuntCommandEnums.STATUS2.name -> {
                tryCatch(handleStatus2(response,this))
            }
            SmartShuntCommandEnums.STATUS3.name -> {
                tryCatch(handleStatus3(response,this))
            }
            SmartShuntCommandEnums.STATUS4.name -> {
                tryCatch(handleStatus4(response,this))

            }
            SmartShuntCommandEnums.STATUS5.name -> {
                tryCatch(handleStatus5(response,this))

            }
            SmartShuntCommandEnums.STATUS11.name -> {
                tryCatch(handleStatus11(response,this))

            }
            SmartShuntCommandEnums.STATUS12.name -> {
                tryCatch(handleStatus12(response,this))

            }
            SmartShuntCommandEnums.STATUS13.name -> {
                tryCatch(handleStatus13(response,this))

            }
            SmartShuntCommandEnums.BATTERY_MANAGER_FIRMWARE.name -> {
                tryCatch(handleBatteryManagerFirmware(response,this))

            }
            SmartShuntCommandEnums.INDICATION.name -> {
                for (responseInterface in responseListeners) {
                    responseInterface.onIndication()
                }
            }
            SmartShuntCommandEnums.BASIC_INFO.name -> {
                tryCatch(handleBasicInfo(response,this))
            }
            SmartShuntCommandEnums.GP_SHUNT_COMMAND_1.name -> {
                // For shunt commands 1 and 2, SETTING_2 and both DC config writes, the reply
                // content is not read here; listeners are only told that a setting changed.
                for (responseInterface in responseListeners) {
                    responseInterface.onSettingChange()
                }
            }
            SmartShuntCommandEnums.GP_SHUNT_COMMAND_2.name -> {
                for (responseInterface in responseListeners) {
                    responseInterface.onSettingChange()
                }
            }
            SmartShuntCommandEnums.SETTING_2.name -> {
                for (responseInterface in responseListeners) {
                    responseInterface.onSettingChange()
                }
            }
            SmartShuntCommandEnums.DC_CONFIG_1.name -> {
                for (responseInterface in responseListeners) {
                    responseInterface.onSettingChange()
                }
            }
            SmartShuntCommandEnums.DC_CONFIG_2.name -> {
                for (responseInterface in responseListeners) {
                    responseInterface.onSettingChange()
                }
            }
            SmartShuntCommandEnums.OTA_LINK_FINAL.name -> {
                tryCatch(handleOtaLinkFinal(response,this))
            }

            SmartShuntCommandEnums.RESET_FIRMWARE.name -> {
                // A copy: a listener that destroys the manager here clears the list.
                for (responseInterface in responseListeners.toList()) {
                    responseInterface.onResetFirmwareResponse()
                }
            }


        }

    }

    /**
     * Passes isForShunt on to the shared product-ID handler, so the PRODUCT_ID_INVERTER and
     * PRODUCT_ID_LAST replies differ only in this flag.
     */
    private fun handleProductID(response: Response,isForShunt: Boolean) {
        tryCatch(handleProductIdAction(response,this,isForShunt))
    }

    private fun handleProductListResponse(response: Response,isForShunt: Boolean) {
        tryCatch(handleProductListAction(response,this,isForShunt))
    }

    companion object {
        /**
         * The shared instance, created by getInstance and reset to null by destroy.
         */
        private var manager: SmartShuntBLEManager? = null

        /**
         * Only the first call creates the manager, starts the BLE service and registers the
         * receiver. Later calls return that same instance and ignore their appContext and
         * deviceAddress, so the address stays fixed until destroy clears the instance.
         */
        fun getInstance(appContext: Context, deviceAddress: String = ""): SmartShuntBLEManager {
            if (manager != null) {
                return manager!!
            }
            manager = SmartShuntBLEManager(appContext, deviceAddress)
            manager?.startBleService(appContext)
            manager?.registerReceiver(appContext)
            return manager!!
        }
    }


}
