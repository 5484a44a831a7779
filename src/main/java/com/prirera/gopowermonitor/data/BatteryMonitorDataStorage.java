/*
 * Keeps the latest data received for each four-character hex code and converts it both ways
 * between device hex and display text. Incoming messages pass through updateValue(String), which
 * checks the code against validHexCodes, puts the data bytes into reverse order and stores the
 * result in dataStore. getRawValueForHexCode parses that string according to typeStore and scales
 * it by mathStore. getValueForHexCode then formats the number using displayStore and the device
 * locale and appends the unitStore suffix. getHexForValue runs the same tables backwards to build
 * hex for writing. Double.MAX_VALUE serves throughout as the "no usable value" marker.
 */
package com.prirera.gopowermonitor.data;

import android.os.Build;
import android.util.Log;

import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.util.HexUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/*
    This class holds and handles storage for data received from the battery monitor and the related
    conversions for display and writing
 */

public class BatteryMonitorDataStorage
{

    /**
     * Log tag used only when updateValue(String) rejects an unknown code.
     */
    private static final String TAG = "BatteryMonitorDataStore";

    //constants relating to the number formats for display
    public static final int NO_CHANGE = -1;
    /**
     * These values serve as switch cases in getValueForHexCode and as the BigDecimal scale in
     * getHexForValue. NO_CHANGE (-1) skips rounding in getHexForValue and falls to the default
     * branch when formatting.
     */
    public static final int NO_DECIMAL = 0;
    public static final int ONE_DECIMAL_POINT = 1;
    public static final int TWO_DECIMAL_POINTS = 2;


    // readable/writeable data type constants
    private static final String UN_8 = "Un8";
    private static final String SN_16 = "Sn16";
    private static final String SN_32 = "Sn32";
    private static final String UN_16 = "Un16";
    private static final String UN_32 = "Un32";
    /**
     * STRING_32 has no case in getRawValueForHexCode, so serial number and model name always read
     * as Double.MAX_VALUE and display as "--". getHexForValue also has no case for it and returns
     * the hex without padding or byte swapping.
     */
    private static final String STRING_32 = "String32";

    // hex string identifier constants
    private static final String TWO_DIGITS = "41";
    /**
     * Compared against characters 10 to 12 of an incoming message. TWO_DIGITS keeps two data
     * characters, FOUR_DIGITS keeps four and EIGHT_DIGITS keeps eight, with the bytes reversed for
     * the longer two.
     */
    private static final String FOUR_DIGITS = "42";
    private static final String EIGHT_DIGITS = "44";

    //public defined hex codes
    public static final String productId = "0100";
    /**
     * Each code is the key shared by dataStore and the four lookup tables. The letters are
     * uppercase to match the code updateValue(String) extracts and uppercases.
     */
    public static final String serialNumber = "010A";
    public static final String modelName = "010B";
    /**
     * Not a hex code, and it has no entry in validHexCodes or in any of the lookup tables.
     */
    public static final String appVersion = "customAppVersion";

    public static final String mainVoltage = "ED8D";
    public static final String auxVoltage = "ED7D";
    public static final String midPointVoltage = "0382";
    public static final String midPointVoltageDeviation = "0383";
    public static final String current = "ED8F";
    public static final String power = "ED8E";
    public static final String consumedAh = "EEFF";
    public static final String soc = "0FFF";
    public static final String ttg = "0FFE";
    public static final String temperature = "EDEC";

    public static final String depthOfTheDeepestDischarge = "0300";
    public static final String depthOfTheLastDischarge = "0301";
    public static final String depthOfTheAverageDischarge = "0302";
    public static final String numberOfCycles = "0303";
    public static final String numberOfFullDischarges = "0304";
    public static final String cumulativeAmpHours = "0305";
    public static final String minimimVoltage = "0306";
    public static final String maximumVoltage = "0307";
    public static final String secondsSinceFullCharge = "0308";
    public static final String numberOfAutomaticSynchronizations = "0309";
    public static final String minimumStarterVoltage = "030E";
    public static final String maximumStarterVoltage = "030F";
    public static final String amountOfDischargedEnergy = "0310";
    public static final String amountOfChargedEnergy = "0311";

    public static final String batteryCapacity = "1000";
    public static final String chargedVoltage = "1001";
    public static final String tailCurrent = "1002";
    public static final String chargedDetectionTime = "1003";
    public static final String chargeEfficiency = "1004";
    public static final String peukertCoefficient = "1005";
    public static final String currentThreshold = "1006";
    public static final String ttgDeltaT = "1007";

    public static final String backlightIntensity = "EEFE";
    public static final String backlightAlwaysOn = "0400";
    public static final String scrollSpeed = "EEF5";
    public static final String showVoltage = "EEE0";
    public static final String showAuxVoltage = "EEE1";
    public static final String showMidVoltage = "EEE2";
    public static final String showCurrent = "EEE3";
    public static final String showConsumedAh = "EEE4";
    public static final String showSOC = "EEE5";
    public static final String showTTG = "EEE6";
    public static final String showTemperature = "EEE7";
    public static final String showPower = "EEE8";

    public static final String alarmBuzzerOn = "EEFC";
    public static final String alarmLowVoltage = "0320";
    public static final String alarmLowVoltageClear = "0321";
    public static final String alarmHighVoltage = "0322";
    public static final String alarmHighVoltageClear = "0323";
    public static final String alarmLowSoc = "0328";
    public static final String alarmLowSocClear = "0329";

    /**
     * zeroCurrent and synchronize are also absent from validHexCodes and from every table. Passing
     * them to getHexForValue or to the get...ForHexCode getters that return primitives therefore
     * throws on unboxing a null value.
     */
    public static final String zeroCurrent = "1029";

    public static final String synchronize = "102C";

    /**
     * Also has no table entries here, like appVersion.
     */
    public static final String showBatteryBankCapacity = "customShowBatteryBankCapacity";


    /**
     * Membership list checked by confirmValidHexCode. Only codes in it are stored from incoming
     * messages or decoded by getRawValueForHexCode.
     */
    private ArrayList<String> validHexCodes;

    /**
     * Holds the byte-reversed data string for each code. Both updateValue overloads write to it,
     * getRawValueForHexCode and getValueForHexCode read from it, and reset clears it.
     */
    public DataBoundMap dataStore = new DataBoundMap();
    /**
     * Four parallel tables keyed by the same codes: wire type, scale factor, unit suffix and
     * decimal places. The constructor fills them once, and nothing else here changes them.
     */
    private HashMap<String, String> typeStore = new HashMap<>();
    private HashMap<String, Float> mathStore = new HashMap<>();
    private HashMap<String, String> unitStore = new HashMap<>();
    private HashMap<String, Integer> displayStore = new HashMap<>();

    /**
     * Used by String.format, so decimal separators follow the device's first configured locale.
     */
    private Locale loc;

    //constructor
    public BatteryMonitorDataStorage(GPApplication gpApplication)
    {
        // The tables are filled before anything can read them. The unboxing getters and the type
        // switch need an entry for every valid code.
        setupValidHexCodes();
        setupTypeStorage();
        setupMathStorage();
        setupUnitStorage();
        setupDisplayStorage();

        //get locale based on android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // From API 24 the configuration exposes a locale list, and the first entry is the
            // primary one. Older releases offer only the single locale field used below.
            loc = gpApplication.getResources().getConfiguration().getLocales().get(0);
        }
        else
            {
            loc = gpApplication.getResources().getConfiguration().locale;
        }
    }

    // clears the contents of the data storage
    public void reset()
    {
        // Clears only the received values. Codes, types, factors, units and display settings stay
        // as they are.
        dataStore.reset();
    }

    // updates the value for the hex we just processed
    public String updateValue(String s)
    {
        // Other messages return "" and leave the store untouched. A matching message must be at
        // least 12 characters long, or the substring calls throw. The layout is the prefix, a
        // 4-character code, a 2-character length identifier, then data.
        if (s.startsWith("080319"))
        {
            // 4 digits for hex code
            String hexToChange = s.substring(6,10).toUpperCase();

            // 2 digits to get # of bytes for expected data
            String bytes = s.substring(10,12);

            // Only the leading characters the length identifier calls for are used. Anything after
            // them is ignored.
            String dataToString = s.substring(12);

            //confirm we actually understand the hex and are expecting it
            if(confirmValidHexCode(hexToChange))
            {
                // If the length identifier is none of the three known ones, this empty string is
                // what gets stored for the code.
                String dataString = "";

                // convert our data to real hex string to save using different case switches
                switch (bytes)
                {
                    case TWO_DIGITS:
                        dataString = dataToString.substring(0, 2);
                        break;
                    case FOUR_DIGITS:
                        // Two bytes are swapped: data "A004" becomes "04A0", so the most
                        // significant byte comes first.
                        String front = dataToString.substring(0, 2);
                        String back = dataToString.substring(2, 4);

                        // mash them together
                        dataString = back + front;
                        break;
                    case EIGHT_DIGITS:
                        String d1 = dataToString.substring(0, 2);
                        String d2 = dataToString.substring(2, 4);
                        String d3 = dataToString.substring(4, 6);
                        String d4 = dataToString.substring(6, 8);

                        // Four bytes are fully reversed: "11223344" becomes "44332211".
                        dataString = d4 + d3 + d2 + d1;
                        break;
                }

                // put in map
                dataStore.updateValue(dataString, hexToChange);
            }
            else {
                Log.i(TAG, "Hex code is NOT valid!");
                return "";
            }
            // Returns the uppercased code so the caller knows which entry changed. Both rejection
            // paths return "".
            return hexToChange;
        }
        return "";
    }

    /**
     * Stores a reply whose code is already known, without checking it against validHexCodes or
     * changing its case. Byte order is reversed by length, as in updateValue(String). Strings of
     * any length other than 4 or 8 characters, such as a single byte, are stored unchanged.
     */
    public void updateValue(String hexCode, String hexReturn)
    {
        String toSend = hexReturn;

        switch(hexReturn.length())
        {
            case 4:
                //flip the bytes to convert to big endian
                String front = hexReturn.substring(0, 2);
                String back = hexReturn.substring(2, 4);

                //mash them together
                toSend = back + front;
            break;
            case 8:
                // flip the bytes to convert to big endian
                String d1 = hexReturn.substring(0, 2);
                String d2 = hexReturn.substring(2, 4);
                String d3 = hexReturn.substring(4, 6);
                String d4 = hexReturn.substring(6, 8);

                // mash them together
                toSend = d4 + d3 + d2 + d1;
            break;
        }
        dataStore.updateValue(toSend, hexCode);
    }

    // verifies the hex code is one we know how to handle
    private boolean confirmValidHexCode(String hexString)
    {
        return validHexCodes.contains(hexString);
    }

    /**
     * Returns the stored value as a scaled number, for example a parsed SN_16 value of 1184 times
     * the 0.01 factor for mainVoltage gives about 11.84. It returns Double.MAX_VALUE for an
     * unknown code, for a code with no value yet, and for types it cannot parse.
     */
    public double getRawValueForHexCode(String hexString)
    {
        if(confirmValidHexCode(hexString))
        {
            String value = dataStore.getValue(hexString);


            //if everything is irrelevant or still null, return dark values
            if(value == null)
            {
                // Callers compare against this marker instead of null. getValueForHexCode turns it
                // into "--".
                return Double.MAX_VALUE;
            }

            //soc and ttg map ffff to fixed values
            if(hexString.equals(soc))
            {
                // These checks come before type parsing and compare exactly against lowercase
                // "ffff". Stored data is never case-normalised, so an uppercase reply skips them.
                if(value.equals("ffff"))
                {
                    return 100;
                }
            }

            if(hexString.equals(ttg))
            {
                if(value.equals("ffff"))
                {
                    // 32766 minutes is later formatted by getDisplayForValueForMinutes as 32766 /
                    // 1440 = 22.75, which shows as "22 days".
                    return 32766;
                }
            }

            double returnable = 0d;

            //how to calculate based on type
            String type = typeStore.get(hexString);
            // Unboxing needs a factor for the code. Every entry in validHexCodes has one, so this
            // holds once the validity check has passed.
            float math = mathStore.get(hexString);

            //make calculations based on type
            switch (type)
            {
                // The result is whatever HexUtil returns for the string, multiplied by the factor.
                // UN_16 and UN_32 use the same parsers as their signed counterparts.
                case UN_8:
                    returnable = HexUtil.parseByte(value) * math;
                    break;
                case SN_16:
                    returnable = HexUtil.parseShort(value) * math;
                    break;
                case SN_32:
                    returnable = HexUtil.parseInt(value) * math;
                    break;
                case UN_16:
                    returnable = HexUtil.parseShort(value) *  math;
                    break;
                case UN_32:
                    returnable = HexUtil.parseInt(value) * math;
                    break;
                default:
                    // Reached by STRING_32 codes, so they report "no value" rather than a number.
                    return Double.MAX_VALUE;
            }
            return returnable;
        }
        return Double.MAX_VALUE;
    }

    //must include the unit string at the end
    public String getValueForHexCode(String hexString)
    {
        // This goes through the validity and null checks, so codes that are unknown or not yet
        // received give "--".
        double returnableRaw = getRawValueForHexCode(hexString);

        //for hexcodes with no value or invalid, return two dashes
        if(returnableRaw == Double.MAX_VALUE)
            return "--";

        //a consumed Ah value of 7fffffff is shown as zero
        if(hexString.equals(consumedAh)) {
            // consumedAh is checked against the raw stored string, because the sentinel "7fffffff"
            // would otherwise be scaled into a large number. It is formatted as 0 instead, giving
            // "0Ah" with NO_DECIMAL.
            String value = dataStore.getValue(hexString);

            if(value != null) {
                if (value.equals("7fffffff")) {
                    return getValueForHexCode(hexString, 0);
                }
            }
        }
        return getValueForHexCode(hexString, returnableRaw);
    }

    // must include the unit string at the end
    public String getValueForHexCode(String hexString, double rawReturn)
    {
        // secondsSinceFullCharge is a special case where we return the string immediately
        if(hexString.equals(secondsSinceFullCharge))
        {
            // Duration codes return early and skip unitStore. Their own formatters add "s", "m",
            // "h" or "days", so the "minutes" unit for ttg is never shown.
            return getDisplayForValueForSeconds(rawReturn);
        }
        else if(hexString.equals(ttg) || hexString.equals(chargedDetectionTime) || hexString.equals(ttgDeltaT))
        {
            return getDisplayForValueForMinutes(rawReturn);
        }

        //get the value displayed with 0, 1 or 2 decimal points in displayStore
        int decimalPoints = displayStore.get(hexString);
        // The displayStore lookup above is unboxed, so the code must have a display entry. A raw
        // value passed in directly is never checked for the Double.MAX_VALUE marker.
        String valueForReturn = "";
        switch(decimalPoints)
        {
            case NO_DECIMAL:
                valueForReturn += String.format(loc, "%.0f", rawReturn);
                break;
            case ONE_DECIMAL_POINT:
                valueForReturn += String.format(loc, "%.1f", rawReturn);
                break;
            case TWO_DECIMAL_POINTS:
                valueForReturn += String.format(loc, "%.2f", rawReturn);
                break;
            default:
                // NO_CHANGE values use plain string concatenation, which ignores loc and always
                // prints at least one decimal. A power of 250 becomes "250.0W", and a soc of 100
                // becomes "100.0%".
                valueForReturn += rawReturn;
                break;
        }
        //tack on the unit string
        valueForReturn += unitStore.get(hexString);

        // Returns the number followed by the unit with no space between them, for example "12.60V"
        // or "3.5A".
        return valueForReturn;
    }

    /**
     * Converts a display value back into little-endian hex for writing. For example, mainVoltage
     * 12.6 divided by 0.01f gives about 1260.00003. That rounds to 1260.00, truncates to 1260 =
     * 0x4ec, pads to "04ec" and swaps to "ec04". The code must have a factor, or the unboxing
     * above throws.
     */
    public String getHexForValue(String hexString, double value)
    {
        double valueToReturn;
        // get the math value if we need to reverse calc
        float math = mathStore.get(hexString);

        //convert back to raw value
        if(value > 0)
        {
            // Dividing by the factor undoes the scaling that getRawValueForHexCode applies. The
            // float factor is not exact in binary, which is why the result gets rounded before
            // truncation.
            valueToReturn = value / math;
        }
        else if(value < 0)
        {
            valueToReturn = value / math;
        }
        else
        {
            //value is 0 - no calculations needed
            valueToReturn = value;
        }
        //round in case there's some weird decimals left over
        int displayNumbers = getDisplayForHexCode(hexString);
        Double newDouble;

        //value is kept unchanged
        if(displayNumbers == NO_CHANGE)
        {
            // Without rounding, a quotient such as 1259.9999 truncates to 1259 at intValue below.
            newDouble = valueToReturn;
        }
        else{
            //round up or down based on the value of the first removed decimal
            BigDecimal bd = BigDecimal.valueOf(valueToReturn);
            // The scale is the display decimal count applied to the raw count, so 1259.996 becomes
            // 1260.00. intValue then drops the fraction, which truncates toward zero.
            bd = bd.setScale(displayNumbers, RoundingMode.HALF_UP);
            newDouble = bd.doubleValue();
        }

        //convert the integer part to a hex string and remove any "0x" prefix
        StringBuilder builder = new StringBuilder(Integer.toHexString(newDouble.intValue()));
        // toHexString gives lowercase digits. A negative int comes out as eight characters of
        // two's complement, so -5 becomes "fffffffb".
        StringBuilder hexToSend = new StringBuilder(builder.toString().replace("0x", ""));


        // switch based on the type of value the hex contains to determine if it needs additional values added to front
        String type = getTypeForHexCode(hexString);

        // get number of characters in hex string
        switch(type)
        {
            case UN_8:
                // Only pads up to two characters. Values above 0xff, and negative ones, come out
                // longer.
                while(hexToSend.length() < 2)
                    hexToSend.insert(0, "0");
                break;
            case SN_16:
            case UN_16:
                while(hexToSend.length() < 4)
                    hexToSend.insert(0, "0");
                // Keeps the low four characters, so -5 ("fffffffb") becomes "fffb". That is then
                // swapped to "fbff".
                if(hexToSend.length() > 4)
                    hexToSend.delete(0, hexToSend.length() - 4);

                // flip em around
                String back = hexToSend.toString().substring(0, 2);
                // The names are the reverse of what they hold. Returning front + back puts the low
                // byte first: "04ec" becomes "ec04".
                String front = hexToSend.toString().substring(2, 4);

                // mash em together
                return front + back;
            case SN_32:
            case UN_32:
                // Negative values already have eight characters. Positive ones are zero-padded,
                // and then all four bytes are reversed.
                while(hexToSend.length() < 8)
                    hexToSend.insert(0, "0");

                // bust em up
                String one = hexToSend.toString().substring(0, 2);
                String two = hexToSend.toString().substring(2, 4);
                String three = hexToSend.toString().substring(4, 6);
                String four = hexToSend.toString().substring(6, 8);

                //flip em around
                return four + three + two + one;
        }
        // Reached by UN_8 and STRING_32. A code with no type makes the switch on a null string
        // throw.
        return hexToSend.toString();
    }

    /**
     * Picks the largest unit that fits, using strict comparisons. For example, 90061 s becomes "1
     * day" (any leftover hours are dropped), 7384 s becomes "2h 3m", 125 s becomes "2m 5s", and
     * exactly 60 s stays "60s".
     */
    private String getDisplayForValueForSeconds(double rawReturn)
    {
        // number of seconds in a day
        if(rawReturn > 86400)
        {
            // Floor gives whole days only. Exactly 86400 seconds is not greater than 86400, so it
            // falls to the hours branch and shows "24h 0m".
            double whatTimeIsIt = rawReturn / 86400;
            whatTimeIsIt = Math.floor(whatTimeIsIt);

            if(whatTimeIsIt == 1)
                return "1 day";
            else
                return String.format(loc, "%.0f", whatTimeIsIt) + " days";
        }
        else if(rawReturn > 3600)
        {
            // number of seconds in an hour
            double whatTimeIsIt = rawReturn / 3600;
            // Whole hours come from the floored quotient. The minutes are the remainder after
            // whole hours, also floored.
            whatTimeIsIt = Math.floor(whatTimeIsIt);

            //remaining minutes
            double minutes = rawReturn % 3600;
            minutes /= 60;
            minutes = Math.floor(minutes);

            return String.format(loc, "%.0f", whatTimeIsIt) + "h " + String.format(loc, "%.0f", minutes) + "m";
        }
        else if(rawReturn > 60)
        {
            // number of seconds in a minute
            double whatTimeIsIt = rawReturn / 60;
            // The leftover seconds are not floored. "%.0f" rounds them, so a fractional input can
            // show "60s" inside a minute value.
            whatTimeIsIt = Math.floor(whatTimeIsIt);

            //remaining seconds
            double seconds = rawReturn % 60;

            return String.format(loc, "%.0f", whatTimeIsIt) + "m " + String.format(loc, "%.0f", seconds) + "s";
        }
        else
            return String.format(loc, "%.0f", rawReturn) + "s";
    }

    /**
     * Same scheme as the seconds formatter, but in minutes. 1500 becomes "1 day", 125 becomes "2h
     * 5m", and exactly 1440 becomes "24h 0m".
     */
    private String getDisplayForValueForMinutes(double rawReturn)
    {
        // # of minutes in a day
        if(rawReturn > 1440)
        {
            // Only whole days are shown, and the remaining hours are discarded.
            double whatTimeIsIt = rawReturn / 1440;
            whatTimeIsIt = Math.floor(whatTimeIsIt);

            if(whatTimeIsIt == 1)
                return "1 day";
            else
                return String.format(loc, "%.0f", whatTimeIsIt) + " days";
        }
        else if(rawReturn > 60)
        {
            double whatTimeIsIt = rawReturn / 60;
            whatTimeIsIt = Math.floor(whatTimeIsIt);

            // The remainder is not floored, so "%.0f" rounds any fractional minutes.
            double minutes = rawReturn % 60;

            return String.format(loc, "%.0f", whatTimeIsIt) + "h " + String.format(loc, "%.0f", minutes) + "m";
        }
        else
            return String.format(loc, "%.0f", rawReturn) + "m";
    }

    /**
     * Only codes added here are stored from incoming messages or decoded. Any new code also needs
     * entries in the four tables below, or the unboxing getters and the type switch fail for it.
     */
    private void setupValidHexCodes()
    {
        validHexCodes = new ArrayList<>();
        validHexCodes.add(productId);
        validHexCodes.add(serialNumber);
        validHexCodes.add(modelName);

        validHexCodes.add(mainVoltage);
        validHexCodes.add(auxVoltage);
        validHexCodes.add(current);
        validHexCodes.add(power);
        validHexCodes.add(consumedAh);
        validHexCodes.add(soc);
        validHexCodes.add(ttg);
        validHexCodes.add(temperature);

        validHexCodes.add(midPointVoltage);
        validHexCodes.add(midPointVoltageDeviation);

        validHexCodes.add(depthOfTheDeepestDischarge);
        validHexCodes.add(depthOfTheLastDischarge);
        validHexCodes.add(depthOfTheAverageDischarge);
        validHexCodes.add(numberOfCycles);
        validHexCodes.add(numberOfFullDischarges);
        validHexCodes.add(cumulativeAmpHours);
        validHexCodes.add(minimimVoltage);
        validHexCodes.add(maximumVoltage);
        validHexCodes.add(secondsSinceFullCharge);
        validHexCodes.add(numberOfAutomaticSynchronizations);
        validHexCodes.add(minimumStarterVoltage);
        validHexCodes.add(maximumStarterVoltage);
        validHexCodes.add(amountOfDischargedEnergy);
        validHexCodes.add(amountOfChargedEnergy);

        validHexCodes.add(batteryCapacity);
        validHexCodes.add(chargedVoltage);
        validHexCodes.add(tailCurrent);
        validHexCodes.add(chargedDetectionTime);
        validHexCodes.add(chargeEfficiency);
        validHexCodes.add(peukertCoefficient);
        validHexCodes.add(currentThreshold);
        validHexCodes.add(ttgDeltaT);

        validHexCodes.add(backlightIntensity);
        validHexCodes.add(backlightAlwaysOn);
        validHexCodes.add(scrollSpeed);

        validHexCodes.add(showVoltage);
        validHexCodes.add(showAuxVoltage);
        validHexCodes.add(showMidVoltage);
        validHexCodes.add(showCurrent);
        validHexCodes.add(showConsumedAh);
        validHexCodes.add(showSOC);
        validHexCodes.add(showTTG);
        validHexCodes.add(showTemperature);
        validHexCodes.add(showPower);

        validHexCodes.add(alarmBuzzerOn);
        validHexCodes.add(alarmLowVoltage);
        validHexCodes.add(alarmLowVoltageClear);
        validHexCodes.add(alarmHighVoltage);
        validHexCodes.add(alarmHighVoltageClear);
        validHexCodes.add(alarmLowSoc);
        validHexCodes.add(alarmLowSocClear);
    }
    /**
     * The type decides which parser getRawValueForHexCode uses and how many hex characters
     * getHexForValue writes.
     */
    private void setupTypeStorage()
    {
        typeStore.put(productId, UN_32);
        typeStore.put(serialNumber, STRING_32);
        typeStore.put(modelName, STRING_32);

        typeStore.put(mainVoltage, SN_16);
        typeStore.put(auxVoltage, SN_16);
        typeStore.put(current, SN_16);
        typeStore.put(power, SN_16);
        typeStore.put(consumedAh, SN_32);
        typeStore.put(soc, UN_16);
        typeStore.put(ttg, UN_16);
        typeStore.put(temperature, UN_16);

        typeStore.put(midPointVoltage, UN_16);
        typeStore.put(midPointVoltageDeviation, SN_16);

        typeStore.put(depthOfTheDeepestDischarge, SN_32);
        typeStore.put(depthOfTheLastDischarge, SN_32);
        typeStore.put(depthOfTheAverageDischarge, SN_32);
        typeStore.put(numberOfCycles, UN_32);
        typeStore.put(numberOfFullDischarges, UN_32);
        typeStore.put(cumulativeAmpHours, SN_32);
        typeStore.put(minimimVoltage, SN_32);
        typeStore.put(maximumVoltage, SN_32);
        typeStore.put(secondsSinceFullCharge, UN_32);
        typeStore.put(numberOfAutomaticSynchronizations, UN_32);
        typeStore.put(minimumStarterVoltage, SN_32);
        typeStore.put(maximumStarterVoltage, SN_32);
        typeStore.put(amountOfDischargedEnergy, UN_32);
        typeStore.put(amountOfChargedEnergy, UN_32);

        typeStore.put(batteryCapacity, UN_16);
        typeStore.put(chargedVoltage, UN_16);
        typeStore.put(tailCurrent, UN_16);
        typeStore.put(chargedDetectionTime, UN_16);
        typeStore.put(chargeEfficiency, UN_16);
        typeStore.put(peukertCoefficient, UN_16);
        typeStore.put(currentThreshold, UN_16);
        typeStore.put(ttgDeltaT, UN_16);

        typeStore.put(backlightIntensity, UN_8);
        typeStore.put(backlightAlwaysOn, UN_8);
        typeStore.put(scrollSpeed, UN_8);

        typeStore.put(showVoltage, UN_8);
        typeStore.put(showAuxVoltage, UN_8);
        typeStore.put(showMidVoltage, UN_8);
        typeStore.put(showCurrent, UN_8);
        typeStore.put(showConsumedAh, UN_8);
        typeStore.put(showSOC, UN_8);
        typeStore.put(showTTG, UN_8);
        typeStore.put(showTemperature, UN_8);
        typeStore.put(showPower, UN_8);

        typeStore.put(alarmBuzzerOn, UN_8);
        typeStore.put(alarmLowVoltage, UN_16);
        typeStore.put(alarmLowVoltageClear, UN_16);
        typeStore.put(alarmHighVoltage, UN_16);
        typeStore.put(alarmHighVoltageClear, UN_16);
        typeStore.put(alarmLowSoc, UN_16);
        typeStore.put(alarmLowSocClear, UN_16);
    }
    /**
     * Returns null for a code with no entry.
     */
    public String getTypeForHexCode(String code)
    {
        return typeStore.get(code);
    }

    /**
     * Each factor converts a parsed integer to display units by multiplication. getHexForValue
     * divides by the same factor to go back.
     */
    private void setupMathStorage()
    {
        mathStore.put(productId, 1f);
        mathStore.put(serialNumber, 1f);
        mathStore.put(modelName, 1f);

        mathStore.put(mainVoltage, 0.01f);
        mathStore.put(auxVoltage, 0.01f);
        mathStore.put(current, 0.1f);
        mathStore.put(power, 1f);
        mathStore.put(consumedAh, 0.1f);
        mathStore.put(soc, 0.01f);
        mathStore.put(ttg, 1f);
        mathStore.put(temperature, 0.01f);

        mathStore.put(midPointVoltage, 0.01f);
        mathStore.put(midPointVoltageDeviation, 0.1f);

        mathStore.put(depthOfTheDeepestDischarge, 0.1f);
        mathStore.put(depthOfTheLastDischarge, 0.1f);
        mathStore.put(depthOfTheAverageDischarge, 0.1f);
        mathStore.put(numberOfCycles, 1f);
        mathStore.put(numberOfFullDischarges, 1f);
        mathStore.put(cumulativeAmpHours, 0.1f);
        mathStore.put(minimimVoltage, 0.01f);
        mathStore.put(maximumVoltage, 0.01f);
        mathStore.put(secondsSinceFullCharge, 1f);
        mathStore.put(numberOfAutomaticSynchronizations, 1f);
        mathStore.put(minimumStarterVoltage, 0.01f);
        mathStore.put(maximumStarterVoltage, 0.01f);
        mathStore.put(amountOfDischargedEnergy, 0.01f);
        mathStore.put(amountOfChargedEnergy, 0.01f);

        mathStore.put(batteryCapacity, 1f);
        mathStore.put(chargedVoltage, 0.1f);
        mathStore.put(tailCurrent, 0.1f);
        mathStore.put(chargedDetectionTime, 1f);
        mathStore.put(chargeEfficiency, 1f);
        mathStore.put(peukertCoefficient, 0.01f);
        mathStore.put(currentThreshold, 0.01f);
        mathStore.put(ttgDeltaT, 1f);

        mathStore.put(backlightIntensity, 1f);
        mathStore.put(backlightAlwaysOn, 1f);
        mathStore.put(scrollSpeed, 1f);

        mathStore.put(showVoltage, 1f);
        mathStore.put(showAuxVoltage, 1f);
        mathStore.put(showMidVoltage, 1f);
        mathStore.put(showCurrent, 1f);
        mathStore.put(showConsumedAh, 1f);
        mathStore.put(showSOC, 1f);
        mathStore.put(showTTG, 1f);
        mathStore.put(showTemperature, 1f);
        mathStore.put(showPower, 1f);

        mathStore.put(alarmBuzzerOn, 1f);
        mathStore.put(alarmLowVoltage, 0.01f);
        mathStore.put(alarmLowVoltageClear, 0.01f);
        mathStore.put(alarmHighVoltage, 0.01f);
        mathStore.put(alarmHighVoltageClear, 0.01f);
        mathStore.put(alarmLowSoc, 0.01f);
        mathStore.put(alarmLowSocClear, 0.01f);
    }
    /**
     * Unboxing throws for a code with no entry.
     */
    public float getMathForHexCode(String code)
    {
        return mathStore.get(code);
    }

    /**
     * The suffix is appended directly after the formatted number. An empty string means the number
     * is shown bare.
     */
    private void setupUnitStorage()
    {
        unitStore.put(productId, "");
        unitStore.put(serialNumber, "");
        unitStore.put(modelName, "");

        unitStore.put(mainVoltage, "V");
        unitStore.put(auxVoltage, "V");
        unitStore.put(current, "A");
        unitStore.put(power, "W");
        unitStore.put(consumedAh, "Ah");
        unitStore.put(soc, "%");
        unitStore.put(ttg, "minutes");
        unitStore.put(temperature, "K");


        unitStore.put(midPointVoltage, "V");
        unitStore.put(midPointVoltageDeviation, "%");

        unitStore.put(depthOfTheDeepestDischarge, "Ah");
        unitStore.put(depthOfTheLastDischarge, "Ah");
        unitStore.put(depthOfTheAverageDischarge, "Ah");
        unitStore.put(numberOfCycles, "");
        unitStore.put(numberOfFullDischarges, "");
        unitStore.put(cumulativeAmpHours, "Ah");
        unitStore.put(minimimVoltage, "V");
        unitStore.put(maximumVoltage, "V");
        unitStore.put(secondsSinceFullCharge, "s");
        unitStore.put(numberOfAutomaticSynchronizations, "");
        unitStore.put(minimumStarterVoltage, "V");
        unitStore.put(maximumStarterVoltage, "V");
        unitStore.put(amountOfDischargedEnergy, "kWh");
        unitStore.put(amountOfChargedEnergy, "kWh");

        unitStore.put(batteryCapacity, "Ah");
        unitStore.put(chargedVoltage, "V");
        unitStore.put(tailCurrent, "%");
        unitStore.put(chargedDetectionTime, "m");
        unitStore.put(chargeEfficiency, "%");
        unitStore.put(peukertCoefficient, "");
        unitStore.put(currentThreshold, "A");
        unitStore.put(ttgDeltaT, "m");

        unitStore.put(backlightIntensity, "");
        unitStore.put(backlightAlwaysOn, "");
        unitStore.put(scrollSpeed, "");

        unitStore.put(showVoltage, "");
        unitStore.put(showAuxVoltage, "");
        unitStore.put(showMidVoltage, "");
        unitStore.put(showCurrent, "");
        unitStore.put(showConsumedAh, "");
        unitStore.put(showSOC, "");
        unitStore.put(showTTG, "");
        unitStore.put(showTemperature, "");
        unitStore.put(showPower, "");

        unitStore.put(alarmBuzzerOn, "");
        unitStore.put(alarmLowVoltage, "V");
        unitStore.put(alarmLowVoltageClear, "V");
        unitStore.put(alarmHighVoltage, "V");
        unitStore.put(alarmHighVoltageClear, "V");
        unitStore.put(alarmLowSoc, "%");
        unitStore.put(alarmLowSocClear, "%");
    }
    /**
     * Returns null for a code with no entry. getValueForHexCode would then append the text "null".
     */
    public String getUnitForHexCode(String code)
    {
        return unitStore.get(code);
    }

    /**
     * The value is both the number of digits shown after the decimal point and the rounding scale
     * used before writing hex.
     */
    private void setupDisplayStorage()
    {
        /*  - 0 == no decimals
            1 == 1 decimal
            2 == 2 decimals
            -1 == don't do anything to the raw value   */

        displayStore.put(productId, NO_DECIMAL);
        displayStore.put(serialNumber, NO_DECIMAL);
        displayStore.put(modelName, NO_DECIMAL);

        displayStore.put(mainVoltage, TWO_DECIMAL_POINTS);
        displayStore.put(auxVoltage, TWO_DECIMAL_POINTS);
        displayStore.put(current, ONE_DECIMAL_POINT);
        displayStore.put(power, NO_CHANGE);
        displayStore.put(consumedAh, NO_DECIMAL);
        displayStore.put(soc, NO_CHANGE);
        displayStore.put(ttg, NO_CHANGE);
        displayStore.put(temperature, NO_CHANGE);

        displayStore.put(midPointVoltage, NO_CHANGE);
        displayStore.put(midPointVoltageDeviation, NO_CHANGE);

        displayStore.put(depthOfTheDeepestDischarge, NO_DECIMAL);
        displayStore.put(depthOfTheLastDischarge, NO_DECIMAL);
        displayStore.put(depthOfTheAverageDischarge, NO_DECIMAL);
        displayStore.put(numberOfCycles, NO_DECIMAL);
        displayStore.put(numberOfFullDischarges, NO_DECIMAL);
        displayStore.put(cumulativeAmpHours, NO_DECIMAL);
        displayStore.put(minimimVoltage, TWO_DECIMAL_POINTS);
        displayStore.put(maximumVoltage, TWO_DECIMAL_POINTS);
        displayStore.put(secondsSinceFullCharge, NO_CHANGE);
        displayStore.put(numberOfAutomaticSynchronizations, NO_DECIMAL);
        displayStore.put(minimumStarterVoltage, TWO_DECIMAL_POINTS);
        displayStore.put(maximumStarterVoltage, TWO_DECIMAL_POINTS);
        displayStore.put(amountOfDischargedEnergy, TWO_DECIMAL_POINTS);
        displayStore.put(amountOfChargedEnergy, TWO_DECIMAL_POINTS);

        displayStore.put(batteryCapacity, NO_DECIMAL);
        displayStore.put(chargedVoltage, ONE_DECIMAL_POINT);
        displayStore.put(tailCurrent, TWO_DECIMAL_POINTS);
        displayStore.put(chargedDetectionTime, NO_CHANGE);
        displayStore.put(chargeEfficiency, NO_DECIMAL);
        displayStore.put(peukertCoefficient, TWO_DECIMAL_POINTS);
        displayStore.put(currentThreshold, TWO_DECIMAL_POINTS);
        displayStore.put(ttgDeltaT, NO_DECIMAL);

        displayStore.put(backlightIntensity, NO_DECIMAL);
        displayStore.put(backlightAlwaysOn, NO_DECIMAL);
        displayStore.put(scrollSpeed, NO_DECIMAL);

        displayStore.put(showVoltage, NO_DECIMAL);
        displayStore.put(showAuxVoltage, NO_DECIMAL);
        displayStore.put(showMidVoltage, NO_DECIMAL);
        displayStore.put(showCurrent, NO_DECIMAL);
        displayStore.put(showConsumedAh, NO_DECIMAL);
        displayStore.put(showSOC, NO_DECIMAL);
        displayStore.put(showTTG, NO_DECIMAL);
        displayStore.put(showTemperature, NO_DECIMAL);
        displayStore.put(showPower, NO_DECIMAL);

        displayStore.put(alarmBuzzerOn, NO_DECIMAL);
        displayStore.put(alarmLowVoltage, ONE_DECIMAL_POINT);
        displayStore.put(alarmLowVoltageClear, ONE_DECIMAL_POINT);
        displayStore.put(alarmHighVoltage, ONE_DECIMAL_POINT);
        displayStore.put(alarmHighVoltageClear, ONE_DECIMAL_POINT);
        displayStore.put(alarmLowSoc, NO_DECIMAL);
        displayStore.put(alarmLowSocClear, NO_DECIMAL);
    }
    /**
     * Unboxing throws for a code with no entry, and getHexForValue calls this method for every
     * write.
     */
    public int getDisplayForHexCode(String code)
    {
        return displayStore.get(code);
    }
}
