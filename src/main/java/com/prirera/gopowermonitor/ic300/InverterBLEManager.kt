/*
 * Talks to an inverter/charger over BLE through one shared instance from getInstance, which builds
 * read and write frames with IC3000Commands and sends them with sendReadDataRequest. Because init
 * registers the instance as the BleManager response listener, every reply comes back through
 * onResponse into processResponse. That method switches on the reply type and decodes fixed byte
 * offsets into one MainData and one ICSettingsModel, which are reused across reads. Home data is
 * posted on mainLiveData when a charger status reply is decoded, and settings data on
 * settingsLiveData when an equalization status reply is decoded. Write replies signal
 * isSettingChanged, reset replies signal resetObserver, and a disconnect signals
 * deviceDisconnected.
 */
package com.prirera.gopowermonitor.ic300

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.privivia.bxble.BleManager
import com.privivia.bxble.Utils.BxBleUtils
import com.privivia.bxble.interfaces.StatusInterface
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.enums.ICCommandEnums
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBatteryUtil
import com.prirera.gopowermonitor.util.HexUtil
import unnamed.roundOfValue
import unnamed.tryCatch

/**
 * Serves both as the BLE transport (through BleManager) and as its own response callback (through
 * StatusInterface), so replies are decoded inside the same object that sends the requests.
 */
class InverterBLEManager : BleManager(), StatusInterface {

    companion object {
        /**
         * Holds the one shared instance; getInstance sets it and destroy clears it.
         */
        private var manager: InverterBLEManager? = null

        /**
         * Creates the instance on the first call and calls registerReceiver only on that call;
         * later calls return the stored instance and ignore the context passed in.
         */
        fun getInstance(context: Context): InverterBLEManager {
            return manager ?: InverterBLEManager().apply {
                manager = this
                registerReceiver(context)
            }
        }

        /**
         * Does nothing when no instance exists; otherwise tears it down, so the next getInstance
         * builds a new one and registers again.
         */
        fun destroyIfExist(context: Context) {
            manager?.destroy(context)
        }
    }

    init {
        responseListener = this // Registering callback to receive response
    }

    /**
     * Posted true on each disconnect; this class never posts false, so observers react to each
     * emission rather than to a change of value.
     */
    val deviceDisconnected: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    override fun onDisConnected() {
        deviceDisconnected.postValue(true)
    }

    /**
     * Runs inside tryCatch, so an exception from unregisterReceiver skips the line that clears
     * manager.
     */
    fun destroy(appContext: Context) {
        tryCatch {
            responseListeners.clear()
            unregisterReceiver(appContext)
            manager = null
        }
    }

    /**
     * Chooses the battery-type table for settingData in the charger configuration decode; false
     * selects the IC3000 table.
     */
    var isNewICDevice = false
    private var responseListeners = ArrayList<StatusInterface>()
    var firmwareVersion = " "
    /**
     * Target address for every request frame; while it is null, every request and send method
     * returns without sending.
     */
    var sourceAddress: Byte? = null
    /**
     * Passed with most frames; a null here falls back to 0x01, while the initial value is 0x00.
     */
    var dc: Byte? = 0x00
    var icType = " "

    val mainLiveData: MutableLiveData<MainData> by lazy { MutableLiveData<MainData>() }
    val isSettingChanged: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Single MainData that the decoders fill field by field; the same object is posted each time,
     * so an observer holding it sees later decodes change it.
     */
    private var mainData = MainData()
    val settingsLiveData: MutableLiveData<ICSettingsModel> by lazy { MutableLiveData<ICSettingsModel>() }
    /**
     * Settings counterpart of mainData, filled by the settings decoders and posted from the
     * equalization status branch.
     */
    private var settingData = ICSettingsModel()
    /**
     * Starts false and is posted true when a reset or reset-to-default reply is decoded.
     */
    val resetObserver = MutableLiveData<Boolean>(false)

    /**
     * Appends without a duplicate check, so a listener added twice needs two removeListener calls.
     */
    fun setListener(listener: StatusInterface) {
        responseListeners.add(listener)
    }

    fun removeListener(listener: StatusInterface) {
        responseListeners.remove(listener)
    }

    /**
     * Queues nine reads, with charger status last because its decoder posts mainLiveData; if
     * replies arrive in send order, the posted MainData already carries this round's voltages,
     * currents and temperatures.
     */
    fun getHomeScreenData() {
        sourceAddress?.let {
           sendReadDataRequest(IC3000Commands.getDCSourceStatus1Command(it, dc ?: 0x01)) // 1
           sendReadDataRequest(IC3000Commands.getDCSourceStatus2Command(it, dc ?: 0x01)) //2
           sendReadDataRequest(IC3000Commands.getChargerConfigStatusCommand(it,dc ?: 0x01))//3
           sendReadDataRequest(IC3000Commands.getInverterACStatus1Command(it, dc ?: 0x01))//4
           sendReadDataRequest(IC3000Commands.getChargerACStatus1Command(it, dc ?: 0x01))//5
           sendReadDataRequest(IC3000Commands.getInverterStatusCommand(it,dc ?: 0x01))//6
           sendReadDataRequest(IC3000Commands.getProprietaryInverterTempReportCommand(it))//7
           sendReadDataRequest(IC3000Commands.getInverterDCStatus1Command(it,dc ?:0x01))//8
           sendReadDataRequest(IC3000Commands.getChargerStatusCommand(it,dc ?:0x01))//9
        }

    }

    /**
     * Queues ten reads, ending with equalization status, whose decoder posts settingsLiveData. The
     * charger status reply in this batch also posts mainLiveData.
     */
    fun getSettingsData() {
        sourceAddress?.let {

            sendReadDataRequest(IC3000Commands.getInverterStatusCommand(it,dc ?: 0x01))//1
            sendReadDataRequest(IC3000Commands.getInverterConfigStatus1Command(it,dc ?: 0x01))//2
            sendReadDataRequest(IC3000Commands.getInverterConfigStatus2Command(it,dc ?: 0x01))//3
            sendReadDataRequest(IC3000Commands.getChargerStatusCommand(it,dc ?:0x01))//4
            sendReadDataRequest(IC3000Commands.getChargerConfigStatusCommand(it,dc ?:0x01))//5
            sendReadDataRequest(IC3000Commands.getChargerConfigStatus2Command(it,dc ?:0x01))//6
            sendReadDataRequest(IC3000Commands.getChargerConfigStatus3Request(it,dc ?:0x01))//7
            sendReadDataRequest(IC3000Commands.getChargerConfigStatus4Request(it,dc ?:0x01))//8
            sendReadDataRequest(IC3000Commands.getPropConfigChargerRequest(it))//9
            sendReadDataRequest(IC3000Commands.getChargerEqualizationStatusRequest(it,dc ?:0x01))//10
        }
    }

    /**
     * Sends only the address, with no dc byte; the outcome is seen through resetObserver.
     */
    fun resetDevice() {
        sourceAddress?.let {
            sendReadDataRequest(IC3000Commands.getResetCommand(it))
        }
    }

    fun resetToDefault() {
        sourceAddress?.let {
            sendReadDataRequest(IC3000Commands.getResetToDefaultCommand(it))
        }
    }

    /*Inverter settings*/

    fun sendInverterCommand(dataByteArray:ByteArray){
        // Like every send method below, this wraps the caller's payload in a frame for
        // sourceAddress. Success is reported only through isSettingChanged when the matching reply
        // type arrives.
        sourceAddress?.let{
            sendReadDataRequest(IC3000Commands.getInverterCommand(it,dataByteArray))
        }
    }

    fun sendInverterCfgCommand1(dataByteArray:ByteArray){
        sourceAddress?.let{
            sendReadDataRequest(IC3000Commands.getInverterConfigCmd1(it,dataByteArray))
        }
    }

    fun sendInverterCfgCommand2(dataByteArray:ByteArray){
        sourceAddress ?. let{
            sendReadDataRequest(IC3000Commands.getInverterConfigCmd2(it,dataByteArray))
        }
    }

    /*Charger settings*/

    fun sendChargerCommand(dataByteArray: ByteArray){
        sourceAddress?.let{
            sendReadDataRequest(IC3000Commands.getChargerCommand(it,dataByteArray))
        }
    }

    fun sendChargerCfgCmd1(dataByteArray: ByteArray){
        sourceAddress?.let{
            sendReadDataRequest(IC3000Commands.getChargerConfigCmd1(it,dataByteArray))
        }
    }

    fun sendChargerCfgCmd2(dataByteArray: ByteArray){
        sourceAddress?.let{
            sendReadDataRequest(IC3000Commands.getChargerConfigCmd2(it,dataByteArray))
        }
    }

    fun sendChargerCfgCmd3(dataByteArray: ByteArray){
        sourceAddress?.let{
            sendReadDataRequest(IC3000Commands.getChargerConfigCmd3(it,dataByteArray))
        }
    }

    fun sendChargerCfgCmd4(dataByteArray: ByteArray){
        sourceAddress?.let{
            sendReadDataRequest(IC3000Commands.getChargerConfigCmd4(it,dataByteArray))
        }
    }

    fun sendPropCfgCrgCmd(dataByteArray: ByteArray){
        sourceAddress?.let{
            sendReadDataRequest(IC3000Commands.getPropConfigChargerCmd(it,dataByteArray))
        }
    }

    fun sendChargerEqualizationCmd(dataByteArray: ByteArray){
        sourceAddress?.let{
            sendReadDataRequest(IC3000Commands.getChargerEqualCfgCmd(it,dataByteArray))
        }
    }

    /**
     * Entry point for every reply, reached because init set this object as responseListener.
     */
    override fun onResponse(response: Response) {
        processResponse(response)
    }

    /**
     * Branches match the reply type by enum name and read fixed offsets; two-byte fields go
     * through getIntValueFromTwoBytes and are then scaled. Types not listed are ignored.
     */
    private fun processResponse(bleResponse: Response) {
        // Returns early when the payload is too short for the fields read below (up to index 11).
        if (bleResponse.response.size < 12) {
            return
        }

        // Logs the full payload as hex for every reply of usable length.
        Log.d("BLE RAW RX IC:", HexUtil.bytesToHex(bleResponse.response))

        when (bleResponse.type) {
            // Voltage is 0.05 per unit, current 0.05 per unit minus 1600, and frequency 1/128 per
            // unit: raw 2400 gives 120.0 V, raw 32200 gives 10.0 A, raw 7680 gives 60.0 Hz.
            ICCommandEnums.CHARGER_AC_STATUS_1.name -> { //Home
                // ac input voltage
                mainData.acInputVoltage = getIntValueFromTwoBytes(bleResponse.response[5], bleResponse.response[6]) * 0.0500
                // Ac input current
                mainData.acInputCurrent = getIntValueFromTwoBytes(bleResponse.response[7], bleResponse.response[8]) * 0.0500 - 1600
                //ac input frequency
                mainData.acInputFrequency = getIntValueFromTwoBytes(bleResponse.response[9], bleResponse.response[10]) * 0.0078125

                // Product of the two decoded values, so 120.0 V and 10.0 A give 1200.0; a negative
                // current gives negative power.
                mainData.acInputPower = mainData.acInputCurrent * mainData.acInputVoltage

            }
            ICCommandEnums.INVERTER_DC_STATUS.name -> { //Home
                //dc status one
                mainData.dcVoltage = getIntValueFromTwoBytes(bleResponse.response[5], bleResponse.response[6]) * 0.0500
                // Same current offset as the AC branches: raw 31800 gives -10.0, raw 32000 gives
                // 0.0.
                mainData.dcCurrent = getIntValueFromTwoBytes(bleResponse.response[7], bleResponse.response[8]) * 0.0500 - 1600
            }
            ICCommandEnums.INVERTER_AC_STATUS_1.name -> { //home
                mainData.acOutputVoltage = getIntValueFromTwoBytes(bleResponse.response[5], bleResponse.response[6]) * 0.0500
                mainData.acOutputCurrent = getIntValueFromTwoBytes(bleResponse.response[7], bleResponse.response[8]) * 0.0500 - 1600
                mainData.acOutputFrequency = getIntValueFromTwoBytes(bleResponse.response[9], bleResponse.response[10]) * 0.0078125

                // Computed from the output voltage and current decoded just above, not from the
                // input readings.
                mainData.acOutputPower = mainData.acOutputCurrent * mainData.acOutputVoltage
            }
            ICCommandEnums.CHARGER_STATUS.name -> { //Home
                //Charger status
                mainData.chargerVoltage = getIntValueFromTwoBytes(bleResponse.response[5], bleResponse.response[6]) * 0.0500
                // Byte.toInt sign-extends, so a state byte of 0x80 or higher reaches the mapper as
                // a negative number.
                mainData.chargerStatus =
                    SmartShuntBatteryUtil.getDesiredChargingStateIC(bleResponse.response[10].toInt())

                extractBooleansFromByte(bleResponse.response[10])
                // Both flags come from the same byte: any nonzero state counts as enabled and
                // connected, and 0 is the only off value.
                settingData.isChargerEnabled = bleResponse.response[10] != 0.toByte()
                mainData.isChargerConnected = bleResponse.response[10] != 0.toByte()
                // The low two bits of byte 11 must be exactly 01: 0x01 and 0x05 give true, and
                // 0x03 gives false.
                settingData.isChargerStartupEnabled = (bleResponse.response[11].toInt() and 0b11) == 1
                // The only branch that publishes home data, so values from other branches reach
                // observers only with the next charger status reply.
                mainLiveData.postValue(mainData)
            }
            ICCommandEnums.INVERTER_STATUS.name -> { //Home inverter,Remote, power
                // Byte 5 is the inverter state; the enabled flag below reads the same byte and
                // treats any nonzero value as enabled.
                mainData.inverterStatus =
                    SmartShuntBatteryUtil.getDesiredInverterState(BxBleUtils.byteArrayToInt(byteArrayOf(bleResponse.response[5]), 0))
                settingData.isInverterEnabled = bleResponse.response[5] != 0.toByte()
                // Bits 2 and 3 of byte 6 must be exactly 01: 0x04 gives true, and 0x0C gives
                // false.
                settingData.isLoadSenseEnabled = (bleResponse.response[6].toInt() and 0b1100).shr(2) == 1
            }
            ICCommandEnums.CHARGER_CONFIGURATION_STATUS.name -> { //Home

                // mainData always uses getBatteryType, while settingData picks its table by
                // isNewICDevice, so the home value and the settings value may come from different
                // tables.
                mainData.batteryType = SmartShuntBatteryUtil.getBatteryType(
                    SmartShuntBatteryUtil.getBitsFromByte(bleResponse.response[7])
                )

                settingData.batterType = if(!isNewICDevice){
                    SmartShuntBatteryUtil.getBatteryTypeForIC3000(SmartShuntBatteryUtil.getBitsFromByte(bleResponse.response[7]))
                }else{
                    SmartShuntBatteryUtil.getBatteryType(SmartShuntBatteryUtil.getBitsFromByte(bleResponse.response[7]))
                }

                // Capacity is stored raw with no scale, while max charge current uses the 0.05
                // scale with the 1600 offset.
                settingData.batteryCapacity = getIntValueFromTwoBytes(bleResponse.response[8],bleResponse.response[9])
                settingData.maxChargeCurrent = getIntValueFromTwoBytes(bleResponse.response[10], bleResponse.response[11]) * 0.0500 - 1600
            }
            ICCommandEnums.CHARGER_CONFIGURATION_STATUS_2.name -> { //Home AMP
                // A single byte taken as the breaker size, with no scaling.
                settingData.shoreBreakerSize = BxBleUtils.byteArrayToInt(byteArrayOf(bleResponse.response[7]), 0)
            }
            ICCommandEnums.CHARGER_CONFIGURATION_STATUS_3.name -> { //voltage
                // Both voltages are 0.05 per unit: raw 288 gives 14.4, and raw 270 gives 13.5.
                settingData.absorptionVoltage =getIntValueFromTwoBytes(bleResponse.response[7], bleResponse.response[8]) * 0.0500
                settingData.floatVoltage     = getIntValueFromTwoBytes(bleResponse.response[9], bleResponse.response[10]) * 0.0500
            }
            ICCommandEnums.CHARGER_CONFIGURATION_STATUS_4.name -> { //time

                // The raw two-byte count is converted to Double with no scaling.
                settingData.absorptionTime = getIntValueFromTwoBytes(bleResponse.response[7], bleResponse.response[8]).toDouble()
            }
            ICCommandEnums.CHARGER_EQUALIZATION_CONFIGURATION_STATUS.name ->{
                settingData.equalizationVoltage = getIntValueFromTwoBytes(bleResponse.response[5],bleResponse.response[6])*0.0500
                // Publishes the settings snapshot. Because it comes last in getSettingsData, the
                // other settings replies of that round are stored first when replies keep send
                // order.
                settingsLiveData.postValue(settingData)
            }
            ICCommandEnums.PROP_CONFIGURE_CHARGER.name ->{
                // Each threshold is one byte in tenths: a byte of 150 gives 15.0.
                settingData.overVoltageProtection = BxBleUtils.byteArrayToInt(byteArrayOf(bleResponse.response[8]),0)/10.0
                settingData.overVoltageProtectionRTN = BxBleUtils.byteArrayToInt(byteArrayOf(bleResponse.response[9]),0)/10.0
                settingData.underVoltageProtectionRTN =  BxBleUtils.byteArrayToInt(byteArrayOf(bleResponse.response[10]),0)/10.0
            }
            ICCommandEnums.PROP_INTERNAL_INVERTER_TEMP_REPORT.name -> { // internal temp &FET temp
                Log.d("IC_TEMP", HexUtil.bytesToHex(bleResponse.response))
                // Both temperatures subtract an offset of 40: a byte of 65 gives 25.0.
                mainData.transformerTemp  = BxBleUtils.byteArrayToInt(byteArrayOf(bleResponse.response[5]),0)-40.0
                mainData.fetTemp = (BxBleUtils.byteArrayToInt(byteArrayOf(bleResponse.response[6]),0)-40.0)
            }
            ICCommandEnums.DC_SOURCE_STATUS_2.name -> { //Home battery temp
                // Reads bytes 6 and 7, scales by 1/32 and subtracts 273: raw 9400 gives 20.75
                // before roundOfValue.
                mainData.batteryTemp = (getIntValueFromTwoBytes(bleResponse.response[6], bleResponse.response[7]) * 0.03125 - 273).roundOfValue()
            }
            ICCommandEnums.INVERTER_CONFIGURATION_STATUS_1.name -> {
                settingData.loadSensePowerThreshold = getIntValueFromTwoBytes(bleResponse.response[5],bleResponse.response[6])
                // The threshold is raw; the interval is 0.5 per unit (raw 10 gives 5.0) and the
                // shutdown voltage 0.05 per unit (raw 210 gives 10.5).
                settingData.loadSenseInterval = getIntValueFromTwoBytes(bleResponse.response[7],bleResponse.response [8])*0.500
                settingData.dcShutDownVoltage = getIntValueFromTwoBytes(bleResponse.response[9],bleResponse.response[10])*0.0500

                extractBooleansFromByte(bleResponse.response[11])
                // Needs bits 2 and 3 of byte 11 to equal 01, the same test used for load sense.
                settingData.isInverterStartUpEnabled = (bleResponse.response[11].toInt() and 0b1100).shr(2) == 1
            }
            ICCommandEnums.INVERTER_CONFIGURATION_STATUS_2.name -> {
                settingData.dcLowWarningVoltage = getIntValueFromTwoBytes(bleResponse.response[7],bleResponse.response[8])*0.0500
                settingData.dcMaxWarningVoltage = getIntValueFromTwoBytes(bleResponse.response[9],bleResponse.response[10])*0.0500
            }
            ICCommandEnums.INVERTER_COMMAND.name ->{
                // Every write reply posts true, since a payload that passed the length check is
                // never empty. postValue delivers only the latest pending value to the main
                // thread, so several quick replies may reach observers as one update.
                isSettingChanged.postValue(!bleResponse.response.isEmpty())
            }
            ICCommandEnums.INVERTER_CONFIGURATION_COMMAND_1.name -> {
                isSettingChanged.postValue(!bleResponse.response.isEmpty())
            }
            ICCommandEnums.INVERTER_CONFIGURATION_COMMAND_2.name ->{
                isSettingChanged.postValue(!bleResponse.response.isEmpty())
            }
            ICCommandEnums.CHARGER_COMMAND.name ->{
                isSettingChanged.postValue(!bleResponse.response.isEmpty())
            }
            ICCommandEnums.CHARGER_CONFIGURATION_COMMAND.name -> {
                isSettingChanged.postValue(!bleResponse.response.isEmpty())
            }
            ICCommandEnums.CHARGER_CONFIGURATION_COMMAND_2.name -> {
                isSettingChanged.postValue(!bleResponse.response.isEmpty())
            }
            ICCommandEnums.CHARGER_CONFIGURATION_COMMAND_3.name -> {
                isSettingChanged.postValue(!bleResponse.response.isEmpty())
            }
            ICCommandEnums.CHARGER_CONFIGURATION_COMMAND_4.name -> {
                isSettingChanged.postValue(!bleResponse.response.isEmpty())
            }
            ICCommandEnums.PROP_REQUEST_CHARGER_CONFIGURATION.name -> {
                isSettingChanged.postValue(!bleResponse.response.isEmpty())
            }
            ICCommandEnums.CHARGER_EQUALIZATION_CONFIGURATION_COMMAND.name -> {
                isSettingChanged.postValue(!bleResponse.response.isEmpty())
            }
            // Both reset replies post true; resetObserver is never set back to false in this
            // class.
            ICCommandEnums.RESET.name -> {
                resetObserver.postValue(true)
            }
            ICCommandEnums.RESET_DEFAULT.name -> {
                resetObserver.postValue(true)
            }
        }
    }

    /**
     * Returns bits 0, 1 and 2 of the byte as the first, second and third flag: 0x05 gives true,
     * false, true.
     */
    private fun extractBooleansFromByte(b: Byte): Triple<Boolean, Boolean, Boolean> {
        // Extract boolean values from the byte
        val boolean2 = (b.toInt() and 0x02) shr 1 != 0
        val boolean3 = (b.toInt() and 0x04) shr 2 != 0

        val boolean1 = (b.toInt() and 0x01) != 0
        return Triple(boolean1, boolean2, boolean3)
    }

    /**
     * Places secondByte ahead of firstByte before byteArrayToInt reads the pair, so the field's
     * first payload byte becomes the second byte of the array passed on.
     */
    private fun getIntValueFromTwoBytes(firstByte: Byte, secondByte: Byte): Int {
        // Swap the order of the bytes
        val swappedByteArray = byteArrayOf(secondByte, firstByte)
        return BxBleUtils.byteArrayToInt(swappedByteArray, 0)
    }
}
