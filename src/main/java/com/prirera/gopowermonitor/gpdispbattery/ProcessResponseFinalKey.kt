/*
 * Handles the final-key reply of the security exchange. The response bytes are hex-encoded,
 * converted back to text and logged, and every registered response listener is told whether that
 * text contains "PWACCEPTED". The match is case-sensitive, since ignoreCase is false.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.lithiumbattery.hexStringToString
import com.prirera.gopowermonitor.util.HexUtil

// Received Final Key Response
public class ProcessResponseFinalKey(private val response: Response, private val manager: SmartShuntBLEManager) : () -> Unit {
    override fun invoke() {
        var securityKeyValidation = HexUtil.bytesToHex(response.response)
        Log.d("SEC_KEY_RFinalK:","${response.response.toString()}")
        Log.d("SEC_KEY_FinalK:",hexStringToString(securityKeyValidation))
        Log.d("SEC_KEY_FinalK:",securityKeyValidation)
        Log.d("SEC_KEY_FinalK-Length:","${securityKeyValidation.length}")
        // The empty check only logs, and listeners are still notified below.
        if(response.response.isEmpty()){
            Log.d("SEC_R_FinalK is NULL","")
        }
        manager.responseListeners.forEach {
            it.onSecurityKeyValidation(hexStringToString(securityKeyValidation).contains("PWACCEPTED",false))
        }
    }
}

internal fun handleAccessKeyResponseFinal(response: Response, manager: SmartShuntBLEManager): () -> Unit = ProcessResponseFinalKey(response, manager)
