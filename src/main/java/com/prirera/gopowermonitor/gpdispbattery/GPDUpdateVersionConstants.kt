/*
 * Holds firmware update values: download locations for the display image and two shunt-bank
 * images, a README location, a space delimiter, an index and three key strings.
 */
package com.prirera.gopowermonitor.gpdispbattery

object GPDUpdateVersionConstants {
    const val DELIMITER_SPACE=" "
    const val BM_VERSION_INDEX=384

    const val OTA_LINK="http://203.0.113.10/GPDISPLAY.bin"
    const val SHUNT_BANK_1_LINK="http://203.0.113.10/SSB1.bin"
    const val SHUNT_BANK_2_LINK="http://203.0.113.10/SSB2.bin"
    const val SCRAP_LINK="https://firmware.example/BatteryManager_BIN_OTA/raw/main/README.md"
    const val SSID="ssid"
    const val PASSWORD="password"
    const val UPDATE_TYPE="type"

}
