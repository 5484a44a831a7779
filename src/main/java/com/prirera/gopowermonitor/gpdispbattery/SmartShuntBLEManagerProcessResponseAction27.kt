/*
 * Decodes the first live status frame into DC instance, voltage, current and power in dataHashMap,
 * but only for frames that isValidRVCResponse accepts. Each accepted frame is logged as hex to
 * Crashlytics and to logcat. Voltage and current are set to zero when out of range, and power is
 * derived from them afterwards, so the keys must be written in this order.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil
import unnamed.roundOfValue

internal class SmartShuntBLEManagerProcessResponseAction27(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Unit {
    override fun invoke() {
        if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
            FirebaseCrashlytics.getInstance()
                .log("SmartShunt DC1_RVC:" + HexUtil.bytesToHex(response.response))
            Log.d("SmartShunt DC1_RVC:", HexUtil.bytesToHex(response.response))
            val dcInstance: Int = BleUtils.byteArrayToInt(byteArrayOf(response.response[4]), 0)
            val voltage: Double = SmartShuntConstants.V_C_MULTIPLIER * BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[7],
                    response.response[6]
                ), 0
            )
            // Bytes 11 down to 8 form a raw value r, and current is 2000000 minus r/1000: r =
            // 1999990000 gives 10.0.
            var current: Double =
                2000000 - 0.001 * BleUtils.byteArrayToInt(
                    byteArrayOf(
                        response.response[11],
                        response.response[10],
                        response.response[9],
                        response.response[8]
                    ), 0
                )
            manager.dataHashMap["dcInstance"] = dcInstance
            // A voltage beyond ±200 after rounding is stored as 0.0 instead.
            if (voltage.roundOfValue() > 200 || voltage.roundOfValue() < -200) {
                manager.dataHashMap["dcVoltage"] = 0.0.roundOfValue()
            } else {
                manager.dataHashMap["dcVoltage"] = voltage.roundOfValue().roundOfValue()
            }
            // A current beyond ±800 also resets the local current to zero, which makes the power
            // below zero as well.
            if (current.roundOfValue() > 800 || current.roundOfValue() < -800) {
                current = 0.0
                manager.dataHashMap["dcCurrent"] = 0.0.roundOfValue()
            } else {
                manager.dataHashMap["dcCurrent"] = current.roundOfValue().roundOfValue()
            }

            // Power uses the rounded voltage and the unrounded current, which is zero when
            // dcCurrent was zeroed. It is then made non-negative. 14.0 V times 10.0 gives 140.0.
            var calculatedPower = (voltage.roundOfValue() * current).roundOfValue()
            if (calculatedPower < 0) {
                calculatedPower *= -1
            }

            Log.d("SS Response", "STATUS1 POWER CALC : $calculatedPower")
            // Power is capped at 65530: 100 V times 700 A gives 70000, which is stored as 65530.
            // The capped value is the Int 65530 and otherwise it is the Double, so readers of
            // dcPower must accept both types.
            val finalPower: Any = if (calculatedPower < 0) {
                0
            } else if (calculatedPower > 65530) {
                65530
            } else {
                calculatedPower
            }
            manager.dataHashMap["dcPower"] = finalPower
        }
    }
}

internal fun handleStatus1(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntBLEManagerProcessResponseAction27(response, manager)
