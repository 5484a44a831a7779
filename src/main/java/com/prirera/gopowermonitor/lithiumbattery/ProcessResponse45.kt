/*
 * Handles the "fea5" reply: it logs every call to Crashlytics and then, on a match, reads a
 * one-byte charge field and a two-byte full-capacity field and writes them to manager.dataHashMap
 * under CHARGE_DATA and FULL_CAPACITY. statusTask11 defers this work by returning the parser as a
 * no-argument function.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.CHARGE_DATA
import com.prirera.gopowermonitor.lithiumbattery.LithiumConstants.FULL_CAPACITY

class ProcessResponse45(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {
        FirebaseCrashlytics.getInstance().log("100ADV DC11_RVC:$updatedValue")
        if (updatedValue.contains("fea5")) {

            // Byte 6 alone is converted, and its value reaches the map only after passing through
            // calculateStatusElevenValues.
            val binaryData1 = byteArrayOf(response.response[6])
            val binary1 = BleUtils.byteArrayToInt(binaryData1, 0)
            val chargeData = binary1

            val binaryData2 = byteArrayOf(response.response[8], response.response[7])
            val binary2 = BleUtils.byteArrayToInt(binaryData2, 0)
            val fullCapacity = binary2

            val binaryData3 = byteArrayOf(response.response[10], response.response[9])
            BleUtils.byteArrayToInt(binaryData3, 0)

            manager.dataHashMap[CHARGE_DATA] =
                calculateStatusElevenValues(chargeData)
            // Full capacity, taken from bytes 8 and 7, is stored without the 0..65530 clamp that
            // the amp-hour parsers apply.
            manager.dataHashMap[FULL_CAPACITY] =
                fullCapacity

        }
    }
}

internal fun statusTask11(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = ProcessResponse45(updatedValue, response, manager)
