package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Request
import com.prirera.gopowerble.nnppt_sc.Utils.HexUtil
import com.prirera.gopowermonitor.lithiumbattery.getBytesWithCrc8

fun getSmartShuntInitialBatteryCommand(
): Request {

    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = cmd,
        numberOfPackets = 10,
        CMDName = SmartShuntCommandEnums.INITIAL_BATTERY.name,
        "", "", true, false,
        settleTime = 3000L
    )
}

fun getBLEpopup(
): Request {

    val cmd: ByteArray = byteArrayOf(
        0xF0.toByte(),
        0xFB.toByte()
    )
    return Request(
        CMD = cmd,
        numberOfPackets = 0,
        CMDName = SmartShuntCommandEnums.BLE_Popup.name,
        "", "", true, false,
        settleTime = 0L
    )
}

// dc disconnect status get
fun getDCDisconnectStatusCommand(
    sourceAddress: Byte
): Request {
    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_STATUS.name,
        "", "", true, false
        )
}

//DC disconnect Setting
fun getDCDisconnectSettingCommand(
    sourceAddress: Byte,
    dcInstance: Byte,
    cmd: Byte,
): Request {
    val bytes: ByteArray = byteArrayOf(
        0x19.toByte(), 0xFE.toByte(), 0xCF.toByte(),
        sourceAddress, dcInstance, cmd,
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(),
        0xFF.toByte(), 0xFF.toByte()
    )

    Log.d("DC-Settings: ", HexUtil.bytesToHex(bytes))
    return Request(
        CMD = getBytesWithCrc8(bytes),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_SETTING.name,
        "", "", true, false
    )
}

// dc config1
fun getDCConfig1StatusCommand(
    sourceAddress: Byte
): Request {
    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_CONFIG_1_STATUS.name,
        "", "", true, false
        )
}

fun getResetCredentialsCommand() : Request {
    val cmd: ByteArray = byteArrayOf()

    return Request(
        CMD =getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.RESET_CREDENTIALS.name,
        "", "", true, false
    )
}

fun getOTAStatusCommand(
):Request{

    return Request(CMD = null,  numberOfPackets = 1,CMDName = SmartShuntCommandEnums.OTA_STATUS.name , "", "", true, false, settleTime = 3000L)
}

fun getLoadShuntScreenCommand(
    sourceAddress: Byte
): Request {
    val cmd: ByteArray = byteArrayOf(
        0xF0.toByte(),
        0xF9.toByte(),
        sourceAddress)

    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.LOAD_SCREEN.name,
        "", "", true, false
    )
}

// dc config2
fun getDCConfig2StatusCommand(
    sourceAddress: Byte
): Request {
    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_CONFIG_2_STATUS.name,
        "", "", true, false
        )
}

//DC Config1 Setting

fun getDCConfig1Command(
    sourceAddress: Byte,
    dcInstance: Byte,
    dataBytes: ByteArray
): Request {

    val cmd: ByteArray = byteArrayOf(
        0x19.toByte(), 0xFD.toByte(), 0xF6.toByte(),sourceAddress,dcInstance) + dataBytes


    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_CONFIG_1.name,
        "", "", true, false
)
}


//DC Config2 Setting

fun getDCConfig2Command(
    sourceAddress: Byte,
    dcInstance: Byte,
    dataBytes: ByteArray
): Request {

    val cmd: ByteArray = byteArrayOf(
        0x19.toByte(), 0xFD.toByte(), 0xF4.toByte(),sourceAddress,dcInstance) + dataBytes + byteArrayOf()

    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_CONFIG_2.name,
        "", "", true, false
    )
}

//basic info
fun getBasicInformationCommand(
): Request {
    val cmd: ByteArray = byteArrayOf(
        0xBA.toByte(), 0xB2.toByte(),)

    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.BASIC_INFO.name,
        "", "", true, false
        )
}

fun getGPShuntCommand1(
    sourceAddress: Byte,
    dataBytes: ByteArray
): Request {

    val cmd: ByteArray = byteArrayOf() + dataBytes

    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.GP_SHUNT_COMMAND_1.name,
        "", "", true, false
    )
}

fun getGPShuntCommand2(
    sourceAddress: Byte,
    dataBytes: ByteArray
): Request {

    val cmd: ByteArray = byteArrayOf() + dataBytes

    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.GP_SHUNT_COMMAND_2.name,
        "", "", true, false
    )
}

fun getProductId(
    sourceAddress: Byte,
    type: String = SmartShuntCommandEnums.PRODUCT_ID.name
): Request {
    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 15,
        CMDName = type,
        "", "", true, false,
        settleTime = 8000L
    )
}

fun getProductIdCommandLast(
    sourceAddress: Byte,
    type: String = SmartShuntCommandEnums.PRODUCT_ID_LAST.name

): Request {
    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 15,
        CMDName = type,
        "", "", true, false,
        settleTime = 8000L
    )
}



fun getScanWifiCommand(
):Request{

    val cmd: ByteArray = byteArrayOf(    0xFF.toByte(),
        0xA1.toByte())

    return Request(
        CMD = cmd,
        numberOfPackets = 10,
        CMDName = SmartShuntCommandEnums.WIFISCAN.name,
        "", "", true, false,
        settleTime = 8000L

    )
}

fun getLoadOTAScreenCommand(
): Request {
    val cmd: ByteArray = byteArrayOf(
        0xF0.toByte(),
        0xFA.toByte())

    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.LOAD_SCREEN.name,
        "", "", true, false
    )
}

fun getTriggerOTAProcessCommand(
): Request {
    val cmd: ByteArray = byteArrayOf()

    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.TRIGGER_OTA_PROCESS.name,
        "", "", true, false
    )
}

// shunt information1 status
fun getSmartShuntInfo1Command(
    sourceAddress: Byte
): Request {
    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.SHUNT_INFORMATION_1.name,
        "", "", true, false
        )
}
//shunt information2 status
fun getSmartShuntInfo2Command(
    sourceAddress: Byte
): Request {
    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.SHUNT_INFORMATION_2.name,
        "", "", true, false
        )
}

fun getIndicationCommand( //dc_indication
    sourceAddress: Byte
): Request {
    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.INDICATION.name,
        "", "", true, false
        )
}

fun getAllStatusCommands(
    sourceAddress: Byte
): LinkedHashMap<String,ByteArray> {
    val commands: LinkedHashMap<String,ByteArray> = linkedMapOf<String,ByteArray>()
    commands[SmartShuntCommandEnums.STATUS1.name] = getBytesWithCrc8( byteArrayOf())
    commands[SmartShuntCommandEnums.STATUS2.name] = getBytesWithCrc8( byteArrayOf())
    commands[SmartShuntCommandEnums.STATUS3.name] = getBytesWithCrc8( byteArrayOf())
    commands[SmartShuntCommandEnums.STATUS4.name] = getBytesWithCrc8( byteArrayOf())
    commands[SmartShuntCommandEnums.STATUS5.name] = getBytesWithCrc8( byteArrayOf())
    commands[SmartShuntCommandEnums.STATUS11.name] = getBytesWithCrc8(byteArrayOf())
    commands[SmartShuntCommandEnums.STATUS12.name] = getBytesWithCrc8(byteArrayOf())
    commands[SmartShuntCommandEnums.STATUS13.name] = getBytesWithCrc8( byteArrayOf())

    return commands
}
//Security enabled

fun sendKeyToAccessRequest(command:String,type: SmartShuntCommandEnums,timeout: Long) : Request{
    Log.d("SEC_KeyAcRequest_conv",command)

    return Request(
        CMD = HexUtil.hexStringToByteArray(command),
        numberOfPackets = 1,
                CMDName = type.name,
        "", "", true,
        settleTime =timeout

    )
}

fun getBatteryAccessKeyRequest(
): Request {
    Log.d("SEC_Waiting4Keys","")
    return Request(
        CMD = null,
        numberOfPackets = 5,
        CMDName = SmartShuntCommandEnums.SECURITY_KEY.name,
        "", "", true,
        settleTime = 10000L
    )
}

fun getGeneratePasswordCommand(): Request {
    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.GENERATE_PASSWORD.name,
        "", "", true, false
    )
}

fun getPasswordRequestCommand(): Request {
    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = cmd,
        numberOfPackets = 4,
        CMDName = SmartShuntCommandEnums.PASSWORD_REQUEST.name,
        "", "", true, false
    )
}
fun getLithiumSecurityFeatureSupportedCommand(): Request {
    val cmd: ByteArray = byteArrayOf()
    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.SECURITY_FEATURE_SUPPORTED_BY_COMMAND.name,
        "", "", true, false
    )
}
