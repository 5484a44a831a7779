/*
 * Gathers compile-time constants in one object: map keys, display labels, battery types, system
 * voltages, model names, status codes, numeric factors and small integer literals. As const val,
 * each value is inlined where it is used, so callers must be recompiled when a value changes.
 * Several names share one value, so an equality check cannot tell those names apart.
 */
package com.privivia.bxble.models

object SmartShuntConstants {
    /**
     * Holds the same text as DASH below, so a check against either one matches both.
     */
    const val DELIMITER_DASH="-"
    const val DELIMITER_SEMICOLON=";"
    const val DELIMITER_STAR="*"
    /**
     * Holds the same text as ONE_STRING below, and is compared as text rather than as a number.
     */
    const val IS_ENABLED="1"
    const val SHUNT_CURRENT="shuntCurrent"
    const val DC_CURRENT="dcCurrent"
    const val DESIRED_DC_CURRENT="desiredDcCurrent"
    const val RELATIVE_CAPACITY="relativeCapacity"
    const val FULL_CAPACITY="fullCapacity"
    /**
     * Holds the same value as SMART_SHUNT further down.
     */
    const val Shunt="Shunt"
    const val SHUNT_VERSION="0.00.0"
    const val SHUNT_VOLTAGE="shuntVoltage"
    const val DC_VOLTAGE="dcVoltage"
    const val DESIRED_DC_VOLTAGE="desiredDcVoltage"
    const val SYSTEM_VOLTAGE="sys"
    const val STATE_OF_CHARGE="stateOfCharge"
    const val TIME_REMAINING="timeRemaining"
    const val DASH="-"
    const val DC_INSTANCE="dcInstance"
    const val BATTERY_TYPE="type"
    const val V_12="12V"
    const val V_24="24V"
    const val V_36="36V"
    const val V_48="48V"
    const val FLOODED="FLOODED"
    const val GEL="GEL"
    const val AGM="AGM"
    const val LITHIUM="LITHIUM"
    const val Do_Not_Charge="Do Not Charge"
    const val Bulk="Bulk"
    const val Absorption="Absorption"
    const val Float="Float"
    const val Equalize="Equalize"
    const val Overcharge="Overcharge"
    /**
     * Stored as text, not as the Int 100.
     */
    const val HUNDERED_STRING="100"
    /**
     * Both are Long, and CYCLE_DELAY equals the default responseTimeOut in Response.
     */
    const val CYCLE_DELAY=3000L
    const val CYCLE_PERIOD=5000L
    /**
     * The integer literals run from ZERO to EIGHT here, and NINE is declared further down.
     */
    const val ZERO=0
    const val ONE=1
    const val TWO=2
    const val THREE=3
    const val FOUR=4
    const val FIVE=5
    const val SIX=6
    const val SEVEN=7
    const val EIGHT=8
    const val DEEP_DISCHARGE="deepDischarge"
    const val   STATE_OF_HEALTH="stateOfHealth"
    const val LOWEST_BATTERY_VOLTAGE="lowestBatteryVoltage"
    const val HIGHEST_BATTERY_VOLTAGE="highestBatteryVoltage"
    const val NINE=9
    const val AVERAGE_DISCHARGE="averageDischarge"
    /**
     * The stored key has an underscore inside the word, unlike the constant's name.
     */
    const val FIRMWARE="FIRM_WARE"
    const val CAPACITY_REMAINING="capacityRemaining"
    const val TEMPERATURE_UNIT="F"
    const val TEMPERATURE_COEFFICIENT="TempCoefficient"
    const val MANAGER_VERSION="0.0.00.0"
    const val SOURCE_TEMPERATURE="sourceTemp"
    const val DC_POWER="dcPower"
    const val SOURCE_ADDRESS="source_address"
    const val TIME_REMAINING_PERIOD="trap"
    const val IS_MPPT_10="is_mppt_10"
    const val MPPT_DC_LIST="mppt_dc_list"
    const val MPPT_SA_LIST="mppt_sa_list"
    const val SHOULD_FINISH="should_finish"
    const val MPPT_CONTROLLER_10="GP-RVC-10-MPPT"
    const val MPPT_CONTROLLER_30_DB="SC-DB-MPPT-30"
    const val MPPT_CONTROLLER_30="GP-RVC-30-MPPT"
    const val MPPT_CONTROLLER_40_DB="SC-DB-MPPT-40"
    /**
     * These five codes share their first five characters, so a match must compare the whole
     * string.
     */
    const val WIFI_STATUS_RESPONSE = "FFA6F100"
    const val OTA_STATUS_RESPONSE_CASE_1="FFA6F101"
    const val OTA_STATUS_RESPONSE_CASE_2="FFA6F102"
    const val OTA_STATUS_RESPONSE_CASE_3="FFA6F103"
    const val OTA_STATUS_HTTP_ERROR="FFA6F200"
    const val INVERTING="Inverting"
    const val INVERTED_LANDSCAPE="Inverted Landscape"
    const val INVERTED_PORTRAIT="Inverted Portrait"
    const val LANDSCAPE="Landscape"
    const val PORTRAIT="Portrait"
    const val ONE_STRING="1"
    const val CUSTOM="CUSTOM"
    /**
     * The value contains DELIMITER_STAR, so splitting on that delimiter breaks it into two parts.
     */
    const val IC300="SILVERLEAF*TM505"
    const val RVC_PACKET_SIZE=26
    const val BUZZER="buzzer"
    const val AUTOMATIC_DIM="DIM"
    const val DC_VOLTAGE_RATE_OF_CHARGE="dcvoltagerateofcharge"
    const val BRIGHTNESS_DISPLAY_SCREEN="100%"
    const val CHARGED_VOLTAGE="CHARGE"
    const val EXTERNAL_RELAY="externalRelay"
    const val AC_RMS_RIPPLE="acRmsRipple"
    const val MPPT="mppt"
    const val ADV="ADV"
    const val GP="GP"
    const val Constant_Voltage="Constant Voltage"
    /**
     * TEMP_SUBS and TEMP_SUBS_BYTE are Int and TEMP_MULTIPLIER is a Double, so 100 *
     * TEMP_MULTIPLIER gives 3.125.
     */
    const val TEMP_SUBS=273
    const val HP_DC_VOLTAGE="hpDcVoltage"
    const val TEMP_SUBS_BYTE=40
    const val TEMP_MULTIPLIER=0.03125
    const val HEX_DECIMAL_SIZE=16
    /**
     * For example, 240 * V_C_MULTIPLIER gives 12.0.
     */
    const val V_C_MULTIPLIER=0.05
    const val PEUKERT_EXPONENT="peukert"
    const val CHARGE_EFFICIENCY_FACTOR="cef"
    const val DC_DISCONNECT="dcDisconnect"
    const val CHARGE_DATA="chargeData"
    const val CHARGE_CYCLES="chargeCycle"
    const val AC_PASS_THROUGH="AC Passthru"
    const val NOT_CHARGE="Idle"
    const val DISABLE="Disable"
    const val Not_Used="Not Used"
    const val CHARGE_STATE="chargeState"
    const val SMART_SHUNT="Shunt"
    const val DISCHARGE_FLOOR="FLOOR"
    /**
     * Upper case, while PORTRAIT holds "Portrait", so a case-sensitive equality check between the
     * two is false.
     */
    const val DISPLAY_ORIENTATION="PORTRAIT"
    /**
     * Because this is a Double, dividing an Int by it gives a Double, for example 5000 / 250.0 =
     * 20.0.
     */
    const val FREQUENCY_DIVIDER=250.0
    const val CURRENT_SUBTRACTION_VALUE=1600
    /**
     * An Int equal to FOUR, separate from the CUSTOM text label.
     */
    const val Custom_Battery_Index=4
    const val NONE="NONE"
    const val TAIL_CURRENT="tailCurrent"
}
