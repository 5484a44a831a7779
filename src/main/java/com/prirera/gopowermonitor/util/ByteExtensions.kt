/*
 * Formats numbers as text with unit suffixes and checks raw bytes read as battery values. The
 * Double formatters round through roundOfValue before adding the suffix, while the Int formatters
 * print the value unchanged. toUnitValuePair picks its suffix from a UnitType and does no
 * rounding.
 */
package com.prirera.gopowermonitor.util

import unnamed.roundOfValue

fun Double.toVoltage() = "${roundOfValue(this)} V"
fun Int.toVoltage() = "$this V"

fun Double.toCurrent() = "${roundOfValue(this)} A"
fun Int.toCurrent() = "$this A"

fun Int.toCurrentAh() = "$this Ah"

fun Double.toMinute() = "${roundOfValue(this)} Min"
fun Double.toHour() = "${roundOfValue(this)} Hour"
fun Int.toMinute() = "$this Min"
fun Double.toSecond() = "${roundOfValue(this)} Sec"
fun Int.toSecond() = "$this Sec"

fun Int.toPower() = "$this W"

fun Double.toUnitValuePair(
    type: UnitType
): String {
    // Matches on the enum's name string. Each of the five UnitType constants has a branch, so the
    // blank-string fallback is not reached.
    return when (type.name) {
        UnitType.VOLTAGE.name -> "$this V"
        // CURRENT gets the Ah suffix here, so 2.5 gives "2.5 Ah" rather than amps.
        UnitType.CURRENT.name -> "$this Ah"
        UnitType.POWER.name -> "$this W"
        UnitType.MINUTE.name -> "$this min"
        UnitType.SEC.name -> "$this sec"
        else -> " "
    }
}

fun Int.toUnitValuePair(
    type: UnitType
): String {
    return when (type.name) {
        UnitType.VOLTAGE.name -> "$this V"
        UnitType.CURRENT.name -> "$this Ah"
        UnitType.POWER.name -> "$this W"
        UnitType.MINUTE.name -> "$this min"
        UnitType.SEC.name -> "$this sec"
        else -> " "
    }
}

/**
 * Both the all-ones byte and zero count as invalid.
 */
fun Byte.isNotValidBatteryValue() = this == 0xff.toByte() || this == 0x00.toByte()

fun Byte.isValidRange(start: Byte, end: Byte): Boolean {
    // Both ends are inclusive. Byte is signed, so 0xff.toByte() compares as -1 and falls below a
    // start of 0.
    return if (this < start) false else !(this > end)
}

fun Double.toFahrenheit(): Double {
    // For example, 25.0 gives 25*9/5+32 = 77.0. Double arithmetic avoids integer truncation.
    return (this * 9 / 5) + 32
}
