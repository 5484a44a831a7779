/*
 * Reads the system voltage and the battery type from a shunt-information frame and stores both in
 * the manager's dataHashMap. There is no validity check, so the frame must hold at least 12 bytes
 * or the read at index 11 throws.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.util.HexUtil

internal class SmartShuntBLEManagerProcessResponseAction23(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Unit {
    override fun invoke() {
        Log.d("Shunt Info 2",  HexUtil.bytesToHex(response.response))

        val systemAndBatteryTypeByte = response.response.get(11)
        // extractValues splits the single byte 11 into a pair: the first value goes to the system
        // voltage lookup, the second to the battery type lookup.
        val systemAndBatteryVoltage = GPDResponseParser.extractValues(systemAndBatteryTypeByte)
        manager.dataHashMap["sys"] = SmartShuntBatteryUtil.getSystemVoltage(systemAndBatteryVoltage.first)
        manager.dataHashMap["type"] = SmartShuntBatteryUtil.getBatteryType(systemAndBatteryVoltage.second)
    }
}

internal fun handleShuntInformation2(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntBLEManagerProcessResponseAction23(response, manager)
