/*
 * Decodes temperature, state of charge and two remaining-time fields into the manager's shared map
 * when the update text contains "19fffc", and notifies no listeners.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import unnamed.roundOfValue

internal class Dc2RvcUpdate(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {

        FirebaseCrashlytics.getInstance().log("100ADV DC2_RVC:$updatedValue")

        if (updatedValue.contains("19fffc")) {
            // A raw 9344 times 0.03125 is 292, and subtracting 273 gives 19.0.
            val sourceTemp = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[7], response.response[6]),
                0
            ) * 0.03125 - 273

            // The value moves in half-unit steps, so a raw 150 becomes 75.0.
            val sourceSOC = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[8]),
                0
            ) * 0.5

            val timeRemain = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[10], response.response[9]),
                0
            )

            // This is a second time value from byte 11, separate from the two-byte timeRemain, and
            // it is stored as "timeRemainingTerm".
            val timeRemaining = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[11]),
                0
            )

            Log.d("LithiumResponse", "DCSTATUS2$updatedValue" + "Time " + timeRemaining)

            manager.dataHashMap["stateOfCharge"] = roundOfValue(sourceSOC)
            // Stored without scaling.
            manager.dataHashMap["timeRemaining"] = timeRemain
            // toInt truncates toward zero, so 19.9 is stored as 19.
            manager.dataHashMap["sourceTemp"] = sourceTemp.toInt()
            manager.dataHashMap["timeRemainingTerm"] = timeRemaining

        }

    }
}

internal fun statusTask2(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = Dc2RvcUpdate(updatedValue, response, manager)
