/*
 * Stores today's input and output totals from bytes 6 to 9 when the update text contains "feac",
 * clamping each to 0..65530; no listener is called.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils

internal class Dc7RvcUpdate(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {
        FirebaseCrashlytics.getInstance().log("100ADV DC7_RVC:$updatedValue")

        if (updatedValue.contains("feac")) {
            // The multiply by 1 applies no scaling, so the two-byte value is used as is.
            var todayIn = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[7], response.response[6]),
                0
            ) * 1
            var todayOut = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[9], response.response[8]),
                0
            ) * 1
            manager.dataHashMap["todayInputAmpHours"] =
                if (todayIn < 0) 0 else if (todayIn > 65530) 65530 else todayIn
            // This is the same clamp as the input line, written with the tests in the other order:
            // a raw 65535 is stored as 65530 and a negative value as 0.
            manager.dataHashMap["todayOutputAmpHours"] =
                if (todayOut >= 0) if (todayOut > 65530) 65530 else todayOut else 0
        }
    }
}

internal fun statusTask7(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = Dc7RvcUpdate(updatedValue, response, manager)
