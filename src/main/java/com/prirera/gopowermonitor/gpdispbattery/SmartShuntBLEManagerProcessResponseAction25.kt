/*
 * Decodes a DC configuration status frame into battery settings in dataHashMap, but only when
 * isValidRVCResponse accepts the frame; otherwise nothing changes. Each byte from 4 to 11 is read
 * as one or more fields, and byte 4 is also kept raw in manager.dc. Bytes 7, 8 and 9 each feed
 * more than one value.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.lithiumbattery.hexStringToString
import com.prirera.gopowermonitor.util.HexUtil

internal class SmartShuntBLEManagerProcessResponseAction25(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) : () -> Unit {
    override fun invoke() {
        if (SmartShuntBatteryUtil.isValidRVCResponse(response)) {
            val hexResponse = HexUtil.bytesToHex(response.response)
            Log.d("Config Status 1", hexStringToString(hexResponse))
            val shuntVoltage = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[8],
                    response.response[7]
                ), 0
            )
            val floor = BleUtils.byteArrayToInt(byteArrayOf(response.response[9]), 0)
            // FLOOR is stored here as the raw byte, while handleShuntInformation1 writes the same
            // key scaled by 0.5, so the value seen depends on which handler ran last.
            manager.dataHashMap["FLOOR"] = floor

            val dcInstance = BleUtils.byteArrayToInt(byteArrayOf(response.response[4]), 0)
            manager.dc = response.response[4]
            // Byte 5 is read in hundredths: a raw value of 125 gives 1.25.
            val peukert =
                BleUtils.byteArrayToInt(byteArrayOf(response.response[5]), 0).toDouble() / 100.0
            val dcTemp = BleUtils.byteArrayToInt(byteArrayOf(response.response[6]), 0)
            // Byte 7 is read in half-units: a raw value of 190 gives 95.0.
            val cef = 0.5 * (BleUtils.byteArrayToInt(byteArrayOf(response.response[7]), 0))
            val trapVolt = BleUtils.byteArrayToInt(byteArrayOf(response.response[8]), 0)
            val capacity = BleUtils.byteArrayToInt(
                byteArrayOf(
                    response.response[10],
                    response.response[9]
                ), 0
            )
            val tailCurrent = BleUtils.byteArrayToInt(byteArrayOf(response.response[11]), 0)

            manager.dataHashMap["dcInstance"] = dcInstance
            // Byte 6 is read in tenths: a raw value of 5 gives 0.5.
            manager.dataHashMap["TempCoefficient"] = dcTemp / 10.0
            manager.dataHashMap["peukert"] = peukert
            manager.dataHashMap["cef"] = cef
            manager.dataHashMap["trap"] = trapVolt
            manager.dataHashMap["fullCapacity"] = capacity
            manager.dataHashMap["tailCurrent"] = tailCurrent
        }
    }
}

internal fun handleDcConfig1Status(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntBLEManagerProcessResponseAction25(response, manager)
