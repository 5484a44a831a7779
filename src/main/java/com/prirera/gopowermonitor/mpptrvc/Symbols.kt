/*
 * Holds the unit suffixes and the placeholder for a missing value as compile-time string
 * constants.
 */
package com.prirera.gopowermonitor.mpptrvc

object Symbols {
    const val EMPTY_VALUE = "--"
    const val VOLTAGE = "V"
    const val CURRENT = "A"
    const val CONSUMED_CURRENT = "Ah"
    const val SECOND = "sec"
    const val MINUTE = "min"
    const val DAYS = "days"
    const val TEMP_FACT = "mV/C"
}
