/*
 * Decodes one reply into two amp-hour totals: when the hex text contains "feaa", it reads two
 * 16-bit fields from response.response bytes 6 to 9, clamps each to 0..65530 and stores them in
 * manager.dataHashMap under TWO_INPUT_AMP_HOURS and TWO_OUTPUT_AMP_HOURS. statusTask9 returns the
 * parser as a plain function value, so the caller decides when invoke runs. A reply without the
 * marker is neither logged nor stored, which leaves the map unchanged.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.TWO_INPUT_AMP_HOURS
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.TWO_OUTPUT_AMP_HOURS

class ProcessResponse43(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {
        if (updatedValue.contains("feaa")) {
            FirebaseCrashlytics.getInstance().log("100ADV DC9_RVC:$updatedValue")
            // The higher index goes first, so byte 7 leads the pair handed to byteArrayToInt;
            // swapping the two bytes changes the decoded value.
            val binaryData = byteArrayOf(response.response[7], response.response[6])
            val binary1 = BleUtils.byteArrayToInt(binaryData, 0)
            val inputAmpHours = binary1

            val binaryData4 = byteArrayOf(response.response[9], response.response[8])
            val binary5 = BleUtils.byteArrayToInt(binaryData4, 0)
            val outputAmpHours = binary5

            // Clamping example: 70000 is stored as 65530, -3 as 0, and 1200 as is.
            if (inputAmpHours < 0) {
                manager.dataHashMap[TWO_INPUT_AMP_HOURS] = 0
            } else if (inputAmpHours > 65530) {
                manager.dataHashMap[TWO_INPUT_AMP_HOURS] = 65530
            } else {
                manager.dataHashMap[TWO_INPUT_AMP_HOURS] = inputAmpHours
            }

            if (outputAmpHours < 0) {
                manager.dataHashMap[TWO_OUTPUT_AMP_HOURS] = 0
            } else if (outputAmpHours > 65530) {
                manager.dataHashMap[TWO_OUTPUT_AMP_HOURS] = 65530
            } else {
                manager.dataHashMap[TWO_OUTPUT_AMP_HOURS] = outputAmpHours
            }

        }
    }
}

internal fun statusTask9(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = ProcessResponse43(updatedValue, response, manager)
