/*
 * Decodes a second DC configuration frame into a charge voltage and a shunt current in
 * dataHashMap, but only when isValidRVCResponse accepts it.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil
import unnamed.roundOfValue

internal class SmartShuntBLEManagerProcessResponseAction26(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Unit {
    override fun invoke() {
        if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
            Log.d("Config Status 2", HexUtil.bytesToHex(response.response))
            val dcLineVoltage =
                BleUtils.byteArrayToInt(byteArrayOf(response.response[7], response.response[6]), 0)
            val shuntVoltage = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[10],
                    response.response[9]
                ), 0
            )
            // CHARGE is bytes 7 and 6 scaled by V_C_MULTIPLIER and then rounded, the same scaling
            // that handleStatus1 uses for dcVoltage.
            manager.dataHashMap["CHARGE"] = (dcLineVoltage * SmartShuntConstants.V_C_MULTIPLIER).roundOfValue()
            // shuntCurrent is stored as the unscaled integer from bytes 10 and 9.
            manager.dataHashMap["shuntCurrent"] = shuntVoltage
        }
    }
}

internal fun handleDcConfig2Status(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntBLEManagerProcessResponseAction26(response, manager)
