/*
 * Holds one set of monitor readings as mutable properties (AC input and output values, DC values,
 * three temperatures, three text fields and a charger flag), each defaulted so a no-argument
 * instance can be built.
 */
package com.prirera.gopowermonitor.ic300

/**
 * Text fields default to a single space rather than empty, and isChargerConnected defaults to
 * true; as a data class, equals and copy cover every field.
 */
data class MainData(
    var acInputVoltage: Double = 0.0,
    var acInputCurrent: Double = 0.0,
    var acInputFrequency: Double = 0.0,
    var acOutputFrequency: Double = 0.0,
    var dcVoltage: Double = 0.0,
    var acOutputVoltage: Double = 0.0,
    var acOutputCurrent: Double = 0.0,
    var acInputPower: Double = 0.0,
    var acOutputPower: Double = 0.0,
    var chargerStatus: String = " ",
    var inverterStatus: String = " ",
    var batteryType: String = " ",
    var dcCurrent: Double = 0.0,
    var inputAcAmps: Double = 0.0,
    var outputAcAmps: Double = 0.0,
    var outputAcFrequency: Double = 0.0,
    var transformerTemp: Double = 0.0,
    var fetTemp: Double = 0.0,
    var batteryTemp: Double = 0.0,
    var chargerVoltage: Double = 0.0,
    var isChargerConnected: Boolean = true,
)
