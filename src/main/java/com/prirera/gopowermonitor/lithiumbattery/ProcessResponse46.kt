/*
 * Handles the "fdf8" reply: after a Crashlytics breadcrumb on every call, it decodes three
 * consecutive two-byte fields from bytes 6 to 11 into charge cycles, deep discharge and average
 * discharge and writes them to manager.dataHashMap. statusTask12 returns the parser as a
 * no-argument function, so the caller controls when it runs. Any other reply leaves the map
 * unchanged.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.AVERAGE_DISCHARGE
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.CHARGE_CYCLES
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.DEEP_DISCHARGE

class ProcessResponse46(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {
        FirebaseCrashlytics.getInstance().log("100ADV DC12_RVC:$updatedValue")
        if (updatedValue.contains("fdf8")) {

            // Each field is read higher-index byte first (7 then 6, 9 then 8, 11 then 10), so the
            // reply must carry at least 12 bytes.
            val binaryData1 = byteArrayOf(
                response.response[7],
                response.response[6]
            )
            val binary1 = BleUtils.byteArrayToInt(binaryData1, 0)
            val chargeCycles = binary1


            val binaryData2 = byteArrayOf(
                response.response[9],
                response.response[8]
            )

            val binary2 = BleUtils.byteArrayToInt(binaryData2, 0)
            val deepDischarge = binary2

            val binaryData3 = byteArrayOf(
                response.response[11],
                response.response[10]
            )

            val binary3 = BleUtils.byteArrayToInt(binaryData3, 0)
            val averageDischarge = binary3


            // All three values are stored without clamping, so whatever byteArrayToInt returns
            // goes straight into the map.
            manager.dataHashMap[CHARGE_CYCLES] =
                chargeCycles
            manager.dataHashMap[DEEP_DISCHARGE] =
                deepDischarge
            manager.dataHashMap[AVERAGE_DISCHARGE] =
                averageDischarge
        }
    }
}

internal fun statusTask12(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = ProcessResponse46(updatedValue, response, manager)
