/*
 * Decodes a DC reading into voltage, current and power entries in the manager's shared map, but
 * only when the update text contains "19fffd"; otherwise it just logs. Raw values are scaled,
 * passed through roundOfValue, range-checked and capped before being stored. Nothing here notifies
 * listeners, so listeners see these values only when another update, such as the charge-switch or
 * source-switch one, passes the map on.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import unnamed.roundOfValue

internal class Dc1RvcUpdate(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {

        // The log runs on every call, before the substring gate below.
        FirebaseCrashlytics.getInstance().log("100ADV DC1_RVC:$updatedValue")

        if (updatedValue.contains("19fffd")) {
            val dcInstance = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[4]),
                0
            )


            val temperature = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[5]),
                0
            )

            // Bytes 7 and 6 are passed high index first, and the result is scaled by 0.05; a raw
            // 260 gives 13.0.
            val genericVoltage = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[7], response.response[6]),
                0
            ) * 0.05

            val genericCurrentRaw = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[11],
                    response.response[10],
                    response.response[9],
                    response.response[8]
                ),
                0
            )
            val genericCurrent = 2000000 - genericCurrentRaw * 0.001
            manager.dataHashMap["dcInstance"] = dcInstance

            manager.dataHashMap["batterySourceIntance"] =
                BleUtils.byteArrayToInt(manager.batteryAddressBytes?.let {
                    byteArrayOf(
                        it
                    )
                }, 0)

            var dcVoltageTemp = roundOfValue(genericVoltage)
            // A voltage outside -200..200 is stored as 0.0 rather than rejected, so a bad frame
            // reads as zero volts.
            dcVoltageTemp = if (dcVoltageTemp > 200 || dcVoltageTemp < -200) {
                0.0
            } else {
                dcVoltageTemp
            }
            manager.dataHashMap["dcVoltage"] = roundOfValue(dcVoltageTemp)
            var dcCurrentTemp = roundOfValue(genericCurrent)
            // The same rule applies to current, with a -800..800 window; the zeroed value also
            // feeds the power product below.
            dcCurrentTemp = if (dcCurrentTemp > 800 || dcCurrentTemp < -800) {
                0.0
            } else {
                dcCurrentTemp
            }

            manager.dataHashMap["dcCurrent"] = roundOfValue(dcCurrentTemp)
            // Power uses the unchecked voltage and the checked current, so it is zero when the
            // stored current was zeroed. For example, 13.0 and -10 give -130, which is
            // flipped to 130 and capped at 65530.
            var dcPowerTemp =
                roundOfValue(roundOfValue(genericVoltage) * dcCurrentTemp)
            if (dcPowerTemp < 0) dcPowerTemp *= -1
            Log.d("LithiumResponse", "STATUS1 POWER CALC : $dcPowerTemp")
            manager.dataHashMap["dcPower"] = when {
                dcPowerTemp < 0 -> 0
                dcPowerTemp > 65530 -> 65530
                else -> dcPowerTemp
            }
        }


    }
}

/**
 * Builds the update as a plain function value; the decode runs only when the result is invoked.
 */
internal fun statusTask1(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = Dc1RvcUpdate(updatedValue, response, manager)
