package com.prirera.gopowermonitor.lithiumbattery

import android.content.Context
import com.prirera.gopowermonitor.gpdispbattery.GPDResponseParser
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBatteryUtil
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.ABOVE
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.BELOW
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.LIMIT_REACHED
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.NOT_REACHED
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.OFF
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.ON
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.UNKNOWN
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.ZERO_ONE
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.ZERO_ZERO
import unnamed.getOrNull
import unnamed.toBinary

/**
 * Returns the frame with one CRC-8 byte appended (polynomial 0x07, initial value 0, not
 * reflected, no final XOR). For example 0D FE B3 8E 01 FF FF C9 7D 00 01 01 gains 77, giving the
 * 13-byte frame of a STATUS1 reply. An empty frame gains a single 00.
 */
fun getBytesWithCrc8(bytes: ByteArray): ByteArray {
    var crc = 0
    for (byte in bytes) {
        crc = crc xor (byte.toInt() and 0xFF)
        repeat(8) {
            crc = if ((crc and 0x80) != 0) ((crc shl 1) xor 0x07) and 0xFF else (crc shl 1) and 0xFF
        }
    }
    return bytes + crc.toByte()
}

@JvmName("getBytesWithCrc8Of")
fun ByteArray.getBytesWithCrc8(): ByteArray = getBytesWithCrc8(this)

/**
 * Each two hex digits become one char, e.g. "4142" gives "AB" (see
 * GPDResponseParser.convertHexStringToText).
 */
fun hexStringToString(hexString: String): String = GPDResponseParser.convertHexStringToText(hexString)

@JvmName("hexStringToStringOf")
fun String.hexStringToString(): String = hexStringToString(this)

/**
 * Splits the DC11 status byte into its four two-bit fields, highest bits first: index 0 is the
 * reserve level (00 Above, 01 Below), index 1 charge detected, index 2 charge on/off and index 3
 * discharge on/off (00 OFF, 01 ON). Any other pair gives Unknown. For example 0x05 gives
 * [Above, OFF, ON, ON].
 */
fun calculateStatusElevenValues(value: Int): List<String> =
    value.toBinary(8).chunked(2).mapIndexed { index, bits ->
        when (bits) {
            ZERO_ZERO -> if (index == 0) ABOVE else OFF
            ZERO_ONE -> if (index == 0) BELOW else ON
            else -> UNKNOWN
        }
    }

/**
 * Splits one DC6 status byte (HV, LOW_SOC or HIGH_DC; all three share the layout, so type only
 * names the byte) into its four two-bit limit and disconnect fields, highest bits first: 00 gives
 * Not Reached, 01 Limit Reached and any other pair Unknown. For example 0x04 gives
 * [Not Reached, Not Reached, Limit Reached, Not Reached].
 */
fun calculateStatusSixValues(type: LithiumEnums, value: Int): List<String> =
    value.toBinary(8).chunked(2).map { bits ->
        when (bits) {
            ZERO_ZERO -> NOT_REACHED
            ZERO_ONE -> LIMIT_REACHED
            else -> UNKNOWN
        }
    }

/**
 * The DC4 desired charge state code as text, the same labels as the smart shunt shows.
 */
fun getChargeStateValue(status: Int?, context: Context): String =
    SmartShuntBatteryUtil.getDesiredChargingState(status)

/**
 * The raw DC4 battery type code as text. A value that is not an Int shows "-".
 */
fun getBatteryType(type: Any?, context: Context): String =
    SmartShuntBatteryUtil.getBatteryType(type as? Int ?: -1)

/**
 * Like getDataFromResponse, but a missing key gives defaultValue instead of "-".
 */
fun getDataFromResponseOrDefault(hashMap: Map<String, Any>, key: String, defaultValue: String): Any =
    hashMap[key] ?: defaultValue

fun getOrNull(hashMap: Map<String, Any>, key: String, index: Int): String = hashMap.getOrNull(key, index)
