/*
 * Turns a device-info response that spans several packets into text and adds it to the same
 * productListOfString that product info uses. The entries in that list therefore follow the order
 * in which the handlers run. The response is hex-encoded and cut into RVC_PACKET_SIZE chunks, the
 * first chunk is ignored, and the payload of every later chunk is decoded and concatenated.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.lithiumbattery.hexStringToString
import com.prirera.gopowermonitor.util.HexUtil

internal class SmartShuntBLEManagerProcessResponseAction21(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Boolean {
    override fun invoke(): Boolean {

        val responseItem = HexUtil.bytesToHex(response.response)
        var index = 0
        var deviceInfo = ""
        // A chunk after the first that is shorter than 12 characters makes the substring call
        // throw.
        responseItem.chunked(SmartShuntConstants.RVC_PACKET_SIZE).forEachIndexed{ _, item ->
            if(index == 0){
                index ++
            }
            else{
                // Drop the first 10 and the last 2 characters of each chunk
                val hexResponse = item.substring(10, item.length - 2)
                deviceInfo += hexStringToString(hexResponse)
            }
        }
        Log.d("Device Info : ", deviceInfo)
        // The Boolean result is simply the outcome of add.
        return manager.productListOfString.add(deviceInfo)
    }
}

internal fun handleProductIdAction(response: Response, manager: SmartShuntBLEManager): () -> Boolean = SmartShuntBLEManagerProcessResponseAction21(response, manager)
