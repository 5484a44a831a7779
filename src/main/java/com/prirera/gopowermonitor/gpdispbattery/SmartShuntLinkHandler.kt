/*
 * Ends an OTA link transfer: the reply must echo the sent command minus its first three bytes;
 * listeners learn the outcome and the manager's packet queue and counter are reset either way.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.lithiumbattery.hexStringToString
import com.prirera.gopowermonitor.util.HexUtil

private class SmartShuntLinkHandler(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) :
    () -> Unit {
    override fun invoke() {
        val validCommands = HexUtil.bytesToHex(response.response)
        Log.d("Link Last Pack", validCommands.hexStringToString())
        manager.otaLinkPacketNumber = 0

        // Throws if the response carries no command; an empty reply matches only a three-byte
        // command.
        if (response.response.contentEquals(response.command!!.copyOfRange(3, response.command!!.size))) {
            manager.responseListeners.forEach {
                it.onLinkResponse(true)
            }
            // On success listeners run before the queue is cleared, on failure after.
            manager.otaLinkPackets.clear()
            manager.otaLinkPacketNumber = 0
        } else {
            manager.otaLinkPacketNumber = 0
            manager.otaLinkPackets.clear()
            manager.responseListeners.forEach {
                it.onLinkResponse(false)
            }
        }
    }
}

internal fun handleOtaLinkFinal(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntLinkHandler(response, manager)
