/*
 * Decodes the third live status frame into health, capacity and ripple values in dataHashMap, but
 * only when isValidRVCResponse accepts it. The frame's hex is logged to Crashlytics and logcat
 * before decoding.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil
import kotlin.math.roundToInt
import unnamed.roundOfValue

internal class SmartShuntBLEManagerProcessResponseAction29(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Unit {
    override fun invoke() {
        if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
            FirebaseCrashlytics.getInstance()
                .log("SmartShunt DC3_RVC:" + HexUtil.bytesToHex(response.response))
            Log.d("SmartShunt DC3_RVC:", HexUtil.bytesToHex(response.response))
            // Byte 6 is read in half-units and later rounded with roundToInt: a raw value of 195
            // gives 97.5, which is stored as 98.
            val stateOfHealth: Double =
                0.5 * (BleUtils.byteArrayToInt(byteArrayOf(response.response[6]), 0))
            // This value, from bytes 8 and 7, and the one from bytes 11 and 10 below are stored as
            // raw integers without scaling.
            val capacityRemaining: Int = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[8],
                    response.response[7]
                ), 0
            )
            // Byte 9 is read in half-units: a raw value of 151 gives 75.5 before roundOfValue.
            val relativeCapacity: Double = 0.5 * (BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[9]
                ), 0
            ))
            val rmsRipple: Int =
                BleUtils.byteArrayToInt(byteArrayOf(response.response[11], response.response[10]), 0)
            manager.dataHashMap["capacityRemaining"] = capacityRemaining
            manager.dataHashMap["relativeCapacity"] = relativeCapacity.roundOfValue()
            manager.dataHashMap["acRmsRipple"] = rmsRipple
            // stateOfHealth is the only value here that is stored through roundToInt.
            manager.dataHashMap["stateOfHealth"] = stateOfHealth.roundToInt()
        }
    }
}

internal fun handleStatus3(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntBLEManagerProcessResponseAction29(response, manager)
