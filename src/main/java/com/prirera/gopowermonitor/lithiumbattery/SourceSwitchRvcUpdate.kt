/*
 * Decodes a voltage from bytes 7 and 6 for every update, with no substring gate, stores it under
 * "dcVoltage" and passes the whole map to each listener.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import unnamed.roundOfValue

internal class SourceSwitchRvcUpdate(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {

        FirebaseCrashlytics.getInstance().log("100ADV SourceSwitch_RVC:$updatedValue")

        val genericVoltage = BleUtils.byteArrayToInt(
            byteArrayOf(response.response[7], response.response[6]),
            0
        ) * 0.05

        // This shares the "dcVoltage" key with Dc1RvcUpdate, so whichever update ran last wins; no
        // ±200 check is applied here.
        manager.dataHashMap["dcVoltage"] = roundOfValue(genericVoltage)

        manager.responseListeners.forEach {
            it.onChangeSourceSwitchData(manager.dataHashMap)
        }

    }
}
