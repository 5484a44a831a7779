/*
 * Stateless helpers that turn raw integer codes from the device into display text, pick
 * battery-level icons, check RVC response framing and parse RSSI values. Each code-to-label
 * mapping is a when over fixed values that returns "-" for anything unmapped, including null where
 * the parameter allows it. The charger, MPPT and IC tables give different labels to the same
 * numbers, so the caller must pick the one that matches the device.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import com.privivia.bxble.models.Response
import com.prirera.gopowerble.nnppt_sc.Utils.HexUtil
import com.prirera.gopowermonitor.R
import java.math.BigInteger

object SmartShuntBatteryUtil {

    /**
     * Code 2 and any unmapped or null value both give "-", and 0 means "Do Not Charge". Unlike the
     * MPPT table, 1 here is "Bulk".
     */
    fun getDesiredChargingState(status: Int?): String {
        return when (status) {
            1 -> "Bulk"
            3 -> "Absorption"
            5 -> "Equalize"
            6 -> "Float"
            2 -> "-"
            4 -> "Overcharge"
            7 -> "Constant Voltage"
            0 -> {
                "Do Not Charge"
            }
            else -> {
                "-"
            }
        }
    }

    /**
     * Shifted against the table above: here 0 is "Idle", 1 is "Do Not Charge" and 2 is "Bulk".
     */
    fun getDesiredChargingStateMPPT(status: Int?): String {
        return when (status) {
            0 -> "Idle"
            1 -> "Do Not Charge"
            2 -> "Bulk"
            3 -> "Absorption"
            4 -> "Overcharge"
            5 -> "Equalize"
            6 -> "Float"
            7 -> "Constant Voltage"
            else -> {
                "-"
            }
        }
    }

    /**
     * Code 4 has no label here and shows "-".
     */
    fun getDesiredChargingStateIC(status: Int?): String {
        return when (status) {
            0 -> "Disable"
            1 -> "Idle"
            2 -> "Bulk"
            3 -> "Absorption"
            5 -> "Equalize"
            6 -> "Float"
            else -> {
                "-"
            }
        }
    }


    /**
     * Only 0, 1, 2, 4 and 6 have labels, so 3 and 5 show "-".
     */
    fun getDesiredInverterState(status: Int?): String {
        return when (status) {
            2 -> "AC Passthru"
            4 -> "Load Sense"
            1 -> "Inverting"
            0 -> {
                "Disable"
            }
            6 -> "Gen Support"
            else -> "-"
        }
    }

    fun getDisplayOrientation(status: Int?): String {
        return when (status) {
            0 -> "Portrait"
            1 -> "Inverted Portrait"
            2 -> "Landscape"
            3 -> "Inverted Landscape"
            else -> "-"
        }
    }


    fun showToast(context: Context,msg: String){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Accepts only a 13-byte response whose bytes 2 and 1, in that order, equal command bytes 4
     * and 5. For example, command bytes 0x1F 0x20 match response[2]=0x1F and response[1]=0x20. A
     * null command gives false.
     */
    fun isValidRVCResponse(response: Response): Boolean{
        if(response.response.size != 13){
            return false
        }

        response.command?.let { commandByteArr ->
            var commandHex = HexUtil.bytesToHex(byteArrayOf(commandByteArr[4],commandByteArr[5]))
            var responseHex = HexUtil.bytesToHex(byteArrayOf(response.response[2],response.response[1]))

            return commandHex == responseHex
        }

        return false
    }

    /**
     * Parses the hex text as an unsigned number and keeps only its lowest byte as a signed value,
     * so "C5" and "FFFFFFC5" both give -59, and an empty string pads to zero.
     */
    fun calculateRSSI(rawRSSI: String): Int {
        val paddedRSSI = rawRSSI.padStart(8,'0')
        val hexVal: Byte = BigInteger(paddedRSSI, 16).toByte()
        Log.d("RSSI: ","${hexVal.toInt()},$rawRSSI,$paddedRSSI")
        return hexVal.toInt()
    }

    /**
     * Voltages of 22.0 and above use the 24 V thresholds, and anything lower uses the 12 V scale.
     * So 12.7 gives ic_bat_four and 26.0 gives ic_bat_five. The !! throws if the drawable cannot
     * be loaded.
     */
    fun getHeaderBatVoltageIcon(context: Context, batteryVoltage:Double):
            Drawable {
        var batImage = R.drawable.ic_bat_five
        if (batteryVoltage >= 25.6) {
            batImage = R.drawable.ic_bat_five
        } else if (batteryVoltage >= 25.2) {
            batImage = R.drawable.ic_bat_four
        } else if (batteryVoltage >= 23.6) {
            batImage = R.drawable.ic_bat_three
        } else if (batteryVoltage >= 22.0) {
            batImage = R.drawable.ic_bat_two
        } else {
            if (batteryVoltage >= 12.8) {
                batImage = R.drawable.ic_bat_five
            } else if (batteryVoltage >= 12.6) {
                batImage = R.drawable.ic_bat_four
            } else if (batteryVoltage >= 11.8) {
                batImage = R.drawable.ic_bat_three
            } else if (batteryVoltage >= 11.0) {
                batImage = R.drawable.ic_bat_two
            } else {
                batImage = R.drawable.ic_bat_one
            }
        }
        return AppCompatResources.getDrawable(context, batImage)!!
    }

    /**
     * Codes 4, 12 and 13 all map to "CUSTOM", and other unmapped codes give "-".
     */
    fun getBatteryType(batType:Int): String {
        var batteryType:String = "-"
        when (batType) {
            0 -> batteryType = "FLOODED"
            1 -> batteryType = "GEL"
            2 -> batteryType = "AGM"
            3 -> batteryType = "LITHIUM"
            4 -> batteryType =
                "CUSTOM"
            12,13 ->  batteryType = "CUSTOM"
            5 -> batteryType = "Not Used"
        }
        return batteryType
    }

/**
 * Differs from getBatteryType only in that 3 is also "CUSTOM" rather than "LITHIUM".
 */
fun getBatteryTypeForIC3000(batType:Int): String {
    var batteryType:String = "-"
    when(batType){
        0 -> batteryType = "FLOODED"
        1 -> batteryType = "GEL"
        2 -> batteryType = "AGM"
        3,4,12,13 -> batteryType = "CUSTOM"
        5 -> batteryType = "Not Used"
    }
    return batteryType
}

    /**
     * Returns the high four bits. The shift sign-extends, and the mask then keeps four bits, so
     * 0xA3 gives 10.
     */
    fun getBitsFromByte(byte: Byte): Int {
        return (byte.toInt() shr 4) and 0xf
    }

    fun getDeviceDetected(batteryNoti:Int): String {
        var status = "-"
        when(batteryNoti){
            1 -> status = "Shunt"
            2 -> status = "GP"
            3 -> status = "LITHIUM"
            4 -> status = "NONE"
        }
        return status
    }
    fun getSystemVoltage(systemNoti:Int): String {

        var status = "-"
        when(systemNoti){
            1 -> status = "12V"
            2 -> status = "24V"
            3 -> status = "48V"

        }
        return status

    }

}
