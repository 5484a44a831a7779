package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.util.HexUtil

private class SmartShuntVersionHandler(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () ->
Unit {
    override fun invoke() {
        val hexString = HexUtil.bytesToHex(response.response)
        val text = GPDResponseParser.convertHexStringToText(
            hexString
        )
        Log.d("BMFW", text.toString())
        if (text.isNotEmpty()) {
            // Non-empty text without a semicolon throws, since field 1 is read.
            manager.dataHashMap["0.0.00.0"] = text.split(";")[1]
            manager.responseListeners.forEach {
                it.onVersionResponse(text.split(";")[1])
            }
        } else {
            // Empty text reports "N/A" and leaves the map unchanged.
            manager.responseListeners.forEach {
                it.onVersionResponse("N/A")
            }
        }
    }
}

internal fun handleBatteryManagerFirmware(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntVersionHandler(response, manager)
