/*
 * Decodes a charge-switch reading from byte 6 of the response, stores the derived status under
 * "chargeData" in the manager's shared map, then hands the whole map to every registered listener.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils

internal class ChargeSwitchRvcUpdate(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {

        FirebaseCrashlytics.getInstance().log("100ADV CHRG_SW_RVC:$updatedValue")

        val switchValue = BleUtils.byteArrayToInt(
            byteArrayOf(response.response[6]),
            0
        )
        // Overwrites any earlier "chargeData"; the other keys in the map are left as they are.
        manager.dataHashMap["chargeData"] = calculateStatusElevenValues(switchValue)

        manager.responseListeners.forEach {
            it.onChangeChargeSwitchData(manager.dataHashMap)
        }

    }
}
