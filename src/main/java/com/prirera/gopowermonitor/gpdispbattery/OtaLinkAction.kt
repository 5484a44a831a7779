/*
 * Handles the acknowledgement for one OTA link packet. On success it moves through the manager's
 * queued packets; on failure it resets the queue.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.util.HexUtil

internal class OtaLinkAction(private val response: Response, private val manager: SmartShuntBLEManager) {
    operator fun invoke() {
        Log.d("Link Response", HexUtil.bytesToHex(response.response))
        // Success when the response equals the sent command without its first 3 bytes
        if (response.response.contentEquals(
                response.command!!.copyOfRange(
                    3,
                    response.command!!.size
                )
            )
        ) {
            for (responseListener in manager.responseListeners) {
                responseListener?.onOTALinkResponse(true)
            }
            // With 5 queued packets, the fifth success raises the counter to 5, which fails the
            // size check, so sending stops there.
            manager.otaLinkPacketNumber++
            //send Next Packet.
            if (manager.otaLinkPacketNumber < manager.otaLinkPackets.size) {
                manager.createAndSendOTARequest()
            }
        } else {
            // A single mismatch clears every queued packet and restarts the counter at zero.
            manager.otaLinkPacketNumber = 0
            manager.otaLinkPackets.clear()
            for (responseListener in manager.responseListeners) {
                responseListener?.onOTALinkResponse(false)
            }
        }
    }
}

internal fun handleOtaLink(response: Response, manager: SmartShuntBLEManager): () -> Unit = OtaLinkAction(response, manager)::invoke
