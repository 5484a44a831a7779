/*
 * Processes a response that lists devices and dedupes its packets by device byte. It sends a
 * product info request to each device and records each address and instance byte in both the MPPT
 * lists and the shared lists. When no packet is present, it starts an IC scan instead.
 */
package com.prirera.gopowermonitor.gpdispbattery

import com.privivia.bxble.models.Response
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil

internal class ProcessResponseProductsAction(private val response: Response, val manager: SmartShuntBLEManager) {
    operator fun invoke() {
        val responseHex = HexUtil.bytesToHex(response.response)
        val uniqueValues = HashSet<String>()
        val uniqueResponses = ArrayList<String>()
        // Same dedupe as the product list handler: only the first packet for each byte 3 value is
        // kept.
        for (result in responseHex.chunked(SmartShuntConstants.RVC_PACKET_SIZE)) {
            val destinationAddress = result.substring(6, 8)
            if (uniqueValues.add(destinationAddress)) {
                uniqueResponses.add(result)
            }
        }
        if (uniqueResponses.isEmpty()) {
            manager.sendICScanningRequest()
        }
        for ((index, result) in uniqueResponses.withIndex()) {
            // Only the final device is tagged PRODUCT_INFO_LAST, so a single device gets only that
            // tag.
            if (index == uniqueResponses.lastIndex) {
                manager.sendProductIdRequest(
                    BleUtils.hexStringToBytes(result)[3],
                    SmartShuntCommandEnums.PRODUCT_INFO_LAST.name
                )
            } else {
                manager.sendProductIdRequest(
                    BleUtils.hexStringToBytes(result)[3],
                    SmartShuntCommandEnums.PRODUCT_INFO.name
                )
            }
            // Each device is added to both the MPPT lists and the shared lists, in the same order
            // within each pair.
            manager.sourceAddressListMPPT.add(result.substring(6, 8))
            manager.sourceAddressList.add(result.substring(6, 8))
            manager.dcInstanceListMPPT.add(result.substring(8, 10))
            manager.dcInstanceList.add(result.substring(8, 10))
        }
    }
}

internal fun handleArrayStatusGlobal(response: Response, manager: SmartShuntBLEManager): () -> Unit = ProcessResponseProductsAction(response, manager)::invoke
