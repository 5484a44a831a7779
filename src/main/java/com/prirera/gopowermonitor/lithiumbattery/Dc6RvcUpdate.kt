/*
 * Reads three single-byte limit codes from bytes 6 to 8 when the update text contains "fec7", and
 * stores the result of calculateStatusSixValues for each under its own map key; listeners are not
 * notified.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils

internal class Dc6RvcUpdate(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {

        FirebaseCrashlytics.getInstance().log("100ADV DC6_RVC:$updatedValue")

        if (updatedValue.contains("fec7")) {
            val highvoltage = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[6]),
                0
            )

            val socLimit = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[7]),
                0
            )

            // Byte 8 is the last one read; any bytes after it are ignored.
            val highDc = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[8]),
                0
            )

            // Each call pairs a LithiumEnums selector with its raw byte, so swapping selectors
            // would store one limit's derived value under another limit's key.
            manager.dataHashMap["hvLimit"] =
                calculateStatusSixValues(LithiumEnums.HV, highvoltage)
            manager.dataHashMap["lowSoc"] =
                calculateStatusSixValues(LithiumEnums.LOW_SOC, socLimit)
            manager.dataHashMap["highDc"] =
                calculateStatusSixValues(LithiumEnums.HIGH_DC, highDc)
        }

    }
}

internal fun statusTask6(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = Dc6RvcUpdate(updatedValue, response, manager)
