/*
 * Builds the Request objects that read and write solar charge controller data over BLE. Each
 * Request wraps a fixed byte frame passed through getBytesWithCrc8 and is tagged with an enum name
 * as its type. Status and most configuration reads fill one of two 12-byte templates, which differ
 * only in logging and in which shared index they stamp. Writes and the second configuration read
 * assemble their own frame from a five-byte header plus trailing bytes. Every builder reads
 * controllerIndex or settingControllerIndex at call time, so callers must set the index first.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.util.Log
import com.privivia.bxble.models.Request
import com.prirera.gopowerble.nnppt_sc.Utils.HexUtil
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntCommandEnums
import com.prirera.gopowermonitor.lithiumbattery.getBytesWithCrc8

object MPPTCommands {

    /**
     * Shared mutable state on a singleton, copied into status reads and every configuration write
     * when each Request is built; changing it later does not affect requests already built.
     */
    var controllerIndex = 0
    /**
     * Copied into the configuration and equalization status reads instead of controllerIndex, so
     * settings reads go to whichever controller this holds, independent of the status polling
     * index.
     */
    var settingControllerIndex = 0

    /**
     * The frame has two fixed bytes, sourceAddress at index 2, a fixed byte, udByte1 and udByte2
     * at indices 4 and 5, a fixed 0x01, dcInstanceByte at index 7, then four 0xFF bytes, giving
     * twelve bytes before getBytesWithCrc8. For example, getStatus2Command(0x10) gives 18 EA 10 F9
     * 85 FE 01 01 FF FF FF FF.
     */
    private fun getGenericCommand(
        sourceAddress: Byte,
        type: String,
        udByte1: Byte,
        udByte2: Byte,
        noOfResponse: Int = 1,
        dcInstanceByte: Byte = 0x01
    ): Request {
        val bytes = byteArrayOf(
            0x18.toByte(),
            0xEA.toByte(),
            sourceAddress,
            0xF9.toByte(),
            udByte1,
            udByte2,
            0x01,
            dcInstanceByte, //DC Instance
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte()
        )
        // noOfResponse defaults to 1; only the two array status builders pass 10.
        return Request(
            getBytesWithCrc8(bytes),
            noOfResponse,
            type,
            "00001880-0000-1000-8000-00805f9b34fb",
            "77696669-636f-6e66-6967-266f7461ffff",
            true,
            controllerIndex = controllerIndex
        )
    }

    /**
     * Uses the same 12-byte frame as getGenericCommand and differs only by logging the hex frame
     * under the type name and by stamping settingControllerIndex.
     */
    private fun getGenericSettingCommand(
        sourceAddress: Byte,
        type: String,
        udByte1: Byte,
        udByte2: Byte,
        noOfResponse: Int = 1,
        dcInstanceByte: Byte = 0x01
    ): Request {
        val bytes = byteArrayOf(
            0x18.toByte(),
            0xEA.toByte(),
            sourceAddress,
            0xF9.toByte(),
            udByte1,
            udByte2,
            0x01,
            dcInstanceByte, //DC Instance
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte()
        )
        // The logged bytes come from a separate getBytesWithCrc8 call, not from the array handed
        // to Request.
        Log.d(type, HexUtil.bytesToHex(getBytesWithCrc8(bytes)))
        return Request(
            getBytesWithCrc8(bytes),
            noOfResponse,
            type,
            "00001880-0000-1000-8000-00805f9b34fb",
            "77696669-636f-6e66-6967-266f7461ffff",
            true,
            controllerIndex = settingControllerIndex
        )
    }

    /**
     * Puts 0xFF at both index 2 and index 4, keeps the default instance byte 0x01, and takes its
     * type from SmartShuntCommandEnums rather than MPPTCommandEnums.
     */
    fun getGlobalArrayStatusCommand(): Request {
        return getGenericCommand(
            0xFF.toByte(),
            SmartShuntCommandEnums.SOLAR_CONTROLLER_ARRAY_STATUS_GLOBAL.name,
            0xFF.toByte(),
            0xFD.toByte(),
            noOfResponse = 10
        )
    }

    /**
     * Sends the same udBytes as the global request, but addressed to sourceAddress with the
     * caller's instance byte; both array reads ask for 10 responses.
     */
    fun getArrayStatusCommand(sourceAddress: Byte, dcInstanceByte: Byte): Request {
        return getGenericCommand(
            sourceAddress,
            MPPTCommandEnums.SOLAR_CONTROLLER_ARRAY_STATUS_MPPT.name,
            0xFF.toByte(),
            0xFD.toByte(),
            noOfResponse = 10,
            dcInstanceByte = dcInstanceByte
        )
    }

    /**
     * Places dcByte at index 7, after udBytes B3 FE.
     */
    fun getStatus1Command(sourceAddress: Byte, dcByte: Byte): Request {
        return getGenericCommand(
            sourceAddress,
            MPPTCommandEnums.STATUS1_MPPT.name,
            0xB3.toByte(),
            0xFE.toByte(), dcInstanceByte = dcByte
        )
    }

    /**
     * Takes no instance argument, so index 7 stays at the default 0x01; getStatus3Command behaves
     * the same way.
     */
    fun getStatus2Command(sourceAddress: Byte): Request {
        return getGenericCommand(
            sourceAddress,
            MPPTCommandEnums.STATUS2_MPPT.name,
            0x85.toByte(),
            0xFE.toByte()
        )
    }

    /**
     * Shares the STATUS2_MPPT type string with getStatus2Command while sending udBytes FD FD and
     * the caller's instance byte.
     */
    fun getExceptionCommand(sourceAddress: Byte, dcByte: Byte): Request {
        return getGenericCommand(
            sourceAddress,
            MPPTCommandEnums.STATUS2_MPPT.name,
            0xFD.toByte(),
            0xFD.toByte(), dcInstanceByte = dcByte
        )
    }

    fun getStatus3Command(sourceAddress: Byte): Request {
        return getGenericCommand(
            sourceAddress,
            MPPTCommandEnums.STATUS3_MPPT.name,
            0x84.toByte(),
            0xFE.toByte()
        )
    }

    /**
     * The status 4, 5 and 6 builders put b at index 7 and step udByte1 down through 0x83, 0x82 and
     * 0x81, each with udByte2 0xFE.
     */
    fun getStatus4Command(sourceAddress: Byte, b: Byte): Request {
        return getGenericCommand(
            sourceAddress,
            MPPTCommandEnums.STATUS4_MPPT.name,
            0x83.toByte(),
            0xFE.toByte(), dcInstanceByte = b
        )
    }

    fun getStatus5Command(sourceAddress: Byte, b: Byte): Request {
        return getGenericCommand(
            sourceAddress,
            MPPTCommandEnums.STATUS5_MPPT.name,
            0x82.toByte(),
            0xFE.toByte(), dcInstanceByte = b
        )
    }

    fun getStatus6Command(sourceAddress: Byte, b: Byte): Request {
        return getGenericCommand(
            sourceAddress,
            MPPTCommandEnums.STATUS6_MPPT.name,
            0x81.toByte(),
            0xFE.toByte(), dcInstanceByte = b
        )
    }

    fun getSolarControllerBatteryStatusCommand(
        sourceAddress: Byte,
        dcInstanceByte: Byte
    ): Request {
        // Goes through the status template, so it uses controllerIndex, with udBytes 80 FE and the
        // caller's instance byte.
        return getGenericCommand(
            sourceAddress,
            MPPTCommandEnums.SOLAR_CONTROLLER_BATTERY_STATUS_MPPT.name,
            0x80.toByte(),
            0xFE.toByte(),
            dcInstanceByte = dcInstanceByte
        )
    }

    fun getSolarControllerConfig1StatusCommand(sourceAddress: Byte, b: Byte): Request {
        // Configuration reads 1, 3 and 4 and the equalization status read use
        // getGenericSettingCommand, so each logs its frame and targets settingControllerIndex.
        return getGenericSettingCommand(
            sourceAddress,
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS1_MPPT.name,
            0xB2.toByte(),
            0xFE.toByte(),
            dcInstanceByte = b
        )
    }

    fun getSolarControllerConfig2StatusCommand(sourceAddress: Byte, b: Byte): Request {
        // Builds its own frame instead of using a template: header 19 FD FD, then sourceAddress
        // and b, then seven 0xFF bytes, twelve in total. The header matches
        // getSolarControllerConfig2Command, with 0xFF in the data positions.
        val requestBytes = byteArrayOf(
            0x19.toByte(),
            0xFD.toByte(),
            0xFD.toByte(),
            sourceAddress,
            b,
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte()
        )
        // The only builder that sets responseTimeOut, here 4 * 1000 = 4000 ms; like the other
        // configuration reads, it uses settingControllerIndex.
        return Request(
            getBytesWithCrc8(requestBytes),
            1,
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS2_MPPT.name,
            "00001880-0000-1000-8000-00805f9b34fb",
            "77696669-636f-6e66-6967-266f7461ffff",
            true,
            responseTimeOut = 4 * 1000L,
            controllerIndex = settingControllerIndex
        )
    }

    fun getSolarControllerConfig3StatusCommand(sourceAddress: Byte, b: Byte): Request {
        return getGenericSettingCommand(
            sourceAddress,
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS3_MPPT.name,
            0xFC.toByte(),
            0xFD.toByte(),
            dcInstanceByte = b
        )
    }

    fun getSolarControllerConfig4StatusCommand(sourceAddress: Byte, b: Byte): Request {
        return getGenericSettingCommand(
            sourceAddress,
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS4_MPPT.name,
            0xFA.toByte(),
            0xFD.toByte(),
            dcInstanceByte = b
        )
    }

    fun getSolarControllerConfig1Command(
        sourceAddress: Byte,
        dc: Byte,
        dataBytes: ByteArray
    ): Request {
        // dataBytes is appended as given, with no length check, so the frame is 5 + dataBytes.size
        // bytes; an 8-byte payload gives 13 bytes before getBytesWithCrc8.
        val bytes = byteArrayOf(
            0x19.toByte(),
            0xFE.toByte(),
            0xB0.toByte(),
            sourceAddress,
            dc
        ) + dataBytes
        // Logs the frame before getBytesWithCrc8, whereas getGenericSettingCommand logs the
        // processed bytes.
        Log.d("BLE RAW SC Setting CMD 1 TX", HexUtil.bytesToHex(bytes))
        // A write goes to controllerIndex even when the matching read used settingControllerIndex,
        // so both indices must point at the same controller for a read and a later write to reach
        // one device.
        return Request(
            getBytesWithCrc8(bytes),
            1,
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION1_MPPT.name,
            "00001880-0000-1000-8000-00805f9b34fb",
            "77696669-636f-6e66-6967-266f7461ffff",
            true,
            controllerIndex = controllerIndex
        )
    }

    fun getSolarControllerConfig2Command(
        sourceAddress: Byte,
        dcByte: Byte,
        dataBytes: ByteArray
    ): Request {
        // Configuration writes 2, 3 and 4 share the 19 FD header and differ only in the third byte
        // (FD, FB, F9) and in their log tags.
        val bytes1 =
            byteArrayOf(0x19.toByte(), 0xFD.toByte(), 0xFD.toByte(), sourceAddress, dcByte) +
                    dataBytes
        Log.d("BLE RAW RXSC Setting CMD 2", HexUtil.bytesToHex(bytes1))
        return Request(
            getBytesWithCrc8(bytes1),
            1,
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION2_MPPT.name,
            "00001880-0000-1000-8000-00805f9b34fb",
            "77696669-636f-6e66-6967-266f7461ffff",
            true,
            controllerIndex = controllerIndex
        )

    }

    fun getSolarControllerConfig3Command(
        sourceAddress: Byte,
        dcByte: Byte,
        dataBytes: ByteArray
    ): Request {
        val bytes2 =
            byteArrayOf(0x19.toByte(), 0xFD.toByte(), 0xFB.toByte(), sourceAddress, dcByte) +
                    dataBytes
        Log.d("BLE RAW RXSC Setting CMD 3", HexUtil.bytesToHex(bytes2))
        return Request(
            getBytesWithCrc8(bytes2),
            1,
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION3_MPPT.name,
            "00001880-0000-1000-8000-00805f9b34fb",
            "77696669-636f-6e66-6967-266f7461ffff",
            true,
            controllerIndex = controllerIndex
        )

    }

    fun getSolarControllerConfig4Command(
        sourceAddress: Byte,
        dcByte: Byte,
        dataBytes: ByteArray
    ): Request {
        // The only configuration write that logs nothing.
        val bytes3 =
            byteArrayOf(0x19.toByte(), 0xFD.toByte(), 0xF9.toByte(), sourceAddress, dcByte) +
                    dataBytes
        return Request(
            getBytesWithCrc8(bytes3),
            1,
            MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION4_MPPT.name,
            "00001880-0000-1000-8000-00805f9b34fb",
            "77696669-636f-6e66-6967-266f7461ffff",
            true,
            controllerIndex = controllerIndex
        )

    }

    fun getSolarEqualizationStatusCommand(sourceAddress: Byte, b: Byte): Request {
        // Reads through the settings template with udBytes AE FE and the caller's instance byte at
        // index 7.
        return getGenericSettingCommand(
            sourceAddress,
            MPPTCommandEnums.SOLAR_EQUALIZATION_STATUS_MPPT.name,
            0xAE.toByte(), 0xFE.toByte(),
            dcInstanceByte = b
        )
    }

    fun getSolarEqualizationConfigCommand(
        sourceAddress: Byte,
        dcByte: Byte,
        dataBytes: ByteArray
    ): Request {
        // Uses the same 19 FE header as the first configuration write, with AD as the third byte;
        // the frame is 5 + dataBytes.size bytes before getBytesWithCrc8.
        val bytes = byteArrayOf(
            0x19.toByte(),
            0xFE.toByte(),
            0xAD.toByte(),
            sourceAddress,
            dcByte
        ) + dataBytes
        Log.d("Setting CMD 5", HexUtil.bytesToHex(bytes))
        // Unlike its status read, which uses settingControllerIndex, this write targets
        // controllerIndex.
        return Request(
            getBytesWithCrc8(bytes),
            1,
            MPPTCommandEnums.SOLAR_EQUALIZATION_COMMAND_MPPT.name,
            "00001880-0000-1000-8000-00805f9b34fb",
            "77696669-636f-6e66-6967-266f7461ffff",
            true,
            controllerIndex = controllerIndex
        )
    }

}
