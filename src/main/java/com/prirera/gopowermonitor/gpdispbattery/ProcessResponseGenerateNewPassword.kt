/*
 * Handles the reply to a generate-new-password request. The response bytes are hex-encoded and
 * converted back to text, and each registered listener learns whether that text contains
 * "NEWPWSET", matched ignoring case.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.lithiumbattery.hexStringToString
import com.prirera.gopowermonitor.util.HexUtil

public class ProcessResponseGenerateNewPassword(private val response: Response, private val manager: SmartShuntBLEManager) : () -> Unit {
    override fun invoke() {
        var generatePasswordResponse = HexUtil.bytesToHex(response.response)
        Log.d("SEC_GENERATE_PW","${response.response.toString()}")
        // Only the hex string's length is logged, which is twice the byte count.
        Log.d("SEC_GENERATE_PW_Conv","${generatePasswordResponse.length}")
        manager.responseListeners.forEach {
            it.onGenerateNewPassword(hexStringToString(generatePasswordResponse).contains("NEWPWSET",true))
        }
    }
}

internal fun handleGeneratePassword(response: Response, manager: SmartShuntBLEManager): () -> Unit = ProcessResponseGenerateNewPassword(response, manager)
