/*
 * Builds the Request objects sent to a smart-shunt display. Each pairs a command frame with a
 * CMDName, an expected packet count and sometimes a settle time. Most frames that address a device
 * put sourceAddress at index 2 and pass the whole frame through getBytesWithCrc8. Most two-byte
 * commands are sent as written. The only shared state is the uuids pair, read once from
 * UUIDsProvider with argument 0. The functions do not depend on each other, so callers decide the
 * order in which requests go out.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Request
import com.prirera.gopowerble.nnppt_sc.Utils.HexUtil
import com.prirera.gopowermonitor.lithiumbattery.getBytesWithCrc8

// Every request below goes to the display's write characteristic.
private val uuids = UUIDsProvider.getUUIDsByController(0)

/**
 * The 13 bytes are sent as written, without getBytesWithCrc8. The byte at index 2 is fixed, where
 * the query builders below take sourceAddress. It expects 10 packets and waits 3000 ms, longer
 * than most requests here.
 */
fun getSmartShuntInitialBatteryCommand(
): Request {

    val cmd: ByteArray = byteArrayOf(
        0x18.toByte(), 0xEA.toByte(), 0xFF.toByte(), 0xF9.toByte(), 0xC7.toByte(), 0xFE.toByte(), 0x01, 0x01,
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0x5D)
    return Request(
        CMD = cmd,
        numberOfPackets = 10,
        CMDName = SmartShuntCommandEnums.INITIAL_BATTERY.name,
        uuids[0], uuids[1], true, false,
        settleTime = 3000L
    )
}

/**
 * Sends two raw bytes and asks for 0 packets with 0 ms settle time.
 */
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
        uuids[0], uuids[1], true, false,
        settleTime = 0L
    )
}

// dc disconnect status get
fun getDCDisconnectStatusCommand(
    sourceAddress: Byte
): Request {
    // Fixed 12-byte query with sourceAddress at index 2. The config-status queries below share
    // this layout and differ only at indexes 4 and 5, here 0xD0 0xFE.
    val cmd: ByteArray = byteArrayOf(
        0x18.toByte(), 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xD0.toByte(), 0xFE.toByte(), 0x01, 0x01,
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_STATUS.name,
        uuids[0], uuids[1], true, false
        )
}

//DC disconnect Setting
fun getDCDisconnectSettingCommand(
    sourceAddress: Byte,
    dcInstance: Byte,
    cmd: Byte,
): Request {
    // The frame is 12 bytes before getBytesWithCrc8: three fixed bytes, then sourceAddress,
    // dcInstance and the caller's cmd byte at indexes 3 to 5, then six 0xFF fillers.
    val bytes: ByteArray = byteArrayOf(
        0x19.toByte(), 0xFE.toByte(), 0xCF.toByte(),
        sourceAddress, dcInstance, cmd,
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(),
        0xFF.toByte(), 0xFF.toByte()
    )

    // Logs the frame as built, before it passes through getBytesWithCrc8.
    Log.d("DC-Settings: ", HexUtil.bytesToHex(bytes))
    return Request(
        CMD = getBytesWithCrc8(bytes),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_SETTING.name,
        uuids[0], uuids[1], true, false
    )
}

// dc config1
fun getDCConfig1StatusCommand(
    sourceAddress: Byte
): Request {
    // Same layout as the DC status query, with 0xF7 0xFD at indexes 4 and 5.
    val cmd: ByteArray = byteArrayOf(
        0x18.toByte(), 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xF7.toByte(), 0xFD.toByte(), 0x01, 0x01,
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_CONFIG_1_STATUS.name,
        uuids[0], uuids[1], true, false
        )
}

fun getResetCredentialsCommand() : Request {
    // This is the only two-byte command that goes through getBytesWithCrc8; the others are sent
    // raw.
    val cmd: ByteArray = byteArrayOf(0xFF.toByte(), 0xFC.toByte())

    return Request(
        CMD =getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.RESET_CREDENTIALS.name,
        uuids[0], uuids[1], true, false
    )
}

fun getOTAStatusCommand(
):Request{

    // CMD is null, so no bytes are supplied. The request is set apart only by its name, its
    // 1-packet count and its 3000 ms settle time.
    return Request(CMD = null,  numberOfPackets = 1,CMDName = SmartShuntCommandEnums.OTA_STATUS.name , uuids[0], uuids[1], true, false, settleTime = 3000L)
}

fun getLoadShuntScreenCommand(
    sourceAddress: Byte
): Request {
    // Three raw bytes with sourceAddress last, and no getBytesWithCrc8.
    val cmd: ByteArray = byteArrayOf(
        0xF0.toByte(),
        0xF9.toByte(),
        sourceAddress)

    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.LOAD_SCREEN.name,
        uuids[0], uuids[1], true, false
    )
}

// dc config2
fun getDCConfig2StatusCommand(
    sourceAddress: Byte
): Request {
    // Same layout as the DC status query, with 0xF5 0xFD at indexes 4 and 5.
    val cmd: ByteArray = byteArrayOf(
        0x18.toByte(), 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xF5.toByte(), 0xFD.toByte(), 0x01, 0x01,
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_CONFIG_2_STATUS.name,
        uuids[0], uuids[1], true, false
        )
}

//DC Config1 Setting

fun getDCConfig1Command(
    sourceAddress: Byte,
    dcInstance: Byte,
    dataBytes: ByteArray
): Request {

    // No filler follows dataBytes, so the frame length depends only on the caller. For example, 7
    // data bytes after the 5-byte header give 12 bytes before getBytesWithCrc8.
    val cmd: ByteArray = byteArrayOf(
        0x19.toByte(), 0xFD.toByte(), 0xF6.toByte(),sourceAddress,dcInstance) + dataBytes


    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_CONFIG_1.name,
        uuids[0], uuids[1], true, false
)
}


//DC Config2 Setting

fun getDCConfig2Command(
    sourceAddress: Byte,
    dcInstance: Byte,
    dataBytes: ByteArray
): Request {

    // Four 0xFF fillers follow dataBytes. For example, 3 data bytes give 5 + 3 + 4 = 12 bytes
    // before getBytesWithCrc8.
    val cmd: ByteArray = byteArrayOf(
        0x19.toByte(), 0xFD.toByte(), 0xF4.toByte(),sourceAddress,dcInstance) + dataBytes + byteArrayOf(
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())

    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.DC_CONFIG_2.name,
        uuids[0], uuids[1], true, false
    )
}

//basic info
fun getBasicInformationCommand(
): Request {
    // Two raw bytes; the trailing comma in byteArrayOf adds no element.
    val cmd: ByteArray = byteArrayOf(
        0xBA.toByte(), 0xB2.toByte(),)

    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.BASIC_INFO.name,
        uuids[0], uuids[1], true, false
        )
}

fun getGPShuntCommand1(
    sourceAddress: Byte,
    dataBytes: ByteArray
): Request {

    // Uses the 0x18 0xEF header shared with the shunt-information and indication queries, with
    // 0x03 at index 6, followed by the caller's dataBytes. For example, 5 data bytes give 12 bytes
    // before getBytesWithCrc8.
    val cmd: ByteArray = byteArrayOf(
        0x18.toByte(), 0xEF.toByte(), sourceAddress, 0xF9.toByte(), 0x50, 0x47, 0x03) + dataBytes

    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.GP_SHUNT_COMMAND_1.name,
        uuids[0], uuids[1], true, false
    )
}

fun getGPShuntCommand2(
    sourceAddress: Byte,
    dataBytes: ByteArray
): Request {

    // Same as getGPShuntCommand1 except index 6 is 0x05.
    val cmd: ByteArray = byteArrayOf(
        0x18.toByte(), 0xEF.toByte(), sourceAddress, 0xF9.toByte(), 0x50, 0x47, 0x05) + dataBytes

    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.GP_SHUNT_COMMAND_2.name,
        uuids[0], uuids[1], true, false
    )
}

fun getProductId(
    sourceAddress: Byte,
    type: String = SmartShuntCommandEnums.PRODUCT_ID.name
): Request {
    // Twelve bytes with sourceAddress at index 2. It expects 15 packets and waits 8000 ms, the
    // most packets of any request here.
    val cmd: ByteArray = byteArrayOf(
        0x18.toByte(), 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xEB.toByte(), 0xFE.toByte(), 0x00,
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 15,
        CMDName = type,
        uuids[0], uuids[1], true, false,
        settleTime = 8000L
    )
}

/**
 * Builds the same bytes, packet count and settle time as getProductId. Only the default CMDName
 * differs, and a caller can override it through type.
 */
fun getProductIdCommandLast(
    sourceAddress: Byte,
    type: String = SmartShuntCommandEnums.PRODUCT_ID_LAST.name

): Request {
    val cmd: ByteArray = byteArrayOf(
        0x18.toByte(), 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xEB.toByte(), 0xFE.toByte(), 0x00,
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 15,
        CMDName = type,
        uuids[0], uuids[1], true, false,
        settleTime = 8000L
    )
}



fun getScanWifiCommand(
):Request{

    // Raw two-byte command that expects 10 packets and waits 8000 ms.
    val cmd: ByteArray = byteArrayOf(    0xFF.toByte(),
        0xA1.toByte())

    return Request(
        CMD = cmd,
        numberOfPackets = 10,
        CMDName = SmartShuntCommandEnums.WIFISCAN.name,
        uuids[0], uuids[1], true, false,
        settleTime = 8000L

    )
}

fun getLoadOTAScreenCommand(
): Request {
    // Raw two-byte command. It uses the same CMDName as getLoadShuntScreenCommand, so the two
    // requests differ only in their bytes.
    val cmd: ByteArray = byteArrayOf(
        0xF0.toByte(),
        0xFA.toByte())

    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.LOAD_SCREEN.name,
        uuids[0], uuids[1], true, false
    )
}

fun getTriggerOTAProcessCommand(
): Request {
    // Raw two-byte command that expects one packet with no settle time given.
    val cmd: ByteArray = byteArrayOf(
        0xFF.toByte(),
        0xA5.toByte())

    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.TRIGGER_OTA_PROCESS.name,
        uuids[0], uuids[1], true, false
    )
}

// shunt information1 status
fun getSmartShuntInfo1Command(
    sourceAddress: Byte
): Request {
    // Twelve bytes under the 0x18 0xEF header with 0x04 at index 6 and five 0xFF fillers, then
    // passed through getBytesWithCrc8.
    val cmd: ByteArray = byteArrayOf(
        0x18.toByte(), 0xEF.toByte(), sourceAddress, 0xF9.toByte(), 0x50, 0x47, 0x04,
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.SHUNT_INFORMATION_1.name,
        uuids[0], uuids[1], true, false
        )
}
//shunt information2 status
fun getSmartShuntInfo2Command(
    sourceAddress: Byte
): Request {
    // Same as the information-1 query except index 6 is 0x06.
    val cmd: ByteArray = byteArrayOf(
        0x18.toByte(), 0xEF.toByte(), sourceAddress, 0xF9.toByte(), 0x50, 0x47, 0x06,
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.SHUNT_INFORMATION_2.name,
        uuids[0], uuids[1], true, false
        )
}

fun getIndicationCommand( //dc_indication
    sourceAddress: Byte
): Request {
    // Same layout as the shunt-information queries with 0x02 at index 6.
    val cmd: ByteArray = byteArrayOf(
        0x18.toByte(), 0xEF.toByte(), sourceAddress, 0xF9.toByte(), 0x50, 0x47, 0x02,
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
    return Request(
        CMD = getBytesWithCrc8(cmd),
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.INDICATION.name,
        uuids[0], uuids[1], true, false
        )
}

fun getAllStatusCommands(
    sourceAddress: Byte
): LinkedHashMap<String,ByteArray> {
    // A LinkedHashMap keeps insertion order, so a caller iterating the map meets STATUS1 to
    // STATUS5, then STATUS11, STATUS12 and STATUS13. Each frame has sourceAddress at index 2 and
    // differs only at indexes 4 and 5. Keys are enum names, so repeating a name would overwrite
    // the earlier frame rather than add one.
    val commands: LinkedHashMap<String,ByteArray> = linkedMapOf<String,ByteArray>()
    commands[SmartShuntCommandEnums.STATUS1.name] = getBytesWithCrc8( byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xFD.toByte(), 0xFF.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    commands[SmartShuntCommandEnums.STATUS2.name] = getBytesWithCrc8( byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xFC.toByte(), 0xFF.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    commands[SmartShuntCommandEnums.STATUS3.name] = getBytesWithCrc8( byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xFB.toByte(), 0xFF.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    commands[SmartShuntCommandEnums.STATUS4.name] = getBytesWithCrc8( byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xC9.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    commands[SmartShuntCommandEnums.STATUS5.name] = getBytesWithCrc8( byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xC8.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    commands[SmartShuntCommandEnums.STATUS11.name] = getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xA5.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    commands[SmartShuntCommandEnums.STATUS12.name] = getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xF8.toByte(), 0xFD.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    commands[SmartShuntCommandEnums.STATUS13.name] = getBytesWithCrc8( byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xE7.toByte(), 0xFD.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))

    return commands
}
//Security enabled

fun sendKeyToAccessRequest(command:String,type: SmartShuntCommandEnums,timeout: Long) : Request{
    // Logs the length of the hex string in characters, not the byte count.
    Log.d("SEC_KeyAcRequest_conv",command.length.toString())

    return Request(
        CMD = HexUtil.hexStringToByteArray(command),
        numberOfPackets = 1,
                CMDName = type.name,
        uuids[0], uuids[1], true,
        settleTime =timeout

    )
}

fun getBatteryAccessKeyRequest(
): Request {
    // Logs with an empty message; only the tag identifies the point reached.
    Log.d("SEC_Waiting4Keys","")
    // CMD is null, so nothing is supplied to write. It expects 5 packets within a 10000 ms settle
    // time, and the second boolean is left to the Request default.
    return Request(
        CMD = null,
        numberOfPackets = 5,
        CMDName = SmartShuntCommandEnums.SECURITY_KEY.name,
        uuids[0], uuids[1], true,
        settleTime = 10000L
    )
}

fun getGeneratePasswordCommand(): Request {
    // Raw two-byte command that expects one packet.
    val cmd: ByteArray = byteArrayOf(0xF1.toByte(), 0xF3.toByte())
    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.GENERATE_PASSWORD.name,
        uuids[0], uuids[1], true, false
    )
}

fun getPasswordRequestCommand(): Request {
    // Uses the same 0xF1 prefix as the other password and security commands, but expects 4 packets
    // instead of 1.
    val cmd: ByteArray = byteArrayOf(0xF1.toByte(), 0xF4.toByte())
    return Request(
        CMD = cmd,
        numberOfPackets = 4,
        CMDName = SmartShuntCommandEnums.PASSWORD_REQUEST.name,
        uuids[0], uuids[1], true, false
    )
}
fun getLithiumSecurityFeatureSupportedCommand(): Request {
    // Raw two-byte command that expects one packet.
    val cmd: ByteArray = byteArrayOf(0xF1.toByte(), 0xF2.toByte())
    return Request(
        CMD = cmd,
        numberOfPackets = 1,
        CMDName = SmartShuntCommandEnums.SECURITY_FEATURE_SUPPORTED_BY_COMMAND.name,
        uuids[0], uuids[1], true, false
    )
}
