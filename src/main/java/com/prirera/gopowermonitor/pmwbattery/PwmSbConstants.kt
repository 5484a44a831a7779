/*
 * Holds the string keys that name entries in the parsed device response map, plus one number
 * format pattern. The details fragment looks up FAILURES and both warning keys directly in the map
 * it receives. Most keys are plain camelCase strings, but the top-level names "History", "Details"
 * and "Status" are capitalised, and map lookups are case-sensitive. Renaming a constant is
 * harmless, but changing its string value changes which entry is read.
 */
package com.prirera.gopowermonitor.pmwbattery

object PwmSbConstants {
    const val HISTORY = "History"
    const val STATE_OF_CHARGE = "stateOfCharge"
    const val TEMPERATURE_IN_C = "temperatureInC"
    const val TEMPERATURE_IN_F = "temperatureInF"
    const val IS_TEMPERATURE_UNIT_CELSIUS = "isTemperatureUnitCelsius"
    const val DC_CURRENT = "dcCurrent"
    const val DC_VOLTAGE = "dcVoltage"
    const val PVVOLTAGE = "pvvoltage"
    /**
     * The AH_ constants hold "today", "yesterday" and so on, without any amp-hour prefix, so code
     * that reads these entries must match these exact strings.
     */
    const val AH_TODAY = "today"
    const val AH_YESTERDAY = "yesterday"
    const val AH_DAY_BEFORE_YESTERDAY = "beforeYesterDay"
    const val AH_THREE_DAY_BEFORE = "threeDaysBefore"
    const val AH_SEVEN_DAY_BEFORE = "sevenDaysBefore"
    const val NEAR_PV_CURRENT_WARNING = "near_pv_current_warning"
    // The status parser puts any set warning bit under this one entry, so both warnings read it.
    const val BATRERY_VOLTAGE_OVER_WARNING = "near_pv_current_warning"
    /**
     * Unlike the others, this is a decimal format pattern, not a map key. With
     * java.text.DecimalFormat it keeps at most two fraction digits and drops trailing zeros, so
     * 3.456 prints as "3.46" and 2.0 prints as "2".
     */
    const val ROUNDING_OFF_TO_TWO_DIGIT = "#.##"
    const val FAILURES = "failures"
    const val CHARGE_STATE = "chargeState"
    const val CHARGING = "charging"
    const val CHARGE_STATE_CODE = "chargeStateCode"
    const val BATTERY_TYPE = "batteryType"
    const val BATTERY_TYPE_CODE = "batteryTypeCode"
    const val FAILURES_CODE = "failuresCode"
    const val PERCENT = "percent"
    const val DETAILS = "Details"

    const val STATUS = "Status"
    const val AMPHOURS = "amphours"
    const val OPERATION = "operation"
    const val FIRMWARE = "firmware"
    const val SERIAL = "serial"


    /**
     * In these lower-camel-case constants each name matches its string value, including the
     * spelling "Temperatur" and "Mood", so a value must not be corrected without also changing
     * whatever produces the matching map entry.
     */
    const val boostActivationVoltage = "boostActivationVoltage"
    const val temperatureCompensation = "temperatureCompensation"
    const val deepDischargeWarningVoltage = "deepDischargeWarningVoltage"
    const val boostVoltage = "boostVoltage"
    const val floatVoltage = "floatVoltage"
    const val minimumChargeTemperature = "minimumChargeTemperature"
    const val maximumChargeTemperature = "maximumChargeTemperature"
    const val equalizationActivationVoltage = "equalizationActivationVoltage"
    const val equalizationVoltage = "equalizationVoltage"
    const val equalizationDuration = "equalizationDuration"
    const val equalizationInterval = "equalizationInterval"
    const val absorptionDuration = "absorptionDuration"
    const val absorptionDuration_2 = "absorptionDuration_2"
    const val deepDischargeReconnectVoltage = "deepDischargeReconnectVoltage"
    const val deepDischargeProtectionVoltage = "deepDischargeProtectionVoltage"
    const val deepDischargeProtectionTimeDelay = "deepDischargeProtectionTimeDelay"
    const val minimumTemperaturCompensationVoltage = "minimumTemperaturCompensationVoltage"
    const val overvoltage = "overvoltage"
    const val overvoltageReconnect = "overvoltageReconnect"
    const val undervoltage = "undervoltage"
    const val deepDischargeProtectionMood = "deepDischargeProtectionMood"
    const val chargingAlgorithm = "chargingAlgorithm"
}
