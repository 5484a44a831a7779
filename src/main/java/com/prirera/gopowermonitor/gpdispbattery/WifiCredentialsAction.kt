/*
 * Classifies a short status response. Five exact four-byte patterns are reported as incorrect
 * Wi-Fi credential codes 0 to 4, and anything else is read as an OTA state and status pair.
 */
package com.prirera.gopowermonitor.gpdispbattery

import com.privivia.bxble.models.Response
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil

internal class WifiCredentialsAction(private val response: Response, private val manager: SmartShuntBLEManager) {
    operator fun invoke() {
        // Matching is on the whole hex string, ignoring case, so a longer response that only
        // starts with one of these patterns falls through to the OTA branch.
        if (HexUtil.bytesToHex(response.response)
                .equals("FFA6F100", ignoreCase = true)
        ) {
            for (responseListener in manager.responseListeners) {
                responseListener?.onIncorrectWifiCredentials(0)
            }
        } else if (HexUtil.bytesToHex(response.response)
                .equals("FFA6F101", ignoreCase = true)
        ) {
            for (responseListener in manager.responseListeners) {
                responseListener?.onIncorrectWifiCredentials(1)
            }
        } else if (HexUtil.bytesToHex(response.response)
                .equals("FFA6F102", ignoreCase = true)
        ) {
            for (responseListener in manager.responseListeners) {
                responseListener?.onIncorrectWifiCredentials(2)
            }
        } else if (HexUtil.bytesToHex(response.response)
                .equals("FFA6F103", ignoreCase = true)
        ) {
            for (responseListener in manager.responseListeners) {
                responseListener?.onIncorrectWifiCredentials(3)
            }
        } else if (HexUtil.bytesToHex(response.response)
                .equals("FFA6F200", ignoreCase = true)
        ) {
            // This pattern differs from the others in its third byte, yet it goes through the same
            // callback, as code 4.
            for (responseListener in manager.responseListeners) {
                responseListener?.onIncorrectWifiCredentials(4)
            }
        } else {
            // Needs at least 4 bytes. Byte 2 is the state and byte 3 the status, each converted on
            // its own, and listeners receive them as status then state.
            val stateId =
                BleUtils.byteArrayToInt(byteArrayOf(response.response[2]), 0)
            val status =
                BleUtils.byteArrayToInt(byteArrayOf(response.response[3]), 0)
            for (responseListener in manager.responseListeners) {
                responseListener?.onOTAStatusResponse(status, stateId)
            }
        }
    }
}

internal fun handleOtaStatus(response: Response, manager: SmartShuntBLEManager): () -> Unit = WifiCredentialsAction(response, manager)::invoke
