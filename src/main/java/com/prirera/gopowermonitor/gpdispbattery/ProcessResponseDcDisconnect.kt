/*
 * Turns a response into a callable that stores a DC disconnect state, read from byte 5, in the
 * manager's shared data map and logs it.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import kotlin.experimental.and

public class ProcessResponseDcDisconnect(private val response: Response, private val manager: SmartShuntBLEManager) : () -> Int {
    override fun invoke(): Int {
        val dcDisconnect = response.response[5] and 0xFF.toByte()
        // Masking with 3 keeps only the low two bits, so the state is 0 to 3; a byte of 0xFE
        // becomes -2 as an Int and masks to 2.
        val tempState = dcDisconnect.toInt() and 3
        manager.dataHashMap["dcDisconnect"] = tempState
        return Log.d("DC Status: ","$tempState")
    }


}

internal fun handleDcStatus(response: Response, manager: SmartShuntBLEManager): () -> Int = ProcessResponseDcDisconnect(response, manager)
