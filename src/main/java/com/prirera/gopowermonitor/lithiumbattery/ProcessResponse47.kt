/*
 * Handles the "fde7" reply: it logs each call, then reads two two-byte fields from bytes 6 to 9,
 * scales each by 0.05 and stores the rounded results in manager.dataHashMap as the lowest and
 * highest battery voltages. statusTask13 returns the parser as a no-argument function for later
 * invocation.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.HIGHEST_BATTERY_VOLTAGE
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.LOWEST_BATTERY_VOLTAGE
import unnamed.roundOfValue

class ProcessResponse47(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {
        FirebaseCrashlytics.getInstance().log("100ADV DC13_RVC:$updatedValue")
        if (updatedValue.contains("fde7")) {

            val binaryData1 = byteArrayOf(
                response.response[7],
                response.response[6]
            )
            val binary1 = BleUtils.byteArrayToInt(binaryData1, 0)
            // Scale step: a raw value of 260 gives 260 * 0.05 = 13.0 and 271 gives about 13.55
            // before rounding. The multiplication turns the Int into a Double, which roundOfValue
            // then receives.
            val lowestBatteryVoltage = (binary1 * 0.05)

            val binaryData2 = byteArrayOf(
                response.response[9],
                response.response[8]
            )

            val binary2 = BleUtils.byteArrayToInt(binaryData2, 0)
            val highestBatteryVoltage = (binary2 * 0.05)

            manager.dataHashMap[LOWEST_BATTERY_VOLTAGE] = roundOfValue(
                lowestBatteryVoltage
            )
            manager.dataHashMap[HIGHEST_BATTERY_VOLTAGE] = roundOfValue(
                highestBatteryVoltage
            )
        }
    }
}

internal fun statusTask13(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = ProcessResponse47(updatedValue, response, manager)
