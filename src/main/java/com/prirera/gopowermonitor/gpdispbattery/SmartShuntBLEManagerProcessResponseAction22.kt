/*
 * Decodes a serial-number response that spans several packets, appends it to productListOfString,
 * and then asks the manager to send the IC scanning request. The payload is decoded as in the
 * other product handlers: hex chunks of RVC_PACKET_SIZE, first chunk skipped, each later chunk
 * trimmed and concatenated.
 */
package com.prirera.gopowermonitor.gpdispbattery

import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.lithiumbattery.hexStringToString
import com.prirera.gopowermonitor.util.HexUtil

internal class SmartShuntBLEManagerProcessResponseAction22(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Unit {
    override fun invoke() {

        val responseItem = HexUtil.bytesToHex(response.response)
        var index = 0
        var serialNum = ""
        responseItem.chunked(SmartShuntConstants.RVC_PACKET_SIZE).forEachIndexed{ _, item ->
            if(index == 0){
                index ++
            }
            else{
                // Drop the first 10 and the last 2 characters of each chunk
                val hexResponse = item.substring(10, item.length - 2)
                serialNum += hexStringToString(hexResponse)
            }
        }

        manager.productListOfString.add(serialNum)
        // The serial number is added first, so the list already holds it when the next request
        // goes out.
        manager.sendICScanningRequest()
    }
}

internal fun handleProductInfoLast(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntBLEManagerProcessResponseAction22(response, manager)
