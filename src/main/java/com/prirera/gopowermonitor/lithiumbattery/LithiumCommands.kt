/*
 * Builds the outgoing BLE requests for a lithium battery. Each builder assembles a byte payload,
 * picks a CommandEnums name as the command id, and takes the service and notification UUIDs from
 * positions 0 and 1 of the given list. It then wraps these in a Request together with the number
 * of response frames to expect. Most payloads are 12-byte frames passed through getBytesWithCrc8,
 * while the security handshake commands send short byte pairs or a hex-string key without that
 * helper. The functions share no state and can be called in any order;
 * getLithiumBatteryCommandList returns raw frames keyed by name instead of Requests.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.util.Log
import com.privivia.bxble.Utils.HexUtil
import com.privivia.bxble.models.Request
import com.prirera.gopowermonitor.gpdispbattery.UUIDsProvider

/**
 * Initial battery command.
 * @return Request - command
 */
fun getLithiumInitialBatteryCommand(uuids: java.util.ArrayList<String>): Request {
    // The frame is the same as in getLithiumInitialBatteryCommandBatteryManager with 0xFF in the
    // address slot at index 2. It also matches the STATUS6 entry of getLithiumBatteryCommandList
    // for that address, so only the INITIAL_BATTERY id tells the replies apart.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), 0xFF.toByte(), 0xF9.toByte(), 0xC7.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.INITIAL_BATTERY.name
    // The uuids list must hold at least two entries: index 0 becomes the service UUID and index 1
    // the notification UUID. A shorter list makes ArrayList.get throw IndexOutOfBoundsException,
    // and every builder below except the summary command indexes it the same way.
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    // One response frame is expected. isResponseKnown is passed explicitly as false here, while
    // several later builders omit that argument and get the Request default.
    val totalResponse = 1
    val isLastByte = true
    val isResponseKnown = false
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte,
        isResponseKnown
    )
}

/**
 * Initial battery command.
 * Battery manager.
 * @return Request - command
 */
fun getLithiumInitialBatteryCommandBatteryManager(uuids: java.util.ArrayList<String>, sourceAddress: Byte): Request {
    // sourceAddress replaces the fixed 0xFF at index 2. Everything else, including the
    // INITIAL_BATTERY id, matches getLithiumInitialBatteryCommand, so replies from both variants
    // arrive under the same command id.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xC7.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.INITIAL_BATTERY.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    val isResponseKnown = false
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte,
        isResponseKnown
    )
}

fun getLithiumSecurityFeatureSupportedCommand(uuids: java.util.ArrayList<String>): Request {
    // The security handshake commands are two raw bytes sent without getBytesWithCrc8. Each starts
    // with 0xF1, and the second byte (0xF2 here, 0xF3 and 0xF4 in the next two builders) differs
    // per builder.
    val value = byteArrayOf(0xF1.toByte(), 0xF2.toByte())
    val commandId = CommandEnums.SECURITY_FEATURE_SUPPORTED_BY_COMMAND.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    val isResponseKnown = false
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte,
        isResponseKnown
    )
}

/**
 * Command to request password generation.
 * @return Request - command
 */
fun getGeneratePasswordCommand(uuids: java.util.ArrayList<String>): Request {
    // This differs from the feature-supported command only in its second byte and its command id.
    val value = byteArrayOf(0xF1.toByte(), 0xF3.toByte())
    val commandId = CommandEnums.GENERATE_PASSWORD.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    val isResponseKnown = false
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte,
        isResponseKnown
    )
}

/**
 * Password requests command
 * @return Request - command
 */
fun getPasswordRequestCommand(uuids: java.util.ArrayList<String>): Request {
    val value = byteArrayOf(0xF1.toByte(), 0xF4.toByte())
    val commandId = CommandEnums.PASSWORD_REQUEST.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    // Four response frames are awaited for the password request, against one for the other two
    // handshake commands.
    val totalResponse = 4
    val isLastByte = true
    val isResponseKnown = false
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte,
        isResponseKnown
    )
}

/**
 * Command for checking if battery is master or slave
 * @return Request - command
 */
fun checkIfMasterOrSlaveCommand(uuids: java.util.ArrayList<String>, command: Byte): Request {
    // The parameter named command fills the address slot at index 2. The bytes then equal
    // getSourceSwitchData and the STATUS1 entry of getLithiumBatteryCommandList for the same
    // address, so only CHECK_MASTER_SLAVE distinguishes the reply.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), command, 0xF9.toByte(), 0xFD.toByte(), 0xFF.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.CHECK_MASTER_SLAVE.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    val isResponseKnown = false
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte,
        isResponseKnown
    )
}

/**
 * Change DC instance battery command
 * @return Request - command
 */
fun changeDcInstanceCommand(
    uuids: java.util.ArrayList<String>,
    batteryInstance: Byte?,
    sourceAddress: Byte,
    value: Double,
    isSimpleSetup: Boolean = false,
    isLastBattery: Boolean = false
): Request? {
    // A null batteryInstance skips building the frame, so the function returns null instead of a
    // Request and callers must handle that. Otherwise batteryInstance is written at index 4. The
    // value goes through toInt(), which truncates toward zero (3.9 becomes 3), then
    // Integer.toHexString ("3", or "c" for 12), then HexUtil.parseInt, before narrowing to a byte
    // at index 7.
    val bytesWithCrc8 = batteryInstance?.let {
        getBytesWithCrc8(
            byteArrayOf(
                0x19, 0xFE.toByte(), 0x8A.toByte(), sourceAddress, batteryInstance,
                0xFF.toByte(), 0xFF.toByte(), HexUtil.parseInt(Integer.toHexString(value.toInt())).toByte(),
                0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()
            )
        )
    }
    return if (bytesWithCrc8 != null) {
        // isSimpleSetup is tested first. When it is false the id is CHANGE_DC_INSTANCE whatever
        // isLastBattery is. When it is true, isLastBattery false gives CHANGE_DC_INSTANCE_SIMPLE
        // and true gives CHANGE_DC_INSTANCE_LAST_BATTERY.
        val commandId =
            when {
                isSimpleSetup && !isLastBattery -> CommandEnums.CHANGE_DC_INSTANCE_SIMPLE.name
                isSimpleSetup && isLastBattery -> CommandEnums.CHANGE_DC_INSTANCE_LAST_BATTERY.name
                else -> CommandEnums.CHANGE_DC_INSTANCE.name
            }
        val serviceUUID = uuids[0]
        val notificationUUID = uuids[1]
        val totalResponse = 1
        val isLastByte = true
        // No isResponseKnown argument is passed, so the Request default applies, unlike the
        // initial, security and summary builders.
        Request(
            bytesWithCrc8,
            totalResponse,
            commandId,
            serviceUUID,
            notificationUUID,
            isLastByte
        )
    } else null
}

/**
 * Change battery instance battery command
 * @return Request - command
 */
fun changeBatteryInstanceCommand(
    uuids: java.util.ArrayList<String>,
    sourceAddress: Byte,
    value: Double
): Request {
    // value goes into index 4 of the 0x8A frame, and all other payload bytes after the address are
    // 0xFF. toInt() truncates and toByte() keeps the low 8 bits, so 2.7 becomes 2 and 300.0
    // becomes 44 (300 minus 256).
    val bytesWithCrc8 = getBytesWithCrc8(byteArrayOf(0x19, 0xFE.toByte(), 0x8A.toByte(), sourceAddress, value.toInt().toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.CHANGE_BATTERY_INSTANCE.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        bytesWithCrc8,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Battery setup command
 * @return Request - command
 */
fun batterySetupCommand(
    uuids: java.util.ArrayList<String>,
    sourceAddress: Byte,
    batteryInstance: Byte,
    seriesString: Byte,
    priority: Byte
): Request {
    // After the 0x50 0x47 pair, byte 0x01 sits at index 6, followed by instance, series string and
    // priority at indices 7 to 9. The heater (0x07), indication (0x02) and main-battery check
    // (0x08) frames share this prefix and differ only in the byte at index 6.
    val value = getBytesWithCrc8(
        byteArrayOf(
            0x18, 0xEF.toByte(), sourceAddress, 0xF9.toByte(), 0x50, 0x47, 0x01,
            batteryInstance, seriesString, priority, 0xFF.toByte(), 0xFF.toByte()
        )
    )
    val commandId = CommandEnums.SET_UP_BATTERY.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Change series string battery command
 * @return Request - command
 */
fun changeSeriesStringCommand(
    uuids: java.util.ArrayList<String>,
    sourceAddress: Byte,
    value: Double
): Request {
    // This is the same 0x8A frame as changeBatteryInstanceCommand, except that the value sits at
    // index 5 and index 4 stays 0xFF. Truncation and low-byte narrowing work the same way: 12.0
    // sends 0x0C.
    val bytesWithCrc8 = getBytesWithCrc8(byteArrayOf(0x19, 0xFE.toByte(), 0x8A.toByte(), sourceAddress, 0xFF.toByte(), value.toInt().toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.CHANGE_SERIES_STRING.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        bytesWithCrc8,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Heater command
 * @return Request - command
 */
fun getHeaterCommand(uuids: java.util.ArrayList<String>, sourceAddress: Byte, command: Byte): Request {
    // The caller's command byte lands at index 7, right after the 0x07 that separates this frame
    // from the other 0x50 0x47 frames. Indices 8 to 11 are 0xFF.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEF.toByte(), sourceAddress, 0xF9.toByte(), 0x50, 0x47, 0x07, command, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.CHANGE_HEATER_SETTING.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Change master/slave battery command
 * @return Request - command
 */
fun changeMasterSlaveCommand(
    uuids: java.util.ArrayList<String>,
    sourceAddress: Byte,
    value: Double
): Request {
    // value is added to 0xF0 before narrowing and the result goes to index 6. So 0 sends 0xF0, 1
    // sends 0xF1 and 15 sends 0xFF, while 16 gives 0x100, whose low byte 0x00 is what is sent.
    val bytesWithCrc8 = getBytesWithCrc8(byteArrayOf(0x19, 0xFE.toByte(), 0x8A.toByte(), sourceAddress, 0xFF.toByte(), 0xFF.toByte(), (0xF0 + value.toInt()).toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.CHANGE_MASTER.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        bytesWithCrc8,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Change source switch battery command
 * @return Request - command
 */
fun changeSourceSwitchCommand(
    uuids: java.util.ArrayList<String>,
    dcInstance: Byte,
    isChecked: Boolean
): Request {
    // isChecked becomes 1 or 0 at index 5, after dcInstance at index 4. Unlike the 0x8A frames,
    // index 2 holds 0xCF and index 3 is a fixed 0xFF rather than a source address.
    val value = getBytesWithCrc8(byteArrayOf(0x19, 0xFE.toByte(), 0xCF.toByte(), 0xFF.toByte(), dcInstance, if (isChecked) 1 else 0, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.SOURCE_SWITCH.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Change DC charge switch battery command
 * @return Request - command
 */
fun changeDcChargeSwitchCommand(
    uuids: java.util.ArrayList<String>,
    dcInstance: Byte,
    isChecked: Boolean
): Request = dcSourceCommand11(uuids, dcInstance, if (isChecked) 0xF7 else 0xF3, CommandEnums.DC_CHARGE_SWITCH)

/**
 * Change load switch battery command: the discharge bits 0-1.
 * @return Request - command
 */
fun changeLoadSwitchCommand(
    uuids: java.util.ArrayList<String>,
    dcInstance: Byte,
    isChecked: Boolean
): Request = dcSourceCommand11(uuids, dcInstance, if (isChecked) 0xFD else 0xFC, CommandEnums.LOAD_SWITCH)

/**
 * Change charge switch battery command: the same charge bits 2-3 as the DC charge switch.
 * @return Request - command
 */
fun changeChargeSwitchCommand(
    uuids: java.util.ArrayList<String>,
    dcInstance: Byte,
    isChecked: Boolean
): Request = dcSourceCommand11(uuids, dcInstance, if (isChecked) 0xF7 else 0xF3, CommandEnums.CHARGE_SWITCH)

/**
 * DC source command 11 (DGN 1FEA4) for dcInstance. flags holds two-bit fields; 11 leaves a field
 * as it is.
 */
private fun dcSourceCommand11(
    uuids: java.util.ArrayList<String>,
    dcInstance: Byte,
    flags: Int,
    command: CommandEnums
): Request {
    // flags.toByte() keeps the bit pattern at index 5. 0xF7 (1111 0111) sets bits 2-3 to 01 and
    // 0xF3 (1111 0011) sets them to 00, while 0xFD and 0xFC set bits 0-1 to 01 and 00. Every other
    // two-bit field stays 11, so the DC charge and charge switch builders send identical bytes and
    // differ only in commandId.
    val value = getBytesWithCrc8(byteArrayOf(0x19, 0xFE.toByte(), 0xA4.toByte(), 0xFF.toByte(), dcInstance, flags.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = command.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Indication command.
 * @return Request - command
 */
fun getLithiumIndicationCommand(uuids: java.util.ArrayList<String>, command: Byte): Request {
    // The command argument fills the address slot at index 2. Byte 0x02 at index 6 marks the
    // indication variant of the 0x50 0x47 frames, and indices 7 onward are 0xFF.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEF.toByte(), command, 0xF9.toByte(), 0x50, 0x47, 0x02, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.INDICATION_COMMAND.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Battery summary command.
 * Falls back to the controller 1 UUIDs when no UUIDs are given.
 * @return Request - command
 */
fun getLithiumBatterySummaryCommand(uuids: java.util.ArrayList<String>): Request {
    // This frame equals the ones from getLithiumBatterySummaryForSourceCommand and
    // getLithiumFirmwareCommand when their command byte is 0xFF.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), 0xFF.toByte(), 0xF9.toByte(), 0xF1.toByte(), 0xFD.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    var serviceUUID: String? = null
    var notificationUUID: String? = null
    // uuids is non-nullable, so both checks test emptiness, and the non-short-circuit or evaluates
    // both sides. A list with exactly one entry takes the else branch and throws on uuids[1].
    if (uuids.isNullOrEmpty() or uuids.isEmpty()) {
        // The fallback reads indexes 0 and 1 of the list returned for controller 1, so that list
        // also needs two entries.
        val uuidsByController = UUIDsProvider.getUUIDsByController(1)
        serviceUUID = uuidsByController[0]
        notificationUUID = uuidsByController[1]
    } else {
        serviceUUID = uuids[0]
        notificationUUID = uuids[1]
    }

    // Ten response frames are awaited, more than any other builder here. The 5000 timeout is
    // passed by name after the positional arguments.
    val totalResponse = 10
    val commandId = CommandEnums.BATTERY_SUMMARY.name
    val isLastByte = true
    val isResponseKnown = false
    val responseTimeOut: Long = 5000
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte,
        isResponseKnown, responseTimeOut = responseTimeOut
    )
}

/**
 * Battery summary for source command.
 * @return Request - command
 */
fun getLithiumBatterySummaryForSourceCommand(uuids: java.util.ArrayList<String>, command: Byte): Request {
    // For the same command byte these bytes are identical to getLithiumFirmwareCommand. Only the
    // BATTERY_SUMMARY_FOR_SOURCE id and the explicit isResponseKnown = false differ.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), command, 0xF9.toByte(), 0xF1.toByte(), 0xFD.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.BATTERY_SUMMARY_FOR_SOURCE.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    val isResponseKnown = false
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte,
        isResponseKnown
    )
}

/**
 * Firmware command.
 * @return Request - command
 */
fun getLithiumFirmwareCommand(uuids: java.util.ArrayList<String>, command: Byte): Request {
    // This shares its frame with the summary-for-source command, so replies can only be routed by
    // the BATTERY_FIRMWARE id.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), command, 0xF9.toByte(), 0xF1.toByte(), 0xFD.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.BATTERY_FIRMWARE.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Get main battery command
 * @return Request - command
 */
fun getCheckMainBatteryCommand(uuids: java.util.ArrayList<String>, sourceAddress: Byte): Request {
    // The shape matches the indication frame, but with 0x08 at index 6 and the caller's
    // sourceAddress at index 2.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEF.toByte(), sourceAddress, 0xF9.toByte(), 0x50, 0x47, 0x08, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.MAIN_BATTERY_CHECK.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}


/**
 * Get battery source switch data
 * @return Request - command
 */
fun getSourceSwitchData(uuids: java.util.ArrayList<String>, sourceAddress: Byte): Request {
    // These bytes equal the STATUS1 entry of getLithiumBatteryCommandList and
    // checkIfMasterOrSlaveCommand for the same address byte.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xFD.toByte(), 0xFF.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.SOURCE_SWITCH_DATA.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Get battery charge switch data
 * @return Request - command
 */
fun getChargeSwitchData(uuids: java.util.ArrayList<String>, sourceAddress: Byte): Request {
    // These bytes equal the STATUS11 entry of getLithiumBatteryCommandList for the same
    // sourceAddress.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xA5.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.CHARGE_SWITCH_DATA.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Get status 1 DC
 * @return Request - command
 */
fun getDCStatus1Command(uuids: java.util.ArrayList<String>): Request {
    // This is getSourceSwitchData with the address slot fixed at 0xFF. Its reply is tagged
    // STATUS1_FOR_SET_UP instead of SOURCE_SWITCH_DATA.
    val value = getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), 0xFF.toByte(), 0xF9.toByte(), 0xFD.toByte(), 0xFF.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    val commandId = CommandEnums.STATUS1_FOR_SET_UP.name
    val serviceUUID = uuids[0]
    val notificationUUID = uuids[1]
    val totalResponse = 1
    val isLastByte = true
    return Request(
        value,
        totalResponse,
        commandId,
        serviceUUID,
        notificationUUID,
        isLastByte
    )
}

/**
 * Returns the status commands keyed by command name.
 * @return List of byteArray commands
 */
fun getLithiumBatteryCommandList(uuids: java.util.ArrayList<String>, sourceAddress: Byte): LinkedHashMap<String, ByteArray> {
    // linkedMapOf keeps insertion order, so iterating the map yields STATUS1 through STATUS13 in
    // sequence, and no key repeats, so none of the 13 entries is overwritten. All frames share the
    // request layout with sourceAddress at index 2 and differ only in indices 4 and 5.
    return linkedMapOf(CommandEnums.STATUS1.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xFD.toByte(), 0xFF.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS2.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xFC.toByte(), 0xFF.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS3.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xFB.toByte(), 0xFF.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS4.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xC9.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS5.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xC8.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS6.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xC7.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS7.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xAC.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS8.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xAB.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS9.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xAA.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS10.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xA9.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS11.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xA5.toByte(), 0xFE.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS12.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xF8.toByte(), 0xFD.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())),
        CommandEnums.STATUS13.name to getBytesWithCrc8(byteArrayOf(0x18, 0xEA.toByte(), sourceAddress, 0xF9.toByte(), 0xE7.toByte(), 0xFD.toByte(), 0x01, 0x01, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
    )
}

/**
 * Command for sending the access key (hex string) to the battery.
 */
fun sendKeyToAccessRequest(uuids: java.util.ArrayList<String>, command: String, type: CommandEnums, timeout: Long): Request {
    // Only the length of the hex string is logged, not its contents.
    Log.d("SEC_KeyAcRequest_conv", command.length.toString())
    // HexUtil.hexStringToByteArray converts the hex string, and the result is sent as is, without
    // getBytesWithCrc8. One response is expected within the caller's timeout, tagged with the
    // given type's name.
    val convertedVal = HexUtil.hexStringToByteArray(command)
    return Request(
        convertedVal,
        1,
        type.name,
        uuids[0],
        uuids[1], true, responseTimeOut = timeout
    )
}

/**
 * Command for getting battery specific access key.
 * @return Request - command
 */
fun getBatteryAccessKeyRequest(uuids: java.util.ArrayList<String>): Request {
    // The Request carries a null value as its payload. It awaits 4 response frames under
    // SECURITY_KEY with a 10000 timeout, the longest in this file.
    Log.d("SEC_Waiting4Keys", "")
    return Request(null, 4, CommandEnums.SECURITY_KEY.name, uuids[0], uuids[1], true, responseTimeOut = 10000)
}
