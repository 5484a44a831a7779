/*
 * Supplies what an input dialog needs for each IC setting type: a localized title, a unit suffix,
 * an allowed numeric range, and whether the value is a voltage. The title and unit lookups match
 * enum constants by name and fall back to the empty_value string for any type not listed. The
 * range lookup matches by ordinal and falls back to (0, 0). The methods keep no state and can be
 * called in any order.
 */
package com.prirera.gopowermonitor.ic300

import android.content.Context
import com.prirera.gopowermonitor.R

object ICSettingTypesUtils {

    /**
     * Resolves the title through the given Context, so the text follows the app's current locale.
     */
    fun getInputDialogTitle(settingType: ICSettingType, context: Context): String {
        return when (settingType) {
            ICSettingType.LOAD_SENSE_INTERVAL -> context.getString(R.string.load_sense_interval)
            ICSettingType.LOAD_SENSE_POWER_THRESHOLD -> context.getString(R.string.load_sense_power_threshold)
            ICSettingType.DC_LOW_VOLTAGE_WARNING -> context.getString(R.string.dc_low_warning_voltage)
            ICSettingType.DC_SHUTDOWN_VOLTAGE -> context.getString(R.string.dc_min_shutdown_voltage)
            ICSettingType.DC_MAX_WARNING_VOLTAGE -> context.getString(R.string.dc_max_warning_voltage)
            ICSettingType.BATTERY_TYPE -> context.getString(R.string.battery_type)
            ICSettingType.BATTERY_CAPACITY -> context.getString(R.string.setting_battery_capacity)
            // Both charge current variants share one title and, in getInputDialogUnit, one unit.
            ICSettingType.MAX_CHARGE_CURRENT, ICSettingType.MAX_CHARGE_CURRENT_FOR_NEW_IC_3000_SL_DL -> context.getString(R.string.max_charge_current)
            ICSettingType.SHORE_BREAKER_SIZE -> context.getString(R.string.shore_breaker_size)

            ICSettingType.OVER_VOLTAGE_PROTECTION -> context.getString(R.string.over_voltage_protection)
            ICSettingType.OVER_VOLTAGE_PROTECTION_RTN -> context.getString(R.string.over_voltage_protection_return)
            ICSettingType.UNDER_VOLTAGE_PROTECTION_RTN -> context.getString(R.string.under_voltage_protection_return)
            ICSettingType.ABSORPTION_VOLTAGE -> context.getString(R.string.absorption_voltage)
            ICSettingType.ABSORPTION_TIME -> context.getString(R.string.absorption_time)
            ICSettingType.FLOAT_VOLTAGE -> context.getString(R.string.float_voltage)
            ICSettingType.EQUALIZATION_VOLTAGE -> context.getString(R.string.equalize_voltage)

            else -> context.getString(R.string.empty_value)
        }
    }

    /**
     * Only the seconds unit comes from resources; every other unit is a fixed, unlocalized
     * literal.
     */
    fun getInputDialogUnit(settingType: ICSettingType, context: Context): String {
        return when (settingType) {
            ICSettingType.LOAD_SENSE_INTERVAL -> context.getString(R.string.sec)
            ICSettingType.LOAD_SENSE_POWER_THRESHOLD -> "W"
            ICSettingType.DC_LOW_VOLTAGE_WARNING -> "V"
            ICSettingType.DC_SHUTDOWN_VOLTAGE -> "V"
            ICSettingType.DC_MAX_WARNING_VOLTAGE -> "V"
            // BATTERY_TYPE returns a literal empty string, while unlisted types return
            // R.string.empty_value instead.
            ICSettingType.BATTERY_TYPE -> ""
            ICSettingType.BATTERY_CAPACITY -> "Ah"
            ICSettingType.MAX_CHARGE_CURRENT, ICSettingType.MAX_CHARGE_CURRENT_FOR_NEW_IC_3000_SL_DL -> "A"
            ICSettingType.SHORE_BREAKER_SIZE -> "A"
            ICSettingType.OVER_VOLTAGE_PROTECTION -> "V"
            ICSettingType.OVER_VOLTAGE_PROTECTION_RTN -> "V"
            ICSettingType.UNDER_VOLTAGE_PROTECTION_RTN -> "V"
            ICSettingType.ABSORPTION_VOLTAGE -> "V"
            // Unlike every other literal unit here, this one includes a leading space.
            ICSettingType.ABSORPTION_TIME -> " Hr"
            ICSettingType.FLOAT_VOLTAGE -> "V"
            ICSettingType.EQUALIZATION_VOLTAGE -> "V"
            else -> context.getString(R.string.empty_value)
        }
    }

    /**
     * Returns (min, max). Because the match is on ordinal, adding, removing or reordering
     * ICSettingType constants shifts which setting gets which range. Ordinals 0 to 2 and 8 to 10,
     * and any above 21, get (0f, 0f).
     */
    fun getSettingRange(settingType: ICSettingType): Pair<Float, Float> {
        // Ranges are keyed by the setting's position in the enum declaration
        return when (settingType.ordinal) {
            3 -> Pair(0f, 4f)
            4 -> Pair(0f, 50f)
            5 -> Pair(9f, 11f)
            6 -> Pair(9f, 11f)
            7 -> Pair(15f, 17f)
            // For example, the type at ordinal 11 accepts 10 to 9999, while ordinal 21 accepts
            // 14.4 to 16.
            11 -> Pair(10f, 9999f)
            12 -> Pair(0f, 100f)
            13 -> Pair(0f, 150f)
            14 -> Pair(0f, 50f)
            15 -> Pair(15f, 17f)
            16 -> Pair(10f, 13.5f)
            17 -> Pair(15f, 16.5f)
            18 -> Pair(12f, 16f)
            19 -> Pair(0f, 24f)
            20 -> Pair(12f, 16f)
            21 -> Pair(14.4f, 16f)
            else -> Pair(0f, 0f)
        }
    }

    /**
     * Returns true only for these six types. The over-voltage protection setting and both
     * protection return settings use the unit V, yet they return false here.
     */
    fun isVoltageSetting(settingType: ICSettingType): Boolean =
         when (settingType) {
            ICSettingType.DC_LOW_VOLTAGE_WARNING,
            ICSettingType.DC_SHUTDOWN_VOLTAGE,
            ICSettingType.DC_MAX_WARNING_VOLTAGE,
            ICSettingType.ABSORPTION_VOLTAGE,
            ICSettingType.FLOAT_VOLTAGE,
            ICSettingType.EQUALIZATION_VOLTAGE -> true

            else -> false
        }
}
