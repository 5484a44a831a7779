/*
 * Holds inverter, load-sense, DC voltage, charger, battery and protection settings plus a firmware
 * version as plain mutable values, with no logic of its own.
 */
package com.prirera.gopowermonitor.ic300

/**
 * Every property has a default, so an instance can be built empty and filled in later; the string
 * fields start as a single space. As a data class, equals, hashCode and copy cover every property.
 */
data class ICSettingsModel (
    var isInverterEnabled: Boolean = false,
    var isInverterStartUpEnabled: Boolean = false,
    var isLoadSenseEnabled: Boolean = false,
    var loadSenseInterval: Double = 0.0,
    var loadSensePowerThreshold: Int = 0,
    var dcLowWarningVoltage: Double = 0.0,
    var dcShutDownVoltage: Double = 0.0,
    var dcMaxWarningVoltage: Double = 0.0,
    var isChargerEnabled: Boolean = false,
    var isChargerStartupEnabled: Boolean = false,
    var batterType: String = " ",
    var batteryCapacity: Int = 0,
    var maxChargeCurrent: Double = 0.0,
    var shoreBreakerSize: Int = 0,
    var overVoltageProtection: Double = 0.0,
    var overVoltageProtectionRTN: Double = 0.0,
    var underVoltageProtectionRTN: Double = 0.0,
    var absorptionVoltage: Double = 0.0,
    var absorptionTime: Double = 0.0,
    var floatVoltage: Double = 0.0,
    var equalizationVoltage: Double = 0.0,
    var fwVersion: String = " "
)
