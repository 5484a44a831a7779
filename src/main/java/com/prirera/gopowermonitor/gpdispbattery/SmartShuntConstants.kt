/*
 * Holds the shared compile-time constants for the battery screens: keys for decoded values in the
 * response map, device model and status label strings, timing values, small integers, delimiters
 * and scaling factors. Each const is inlined where it is used, so changing a value changes every
 * reader at once. The detail screen looks up map entries by these key strings.
 */
package com.prirera.gopowermonitor.gpdispbattery

object SmartShuntConstants {
    /**
     * Keys must match, character for character, the keys under which decoded values are stored, or
     * lookups find no value; for example, SYSTEM_VOLTAGE is "sys", not its own name.
     */
    const val BATTERY_TYPE = "type"
    const val CHARGE_CYCLES = "chargeCycle"
    const val CUSTOM = "CUSTOM"
    const val CHARGE_DATA = "chargeData"
    const val CHARGE_STATE = "chargeState"
    const val DC_CURRENT = "dcCurrent"
    const val DC_INSTANCE = "dcInstance"
    const val HP_DC_VOLTAGE = "hpDcVoltage"
    const val AC_RMS_RIPPLE = "acRmsRipple"
    const val EXTERNAL_RELAY = "externalRelay"
    const val DESIRED_DC_CURRENT = "desiredDcCurrent"
    const val DESIRED_DC_VOLTAGE = "desiredDcVoltage"
    const val HIGHEST_BATTERY_VOLTAGE = "highestBatteryVoltage"
    const val LOWEST_BATTERY_VOLTAGE = "lowestBatteryVoltage"
    const val FULL_CAPACITY = "fullCapacity"
    const val SYSTEM_VOLTAGE = "sys"
    const val RELATIVE_CAPACITY = "relativeCapacity"
    const val CAPACITY_REMAINING = "capacityRemaining"
    const val STATE_OF_CHARGE = "stateOfCharge"
    const val FIRMWARE = "FIRM_WARE"
    const val MANAGER_VERSION = "0.0.00.0"
    const val MPPT_SA_LIST = "mppt_sa_list"
    const val IS_MPPT_10 = "is_mppt_10"
    const val IS_MPPT_30_SC = "is_mppt_30_sc"
    const val IS_MPPT_40_SC = "is_mppt_40_sc"
    const val TIME_REMAINING = "timeRemaining"
    /**
     * These five strings share their first six characters and differ only in the last two, so a
     * match must compare the whole string, not a prefix.
     */
    const val WIFI_STATUS_RESPONSE = "FFA6F100"
    const val OTA_STATUS_RESPONSE_CASE_1 = "FFA6F101"
    const val OTA_STATUS_RESPONSE_CASE_2 = "FFA6F102"
    const val OTA_STATUS_RESPONSE_CASE_3 = "FFA6F103"
    const val OTA_STATUS_HTTP_ERROR = "FFA6F200"
    const val CYCLE_DELAY = 3000L
    const val CYCLE_PERIOD = 5000L
    const val SOURCE_ADDRESS = "source_address"
    const val SHOULD_FINISH = "should_finish"
    const val MPPT_DC_LIST = "mppt_dc_list"
    const val GP_AIC_2000 = "GP-AIC-2000"
    const val GP_AIC_3000 = "GP-AIC-3000"
    const val GP = "GP"
    const val NONE = "NONE"
    const val IC300 = "SILVERLEAF*TM505"
    const val MPPT = "mppt"
    const val SHUNT_VERSION = "0.00.0"
    const val MPPT_CONTROLLER_30_DB = "SC-DB-MPPT-30"
    const val MPPT_CONTROLLER_40_DB = "SC-DB-MPPT-40"
    const val MPPT_CONTROLLER_10 = "GP-RVC-10-MPPT"
    const val MPPT_CONTROLLER_30 = "GP-RVC-30-MPPT"
    /**
     * Same value as ONE_STRING; the detail screen tests the external relay entry against
     * ONE_STRING.
     */
    const val IS_ENABLED = "1"
    const val IC_TYPE = "icType"
    const val NEW_IC_DEVICE = "new_ic_device"

    // LITHIUM_STATUS
    const val Custom_Battery_Index = 4

    // Status Response Strings
    const val INV_STATE4 = "Load Sense"
    const val INV_STATE6 = "Gen Support"
    const val AC_PASS_THROUGH = "AC Passthru"

    // DC Instance Strings
    const val NOT_CHARGE = "Idle"
    const val Bulk = "Bulk"
    const val Absorption = "Absorption"
    const val Float = "Float"
    const val Equalize = "Equalize"
    const val Overcharge = "Overcharge"
    /**
     * Equal to SMART_SHUNT, so a string comparison cannot tell the two apart.
     */
    const val Shunt = "Shunt"
    const val Not_Used = "Not Used"
    const val Do_Not_Charge = "Do Not Charge"
    const val INVERTING = "Inverting"
    const val Constant_Voltage = "Constant Voltage"

    // Fragment Detail View
    const val STATE_OF_HEALTH = "stateOfHealth"
    const val PEUKERT_EXPONENT = "peukert"
    const val CHARGE_EFFICIENCY_FACTOR = "cef"
    const val CURRENT_SUBTRACTION_VALUE = 1600
    const val TAIL_CURRENT = "tailCurrent"
    const val CHARGED_VOLTAGE = "CHARGE"
    const val DEEP_DISCHARGE = "deepDischarge"
    const val SOURCE_TEMPERATURE = "sourceTemp"
    const val TEMPERATURE_COEFFICIENT = "TempCoefficient"
    const val DISCHARGE_FLOOR = "FLOOR"
    const val AVERAGE_DISCHARGE = "averageDischarge"
    const val DC_VOLTAGE_RATE_OF_CHARGE = "dcvoltagerateofcharge"
    const val DC_POWER = "dcPower"
    const val LITHIUM = "LITHIUM"
    const val FLOODED = "FLOODED"
    const val AGM = "AGM"
    const val GEL = "GEL"
    const val ADV = "ADV"
    const val BRIGHTNESS_DISPLAY_SCREEN = "100%"
    const val AUTOMATIC_DIM = "DIM"
    const val DISABLE = "Disable"
    /**
     * Upper case, unlike PORTRAIT below, which is "Portrait"; String equals is case-sensitive, so
     * the two never compare equal.
     */
    const val DISPLAY_ORIENTATION = "PORTRAIT"
    const val BUZZER = "buzzer"
    const val DC_DISCONNECT = "dcDisconnect"
    const val SHUNT_CURRENT = "shuntCurrent"
    const val SHUNT_VOLTAGE = "shuntVoltage"
    const val DC_VOLTAGE = "dcVoltage"
    const val TIME_REMAINING_PERIOD = "trap"

    // integers value
    const val ZERO = 0
    const val ONE = 1
    const val TWO = 2
    const val THREE = 3
    const val FOUR = 4
    const val FIVE = 5
    const val SIX = 6
    const val SEVEN = 7
    const val EIGHT = 8
    const val NINE = 9

    //    double
    const val FREQUENCY_DIVIDER = 250.0

    // String delimiters
    const val DELIMITER_SEMICOLON = ";"
    const val DELIMITER_STAR = "*"
    /**
     * Same value as DASH below.
     */
    const val DELIMITER_DASH = "-"

    // string
    const val HUNDERED_STRING = "100"
    const val ONE_STRING = "1"
    const val DASH = "-"

    // HEXA_DECIMAL SIZE
    const val HEX_DECIMAL_SIZE = 16
    /**
     * Used as a map key, not as a unit label: the detail screen shows Fahrenheit when this entry
     * equals ZERO.
     */
    const val TEMPERATURE_UNIT = "F"

    // Orientations
    const val LANDSCAPE = "Landscape"
    const val INVERTED_LANDSCAPE = "Inverted Landscape"
    const val PORTRAIT = "Portrait"
    const val INVERTED_PORTRAIT = "Inverted Portrait"

    // Temperature Coefficient Multiplier
    const val TEMP_SUBS = 273
    const val TEMP_SUBS_BYTE = 40
    const val V_C_MULTIPLIER = 0.05
    /**
     * Doubles, so multiplying keeps the fraction: 64 × 0.03125 = 2.0.
     */
    const val TEMP_MULTIPLIER = 0.03125

    // Battery Voltage Constants
    const val V_12 = "12V"
    const val V_24 = "24V"
    const val V_36 = "36V"
    const val V_48 = "48V"

    // IC TYPE
    const val SMART_SHUNT = "Shunt"

    //Rvc packet size
    const val RVC_PACKET_SIZE = 26


}
