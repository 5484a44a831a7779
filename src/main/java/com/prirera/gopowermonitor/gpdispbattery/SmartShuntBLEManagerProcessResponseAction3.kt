/*
 * Tells every registered response listener whether the security-command response carried any
 * bytes. The payload content is only logged, never inspected.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.util.HexUtil

internal class SmartShuntBLEManagerProcessResponseAction3(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Unit {
    override fun invoke() {
        val resp = HexUtil.bytesToHex(response.response)
        Log.d("SECURITY_BY_COMMAND", response.response.toString())
        Log.d("SECURITY_BY_COMMAND", resp)
        for (i in manager.responseListeners) {
            // An empty response array passes false, and any non-empty one passes true.
            i.onGetSecurityEnabledByCommand(response.response.isNotEmpty())
        }
    }
}

internal fun handleSecurityFeatureSupported(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntBLEManagerProcessResponseAction3(response, manager)
