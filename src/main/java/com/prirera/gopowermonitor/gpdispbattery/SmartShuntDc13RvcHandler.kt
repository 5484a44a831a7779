/*
 * Decodes lowest and highest battery voltages from a validated DC13 RVC frame, then hands the
 * shared dataHashMap to every listener. Among these handlers it alone calls onDataResponse, so
 * values written by the DC4, DC5, DC11, DC12 and BAB handlers reach listeners only when a DC13
 * frame arrives.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil
import unnamed.roundOfValue

private class SmartShuntDc13RvcHandler(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) :
    () -> Unit {
    override fun invoke() {
        if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
            FirebaseCrashlytics.getInstance()
                .log("SmartShunt DC13_RVC:" + HexUtil.bytesToHex(response.response))
            Log.d("SmartShunt DC13_RVC:", HexUtil.bytesToHex(response.response))
            // Bytes 6 and 7, higher index first, scaled by V_C_MULTIPLIER as the DC4 voltage is.
            val lowestBatteryVoltageB = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[7],
                    response.response[6]
                ),
                0
            ) * SmartShuntConstants.V_C_MULTIPLIER

            val highestBatteryVoltageB = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[9],
                    response.response[8]
                ),
                0
            ) * SmartShuntConstants.V_C_MULTIPLIER

            manager.dataHashMap["lowestBatteryVoltage"] = lowestBatteryVoltageB.roundOfValue()
            manager.dataHashMap["highestBatteryVoltage"] = highestBatteryVoltageB.roundOfValue()

            // Listeners get the manager's own map, so later handler runs change what they hold.
            manager.responseListeners.forEach {
                it.onDataResponse(manager.dataHashMap)
            }
        }
    }
}

internal fun handleStatus13(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntDc13RvcHandler(response, manager)
