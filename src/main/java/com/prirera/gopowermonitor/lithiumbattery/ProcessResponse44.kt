/*
 * Parses the "fea9" reply into two amp-hour totals, which it stores in manager.dataHashMap under
 * SEVEN_INPUT_AMP_HOURS and SEVEN_OUTPUT_AMP_HOURS. statusTask10 wraps construction in a
 * no-argument function, so the parse runs only when the caller invokes it, and invoke writes the
 * two keys only when the marker matches. Unlike the feaa parser, it sends the Crashlytics
 * breadcrumb before checking the marker, so every reply it is handed gets logged.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.SEVEN_INPUT_AMP_HOURS
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.SEVEN_OUTPUT_AMP_HOURS

class ProcessResponse44(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {
        FirebaseCrashlytics.getInstance().log("100ADV DC10_RVC:$updatedValue")
        if (updatedValue.contains("fea9")) {
            // Bytes 7 and 6 form the input total and bytes 9 and 8 the output total, higher index
            // first, so response.response needs at least 10 bytes once the marker matches.
            val binaryData1 = byteArrayOf(
                response.response[7],
                response.response[6]
            )
            val binary1 = BleUtils.byteArrayToInt(binaryData1, 0)
            val inputAmpHours = binary1

            val binaryData2 = byteArrayOf(
                response.response[9],
                response.response[8]
            )
            val binary2 = BleUtils.byteArrayToInt(binaryData2, 0)
            val outputAmpHours = binary2

            // Each total is held within 0..65530: a result of 65535 becomes 65530 and a negative
            // result becomes 0.
            if (inputAmpHours < 0) {
                manager.dataHashMap[SEVEN_INPUT_AMP_HOURS] =
                    0
            } else if (inputAmpHours > 65530) {
                manager.dataHashMap[SEVEN_INPUT_AMP_HOURS] =
                    65530
            } else {
                manager.dataHashMap[SEVEN_INPUT_AMP_HOURS] =
                    inputAmpHours
            }

            if (outputAmpHours < 0) {
                manager.dataHashMap[SEVEN_OUTPUT_AMP_HOURS] =
                    0
            } else if (outputAmpHours > 65530) {
                manager.dataHashMap[SEVEN_OUTPUT_AMP_HOURS] =
                    65530
            } else {
                manager.dataHashMap[SEVEN_OUTPUT_AMP_HOURS] =
                    outputAmpHours
            }
        }
    }
}

internal fun statusTask10(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = ProcessResponse44(updatedValue, response, manager)
