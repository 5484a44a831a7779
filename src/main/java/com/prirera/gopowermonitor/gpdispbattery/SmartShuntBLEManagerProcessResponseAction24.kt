/*
 * Decodes a shunt-information frame into a floor value and a shunt voltage in dataHashMap, without
 * any validity check on the frame.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil
import unnamed.roundOfValue

internal class SmartShuntBLEManagerProcessResponseAction24(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Unit {
    override fun invoke() {
        Log.d("Shunt Info 1",  HexUtil.bytesToHex(response.response))

        // Bytes 8 and 7 are passed to byteArrayToInt in that order, and the result is scaled by
        // V_C_MULTIPLIER below.
        val shuntVoltage = BleUtils.byteArrayToInt(byteArrayOf(response.response.get(8), response.response.get(7)), 0)
        val floor = BleUtils.byteArrayToInt(byteArrayOf(response.response.get(9)), 0)

        // Byte 9 counts half-units: a raw value of 27 gives 13.5 before roundOfValue.
        manager.dataHashMap["FLOOR"] = (floor * 0.5).roundOfValue()
        manager.dataHashMap["shuntVoltage"] = (shuntVoltage * SmartShuntConstants.V_C_MULTIPLIER).roundOfValue()
    }
}

internal fun handleShuntInformation1(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntBLEManagerProcessResponseAction24(response, manager)
