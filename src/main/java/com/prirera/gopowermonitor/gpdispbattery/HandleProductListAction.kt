/*
 * Turns a product list response into one product ID request per device, keeping one packet per
 * device byte. It also records each device's address and instance bytes in the manager's lists.
 */
package com.prirera.gopowermonitor.gpdispbattery

import com.privivia.bxble.models.Response
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil

internal class HandleProductListAction(
    private val response: Response,
    private val manager: SmartShuntBLEManager,
    private val isForShunt: Boolean,
) {
    operator fun invoke() {
        val responseHex = HexUtil.bytesToHex(response.response)
        val uniqueValues = HashSet<String>()
        val uniqueResponses = ArrayList<String>()
        // Dedupes on byte 3 (hex characters 6 and 7): the first packet seen for each value is
        // kept, and later packets with the same value are dropped.
        for (result in responseHex.chunked(SmartShuntConstants.RVC_PACKET_SIZE)) {
            val destinationAddress = result.substring(6, 8)
            if (uniqueValues.add(destinationAddress)) {
                uniqueResponses.add(result)
            }
        }
        for ((index, result) in uniqueResponses.withIndex()) {
            // Every device but the last gets a plain PRODUCT_ID request, and the last uses the
            // shunt or IC variant. With a single device only that variant is sent, and with no
            // packets nothing is sent.
            if (index != uniqueResponses.lastIndex) {
                manager.sendProductIdRequest(
                    BleUtils.hexStringToBytes(result)[3],
                    SmartShuntCommandEnums.PRODUCT_ID.name
                )
            } else {
                if (isForShunt) {
                    manager.sendProductIdRequestLast(HexUtil.hexStringToByteArray(result)[3])
                } else {
                    manager.sendProductIdRequestLastForIC(HexUtil.hexStringToByteArray(result)[3])
                }
            }
            // Byte 3 again, with byte 4 as the instance, so both lists grow in request order.
            manager.sourceAddressList.add(result.substring(6, 8))
            manager.dcInstanceList.add(result.substring(8, 10))
        }
    }
}

internal fun handleProductListAction(response: Response, manager: SmartShuntBLEManager, isForShunt: Boolean): () -> Unit = HandleProductListAction(response, manager, isForShunt)::invoke
