/*
 * Turns a semicolon-separated text reply into display and cut-off settings in the manager's shared
 * dataHashMap, without notifying listeners. The factory below wraps the response and manager in a
 * deferred action, so parsing runs only when the caller invokes it.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.util.HexUtil
import unnamed.roundOfValue

private class SmartShuntBabHandler(
    private val response: Response,
    private val manager: SmartShuntBLEManager
) :
    () -> Unit {
    override fun invoke() {
        val hexString = HexUtil.bytesToHex(response.response)
        val text = GPDResponseParser.convertHexStringToText(
            hexString
        )
        Log.d("BAB2", text.toString())

        // Field 0 is never read but fields 1 to 7 are, so a reply with fewer than eight fields
        // throws.
        val bab = text.split(";")
        // Flags map "1" to 1 and any other text to 0.
        val prefFormatVal = if (bab[1] == "1") 1 else 0
        val displayBrightness: String = bab[2]
        val prefDimmingVal: Int =
            if (bab[3] == "1") 1 else 0
        val prefPortraitVal: String =
            SmartShuntBatteryUtil.getDisplayOrientation(bab[4].toIntOrNull())
        var defaultcutOffVoltage = 0.0
        // Field 6 must be an integer string, e.g. "11" becomes 11.0 before roundOfValue.
        defaultcutOffVoltage = bab[6].toInt().toDouble()
        defaultcutOffVoltage = defaultcutOffVoltage.roundOfValue()

        val externalRelay = if (bab[7] == "1") 1 else 0
        // Stores the string "1" or the integer 0, so readers of "buzzer" see either type.
        val buzzer = if (bab[5] == "1") bab[5] else 0
        Log.d(
            "BAB2 values",
            " Brightness:" + displayBrightness
                    + " DCF:" + defaultcutOffVoltage +
                    " DC_DISC:" + externalRelay +
                    " BUZZER:" + buzzer
        )
        manager.dataHashMap["F"] = prefFormatVal
        manager.dataHashMap["100%"] = displayBrightness
        manager.dataHashMap["DIM"] = prefDimmingVal
        manager.dataHashMap["PORTRAIT"] = prefPortraitVal
        manager.dataHashMap["FLOOR"] = defaultcutOffVoltage
        manager.dataHashMap["externalRelay"] = externalRelay
        manager.dataHashMap["buzzer"] = buzzer
    }
}

internal fun handleBasicInfo(response: Response, manager: SmartShuntBLEManager): () -> Unit = SmartShuntBabHandler(response, manager)
