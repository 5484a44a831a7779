/*
 * Holds one battery's raw identifying bytes and their display strings, a nullable main flag, and
 * an is300String code defaulting to "17".
 */
package com.prirera.gopowermonitor.lithiumbattery

data class BatterySummaryData(
    val sourceAddress: Byte,
    val dcInstance: Byte,
    var batteryInstance: Byte,
    var seriesByte: Byte,
    val sourceAddressString: String,
    val batteryInstanceString: String,
    val dcInstanceString: String,
    var seriesString1: String,
    var isMain: Boolean? = false,
    var is300String: String = "17",
)
