/*
 * Decodes charge state, battery type, voltage and current from a validated DC4 RVC frame into the
 * manager's dataHashMap. Voltage and current are scaled by V_C_MULTIPLIER, current is shifted by
 * CURRENT_SUBTRACTION_VALUE, and each is rounded, zeroed when outside its bound, then rounded
 * again.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.util.HexUtil
import unnamed.roundOfValue

private class SmartShuntDc4RvcHandler(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Unit {
    override fun invoke() {
        if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
            FirebaseCrashlytics.getInstance()
                .log("SmartShunt DC4_RVC:" + HexUtil.bytesToHex(response.response))
            Log.d("SmartShunt DC4_RVC:", HexUtil.bytesToHex(response.response))

            // Bytes 6 and 11 are single raw values; bytes 7-8 and 9-10 are pairs passed higher
            // index first.
            val chargeStateB = BleUtils.byteArrayToInt(byteArrayOf(response.response[6]), 0)
            val voltageB = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[8], response.response[7]),
                0
            )
            val currentB = BleUtils.byteArrayToInt(
                byteArrayOf(response.response[10], response.response[9]),
                0
            )
            val typeB = BleUtils.byteArrayToInt(byteArrayOf(response.response[11]), 0)

            var voltage = voltageB * SmartShuntConstants.V_C_MULTIPLIER
            var current = currentB * SmartShuntConstants.V_C_MULTIPLIER
            // Subtracting the offset lets an unsigned raw reading yield negative currents, which
            // is why the check below is symmetric.
            current -= SmartShuntConstants.CURRENT_SUBTRACTION_VALUE
            var type = SmartShuntBatteryUtil.getBatteryType(typeB)
            manager.dataHashMap["chargeState"] = chargeStateB
            manager.dataHashMap["type"] = type

            voltage = voltage.roundOfValue()
            // Voltages above 200 or below -200 are stored as 0.0 instead, e.g. 250.3 becomes 0.0.
            if (voltage > 200.0 || voltage < -200.0) {
                voltage = 0.0
            }
            manager.dataHashMap["desiredDcVoltage"] = voltage.roundOfValue()

            current = current.roundOfValue()
            // Same rule with a bound of 800, e.g. -812.5 becomes 0.0.
            if (current > 800.0 || current < -800.0) {
                current = 0.0
            }
            manager.dataHashMap["desiredDcCurrent"] = current.roundOfValue()
        }
    }
}

internal fun handleStatus4(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntDc4RvcHandler(response, manager)
