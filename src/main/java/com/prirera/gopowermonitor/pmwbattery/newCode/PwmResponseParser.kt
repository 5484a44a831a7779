/*
 * Turns semicolon-separated controller responses into key/value maps for a home screen and three
 * settings screens. homeScreenParsing fills the object-level dataHashMap and failureList, clearing
 * both at the start of every call and returning that same map, so a result a caller keeps is
 * emptied and refilled by the next call. The three settingScreen parsers each build and return a
 * new local map instead. Each parser logs the raw text to Logcat and Crashlytics, then reads fixed
 * field positions, dividing some voltages and currents by 1000.
 */
package com.prirera.gopowermonitor.pmwbattery.newCode

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowermonitor.pmwbattery.PwmBatteryUtil
import kotlin.math.roundToInt
import unnamed.hexToDecimalString
import unnamed.roundOfValue
import unnamed.toBinary
import unnamed.toDoubleWithDefaultZero
import unnamed.toIntWithDefaultZero
import unnamed.tryCatch

object PwmResponseParser {

    /**
     * Shared result of homeScreenParsing; linkedMapOf keeps insertion order, so iterating it
     * follows the order of the puts below.
     */
    val dataHashMap: MutableMap<String, Any> = linkedMapOf()
    /**
     * Fault labels from the last homeScreenParsing call; this same list instance is stored under
     * "failures", so that entry changes when the next call clears and refills the list.
     */
    var failureList = arrayListOf<String>()

    /**
     * Reads fields up to index 23, so it needs at least 24 fields. On a shorter input the indexing
     * throws before any put runs, so the catch returns the cleared, empty map. Empty input also
     * returns the cleared, empty map.
     */
    fun homeScreenParsing(updatedValue: String): Map<String, Any> {
        try {
            // Clearing first stops keys from an earlier response, such as near_pv_current_warning,
            // from lingering when the new response leaves them out.
            dataHashMap.clear()
            failureList.clear()
            if (updatedValue.isNotEmpty()) {

                Log.d("PWMNEWSB HSDATA", updatedValue.toString())
                FirebaseCrashlytics.getInstance().log("PWM_NEW_SB HSDATA:$updatedValue")

                var splitValues = updatedValue.split(";").toTypedArray()

                var firmware: Int = splitValues[8].toIntWithDefaultZero()

                var dc_current:Double = splitValues[0].toDoubleWithDefaultZero()
                var dc_current_ampere:Double = dc_current.div(1000)    //ampere from controller
                var dc_voltage: Double = splitValues[2].toDoubleWithDefaultZero()
                var dc_voltage_voltage:Double = dc_voltage.div(1000)
                var solar_wattage: Double = splitValues[10].toDoubleWithDefaultZero()
                var pv_voltage:Double = splitValues[11].toDoubleWithDefaultZero().div(1000)

                var on_off_variables: Int = splitValues[19].toIntWithDefaultZero()
                var serial:Int = splitValues[14].toIntWithDefaultZero()


                // Uses toIntOrNull with a 0 fallback, so a non-integer field yields 0, and
                // is_celsius then comes out true.
                var operation_code: Int = splitValues[5].toIntOrNull() ?: 0
                var status_on: String = operation_code.toBinary(16)
                var status_on_array = status_on.toCharArray()
                var len = status_on_array.size-1
                // len is the index of the last character, so this reads the second-to-last and
                // last characters of the string from toBinary(16).
                var condition_r_l_1 = status_on_array[len-1].toString()
                var condition_r_l_2 = status_on_array[len].toString()
                // charging only when the second-lowest status bit is set
                var r_l_condition: Boolean = run {
                    // Only condition_r_l_1 decides the result: a string ending "10" or "11" gives
                    // true, and one ending "00" or "01" gives false, whatever the last character
                    // is.
                    when {
                        condition_r_l_1 == "0" && condition_r_l_2 == "1" -> false
                        condition_r_l_1 == "0" && condition_r_l_2 == "0" -> false
                        condition_r_l_1 == "1" && condition_r_l_2 == "0" -> true
                        condition_r_l_1 == "1" && condition_r_l_2 == "1" -> true
                        else -> false
                    }
                }

                var today:Int = splitValues[19].toIntWithDefaultZero()
                var yesterday:Int = splitValues[20].toIntWithDefaultZero()
                var beforeYesterDay:Int = splitValues[21].toIntWithDefaultZero()
                var threeDaysBefore:Int = splitValues[22].toIntWithDefaultZero()
                var sevenDaysBefore:Int = splitValues[23].toIntWithDefaultZero()







                var temp_c:String = splitValues[16]
                var temp_f:String = splitValues[17]
                // Even codes give true and odd codes give false: 6 gives true and 7 gives false.
                var is_celsius:Boolean = operation_code % 2 == 0

                var battery = splitValues[9].toDoubleWithDefaultZero()
                var percent = splitValues[12].toDoubleWithDefaultZero()
                // Both lookups take rounded values, and the same rounded numbers are stored as
                // batteryTypeCode and chargeStateCode. For example, 2.6 becomes 3.
                var batteryType = PwmBatteryUtil.getBatteryType(battery.roundToInt())
                var chargingMode = PwmBatteryUtil.getChargingMode(percent.roundToInt())
                var internal_warning = splitValues[4]
                // The warning value goes through the same conversion as the fault value below:
                // number, then binary string, then reversed.
                internal_warning  = internal_warning.toIntWithDefaultZero().toBinary(16).reversed()
                var internal_fault =  splitValues[13]
                // After reversing, string index i matches the label "Fault i". For example, a
                // reversed string starting "101" adds Fault 0 and Fault 2.
                internal_fault  = internal_fault.toIntWithDefaultZero().toBinary(16).reversed()
                // Bit i of the fault field is listed as "Fault i".
                internal_fault.forEachIndexed { i, bit -> if (bit == '1') failureList.add("Fault $i") }


                dataHashMap["charging"] = r_l_condition
                dataHashMap["firmware"] = firmware
                dataHashMap["serial"] = serial
                dataHashMap["percent"] = solar_wattage
                dataHashMap["pvvoltage"] = pv_voltage
                dataHashMap["amphours"] = on_off_variables
                // roundOfValue is applied only to dcVoltage and dcCurrent; pvvoltage is stored
                // without it.
                dataHashMap["dcVoltage"] = dc_voltage_voltage.roundOfValue()
                dataHashMap["dcCurrent"] = dc_current_ampere.roundOfValue()
                dataHashMap["chargeState"] = chargingMode
                dataHashMap["chargeStateCode"] = percent.roundToInt()
                dataHashMap["batteryType"] =  batteryType

                dataHashMap["batteryTypeCode"] =  battery.roundToInt()


                dataHashMap["isTemperatureUnitCelsius"] = is_celsius
                // Both temperatures are stored as the raw strings from fields 16 and 17, with no
                // parsing or scaling.
                dataHashMap["temperatureInC"] = temp_c
                dataHashMap["temperatureInF"] = temp_f

                dataHashMap["operation"] = operation_code

                dataHashMap["sevenDaysBefore"] = sevenDaysBefore
                dataHashMap["threeDaysBefore"] = threeDaysBefore
                dataHashMap["beforeYesterDay"] = beforeYesterDay
                dataHashMap["yesterday"] = yesterday
                dataHashMap["today"] = today


                // Stores the unrounded value, while chargeStateCode holds its rounded form.
                dataHashMap["stateOfCharge"] = percent
                // True when at least one fault bit was set.
                dataHashMap["failuresCode"] = failureList.isNotEmpty()
                // This key is only present when some warning bit is '1', so readers must treat a
                // missing key as no warning.
                if (internal_warning.contains('1')) dataHashMap["near_pv_current_warning"] = internal_warning
                dataHashMap["failures"] = failureList

                return dataHashMap


            }
        } catch (e: Exception) {
            return dataHashMap
        }
        return dataHashMap
    }

    /**
     * Builds a new map on each call, so results from earlier calls are left untouched. Reads
     * fields 8 to 15 only, passing each through toIntWithDefaultZero and back to a String, so
     * every value is stored as text.
     */
    fun settingScreenS1Parsing(updatedValue: String): Map<String, Any> {
        val dataHashMap = linkedMapOf<String, Any>()
        tryCatch {
            if (updatedValue.isNotEmpty()) {
                var data = updatedValue

                Log.d("PWMNEWSB S1", data.toString())
                FirebaseCrashlytics.getInstance().log("PWM_NEW_SB SETDATA1:$data")

                var splitValues = data.split(";").toTypedArray()
                if (splitValues[0].startsWith("0")) {
                    splitValues[0] = splitValues[0].drop(1)
                }


                var minimumChargeTemperature = splitValues[8].toIntWithDefaultZero().toString()
                var maximumChargeTemperature = splitValues[9].toIntWithDefaultZero().toString()
                var temperatureCompensation = splitValues[10].toIntWithDefaultZero().toString()

                var equalizationInterval = splitValues[11].toIntWithDefaultZero().toString()
                var absorptionDuration = splitValues[12].toIntWithDefaultZero().toString()
                var deepDischargeProtectionTimeDelay = splitValues[13].toIntWithDefaultZero().toString()
                var chargingAlgorithm = splitValues[14].toIntWithDefaultZero().toString()
                var deepDischargeProtectionMood = splitValues[15].toIntWithDefaultZero().toString()


                dataHashMap.put("minimumChargeTemperature", minimumChargeTemperature)
                dataHashMap.put("maximumChargeTemperature", maximumChargeTemperature)
                dataHashMap.put("temperatureCompensation", temperatureCompensation)
                dataHashMap.put("equalizationInterval", equalizationInterval)
                dataHashMap.put("absorptionDuration", absorptionDuration)
                dataHashMap.put("deepDischargeProtectionTimeDelay", deepDischargeProtectionTimeDelay)
                dataHashMap.put("chargingAlgorithm", chargingAlgorithm)
                dataHashMap.put("deepDischargeProtectionMood", deepDischargeProtectionMood)


            }
        }
        // Returns whatever puts ran inside tryCatch; empty input leaves the map empty.
        return dataHashMap
    }



    /**
     * Reads 16 fields as eight adjacent pairs, 0-1 through 14-15, and hexToDecimalString joins
     * each pair into one setting.
     */
    fun settingScreenS2Parsing(updatedValue: String): Map<String, Any> {
        val dataHashMap = linkedMapOf<String, Any>()
        tryCatch {
            if (updatedValue.isNotEmpty()) {
                var data = updatedValue
                Log.d("PWMNEWSB S2", data.toString())
                FirebaseCrashlytics.getInstance().log("PWM_NEW_SB SETDATA2:$data")
                var splitValues = data.split(";").toTypedArray()


                // Only one leading '0' is dropped, so "05" becomes "5" and "005" becomes "05".
                // This happens before the field is paired for floatVoltage.
                if (splitValues[0].startsWith("0")) {
                    splitValues[0] = splitValues[0].drop(1)
                }

                // Each setting is spread over two adjacent fields, and hexToDecimalString joins the pair.
                // Voltage values are then divided by 1000.
                var floatVoltage: Double =
                    hexToDecimalString(splitValues[0], splitValues[1]).toDoubleWithDefaultZero().div(1000)




                var boostVoltage: Double =
                    hexToDecimalString(splitValues[2], splitValues[3]).toDoubleWithDefaultZero().div(1000)
                var boostActivationVoltage: Double =
                    hexToDecimalString(splitValues[4], splitValues[5]).toDoubleWithDefaultZero().div(1000)

                // absorptionDuration_2, equalizationActivationVoltage and equalizationDuration
                // keep the string from hexToDecimalString unscaled. The settings around them are
                // Doubles divided by 1000, so the map holds mixed value types.
                var absorptionDuration_2 = hexToDecimalString(splitValues[6], splitValues[7])

                var equalizationVoltage: Double =
                    hexToDecimalString(splitValues[8], splitValues[9]).toDoubleWithDefaultZero().div(1000)
                var equalizationActivationVoltage = hexToDecimalString(splitValues[10], splitValues[11])
                var equalizationDuration = hexToDecimalString(splitValues[12], splitValues[13])
                var deepDischargeWarningVoltage: Double =
                    hexToDecimalString(splitValues[14], splitValues[15]).toDoubleWithDefaultZero().div(1000)



                dataHashMap.put("floatVoltage", floatVoltage)
                dataHashMap.put("boostVoltage", boostVoltage)
                dataHashMap.put("boostActivationVoltage", boostActivationVoltage)
                dataHashMap.put("absorptionDuration_2", absorptionDuration_2)
                dataHashMap.put("equalizationVoltage", equalizationVoltage)
                dataHashMap.put("equalizationActivationVoltage", equalizationActivationVoltage)
                dataHashMap.put("equalizationDuration", equalizationDuration)
                dataHashMap.put("deepDischargeWarningVoltage", deepDischargeWarningVoltage)


            }
        }

        // Returns a new map with the eight settings when parsing reached the puts.
        return dataHashMap
    }

    /**
     * Reads 14 fields. Of the settings built from pairs 0-1 through 8-9, only overvoltage is
     * converted to a Double and divided by 1000; the rest stay as strings.
     */
    fun settingScreenS3Parsing(updatedValue: String): Map<String, Any> {
        val dataHashMap = linkedMapOf<String, Any>()
        tryCatch {
            if (updatedValue.isNotEmpty()) {
                var data = updatedValue
                Log.d("PWMNEWSB S3", data.toString())
                FirebaseCrashlytics.getInstance().log("PWM_NEW_SB SETDATA3:$data")
                var splitValues = data.split(";").toTypedArray()

                // The leading '0' is stripped before field 0 is paired for
                // deepDischargeProtectionVoltage.
                if (splitValues[0].startsWith("0")) {
                    splitValues[0] = splitValues[0].drop(1)
                }


                var deepDischargeProtectionVoltage =
                    hexToDecimalString(splitValues[0], splitValues[1])
                var deepDischargeReconnectVoltage =
                    hexToDecimalString(splitValues[2], splitValues[3])
                var overvoltage: Double =
                    hexToDecimalString(splitValues[4], splitValues[5]).toDoubleWithDefaultZero().div(1000)
                var overvoltageReconnect = hexToDecimalString(splitValues[6], splitValues[7])
                var undervoltage =
                    hexToDecimalString(splitValues[8], splitValues[9])
                // Unlike the other settings, this one spans four fields: fields 10 and 11 are
                // concatenated as the first argument, and fields 12 and 13 as the second.
                var minimumTemperaturCompensationVoltage =
                    hexToDecimalString(splitValues[10] + splitValues[11], splitValues[12] + splitValues[13])


                dataHashMap.put("deepDischargeProtectionVoltage", deepDischargeProtectionVoltage)
                dataHashMap.put("deepDischargeReconnectVoltage", deepDischargeReconnectVoltage)

                dataHashMap.put("overvoltage", overvoltage)
                dataHashMap.put("overvoltageReconnect", overvoltageReconnect)

                dataHashMap.put("undervoltage", undervoltage)
                dataHashMap.put(
                    "minimumTemperaturCompensationVoltage",
                    minimumTemperaturCompensationVoltage
                )


            }
        }
        // Like the other settings parsers, returns a map local to this call.
        return dataHashMap
    }

}
