/*
 * Holds one snapshot of a charge controller's readings and settings in mutable fields that start
 * at zero, "Idle" or empty. It turns each field into display text with a unit suffix. Callers fill
 * the fields, can ask isDefaultDataChanged whether anything has moved off its starting value, and
 * then read the formatted getters. Those getters rebuild their text from the current field values
 * on every access. Several voltage getters show "--" for values at or above 49, and the equalize
 * getters show "OFF" for unset values.
 */
package com.prirera.gopowermonitor.mpptrvc

/**
 * As a data class, its equals, hashCode and copy cover every constructor field, including both
 * instance numbers.
 */
data class ControllerDetail(
    var bank1Instance: Int = 0,
    var bank2Instance: Int = 0,
    var bank1Voltage: Double = 0.0,
    var bank2Voltage: Double = 0.0,
    var controllerTemp: Double = 0.0,
    var batteryTemp: Double = 0.0,
    var chargeCurrent: Double = 0.0,
    var chargeCurrent2: Double = 0.0,
    var chargeState: String = "Idle",
    var chargeState2: String = "Idle",
    var solarVoltage: Double = 0.0,
    var solarCurrent: Double = 0.0,
    var solarWatts: Double = 0.0,
    var batteryType: String = "",
    var batteryCapacity: Double = 0.0,
    var chargingCurrentLimit: Double = 0.0,
    var highVoltageDisconnected: Double = 0.0,
    var equalizeVoltage: Double = 0.0,
    var equalizeTime: Int = 0,
    var equalizeInterval: Int = 0,
    var bulkAbsorptionVoltage: Double = 0.0,
    var absorptionDuration: Int = 0,
    var floatVoltage: Double = 0.0,
    var rechargingVoltage: Double = 0.0,
    var underVoltageWarning: Double = 0.0,
    var limitVoltage: Double = 0.0,
    var dischargeDelayTime: Double = 0.0,
    var dischargeReturn: Double = 0.0,
    var tempFactor: Double = 0.0,
    var overDischargeReturn: Double = 0.0
) {

    // Check if default data has been modified
    fun isDefaultDataChanged(): Boolean {
        // Compares each field with its constructor default except bank1Instance and bank2Instance,
        // so setting only those still returns false. Writing a field back to its default counts as
        // unchanged, while any chargeState other than exactly "Idle" counts as changed.
        return bank1Voltage != 0.0 || bank2Voltage != 0.0 || controllerTemp != 0.0 ||
                batteryTemp != 0.0 || chargeCurrent != 0.0 || chargeCurrent2 != 0.0 ||
                chargeState != "Idle" || chargeState2 != "Idle" || solarVoltage != 0.0 ||
                solarCurrent != 0.0 || solarWatts != 0.0 || batteryCapacity != 0.0 ||
                chargingCurrentLimit != 0.0 || batteryType != "" ||
                highVoltageDisconnected != 0.0 || equalizeVoltage != 0.0 ||
                equalizeTime != 0 || equalizeInterval != 0 ||
                bulkAbsorptionVoltage != 0.0 || absorptionDuration != 0 ||
                floatVoltage != 0.0 || rechargingVoltage != 0.0 ||
                underVoltageWarning != 0.0 || limitVoltage != 0.0 ||
                dischargeDelayTime != 0.0 || dischargeReturn != 0.0 ||
                tempFactor != 0.0 || overDischargeReturn != 0.0
    }

    // Format bank1Voltage as string
    val bank1VoltageAsString: String get() {
        // Only values below 49 get a unit: 48.9 gives "48.9V" and 49.0 gives "--". Negative values
        // also pass. Double interpolation keeps the ".0", so 13.0 shows as "13.0V".
        return if (bank1Voltage < 49) "${bank1Voltage}V" else "--"
    }

    // Format bank2Voltage as string
    fun getBank2VoltageAsString(): String {
        // Unlike the bank1 getter, this has no range check, so the default reads "0.0V".
        return "${bank2Voltage}V"
    }

    // Format batteryTemp as string
    fun getBatteryTemp_2(): String {
        // The lower bound is exclusive and the upper inclusive: -40.0 gives "N/A" and 100.0 gives
        // "100.0". No unit is appended.
        return if (batteryTemp > -40 && batteryTemp <= 100) batteryTemp.toString() else "N/A"
    }

    // Format batteryCapacity as string
    val batteryCapacityAsString: String get() {
        return "${batteryCapacity}Ah"
    }

    // Format chargingCurrentLimit as string
    val chargingCurrentLimitAsString: String get() {
        return "${chargingCurrentLimit}A"
    }

    // Format highVoltageDisconnected as string
    val highVoltageDisconnectedAsString: String get() {
        return if (highVoltageDisconnected < 49) "${highVoltageDisconnected}V" else "--"
    }

    // Format equalizeVoltage as string
    val equalizeVoltageAsString: String get() {
        // Zero or negative values and values of 49 or more all read "OFF". For example, 14.4 gives
        // "14.4V".
        return if (equalizeVoltage < 49 && equalizeVoltage > 0) "${equalizeVoltage}V" else "OFF"
    }

    // Format equalizeTime as string
    val equalizeTimeAsString: String get() {
        // Only exactly zero means OFF, so a negative count would print as, for example, "-5min".
        return if (equalizeTime == 0) "OFF" else "${equalizeTime}min"
    }

    // Format equalizeInterval as string
    val equalizeIntervalAsString: String get() {
        // Same zero rule as equalizeTime. For example, 30 gives "30days" with no space.
        return if (equalizeInterval == 0) "OFF" else "${equalizeInterval}days"
    }

    // Format bulkAbsorptionVoltage as string
    val bulkAbsorptionVoltageAsString: String get() {
        // Uses the same below-49 cutoff as bank1VoltageAsString.
        return if (bulkAbsorptionVoltage < 49) "${bulkAbsorptionVoltage}V" else "--"
    }

    // Format absorptionDuration as string
    val absorptionDurationAsString: String get() {
        // Has no OFF case, so zero shows as "0min".
        return "${absorptionDuration}min"
    }

    // Format floatVoltage as string
    val floatVoltageAsString: String get() {
        return if (floatVoltage < 49) "${floatVoltage}V" else "--"
    }

    // Format rechargingVoltage as string
    fun getRechargingVoltageAsString(): String {
        return "${rechargingVoltage}V"
    }

    // Format underVoltageWarning as string
    val underVoltageWarningAsString: String get() {
        return if (underVoltageWarning < 49) "${underVoltageWarning}V" else "--"
    }

    // Format limitVoltage as string
    val limitVoltageAsString: String get() {
        return if (limitVoltage < 49) "${limitVoltage}V" else "--"
    }

    // Format dischargeDelayTime as string
    val dischargeDelayTimeAsString: String get() {
        // dischargeDelayTime is a Double, so 5.0 prints as "5.0sec".
        return "${dischargeDelayTime}sec"
    }

    // Format dischargeReturn as string
    val dischargeReturnAsString: String get() {
        return "${dischargeReturn}V"
    }

    // Format overDischargeReturn as string
    val overDischargeReturnAsString: String get() {
        return "${overDischargeReturn}V"
    }

    // Format tempFactor as string
    val tempFactorAsString: String get() {
        // The stored sign is kept, so -3.0 prints as "-3.0mV/C".
        return "${tempFactor}mV/C"
    }
}
