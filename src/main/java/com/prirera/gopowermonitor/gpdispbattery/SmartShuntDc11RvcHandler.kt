/*
 * Validates a DC11 RVC frame, logs it, and stores a decoded charge status and a full-capacity
 * count in the manager's dataHashMap without notifying listeners. Frames rejected by
 * isValidRVCResponse leave the map untouched.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.lithiumbattery.calculateStatusElevenValues
import com.prirera.gopowermonitor.util.HexUtil

private class SmartShuntDc11RvcHandler(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) :
    () -> Unit {
    override fun invoke() {
        if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
            FirebaseCrashlytics.getInstance()
                .log("SmartShunt DC11_RVC:" + HexUtil.bytesToHex(response.response))
            Log.d("SmartShunt DC11_RVC:", HexUtil.bytesToHex(response.response))
            // Byte 6 alone is the raw status, handed to calculateStatusElevenValues.
            val chargeDataB = BleUtils.byteArrayToInt(byteArrayOf(response.response[6]), 0)
            // Bytes 7 and 8 are passed with byte 8 first, so byte 8 is read as the leading byte;
            // the result is stored unscaled.
            val fullCapacity = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[8],
                    response.response[7]
                ),
                0
            )
            val chargeData = calculateStatusElevenValues(chargeDataB)
            manager.dataHashMap["chargeData"] = chargeData
            manager.dataHashMap["fullCapacity"] = fullCapacity
        }
    }
}

internal fun handleStatus11(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntDc11RvcHandler(response, manager)
