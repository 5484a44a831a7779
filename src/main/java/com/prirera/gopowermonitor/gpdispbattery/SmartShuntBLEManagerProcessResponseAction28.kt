/*
 * Decodes the second live status frame into source temperature, state of charge and time remaining
 * in dataHashMap, but only when isValidRVCResponse accepts the frame. The frame's hex is logged to
 * Crashlytics and logcat first.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil
import kotlin.math.roundToInt
import unnamed.roundOfValue

internal class SmartShuntBLEManagerProcessResponseAction28(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Unit {
    override fun invoke() {
        if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
            FirebaseCrashlytics.getInstance()
                .log("SmartShunt DC2_RVC:" + HexUtil.bytesToHex(response.response))
            Log.d("SmartShunt DC2_RVC:", HexUtil.bytesToHex(response.response))
            val sourceTemp = SmartShuntConstants.TEMP_MULTIPLIER * (BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[7],
                    response.response[6]
                ), 0
            )) - SmartShuntConstants.TEMP_SUBS
            // Only values above -40 and up to 100 are kept, as a rounded Int; anything else stores
            // the String N/A, so readers of sourceTemp see either type.
            if (sourceTemp > -40 && sourceTemp <= 100) {
                manager.dataHashMap["sourceTemp"] = sourceTemp.roundToInt()
            } else {
                manager.dataHashMap["sourceTemp"] = "N/A"
            }
            // Byte 8 is read in half-units: a raw value of 180 gives 90.0.
            val stateOfCharge =
                0.5 * (BleUtils.byteArrayToInt(byteArrayOf(response.response[8]), 0))
            val timeRemaining =
                BleUtils.byteArrayToInt(byteArrayOf(response.response[10], response.response[9]), 0)
            manager.dataHashMap["stateOfCharge"] = stateOfCharge.roundOfValue()
            // The raw count from bytes 10 and 9 is not stored directly; it is stored only after
            // timeRemainingCalculator converts it.
            manager.dataHashMap["timeRemaining"] =
                GPDResponseParser.timeRemainingCalculator(timeRemaining)
        }
    }
}

internal fun handleStatus2(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntBLEManagerProcessResponseAction28(response, manager)
