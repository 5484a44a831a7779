/*
 * Shared constant values for the lithium battery screens and parsers: a response timeout, password
 * result strings, response counts, packet identifiers, state words such as ON, Above or Limit
 * Reached, and many string keys. The ProcessResponse classes in this package write parsed readings
 * into manager.dataHashMap under keys from here, such as TWO_INPUT_AMP_HOURS and CHARGE_DATA, so a
 * key's string value, not its constant name, is what links a writer to any reader. Every entry is
 * a compile-time const, so its value is inlined at each use site and changing one requires
 * recompiling every module that uses it.
 */
package com.prirera.gopowermonitor.lithiumbattery

object LithiumConstants {
    //Response Timeout Interval
    const val COMMAND_RESPONSE_TIME_OUT = 3000L

    //Password
    const val PASSWORD_ACCEPTED = "PWACCEPTED"
    const val PASSWORD_REJECTED =
        "fcfc505752454a4543544544"
    const val NEW_PASSWORD_SET = "NEWPWSET"

    //Response Send and Receive And Intervals
    const val ONE_RESPONSE = 1
    const val FIVE_RESPONSES = 5

    //100ADV
    const val KEY_PACKET_SEND_IDENTIFIER = "FB"
    const val KEY_PACKET_RECEIVE_IDENTIFIER = "FA"
    const val ON = "ON"
    const val OFF = "OFF"
    const val DC_VOLTAGE_RATE_OF_CHARGE = "dcvoltagerateofcharge"
    const val DC_RATE_VOLTAGE_CHARGE = "dcRateVoltageCharge"
    const val HIGH_DC = "highDc"
    const val LOW_SOC = "lowSoc"
    const val HV_LIMIT = "hvLimit"
    /**
     * Lowercase, so it does not equal ON under a case-sensitive comparison even though both spell
     * the same word.
     */
    const val DC_DISCONNECT = "on"

    const val CONNECTED = "Connected"
    const val DISCONNECTED = "Disconnected"

    //UI Constants
    const val SOURCE_TEMPERATURE = "sourceTemp"
    const val AC_RMS_RIPPLE = "acRmsRipple"
    const val STATUS = "Status"
    const val CHARGE_STATE = "chargeState"

    const val DC_VOLTAGE = "dcVoltage"
    const val SYSTEM_VOLTAGE = "systemVoltage"
    const val TIME_REMAINING = "timeRemaining"
    const val TIME_REMAININGTERM = "timeRemainingTerm"
    const val STATE_OF_CHARGE = "stateOfCharge"
    const val STATE_OF_HEALTH = "stateOfHealth"
    const val UNKNOWN = "Unknown"

    //ADV constants
    const val RELATIVE_CAPACITY = "relativeCapacity"
    const val CAPACITY_REMAINING = "capacityRemaining"
    const val DC_CURRENT = "dcCurrent"
    const val TODAY_OUTPUT_AMP_HOURS = "todayOutputAmpHours"
    const val TODAY_INPUT_AMP_HOURS = "todayInputAmpHours"
    const val ONE_INPUT_AMP_HOURS = "oneInputAmpHours"
    const val ONE_OUTPUT_AMP_HOURS = "oneOutputAmpHours"
    const val TWO_INPUT_AMP_HOURS = "twoInputAmpHours"
    const val TWO_OUTPUT_AMP_HOURS = "twoOutputAmpHours"
    const val SEVEN_INPUT_AMP_HOURS = "sevenInputAmpHours"
    const val SEVEN_OUTPUT_AMP_HOURS = "sevenOutputAmpHours"

    const val AVAILABLE_PRODUCT_LIST = "APL"
    const val SUMMARY_JSON = "summaryJson"
    const val INITIAL_SOURCE_ADDRESS = "initialSourceAddress"
    const val INITIAL_DC_INSTANCE = "initialDcInstance"
    /**
     * The value keeps the spelling it is written with, as does BATTERY_SOURCE_INSTANCE; anything
     * that reads or stored data under these keys depends on that exact text, so changing the value
     * breaks the match while renaming the constant does not.
     */
    const val BATTERY_INSTANCE = "batteryIntance"
    const val INITIAL_BATTERY_INSTANCE = "initialBatteryInstance"

    const val IS_ADVANCE_BATTERY = "isAdvanceMode"
    const val BATTERY_SUMMARY = "battery_summary"
    const val BATTERY_SUMMARY_SOURCE = "battery_summary_source"
    const val DC_INSTANCE = "dcInstance"
    const val BATTERY_SOURCE_INSTANCE = "batterySourceIntance"

    const val CHARGE_DATA = "chargeData"
    const val CHARGE_CYCLES = "chargeCycle"
    const val FULL_CAPACITY = "fullCapacity"
    const val ABOVE = "Above"
    const val BELOW = "Below"
    const val LIMIT_REACHED = "Limit Reached"
    const val NOT_REACHED = "Not Reached"

    const val AVERAGE_DISCHARGE = "averageDischarge"
    const val DEEP_DISCHARGE = "deepDischarge"

    const val HP_DC_VOLTAGE = "hpDcVoltage"
    const val DC_POWER = "dcPower"
    const val BATTERY_TYPE = "batteryType"
    const val DESIRED_DC_VOLTAGE = "desiredDcVoltage"
    const val DESIRED_DC_CURRENT = "desiredDcCurrent"

    const val DETAILS = "Details"
    const val HISTORY = "History"

    const val CRC8_BYTE_SIZE = 2
    const val LOWEST_BATTERY_VOLTAGE = "lowestBatteryVoltage"
    const val HIGHEST_BATTERY_VOLTAGE = "highestBatteryVoltage"

    //Constant Strings
    const val ZERO_ZERO = "00"
    const val ZERO_ONE = "01"
    const val ONE_STRING = "1"
    const val TWO_STRING = "2"
    const val THREE_STRING = "3"
    const val FOUR_STRING = "4"
    const val ZERO_STRING = "0"

    /**
     * In java.text.DecimalFormat pattern syntax this keeps at most two fraction digits and drops
     * trailing zeros, so for example 2.5 formats as 2.5 and 3.0 as 3.
     */
    const val ROUNDING_OFF_TO_TWO_DIGIT = "#.##"
    const val TEMPERATURE_UNIT = "F"
}
