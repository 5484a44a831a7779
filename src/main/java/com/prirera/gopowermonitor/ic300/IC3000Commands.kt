/*
 * Builds the byte frames for the device requests and commands, and wraps each one in a Request
 * tagged with an ICCommandEnums name. Status queries go through getGenericCommand and
 * getProprietaryCommand, which both produce the same fixed 12-byte layout. Write commands instead
 * put a five-byte header in front of caller-supplied dataBytes. Every frame passes through
 * getBytesWithCrc8 last, so any byte change has to be made before that call. The object holds no
 * state, and each call builds a new array.
 */
package com.prirera.gopowermonitor.ic300

import com.privivia.bxble.models.Request
import com.prirera.gopowermonitor.enums.ICCommandEnums
import com.prirera.gopowermonitor.lithiumbattery.getBytesWithCrc8

object IC3000Commands {

    /**
     * Lays out 12 bytes by position: two fixed lead bytes, sourceAddress at index 2, a fixed byte,
     * command at index 4, subCommand at 5, dcInstance at 6, a fixed 0x01 at 7, and four 0xFF
     * fillers at 8 to 11. With the defaults, command 0xD4 and subCommand 0xFF give indexes 4 to 7
     * as D4 FF 01 01. The responses value goes to Request unchanged.
     */
    private fun getGenericCommand(
        sourceAddress: Byte,
        type: String,
        command: Byte,
        subCommand: Byte,
        responses: Int = 1,
        dcInstance: Byte = 0x01
    ): Request {
        val byteArray = byteArrayOf(
            0x18,
            0xEA.toByte(),
            sourceAddress,
            0xF9.toByte(),
            command,
            subCommand,
            dcInstance,
            0x01,
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte()
        ).getBytesWithCrc8()

        return Request(
            data = byteArray,
            responses = responses,
            command = type
        )
    }

    /**
     * Uses the same 12-byte layout as getGenericCommand, with two differences: index 1 is 0xEF
     * instead of 0xEA, and index 6 is always 0x01 because there is no dcInstance parameter.
     */
    private fun getProprietaryCommand(
        sourceAddress: Byte,
        type: String,
        command: Byte,
        subCommand: Byte,
        responses: Int = 1,
    ): Request {
        val byteArray = byteArrayOf(
            0x18,
            0xEF.toByte(),
            sourceAddress,
            0xF9.toByte(),
            command,
            subCommand,
            0x01,
            0x01,
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte()
        ).getBytesWithCrc8()

        return Request(
            data = byteArray,
            responses = responses,
            command = type
        )
    }

    /**
     * Puts 0xFF at index 2 instead of a device address. It and getDCSourceStatus1Command are the
     * only builders here that pass responses = 10.
     */
    fun getICDetectionCommand() = getGenericCommand(
        sourceAddress = 0xFF.toByte(),
        type = ICCommandEnums.IC_SCANNING.name, command = 0xD4.toByte(), subCommand = 0xFF.toByte(),
        responses = 10
    )   // DEFAULT ALREADY SET

    /**
     * The dc argument goes to index 6 through dcInstance.
     */
    fun getDCSourceStatus1Command(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        dcInstance = dc,
        command = 0xFD.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.DC_SOURCE_STATUS_1.name,
        responses = 10
    )

    fun getDCSourceStatus2Command(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        dcInstance = dc,
        command = 0xFC.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.DC_SOURCE_STATUS_2.name,
        responses = 1
    )

    fun getChargerACStatus1Command(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        dcInstance = dc,
        command = 0xCA.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.CHARGER_AC_STATUS_1.name,
        responses = 1
    )

    /**
     * Uses the same command byte, 0xE8, as getPropConfigChargerRequest. The two frames differ at
     * index 1 (0xEA here, 0xEF there) and in the subCommand, which is 0xFE here.
     */
    fun getInverterDCStatus1Command(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        dcInstance = dc,
        command = 0xE8.toByte(), subCommand = 0xFE.toByte(),
        type = ICCommandEnums.INVERTER_DC_STATUS.name,
        responses = 1
    )

    fun getInverterACStatus1Command(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        dcInstance = dc,
        command = 0xD7.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.INVERTER_AC_STATUS_1.name,
        responses = 1
    )

    fun getChargerStatusCommand(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        dcInstance = dc,
        command = 0xC7.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.CHARGER_STATUS.name,
        responses = 1
    )

    /**
     * Uses the same command and subCommand bytes (0xD4, 0xFF) as getICDetectionCommand. Only the
     * address at index 2 and the responses value (1 instead of 10) differ.
     */
    fun getInverterStatusCommand(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        command = 0xD4.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.INVERTER_STATUS.name,
        responses = 1
    )

    fun getChargerConfigStatusCommand(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        command = 0xC6.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.CHARGER_CONFIGURATION_STATUS.name,
        responses = 1
    )

    fun getChargerConfigStatus2Command(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        command = 0x96.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.CHARGER_CONFIGURATION_STATUS_2.name,
        responses = 1
    )

    /**
     * Built with getProprietaryCommand, so index 1 is 0xEF and index 6 is fixed at 0x01, and only
     * an address is needed.
     */
    fun getProprietaryInverterTempReportCommand(sourceAddress: Byte) = getProprietaryCommand(
        sourceAddress = sourceAddress,
        command = 0xE3.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.PROP_INTERNAL_INVERTER_TEMP_REPORT.name,
        responses = 1
    )

    fun getInverterConfigStatus1Command(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        dcInstance = dc,
        command = 0xD2.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.INVERTER_CONFIGURATION_STATUS_1.name,
        responses = 1
    )

    fun getInverterConfigStatus2Command(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        dcInstance = dc,
        command = 0xD1.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.INVERTER_CONFIGURATION_STATUS_2.name,
        responses = 1
    )

    fun getPropConfigChargerRequest(sourceAddress: Byte) = getProprietaryCommand(
        sourceAddress = sourceAddress,
        command = 0xE8.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.PROP_CONFIGURE_CHARGER.name,
        responses = 1
    )

    fun getChargerConfigStatus3Request(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        dcInstance = dc,
        command = 0xCC.toByte(), subCommand = 0xFE.toByte(),
        type = ICCommandEnums.CHARGER_CONFIGURATION_STATUS_3.name,
        responses = 1
    )

    fun getChargerConfigStatus4Request(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        dcInstance = dc,
        command = 0xBF.toByte(), subCommand = 0xFE.toByte(),
        type = ICCommandEnums.CHARGER_CONFIGURATION_STATUS_4.name,
        responses = 1
    )

    fun getChargerEqualizationStatusRequest(sourceAddress: Byte, dc: Byte) = getGenericCommand(
        sourceAddress = sourceAddress,
        dcInstance = dc,
        command = 0x98.toByte(), subCommand = 0xFF.toByte(),
        type = ICCommandEnums.CHARGER_EQUALIZATION_CONFIGURATION_STATUS.name,
        responses = 1
    )

    /**
     * Write frames use their own header: 0x19 first, then 0xFF, the command byte at index 2,
     * sourceAddress at index 3 rather than 2, and a fixed 0x01 at index 4, followed by dataBytes
     * as given. There is no padding or length check. For example, 8 bytes of dataBytes give 13
     * bytes before getBytesWithCrc8, and the payload layout is up to the caller.
     */
    fun getInverterCommand(sourceAddress: Byte, dataBytes: ByteArray) = Request(
        data = (byteArrayOf(0x19, 0xFF.toByte(), 0xD3.toByte(), sourceAddress, 0x01) + dataBytes).getBytesWithCrc8(),
        responses = 1,
        command = ICCommandEnums.INVERTER_COMMAND.name
    )

    /**
     * Uses the same five-byte header as getInverterCommand with command byte 0xD0. Across the
     * write builders below, only index 2, and in two cases index 1, change along with the enum
     * tag.
     */
    fun getInverterConfigCmd1(sourceAddress: Byte, dataBytes: ByteArray) = Request(
        data = (byteArrayOf(0x19, 0xFF.toByte(), 0xD0.toByte(), sourceAddress, 0x01) + dataBytes).getBytesWithCrc8(),
        responses = 1,
        command = ICCommandEnums.INVERTER_CONFIGURATION_COMMAND_1.name
    )

    fun getInverterConfigCmd2(sourceAddress: Byte, dataBytes: ByteArray) = Request(
        data = (byteArrayOf(0x19, 0xFF.toByte(), 0xCF.toByte(), sourceAddress, 0x01) + dataBytes).getBytesWithCrc8(),
        responses = 1,
        command = ICCommandEnums.INVERTER_CONFIGURATION_COMMAND_2.name
    )

    fun getChargerCommand(sourceAddress: Byte, dataBytes: ByteArray) = Request(
        data = (byteArrayOf(0x19, 0xFF.toByte(), 0xC5.toByte(), sourceAddress, 0x01) + dataBytes).getBytesWithCrc8(),
        responses = 1,
        command = ICCommandEnums.CHARGER_COMMAND.name
    )

    fun getChargerConfigCmd1(sourceAddress: Byte, dataBytes: ByteArray) = Request(
        data = (byteArrayOf(0x19, 0xFF.toByte(), 0xC4.toByte(), sourceAddress, 0x01) + dataBytes).getBytesWithCrc8(),
        responses = 1,
        command = ICCommandEnums.CHARGER_CONFIGURATION_COMMAND.name
    )

    fun getChargerConfigCmd2(sourceAddress: Byte, dataBytes: ByteArray) = Request(
        data = (byteArrayOf(0x19, 0xFF.toByte(), 0x95.toByte(), sourceAddress, 0x01) + dataBytes).getBytesWithCrc8(),
        responses = 1,
        command = ICCommandEnums.CHARGER_CONFIGURATION_COMMAND_2.name
    )

    /**
     * Index 1 is 0xFE here and in getChargerConfigCmd4, where the other write builders use 0xFF.
     * dataBytes is appended in the same way.
     */
    fun getChargerConfigCmd3(sourceAddress: Byte, dataBytes: ByteArray) = Request(
        data = (byteArrayOf(0x19, 0xFE.toByte(), 0xCB.toByte(), sourceAddress, 0x01) + dataBytes).getBytesWithCrc8(),
        responses = 1,
        command = ICCommandEnums.CHARGER_CONFIGURATION_COMMAND_3.name
    )

    fun getChargerConfigCmd4(sourceAddress: Byte, dataBytes: ByteArray) = Request(
        data = (byteArrayOf(0x19, 0xFE.toByte(), 0xBE.toByte(), sourceAddress, 0x01) + dataBytes).getBytesWithCrc8(),
        responses = 1,
        command = ICCommandEnums.CHARGER_CONFIGURATION_COMMAND_4.name
    )

    fun getChargerEqualCfgCmd(sourceAddress: Byte, dataBytes: ByteArray) = Request(
        data = (byteArrayOf(0x19, 0xFF.toByte(), 0x97.toByte(), sourceAddress, 0x01) + dataBytes).getBytesWithCrc8(),
        responses = 1,
        command = ICCommandEnums.CHARGER_EQUALIZATION_CONFIGURATION_COMMAND.name
    )

    /**
     * Starts like the proprietary requests (0x18, 0xEF, sourceAddress at index 2, 0xF9), followed
     * by 0xE7 and 0xFF. Here dataBytes begins at index 6, with no instance byte or 0xFF filler, so
     * its length sets the frame size.
     */
    fun getPropConfigChargerCmd(sourceAddress: Byte, dataBytes: ByteArray) = Request(
        data = (byteArrayOf(0x18, 0xEF.toByte(), sourceAddress, 0xF9.toByte(), 0xE7.toByte(), 0xFF.toByte()) + dataBytes).getBytesWithCrc8(),
        responses = 1,
        command = ICCommandEnums.PROP_REQUEST_CHARGER_CONFIGURATION.name
    )

    /**
     * Builds a fixed 12-byte frame: 0x19 and 0x7F lead, sourceAddress sits at index 2, and index 4
     * selects the action (0xFD here, 0xDF in getResetToDefaultCommand). Seven 0xFF bytes fill the
     * rest. The responses value is 0, while every other builder passes 1 or 10.
     */
    fun getResetCommand(sourceAddress: Byte) = Request(
        data = (byteArrayOf(0x19, 0x7F, sourceAddress, 0xF9.toByte(), 0xFD.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())).getBytesWithCrc8(),
        responses = 0,
        command = ICCommandEnums.RESET.name
    )

    /**
     * Matches getResetCommand except for index 4 and the enum tag.
     */
    fun getResetToDefaultCommand(sourceAddress: Byte) = Request(
        data = (byteArrayOf(0x19, 0x7F, sourceAddress, 0xF9.toByte(), 0xDF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())).getBytesWithCrc8(),
        responses = 0,
        command = ICCommandEnums.RESET_DEFAULT.name
    )

}
