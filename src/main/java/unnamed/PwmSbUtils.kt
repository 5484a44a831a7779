/*
 * Supplies fixed command strings, some as lists of single characters, and helpers that read
 * response maps and convert between hex, decimal, binary and rounded numbers. The map readers put
 * "N/A" or "-" in place of absent or null keys, and the numeric parsers fall back to zero instead
 * of throwing.
 */
package unnamed

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale

fun getSettinsScreenS1Command() = arrayListOf("&",  "I" , "1" , "0" , "4" , "0" , "0"  , "0")
fun getSettinsScreenS2Command() = arrayListOf("&",  "I" , "1" , "0" , "5" , "0" , "0"  , "0")
fun getSettinsScreenS3Command() = arrayListOf("&",  "I" , "1" , "0" , "6" , "0" , "0"  , "0")

fun getUnlockCommandSequence() = arrayListOf("&", "G", "A", "A", "0", "9", "0", "0")

fun getForceAbsorptionCommand() = "&K010100"
fun getForceFloat() = "&K010200"

fun getSoftReset() = "&LDD0100"
fun getHistoryReset() = "&LDD0200"
fun getFactoryReset() = "&LDD0000"

fun Double.roundOfValue(): Double{
    return DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).apply {
        roundingMode = RoundingMode.DOWN
    }.format(this).toDouble()
}
@JvmName("roundOfValueOf")
fun roundOfValue(value: Double): Double = value.roundOfValue()

fun Map<String,Any>.getOrNull(key:String,index:Int):String{
    // An absent or null key gives "N/A". Otherwise the value must be a list and index must fall
    // within it.
    return if (this[key]==null) "N/A" else (this[key] as List<String>)[index]
}

fun Map<String,Any?>.getDataFromResponse(key:String): Any{
    return if (this[key]==null) "-" else this[key]!!
}
@JvmName("getDataFromResponseOf")
fun getDataFromResponse(hashMap: Map<String, Any?>, key: String): Any = hashMap.getDataFromResponse(key)

fun getTemperatureString(hashMap: Map<String, Any>): String {
    var settings = ""
    // Without the flag key the result stays empty, and a flag that is not true picks the
    // Fahrenheit reading.
    if (hashMap["isTemperatureUnitCelsius"] != null) {
        val isCelius = hashMap.getDataFromResponse("isTemperatureUnitCelsius") as? Boolean
        settings = if (isCelius == true) {
            hashMap.getDataFromResponse("temperatureInC") as? String + "℃"
        } else {
            hashMap.getDataFromResponse("temperatureInF") as? String + "℉"
        }
    }
    return settings
}



fun temperatureUnitCommand(isCelsius : Boolean,isCharging: Boolean): String{
    return when{
        isCelsius && isCharging ->  "&H1D0600"
        isCelsius && !isCharging ->  "&H1D0400"
        !isCelsius && isCharging ->  "&H1D0700"
        !isCelsius && !isCharging ->  "&H1D0500"
        else -> ""
    }
}

/**
 * The digits are joined before parsing, so "1" and "F" become "1F", which gives "31".
 */
fun hexToDecimalString(x: String, y: String):String{
    return Integer.parseInt(x+y, 16).toString()
}
fun hexToDecimalString(x: String):String{
    return Integer.parseInt(x, 16).toString()
}

fun Int.toBinary(len: Int): String {
    // Left-pads with zeros to len, so 5.toBinary(8) gives "00000101"; longer results are not cut.
    return String.format("%" + len + "s", Integer.toBinaryString(this)).replace(" ".toRegex(), "0")
}

fun String.toDoubleWithDefaultZero(): Double{
    return try {
        this.toDoubleOrNull() ?: 0.0
    }catch (e:Exception){
        0.0
    }
}

// Parses the string as hexadecimal
fun String.toIntWithDefaultZero(): Int{
    // For example, "ff" gives 255, and any parse failure gives 0.
    return try {
        Integer.parseInt(this, 16)
    }catch (e:Exception){
        0
    }
}

fun  isUnlockAlready(lastUnlockTime : Date): Boolean{
    val now = Date(System.currentTimeMillis())
    // Integer division floors to whole minutes, so 8 minutes 59 seconds counts as 8 and still
    // returns true.
    val durationMin = (now.time - lastUnlockTime.time) / (1000 * 60) //in minutes
    return durationMin < 9L
}

/**
 * Each character becomes its own string, so "&K0" turns into ["&", "K", "0"].
 */
fun String.toArrayListList() = ArrayList<String>(this.length).apply { for (item in this@toArrayListList) { add(item.toString()) } }

/**
 * A value of 3 yields the eight entries of "&H1C0300".
 */
fun getChangeBatteryCommands(value : Int): ArrayList<String> = ("&H1C0"+value+"00").toArrayListList()

/**
 * Returns the task's result, or Unit after printing the stack trace when an Exception is thrown,
 * so callers must tell Unit apart from a real result.
 */
inline fun <T> tryCatch(task: () -> T): Any? {
    return try {
        task()
    } catch (e: Exception) {
        e.printStackTrace()

        Unit
    }
}
