/*
 * Stores the DC charge switch state from one response byte in the manager's shared data map and
 * notifies each non-null listener of the change.
 */
package com.prirera.gopowermonitor.gpdispbattery

import com.privivia.bxble.models.Response

internal class DcChargeSwitchAction(private val response: Response, private val manager: SmartShuntBLEManager) {
    operator fun invoke() {
        val disconnectHex = response.response[5]
        // Only the low two bits are kept, so the stored value is 0 to 3; a byte of 0xFD (-3)
        // becomes 1.
        val byteValues= disconnectHex.toInt() and 0x03
        val dcStatus = byteValues
        manager.dataHashMap.put("dcDisconnect", dcStatus)
        for (responseListener in manager.responseListeners) {
            responseListener?.onChangeDcChargeSwitch()
            responseListener?.onDataResponse(manager.dataHashMap)
        }
    }
}

internal fun handleDcSetting(response: Response, manager: SmartShuntBLEManager): () -> Unit = DcChargeSwitchAction(response, manager)::invoke
