/*
 * Builds setting-change command strings and supplies the display label, allowed range and unit
 * kind of each adjustable setting. A caller picks a Types entry and checks the entered number
 * against getSettingRange. It then passes the number to getSettingCommand together with the
 * isVoltage result for the same entry. That call multiplies voltages by 1000, encodes the number
 * as little-endian bytes through a ByteParser, and appends the first four characters of the
 * parser's text to a prefix chosen per setting.
 */
package com.prirera.gopowermonitor.pmwbattery.newCode

import com.prirera.gopowermonitor.pmwbattery.ByteParser

import java.nio.ByteBuffer
import java.nio.ByteOrder

object PwmSettingItemType {

    /**
     * Each constant overrides value() to give its display label.
     */
    enum class Types {

        batteryOverVoltage {
            override fun value(): String {
                return "Battery OverVoltage"
            }
        },
        equalizeVoltage {
            override fun value(): String {
                return "Equalization Voltage"
            }
        },
        equalizeInterval {
            override fun value(): String {
                return "Equalize Interval"
            }
        },

        equalizeDuration {
            override fun value(): String {
                return "Equalize Duration"
            }
        },
        abosorptionVoltage {
            override fun value(): String {
                return "Absorption Voltage"
            }
        },

        abosorptionDuration {
            override fun value(): String {
                return "Absorption Duration"
            }
        },
        floatVoltage {
            override fun value(): String {
                return "Float Voltage"
            }
        },
        reAbosorptionDuration {
            override fun value(): String {
                return "Re Absorption Duration"
            }
        },
        lvWarning {
            override fun value(): String {
                return "Lv Warning"
            }
        },
        lvWarningDelayTime {
            override fun value(): String {
                return "LV Warning Delay Time"
            }
        },
        temperatureCompensationFactor {
            override fun value(): String {
                return "Temperature Compensation "
            }
        };

        abstract fun value(): String
    }

    /**
     * Gives the same result as calling value() on the entry.
     */
    fun getValue(level: Types): String {
        return level.value()
    }

    /**
     * Truncates the Long to an Int and writes its four bytes least significant first into an
     * eight-byte buffer, leaving the last four bytes zero; 14400 (0x3840) gives bytes starting 40
     * 38 00 00.
     */
    fun intToLittleEndian(number: Long): ByteArray {
        val buffer = ByteBuffer.allocate(8)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(number.toInt())
        return buffer.array()
    }

    /**
     * For floatVoltage at 13.5 with isVoltage true, the value is multiplied to 13500 before
     * encoding, while equalizeDuration 30 is encoded as 30 unchanged; a null level reaches the
     * else branch and returns null.
     */
    fun getSettingCommand(
        level: Types?,
        value: Double,
        bluetoothParse: ByteParser?,
        isVoltage: Boolean
    ): String? {
        // Voltages are sent in millivolts; the first 4 hex characters form the payload
        val value1 = if (isVoltage) {
            bluetoothParse?.setByteArray(intToLittleEndian((value * 1000).toLong()))
            bluetoothParse?.toString()?.subSequence(0, 4) as? String
        } else {
            bluetoothParse?.setByteArray(intToLittleEndian(value.toLong()))
            bluetoothParse?.toString()?.subSequence(0, 4) as? String
        }
        val value2 = if (isVoltage) value1?.uppercase() ?: "" else value1?.uppercase()
        return when (level) {
            Types.batteryOverVoltage -> {
                "&N13$value2"
            }

            Types.equalizeVoltage -> {
                "&N0D$value2"
            }

            Types.abosorptionVoltage -> {
                "&N0A$value2"
            }

            Types.floatVoltage -> {
                "&N09$value2"
            }

            Types.reAbosorptionDuration -> {
                "&N0B$value2"
            }

            Types.lvWarning -> {
                "&N10$value2"
            }

            Types.abosorptionDuration -> {
                "&N0C$value2"
            }

            Types.equalizeDuration -> {
                "&N0F$value2"
            }

            Types.equalizeInterval -> {
                "&N04$value2"
            }

            Types.temperatureCompensationFactor -> {
                "&N03$value2"
            }

            Types.lvWarningDelayTime -> {
                "&N06$value2"
            }

            else -> null
        }
    }

    /**
     * Bounds apply to the number before getSettingCommand scales it: the six entries that
     * isVoltage marks true share 8 to 16, each other entry has its own limits, and null gives
     * null.
     */
    fun getSettingRange(level: Types?): FloatArray? {
        return when (level) {
            Types.batteryOverVoltage,
            Types.equalizeVoltage,
            Types.abosorptionVoltage,
            Types.floatVoltage,
            Types.reAbosorptionDuration,
            Types.lvWarning -> {
                floatArrayOf(8f, 16f)
            }

            Types.abosorptionDuration -> {
                floatArrayOf(0f, 600f)
            }

            Types.equalizeDuration -> {
                floatArrayOf(0f, 60f)
            }

            Types.equalizeInterval -> {
                floatArrayOf(0f, 255f)
            }

            Types.temperatureCompensationFactor -> {
                floatArrayOf(0f, 30f)
            }

            Types.lvWarningDelayTime -> {
                floatArrayOf(0f, 120f)
            }

            else -> null
        }
    }

    /**
     * Lists the same six entries that share the 8 to 16 range in getSettingRange, so the two lists
     * must be edited together.
     */
    fun isVoltage(level: Types?): Boolean {
        return when (level) {
            Types.batteryOverVoltage,
            Types.equalizeVoltage,
            Types.abosorptionVoltage,
            Types.floatVoltage,
            Types.reAbosorptionDuration,
            Types.lvWarning -> {
                true
            }

            else -> false
        }
    }
}
