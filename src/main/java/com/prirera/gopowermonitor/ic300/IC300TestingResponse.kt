/*
 * Supplies fixed hex response strings chosen by a response's type, so parsing can run without a
 * device. The type is matched against the names of ICCommandEnums constants.
 */
package com.prirera.gopowermonitor.ic300

import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.enums.ICCommandEnums

/** Canned raw responses per command type, used for testing without a device. */
object IC300TestingResponse {

    /**
     * Compares response.type with each enum constant's name in turn, and the first match wins. A
     * type that matches none of them falls to the final else and gets an empty string.
     * CHARGER_AC_STATUS_1 and INVERTER_AC_STATUS_1 return the same string.
     */
    fun getDummyResponse(response: Response): String {

        return if (response.type == ICCommandEnums.DC_SOURCE_STATUS_1.name) {

            "19FFFD8F01640C01FFFFFFFF06"
        } else if (response.type == ICCommandEnums.DC_SOURCE_STATUS_2.name) {

            "19FFFC8F0164A024FFFFFFFFDB"
        } else if (response.type == ICCommandEnums.CHARGER_AC_STATUS_1.name) {

            "19FFD78F414C09127D001EFF60"
        } else if (response.type == ICCommandEnums.CHARGER_AC_STATUS_3.name) {

            "19FFC88F01FC0000FFFFFFFF42"
        } else if (response.type == ICCommandEnums.INVERTER_DC_STATUS.name) {

            "19FEE88F010C01027DFFFFFF33"
        } else if (response.type == ICCommandEnums.INVERTER_AC_STATUS_1.name) {

            "19FFD78F414C09127D001EFF60"
        } else if (response.type == ICCommandEnums.CHARGER_STATUS.name) {

            "19FFC78F01FFFF0000FF0101D2"
        } else if (response.type == ICCommandEnums.INVERTER_STATUS.name) {

            "19FFD48F0100F1FFFFFFFFFF33"
        } else if (response.type == ICCommandEnums.CHARGER_CONFIGURATION_STATUS.name) {

            "19FFC68F0102FFCCFA00208101"
        } else if (response.type == ICCommandEnums.CHARGER_CONFIGURATION_STATUS_2.name) {

            "19FF968F01FFFF32FFFFFFFFF3"
        } else if (response.type == ICCommandEnums.CHARGER_CONFIGURATION_STATUS_3.name) {

            "19FECC8F01FFFF40012401FF3D"
        } else if (response.type == ICCommandEnums.CHARGER_CONFIGURATION_STATUS_4.name) {

            "19FEBF8F01FFFF5A00FFFFFF8A"
        } else if (response.type == ICCommandEnums.PROP_INTERNAL_INVERTER_TEMP_REPORT.name) {

            "18EFF98FE23F3FFFFFFFFFFFAC"
        } else if (response.type == ICCommandEnums.INVERTER_CONFIGURATION_STATUS_2.name) {

            "19FFD18F01FFFFDC002C01FF42"
        } else if (response.type == ICCommandEnums.INVERTER_CONFIGURATION_STATUS_1.name) {

            "19FFD28F0102000800B400FDA9"
        } else if (response.type == ICCommandEnums.CHARGER_EQUALIZATION_CONFIGURATION_STATUS.name) {

            "19FF988F014001FFFFFFFFFFE1"
        } else if (response.type == ICCommandEnums.PROP_CONFIGURE_CHARGER.name) {

            "18EFF9XXE6FFFFFFFFFFFFFF"
        } else ""
    }
}
