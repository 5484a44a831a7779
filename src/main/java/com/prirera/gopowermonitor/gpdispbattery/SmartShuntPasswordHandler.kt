/*
 * Validates a 52-byte password reply, tells listeners the outcome, and on success rebuilds four
 * command frames from it, joins their hex forms with commas and saves them through the manager.
 * The first-run flag is then cleared via sharedPreferenceHelper.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.lithiumbattery.getBytesWithCrc8
import com.prirera.gopowermonitor.lithiumbattery.hexStringToString
import com.prirera.gopowermonitor.util.HexUtil

private class SmartShuntPasswordHandler(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) :
    () -> Unit {
    override fun invoke() {
        val password = HexUtil.bytesToHex(response.response)
        Log.d("SEC_Password_conv", "${password.length}")

        // 104 hex characters are 52 bytes, read as four 26-character blocks; a reply that decodes
        // to empty text or has another length is rejected.
        if (!password.hexStringToString().isNullOrEmpty() && password.length == 104) {
            // Listeners hear true before the frames are built and saved.
            manager.responseListeners.forEach {
                it.onNewPasswordSet(true)
            }
            var bleData = ""
            Log.d("SEC_PW_RQST_conv-Length", "${password.length}")
            val sharedPreferenceHelper = manager.sharedPreferenceHelper

            // From each block the first and last byte are dropped, keeping 11 bytes (chars 2-24,
            // 28-50, 54-76, 80-102), and byte FB is prepended before getBytesWithCrc8.
            var oneP = password.substring(2, 24)
            oneP = "FB$oneP"
            var arr1 = HexUtil.hexStringToByteArray(oneP)
            var crcValue = arr1.getBytesWithCrc8()
            bleData += "${HexUtil.bytesToHex(crcValue)}"



            var treeP = password.substring(28, 50)
            treeP = "FB$treeP"
            arr1 = HexUtil.hexStringToByteArray(treeP)
            crcValue = arr1.getBytesWithCrc8()
            bleData += ",${HexUtil.bytesToHex(crcValue)}"


            var sixP = password.substring(54, 76)
            sixP = "FB$sixP"
            arr1 = HexUtil.hexStringToByteArray(sixP)
            crcValue = arr1.getBytesWithCrc8()
            bleData += ",${HexUtil.bytesToHex(crcValue)}"

            var nineP = password.substring(80, 102)
            nineP = "FB$nineP"
            arr1 = HexUtil.hexStringToByteArray(nineP)
            crcValue = arr1.getBytesWithCrc8()
            bleData += ",${HexUtil.bytesToHex(crcValue)}"

            // The saved string holds four comma-separated hex frames in block order.
            manager.updateDataInPreferences(bleData)
            sharedPreferenceHelper.setFirst(false)
        } else
            manager.responseListeners.forEach {
                it.onNewPasswordSet(false)
            }
    }
}

internal fun handlePasswordRequest(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntPasswordHandler(response, manager)
