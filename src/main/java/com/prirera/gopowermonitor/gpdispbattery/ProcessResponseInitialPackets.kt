/*
 * Handles the first security-key reply by hex-encoding the response bytes and telling every
 * registered listener whether that hex contains a fixed pattern.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.util.HexUtil

public class ProcessResponseInitialPackets(private val response: Response, private val manager: SmartShuntBLEManager) : () -> Unit {
    override fun invoke() {
        var securityKeyValidation = HexUtil.bytesToHex(response.response)
        Log.d("SEC_KEY_Initial:","${response.response.toString()}")

        manager.responseListeners.forEach {
            // The match runs on the hex text ignoring case, so upper or lower case hex digits both
            // match.
            it.onSecurityKeyValidationInitialPackets(securityKeyValidation.contains("fcfc505752454a4543544544",true))
        }
    }
}

internal fun handleAccessKeyResponse(response: Response, manager: SmartShuntBLEManager): () -> Unit = ProcessResponseInitialPackets(response, manager)
