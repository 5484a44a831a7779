/*
 * Applies the same decode as the today totals to updates containing "feab" and stores the results
 * under the "one" input and output keys, clamped to 0..65530 with no listener call.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils

internal class Dc8RvcUpdate(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {
        FirebaseCrashlytics.getInstance().log("100ADV DC8_RVC:$updatedValue")

        if (updatedValue.contains("feab")) {
            // Bytes 7 and 6 are taken high index first and left unscaled, so a raw 1200 is stored
            // as 1200.
            val oneIn = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[7], response.response[6]),
                0
            ) * 1
            val oneOut = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[9], response.response[8]),
                0
            ) * 1
            manager.dataHashMap["oneInputAmpHours"] = if (oneIn < 0) 0 else if (oneIn > 65530) 65530 else oneIn
            // A raw 65535 is capped at 65530, and negatives become 0.
            manager.dataHashMap["oneOutputAmpHours"] = if (oneOut >= 0) if (oneOut > 65530) 65530 else oneOut else 0
        }
    }
}

internal fun statusTask8(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = Dc8RvcUpdate(updatedValue, response, manager)
