/*
 * Turns a product-info response that spans several packets into text and appends it to the
 * manager's productListOfString. The response bytes become one hex string, which is cut into
 * chunks of RVC_PACKET_SIZE characters. The first chunk is skipped, and the payload of every later
 * chunk is decoded and joined in arrival order.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.lithiumbattery.hexStringToString
import com.prirera.gopowermonitor.util.HexUtil

internal class SmartShuntBLEManagerProcessResponseAction20(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Boolean {
    override fun invoke(): Boolean {

        val responseItem = HexUtil.bytesToHex(response.response)
        var index = 0
        var productJSON = ""
        // Each chunk after the first must be at least 12 characters long, or the substring call
        // below throws.
        responseItem.chunked(SmartShuntConstants.RVC_PACKET_SIZE).forEachIndexed{ _, item ->
            if(index == 0){
                index ++
            }
            else{
                // Drop the first 10 and the last 2 characters of each chunk
                val hexResponse = item.substring(10, item.length - 2)
                productJSON += hexStringToString(hexResponse)
            }
        }
        Log.d("Product Info", productJSON)

        // Returns whatever add reports for the appended string.
        return manager.productListOfString.add(productJSON)
    }
}

internal fun handleProductInfo(response: Response, manager: SmartShuntBLEManager): () -> Boolean = SmartShuntBLEManagerProcessResponseAction20(response, manager)
