/*
 * Decodes health, capacity, relative capacity and ripple into the manager's shared map when the
 * update text contains "19fffb", without notifying listeners.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import kotlin.math.roundToInt
import unnamed.roundOfValue

internal class Dc3RvcUpdate(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {

        FirebaseCrashlytics.getInstance().log("100ADV DC3_RVC:$updatedValue")

        if (updatedValue.contains("19fffb")) {
            // The value moves in half-unit steps; a raw 191 gives 95.5, which roundToInt later
            // stores as 96.
            val healthValue = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[6]),
                0
            ) * 0.5

            val sourceCapacity = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[8], response.response[7]),
                0
            )

            // A raw 180 gives 90.0 before roundOfValue is applied.
            val sourceRelCapacity = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[9]),
                0
            ) * 0.5

            val acRmsRipple = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[11], response.response[10]),
                0
            )

            // Stored without scaling, unlike the neighbouring half-unit fields.
            manager.dataHashMap["capacityRemaining"] = sourceCapacity
            manager.dataHashMap["relativeCapacity"] = roundOfValue(sourceRelCapacity)

            // A raw 65535, the largest two-byte value, is stored as 0 so it never shows as a
            // reading; every other value passes through unchanged.
            if (acRmsRipple != 65535) {
                manager.dataHashMap["acRmsRipple"] = acRmsRipple
            } else {
                manager.dataHashMap["acRmsRipple"] = 0
            }
            manager.dataHashMap["stateOfHealth"] = healthValue.roundToInt()

        }
    }
}

internal fun statusTask3(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = Dc3RvcUpdate(updatedValue, response, manager)
