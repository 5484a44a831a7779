/*
 * Reads a four-byte high-precision DC voltage and a two-byte rate value from a validated DC5 RVC
 * frame and stores both in the manager's dataHashMap without notifying listeners.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil

private class SmartShuntDc5RvcHandler(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) :
    () -> Unit {
    override fun invoke() {
        if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
            FirebaseCrashlytics.getInstance()
                .log("SmartShunt DC5_RVC:" + HexUtil.bytesToHex(response.response))
            Log.d("SmartShunt DC5_RVC:", HexUtil.bytesToHex(response.response))
            // Bytes 6 to 9 are passed in reverse order, index 9 first, so byte 9 leads.
            val hpDcVoltageB = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[9],
                    response.response[8],
                    response.response[7],
                    response.response[6]
                ),
                0
            )
            val dcvoltageratedofcharge = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[11],
                    response.response[10]
                ),
                0
            )
            // Scaled by 0.001 and left unrounded, e.g. a raw 12850 is stored as 12.85 plus any
            // floating-point residue.
            var hpDcVoltage = hpDcVoltageB * 0.001
            manager.dataHashMap["hpDcVoltage"] = hpDcVoltage
            // Stored raw under the key "dcvoltagerateofcharge", which readers must use exactly as
            // spelled.
            manager.dataHashMap["dcvoltagerateofcharge"] = dcvoltageratedofcharge
        }
    }
}

internal fun handleStatus5(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntDc5RvcHandler(response, manager)
