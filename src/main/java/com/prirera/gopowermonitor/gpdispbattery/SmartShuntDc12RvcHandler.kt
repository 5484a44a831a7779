/*
 * Decodes three two-byte counters from a validated DC12 RVC frame into the manager's dataHashMap;
 * invalid frames are ignored and listeners are not notified here.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil

private class SmartShuntDc12RvcHandler(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) :
    () -> Unit {
    override fun invoke() {
        if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
            FirebaseCrashlytics.getInstance()
                .log("SmartShunt DC12_RVC:" + HexUtil.bytesToHex(response.response))
            Log.d("SmartShunt DC12_RVC:", HexUtil.bytesToHex(response.response))
            // Each counter reverses its byte pair, e.g. bytes 6 and 7 are passed as [7, 6], so the
            // higher-index byte leads; values are stored raw with no scaling.
            val chargeCycle = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[7],
                    response.response[6]
                ),
                0
            )
            val deepDischarge = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[9],
                    response.response[8]
                ),
                0
            )
            // Reads up to index 11, so the frame must be at least twelve bytes long.
            val averageDischarge = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[11],
                    response.response[10]
                ),
                0
            )

            // These keys are overwritten on every valid frame, so only the latest counts remain.
            manager.dataHashMap["chargeCycle"] = chargeCycle
            manager.dataHashMap["deepDischarge"] = deepDischarge
            manager.dataHashMap["averageDischarge"] = averageDischarge
        }
    }
}

internal fun handleStatus12(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntDc12RvcHandler(response, manager)
