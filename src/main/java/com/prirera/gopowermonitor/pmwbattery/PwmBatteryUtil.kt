/*
 * Turns raw readings and status codes into display values. It picks a battery icon from bands of
 * batteryVoltage and gives labels for battery type and charging mode codes.
 */
package com.prirera.gopowermonitor.pmwbattery

import android.content.Context
import android.graphics.drawable.Drawable

import com.prirera.gopowermonitor.R

object PwmBatteryUtil {
    fun getHeaderBatVoltageIconForPwm(context: Context, batteryVoltage: Double): Drawable? {
        // Bands rise with exclusive lower bounds: 75.0 gives ic_bat_four, 25.0 gives ic_bat_two,
        // and 20.0 or below falls through to ic_bat_one.
        return if (batteryVoltage > 75.0) {
             context.getDrawable(R.drawable.ic_bat_five)
        } else if (batteryVoltage > 50.0 && batteryVoltage <= 75.0) {
             context.getDrawable(R.drawable.ic_bat_four)
        } else if (batteryVoltage > 25.0 && batteryVoltage <= 50.0) {
             context.getDrawable(R.drawable.ic_bat_three)
        } else if (batteryVoltage > 20.0 && batteryVoltage <= 25.0) {
             context.getDrawable(R.drawable.ic_bat_two)
        } else
             context.getDrawable(R.drawable.ic_bat_one)
    }

    /**
     * Codes 0 to 5 map to labels; any other code yields an empty string.
     */
    fun getBatteryType(status: Int): String {
        return when (status) {
            0 -> "Sealed"
            1 -> "FLOODED"
            2 -> "LIFEPO"
            3 -> "AGM"
            4 -> "CUSTOM"
            5 -> "Not Used"
            else -> ""
        }
    }

    /**
     * Codes 0 to 7 map to labels; any other code yields an empty string.
     */
    fun getChargingMode(status: Int): String {
        return when (status) {
            0 -> "Boost"
            1 -> "Float"
            2 -> "Equalization"
            3 -> "Abosrbtion"
            4 -> "Bulk Equalization"
            5 -> "Charge Current"
            6 -> "Charge Voltage"
            7 -> "NoCharge"
            else -> ""
        }
    }
}
