/*
 * Decodes charge state, battery type and the desired voltage and current into the manager's shared
 * map when the update text contains "fec9", with no listener call. Voltage and current get the
 * same ±200 and ±800 checks as Dc1RvcUpdate, so out-of-range values are zeroed rather than
 * rejected.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import unnamed.roundOfValue

internal class Dc4RvcUpdate(
    private val updatedValue: String,
    private val response: Response,
    private val manager: LithiumBatteryManager
) : () -> Unit {
    override fun invoke() {

        FirebaseCrashlytics.getInstance().log("100ADV DC4_RVC:$updatedValue")

        if (updatedValue.contains("fec9")) {
            //byte 2
            val chgState = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[6]),
                0
            )

            //byte 3-4
            val desiredVoltage = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[8], response.response[7]),
                0
            ) * 0.05

            //byte 5-6
            val desiredCurrent = (BleUtils.byteArrayToInt(
                byteArrayOf(response.response[10], response.response[9]),
                0
            ) * 0.05) - 1600

            //byte 7
            val bmsType = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[11]),
                0
            )

            // Both are stored as raw byte values without scaling.
            manager.dataHashMap["chargeState"] = chgState
            manager.dataHashMap["batteryType"] = bmsType

            //handle out of bounds values
            var dVoltageTemp = roundOfValue(desiredVoltage)

            dVoltageTemp = if (dVoltageTemp > 200 || dVoltageTemp < -200) {
                0.0
            } else {
                dVoltageTemp
            }

            manager.dataHashMap["desiredDcVoltage"] = roundOfValue(dVoltageTemp)

            var dcurrentTemp = roundOfValue(desiredCurrent)

            // Values past ±800 become 0.0, so a stored zero can mean either no current or a
            // rejected reading.
            dcurrentTemp = if (dcurrentTemp > 800 || dcurrentTemp < -800) {
                0.0
            } else {
                dcurrentTemp
            }

            manager.dataHashMap["desiredDcCurrent"] = roundOfValue(dcurrentTemp)

        }

    }
}

internal fun statusTask4(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = Dc4RvcUpdate(updatedValue, response, manager)
