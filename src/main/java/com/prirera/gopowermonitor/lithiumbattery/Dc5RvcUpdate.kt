/*
 * Decodes a high-precision voltage and a rate value into the manager's shared map when the update
 * text contains "fec8"; nothing is rounded, range-checked or sent to listeners.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils

internal class Dc5RvcUpdate(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {

        FirebaseCrashlytics.getInstance().log("100ADV DC5_RVC:$updatedValue")

        if (updatedValue.contains("fec8")) {
            // Four bytes are taken from index 9 down to 6; a raw 13250 times 0.001 gives 13.25.
            val hpVoltage = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[9],
                    response.response[8],
                    response.response[7],
                    response.response[6]
                ),
                0
            ) * 0.001

            val hpRate = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[11], response.response[10]),
                0
            )

            // Stored as the unrounded Double, unlike the voltages that pass through roundOfValue.
            manager.dataHashMap["hpDcVoltage"] = hpVoltage
            // The raw two-byte value is stored without scaling.
            manager.dataHashMap["dcvoltagerateofcharge"] = hpRate
        }
    }
}

internal fun statusTask5(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = Dc5RvcUpdate(updatedValue, response, manager)
