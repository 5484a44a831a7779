/*
 * Groups compile-time constants, a string delimiter and numeric values, under one object so
 * callers reference them by name.
 */
package com.prirera.gopowermonitor.gpdispbattery

object DataParsingConstants {
    const val WIFI_DELIMITER = "ffa3"
    const val SIXTEEN_HUNDRED = 1600
    const val HUNDRED = 100
    const val TEN = 10
    const val POINT_FIVE = 0.5
    const val ZER0_POINT_FIVE = 0.05
}
