/*
 * Holds stateless conversions between raw device data and display text, plus a table of fixed hex
 * replies. The parsing helpers work only on their arguments: one picks a piece out of a product ID
 * delimited by "*" and "-", others turn hex pairs into characters, split a byte into nibbles or
 * pack an Int into two bytes, and one renders a minute count as readable text. getDummyResponse
 * compares a Response's type against the names of constants from three command enums and returns
 * the matching canned string. No state is shared, so the functions can be called in any order.
 */
package com.prirera.gopowermonitor.gpdispbattery

import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.enums.ICCommandEnums
import com.prirera.gopowermonitor.mpptrvc.MPPTCommandEnums

object GPDResponseParser {
    /**
     * Takes the second "*"-separated part, splits it on "-" and returns its third piece, so
     * "A*B-C-D" gives "D". Input with fewer than two "*" parts, or whose second part has fewer
     * than three "-" pieces, throws IndexOutOfBoundsException.
     */
    fun getShuntVersion(productID : String) : String{
        val productList = productID.split("*")
        val batteryVersion = productList[1].split("-")
        return batteryVersion[2]
    }

    /**
     * Reads two hex digits at a time and appends one character per pair, so "41" yields "A". An
     * odd length makes the last substring call throw StringIndexOutOfBoundsException, and a pair
     * that is not hex throws NumberFormatException.
     */
    fun convertHexStringToText(hexString: String): String {
        val stringBuilder = StringBuilder()

        // Split the hex string into pairs of two characters
        for (i in 0 until hexString.length step 2) {
            // Get a substring of two characters from the hex string
            val hexPair = hexString.substring(i, i + 2)

            // Convert the hex pair to a byte and then to a character
            val byte = hexPair.toInt(16).toByte()
            // Going through Byte sign-extends pairs 80 to FF. For example, "FF" becomes byte -1,
            // then Int -1, then char U+FFFF rather than U+00FF. Pairs up to 7F map straight to
            // their own code.
            val char = byte.toInt().toChar()

            // Append the character to the StringBuilder
            stringBuilder.append(char)
        }

        // Return the final ASCII string
        return stringBuilder.toString()
    }


    fun extractValues(byte: Byte): Pair<Int, Int> {
        // The 0xF0 mask is applied after toInt, so the sign bits from widening a negative byte are
        // cleared before the shift. For byte 0xA5 (Int -91), the result is (10, 5).
        val firstFourBits = (byte.toInt() and 0xF0) shr 4
        val lastFourBits = byte.toInt() and 0x0F
        return Pair(firstFourBits, lastFourBits)
    }

    /**
     * Returns the low 16 bits, least significant byte first, so 0x1234 gives [0x34, 0x12].
     * Anything above bit 15 is dropped, so 0x11234 gives the same pair.
     */
    fun intToByteArray(value: Int): ByteArray {
        val firstByte = (value and 0xFF).toByte()
        val secondByte = ((value ushr 8) and 0xFF).toByte()
        return byteArrayOf(firstByte, secondByte)
    }


    /**
     * Formats a count of minutes. The ranges below do not overlap, so the order of the branches
     * does not change the result.
     */
    fun timeRemainingCalculator(time : Int) : String{
        // Values from 61 to 1440 give hours and minutes, so 125 gives "2 Hr 5 Min" and 1440 gives
        // "24 Hr 0 Min". Values of 60 and below, including zero and negatives, stay in minutes,
        // using "Minute" only for exactly 1. Values above the day range give a fixed label.
        return when(time){
            in 61..1440 ->{
                "${(time/60)} Hr ${(time % 60)} Min"
            }

            in 1441..647999 ->{
                // 24 * 60 is minutes per day, so 1500 gives days = 1.
                val days = time / (24 * 60)
                // These are the minutes left over after whole days; for 1500 that is 60.
                val remainingMinutesAfterDays = time % (24 * 60)
                // Only whole hours of the leftover are shown and spare minutes are dropped, so
                // 1500 shows "1 Day 1 Hr" and 1441 shows "1 Day 0 Hr".
                val hours = remainingMinutesAfterDays / 60
                "${days} ${if(days == 1) "Day" else "Days"} ${hours} Hr"
            }

            in Int.MIN_VALUE..60 ->{
                "$time ${if (time == 1) "Minute" else "Minutes"}"
            }

            else ->{
                "+45 Days"
            }
        }
    }


    // Canned hex responses per command type
    fun getDummyResponse(response : Response) : String{
        // Conditions are tested top to bottom, and the first one whose constant name equals
        // response.type exactly wins. The comparison is case-sensitive string equality.
        return when {
            response.type == SmartShuntCommandEnums.SECURITY_KEY.name -> {
                "fa003519adf9fc4368d29b85f6fa011b35d215865e615269b961fa02082f848e872597349ea564fa0362c00d05a53494ef20328a"
            }

            response.type == SmartShuntCommandEnums.SECURITY_FEATURE_SUPPORTED_BY_COMMAND.name ->{
                "F1F201"
            }

            response.type == SmartShuntCommandEnums.PASSWORD_REQUEST.name ->{
                "fa003519adf9fc4368d20000f6fa011b0000000000000069b961fa02082f848e872597349ea564fa0362c00d05a53494ef20328a"
            }

            response.type == SmartShuntCommandEnums.GENERATE_PASSWORD.name ->{
                "FCFC4E45575057534554AB"
            }


            response.type == SmartShuntCommandEnums.ACCESS_KEY_RESPONSE.name ->{
                "FCFC50574143434550544544CRC8"
            }

            // Returns the same string as the ACCESS_KEY_RESPONSE branch above, so the two types
            // cannot be told apart by their reply.
            response.type == SmartShuntCommandEnums.ACCESS_KEY_RESPONSE_FINAL.name ->{
                "FCFC50574143434550544544CRC8"
            }

            response.type == SmartShuntCommandEnums.INITIAL_BATTERY.name -> {
                "19FEC78D0278000000FFFFFF6A19FEC7450178010000FFFFFF9519FEC78D0278000000FFFFFF6A19FEC78D0278000000FFFFFF6A19FEC78D0278000000FFFFFF6A19FEC78D0278000000FFFFFF6A19FEC78D0278000000FFFFFF6A"
            }

            // This is the only branch keyed on ICCommandEnums. Its string is identical to the
            // first record that repeats in the INITIAL_BATTERY reply.
            response.type == ICCommandEnums.IC_SCANNING.name ->{
                "19FEC78D0278000000FFFFFF6A"
            }

            response.type == SmartShuntCommandEnums.PRODUCT_ID.name ->{
                "18ecff8d20230005ffebfe00db18ebff8d01474f504f5745526818ebff8d822a47502d4c46504218ebff8d032d3330302d41440418ebff8d84562a32323130317c18ebff8d05322d303331352a3f"
            }

            response.type == SmartShuntCommandEnums.PRODUCT_ID_LAST.name ->{
                "18ecff4520370008ffebfe007518ebff4501476f20506f77656018ebff450272212a47502d536018ebff450368756e742d302e6018ebff450430302e30312e316018ebff45052e312a353134376018ebff4506343532343038336018ef4507353337333833366018ebff450833383333342a0060"
            }

            response.type == SmartShuntCommandEnums.PRODUCT_ID_INVERTER.name ->{
                "18ECFF8F20220005FFEBFE002218EBFF8F0153494C5645524C7318EBFF8F024541462A544D352418EBFF8F0330352D312E31338F18EBFF8F044428783131302D5518EBFF8F053031292A2A2A00D1"
            }
            response.type == MPPTCommandEnums.PRODUCT_INFO.name ->{
                "18EAFFF9EBFE00FFFFFFFFFF9518ECFF8F2055000DFFEBFE001F18EBFF8F01476F20506F7765A218EBFF8F0272212A53432D444E18EBFF8F03422D4D5050542D3118EBFF8F0433302D312E3030CE18EBFF8F052E30322D3030304F18EBFF8F062A323431323035DB18EBFF8F072D3030323032341E18EBFF8F08303730323132335218EBFF8F09342A0000EDE30D9518EBFF8F0A808053FC3F01003D18EBFF8F0B0000C053FC3F01A918EBFF8F0C000000000000004F18EBFF8F0D01FFFFFFFFFFFF56"
            }

            // Returns the same string as the PRODUCT_INFO branch above.
            response.type == MPPTCommandEnums.PRODUCT_INFO_LAST.name ->{
                "18EAFFF9EBFE00FFFFFFFFFF9518ECFF8F2055000DFFEBFE001F18EBFF8F01476F20506F7765A218EBFF8F0272212A53432D444E18EBFF8F03422D4D5050542D3118EBFF8F0433302D312E3030CE18EBFF8F052E30322D3030304F18EBFF8F062A323431323035DB18EBFF8F072D3030323032341E18EBFF8F08303730323132335218EBFF8F09342A0000EDE30D9518EBFF8F0A808053FC3F01003D18EBFF8F0B0000C053FC3F01A918EBFF8F0C000000000000004F18EBFF8F0D01FFFFFFFFFFFF56"
            }



            response.type == SmartShuntCommandEnums.SOLAR_CONTROLLER_ARRAY_STATUS_GLOBAL.name ->{
                "0DFDFF8E010000007DFFFF00DF0DFDFF8B050000007DFFFF00090DFDFF8D030000007DFFFF0072"
            }

            // This string equals the first record of the SOLAR_CONTROLLER_ARRAY_STATUS_GLOBAL
            // reply above.
            response.type == MPPTCommandEnums.SOLAR_CONTROLLER_ARRAY_STATUS.name ->{
                "0DFDFF8E010000007DFFFF00DF"
            }



            // STATUS1 through STATUS13 each return a single record of 13 bytes (26 hex
            // characters).
            response.type ==SmartShuntCommandEnums.STATUS1.name ->{
                "0DFEB38E01FFFFC97D00010177"
            }

            response.type ==SmartShuntCommandEnums.STATUS2.name ->{
                "0DFE858E01E001C87DFFFFFF62"
            }

            response.type ==SmartShuntCommandEnums.STATUS3.name ->{
                "0DFE848E01D007A07DC800FF1B"
            }

            response.type ==SmartShuntCommandEnums.STATUS4.name ->{
                "0DFE838E01000000000000FF24"
            }

            response.type ==SmartShuntCommandEnums.STATUS5.name ->{
                "0DFE828E01000000000000FF4C"
            }

            response.type ==SmartShuntCommandEnums.STATUS6.name ->{
                "0DFE818E0109004025FFFFFF75"
            }


            response.type == MPPTCommandEnums.SOLAR_CONTROLLER_BATTERY_STATUS.name ->{
                "0DFE808E010101F400007D4093"
            }

            response.type ==SmartShuntCommandEnums.STATUS7.name ->{
                "19FEAC45017800000100FFFF16"
            }

            response.type ==SmartShuntCommandEnums.STATUS8.name ->{
                "19FEAB45017800000100FFFF7E"
            }

            response.type ==SmartShuntCommandEnums.STATUS9.name ->{
                "19FEAA45017800000000FFFF6C"
            }

            response.type ==SmartShuntCommandEnums.STATUS10.name ->{
                "19FEA945017800000200FFFF31"
            }

            response.type ==SmartShuntCommandEnums.STATUS11.name ->{
                "19FEA54501780564000000FFD6"
            }

            response.type ==SmartShuntCommandEnums.STATUS12.name ->{
                "19FDF84501780000000000004A"
            }

            response.type ==SmartShuntCommandEnums.STATUS13.name ->{
                "19FDE7450178F700F800FFFF88"
            }

            response.type ==SmartShuntCommandEnums.SHUNT_INFORMATION_1.name ->{
                "18EFF945504704C900002C0155"
            }

            response.type ==SmartShuntCommandEnums.BASIC_INFO.name ->{
                "5242323b303b35353b313b303b313b3530303b313b"
            }


            response.type ==SmartShuntCommandEnums.SHUNT_INFORMATION_2.name ->{
                "18EFF9455047060A78409C1475"
            }

            response.type ==SmartShuntCommandEnums.BATTERY_MANAGER_FIRMWARE.name ->{
                "5242313b312e302e303b"
            }

            // Hex letter case varies between branches; this one is lower case and the next is
            // upper case. The toInt(16) call in convertHexStringToText reads either.
            response.type ==SmartShuntCommandEnums.DC_CONFIG_1_STATUS.name ->{
                "19fdf745016405c60064000204"
            }

            response.type ==SmartShuntCommandEnums.DC_CONFIG_2_STATUS.name ->{
                "19FDF54501FF54013210A4FF54"
            }



            response.type ==SmartShuntCommandEnums.WIFI_PASSWORD_LAST.name ->{
                "72657363756531313232"

            }

            response.type ==SmartShuntCommandEnums.WIFI_SSID_LAST.name ->{
                "7331302b"
            }



            response.type ==SmartShuntCommandEnums.WIFISCAN.name ->{
                "ffa20affa300de476f506f7765725f436f7270ffa301cf476f506f7765725f436f7270ffa302c4476f506f7765725f436f7270ffa303c0434658335f303166653238ffa304b94d46492d4755455354ffa305b94d464920494e5445524e414cffa306b94748436f32ffa307b64d464920434f5250ffa308b64449524543542d39352d4850204d3135"
            }

            response.type ==SmartShuntCommandEnums.LOAD_SCREEN.name ->{
                "aaaa"
            }

            response.type ==SmartShuntCommandEnums.OTA_STATUS.name ->{
                "ffa60263"
            }

            response.type ==SmartShuntCommandEnums.TRIGGER_OTA_PROCESS.name ->{
                "ff"
            }
            response.type ==SmartShuntCommandEnums.OTA_LINK.name ->{
                "123456"
            }


            response.type ==SmartShuntCommandEnums.OTA_LINK_FINAL.name ->{
                "111111"
            }

            response.type == SmartShuntCommandEnums.DC_STATUS.name ->{
                "19fed0450104f7001f943577le"
            }

            response.type == MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS1.name ->{
                "0DFEB28E010200C5C800FF0AFE"
            }

            response.type == MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS2.name ->{
                "0DFDFE8E01200118010801FF85"
            }

            response.type == MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS3.name ->{
                "0DFDFC8E01F0004001DC00FF12"
            }

            response.type == MPPTCommandEnums.SOLAR_CONTROLLER_CONFIGURATION_STATUS4.name ->{
                "0DFDFA8E012C01F4000A78003C"
            }
            // This is the last matched branch. A type equal to none of the constant names above
            // falls through to else and gets an empty string.
            response.type == MPPTCommandEnums.SOLAR_EQUALIZATION_STATUS.name ->{
                "0DFEAE8E012001000000FFFFDE"
            }

            else ->{
                ""
            }
        }
    }


}
