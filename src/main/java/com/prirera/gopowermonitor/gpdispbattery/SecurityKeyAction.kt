/*
 * Builds a security key string from a key response and reports success or failure to the
 * listeners. A response is accepted only when it is exactly 52 or 71 bytes long. Four 11-byte
 * segments are cut out at a fixed 13-byte stride, and each gets the prefix and a CRC8 before all
 * are joined with commas. On success, listeners hear true before the key is posted to securityKey
 * and setFirst(false) is called. Any other length, or an empty decode, reports false.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.util.Log
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.lithiumbattery.getBytesWithCrc8
import com.prirera.gopowermonitor.lithiumbattery.hexStringToString
import com.prirera.gopowermonitor.util.HexUtil

internal class SecurityKeyAction(
    private val response: Response,
    private val manager: SmartShuntBLEManager,
) {
    operator fun invoke() {
        val respStr = HexUtil.bytesToHex(response.response)
        Log.d("SECURITY_KEY: ", response.response.toString())
        Log.d("SECURITY_KEY-Length", respStr.length.toString())
        val moduleName = hexStringToString(
            respStr)
        // An empty decoded string is treated as a failure, and an empty byte array is also logged.
        if (moduleName.length == 0) {
            val responseAbort = response.response

            if (responseAbort.isEmpty()) {
                Log.d("SECURITY_KEY ERR", "IS Null or OOB")
            }


            for (responseListener in manager.responseListeners) {
                responseListener?.onSecurityKeyReceived(
                    false
                )
            }
        } else {
            var mesg = ""
            // Each key segment is prefixed with FB and completed with its CRC8
            val CRC8 = "FB"
            // 104 hex characters is 52 bytes. Segments start at hex offsets 2, 28, 54 and 80
            // (bytes 1, 14, 27 and 40), and each is 22 characters long.
            if (respStr.length == 104) {
                var resp0: String
                var crc1: String
                var resp2: String
                var crc2: String
                var resp3: String
                var crc3: String
                var resp4: String
                var crc4: String
                resp0 = respStr.substring(2, 24)
                crc1 = CRC8 + resp0
                // With the prefix each segment becomes 12 bytes, and getBytesWithCrc8 turns that
                // into the hex piece appended to mesg.
                mesg += HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(crc1)))
                mesg += ","
                resp2 = respStr.substring(28, 50)
                crc2 = CRC8 + resp2
                mesg += HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(crc2)))
                mesg += ","
                resp3 = respStr.substring(54, 76)
                crc3 = CRC8 + resp3
                mesg += HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(crc3)))
                mesg += ","
                resp4 = respStr.substring(80, 102)
                crc4 = CRC8 + resp4
                mesg += HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(crc4)))

                for (responseListener in manager.responseListeners) {
                    responseListener?.onSecurityKeyReceived(
                        true
                    )
                }
                // Reached only after every listener was told true, so success is reported before
                // the key value is posted.
                manager.securityKey.postValue(mesg)
                manager.sharedPreferenceHelper.setFirst(false)
            } else if (respStr.length == 142) {
                var resp0: String
                var crc1: String
                var resp2: String
                var crc2: String
                var resp3: String
                var crc3: String
                var resp4: String
                var crc4: String
                resp0 = respStr.substring(40, 62)
                crc1 = CRC8 + resp0
                mesg += HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(crc1)))
                mesg += ","
                resp2 = respStr.substring(66, 88)
                crc2 = CRC8 + resp2
                mesg += HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(crc2)))
                mesg += ","
                resp3 = respStr.substring(92, 114)
                crc3 = CRC8 + resp3
                mesg += HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(crc3)))
                mesg += ","
                resp4 = respStr.substring(118, 140)
                crc4 = CRC8 + resp4
                mesg += HexUtil.bytesToHex(getBytesWithCrc8(HexUtil.hexStringToByteArray(crc4)))

                for (responseListener in manager.responseListeners) {
                    responseListener.onSecurityKeyReceived(
                        true
                    )
                }
                manager.securityKey.postValue(mesg)
                manager.sharedPreferenceHelper.setFirst(false)
            } else {
                for (responseListener in manager.responseListeners) {
                    responseListener?.onSecurityKeyReceived(
                        false
                    )
                }
            }
        }
    }
}

internal fun handleSecurityKey(response: Response, manager: SmartShuntBLEManager): () -> Unit = SecurityKeyAction(response, manager)::invoke
