/*
 * Rebuilds a model name from a multi-packet response and adds it to the manager's product name
 * list. It then starts the next discovery step, which differs for shunt and non-shunt scans.
 */
package com.prirera.gopowermonitor.gpdispbattery

import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.lithiumbattery.hexStringToString
import com.prirera.gopowermonitor.util.HexUtil

internal class HandleProductIdAction(
    private val response: Response,
    private val manager: SmartShuntBLEManager,
    private val isForShunt: Boolean,
) {
    operator fun invoke() {
        val responseHex = HexUtil.bytesToHex(response.response)
        var modelName = " "
        // The first packet is skipped. Each later packet loses its first 10 hex characters (5
        // bytes) and its last 2 (1 byte) before its text is appended, so the name keeps its
        // leading space.
        for ((index, result) in responseHex.chunked(SmartShuntConstants.RVC_PACKET_SIZE).withIndex()) {
            if (index != 0) {
                val trimmedHex = result.substring(10, result.length - 2)
                modelName += hexStringToString(trimmedHex)
            }
        }
        manager.productListOfString.add(modelName)

        if (isForShunt) {
            manager.sendSolarArrayStatusRequest()
        } else {
            manager.setAvailableDeviceList()
        }
    }
}

internal fun handleProductIdAction(response: Response, manager: SmartShuntBLEManager, isForShunt: Boolean): () -> Unit = HandleProductIdAction(response, manager, isForShunt)::invoke
