/*
 * Decodes the semicolon-separated status payload from a solar charge controller into named values
 * and formats them for display. updateD1Data writes raw strings into the shared DataBoundMap,
 * which notifies its bindings on each write. Readers call getRawValueForIdentifier to scale a raw
 * value by its factor, or getValueForIdentifier to round it and append a unit. The three lookup
 * maps filled in the constructor supply the factor, decimal places and unit for each identifier.
 * getDisplayStringForBitmaskValue turns the stored type and stage codes into labels.
 */
package com.prirera.gopowermonitor.data;

import android.os.Build;

import com.prirera.gopowermonitor.GPApplication;

import java.util.HashMap;
import java.util.Locale;

public class SolarControllerDataStorage {

    public static String firmwareVersion = "firmwareVersion";
    public static String appVersion = "customAppVersion";

    public static String batteryVoltage = "batteryVoltage";
    public static String auxBatteryVoltage = "auxBatteryVoltage";

    public static String batteryCurrent = "batteryCurrent";
    public static String auxBatteryCurrent = "auxBatteryCurrent";

    public static String batterySoc = "batterySoc";
    public static String auxBatterySoc = "auxBatterySoc";

    public static String batteryChargeState = "batteryChargeState";
    public static String auxBatteryChargeState = "auxBatteryChargeState";

    public static String batteryType = "battery_type";
    public static String auxBatteryType = "auxBatteryType";

    public static String dayOrNight = "dayOrNight";

    public static String maxBoost = "maxBoost";
    public static String auxMaxBoost = "auxMaxBoost";

    public static String inverterState = "inverterState";

    public static String batteryAmpHours = "batteryAmpHours";
    public static String auxBatteryAmpHours = "auxBatteryAmpHours";

    public static String PWMStatus = "PWMStatus";
    public static String auxPWMStatus = "auxPWMStatus";

    /**
     * Bit values for the status word in field 9: bit 8 is day/night, bits 9 and 10 are the main
     * and aux max-boost flags, and bits 4 and 5 are the aux stages. The main stages are 0, 1 and
     * 2, and 3 and 15 are the codes stored when no main type or aux stage bit is found.
     */
    private static int isDayOrNight = 1 << 8;
    public static int battery1Sealed = 3;
    private static int battery1Main = 0;
    private static int battery1Boost = 1;
    private static int battery1Equalize = 2;
    private static int battery1MaxPowerBoostActivated = 1 << 9;
    private static int battery2Main = 15;
    private static int battery2Boost = 1 << 4;
    private static int battery2Equalize = 1 << 5;
    private static int battery2MaxPowerBoostActivated = 1 << 10;

    public static int homeScreenElementCount = 21;
    public static int d1ElementCount = 30;
    public static int d1ElementCount1 = d1ElementCount;
    public static int d1ElementCount2 = 32;
    public static int d1ElementCount3 = 31;
    public static int STElementCount = 17;


    public static String clearAhCounter1 = "clearAhCounter1";
    public static String clearAhCounter2 = "clearAhCounter2";
    public static String clearAhCounterPlusDatalogger = "clearAhCounterPlusDatalogger";

    public static String  activateBoost = "activateBoost";


    /**
     * Public so that screens can register bindings directly; it holds each value as the unscaled
     * string from the payload.
     */
    public DataBoundMap dataStore = new DataBoundMap();

    private HashMap<String, Float> mathStore = new HashMap<>();
    private HashMap<String, String> unitStore = new HashMap<>();
    private HashMap<String, Integer> displayStore = new HashMap<>();
    private Locale loc;

    /**
     * The lookup maps are filled before anything can read them; the locale comes from the first
     * configured locale on API 24 and later, or from the single legacy field below that, and it
     * sets the decimal separator in formatted output.
     */
    public SolarControllerDataStorage(GPApplication application) {
        setupMathStorage();
        setupUnitStorage();
        setupDisplayStorage();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            loc = application.getResources().getConfiguration().getLocales().get(0);
        } else{
            //noinspection deprecation
            loc = application.getResources().getConfiguration().locale;
        }
    }

    /**
     * Clears the decoded values and drops every binding, so screens must add theirs again.
     */
    public void reset() {
        dataStore.reset();
    }

    /**
     * Expects at least 30 semicolon-separated fields; a shorter or non-numeric payload throws
     * partway through, after earlier fields have already been stored and their bindings notified.
     */
    public void updateD1Data(String sentData) {
        String[] checksumValidPayload = sentData.trim().split(";");

        dataStore.updateValue(checksumValidPayload[10], batteryVoltage);
        dataStore.updateValue(checksumValidPayload[21], auxBatteryVoltage);

        Integer tempValue;

        // Current fields are multiplied by 100 before they are stored: a field of 52 is stored as
        // 5200 and, with the 0.001 factor, reads back as 5.2 A.
        tempValue = 100 *Integer.valueOf(checksumValidPayload[0]);
        dataStore.updateValue(String.valueOf(tempValue), batteryCurrent);

        tempValue = 100 * Integer.valueOf(checksumValidPayload[1]);
        dataStore.updateValue(String.valueOf(tempValue), auxBatteryCurrent);

        dataStore.updateValue(checksumValidPayload[12], batterySoc);

        // Reads back the aux voltage stored above, so that store must come first; the raw value
        // times 0.001 gives volts, so 12400 gives 12.4.
        double auxBattVolt = getRawValueForIdentifier(auxBatteryVoltage);

        if (auxBattVolt < 11) {
            dataStore.updateValue("000", auxBatterySoc);
        }else if (auxBattVolt > 12.8){
            dataStore.updateValue("100", auxBatterySoc);
        }else {
            // Between 11 V and 12.8 V aux SOC scales linearly from 0 to 100. For
            // example, 11.9 V gives (0.9 / 1.8) × 100 = 50.
            double soc2 = ((auxBattVolt - 11) / 1.8) * 100;
            dataStore.updateValue(String.format(loc, "%.0f", soc2), auxBatterySoc);
        }

        // The flag is inverted: a payload value of 0 stores 1, and any other number stores 0.
        if (Integer.parseInt(checksumValidPayload[8]) == 0) {
            dataStore.updateValue("1", inverterState);
        } else {
            dataStore.updateValue("0", inverterState);
        }

        // Peels flags off the status word from the highest bit down, subtracting each flag that is
        // set so that later comparisons see only lower bits. For example, 521 (512 + 8 + 1) has no
        // aux boost, sets maxBoost to 1 and leaves 9; that is below 256, so dayOrNight becomes 1,
        // and below 16, so the aux battery gets type 63 and stage 15.
        Integer chargeState = Integer.valueOf(checksumValidPayload[9]);
        if (chargeState >= battery2MaxPowerBoostActivated){
            dataStore.updateValue("1", auxMaxBoost);
            chargeState = chargeState - battery2MaxPowerBoostActivated;
        }else {
            dataStore.updateValue("0", auxMaxBoost);
        }

         if (chargeState >= battery1MaxPowerBoostActivated){
            dataStore.updateValue("1", maxBoost);
            chargeState = chargeState - battery1MaxPowerBoostActivated;
        }else {
            dataStore.updateValue("0", maxBoost);
        }

        // A set bit 8 stores 0 and a clear bit stores 1; a 0 here later forces the main stage to
        // equalization.
        if (chargeState >= isDayOrNight) {
            dataStore.updateValue("0", dayOrNight);
            chargeState = chargeState - isDayOrNight;
        }else{
            dataStore.updateValue("1", dayOrNight);
        }

        // The aux type is decoded before the aux stage so that bits 6 and 7 are removed before the
        // comparisons against 32 and 16; 192 must be tested before 128 and 64 because it is the
        // larger value.
        if (chargeState >= battery2Boost) {
            if (chargeState >= battery2LIFEPO) {
                dataStore.updateValue(String.valueOf(battery2LIFEPO), auxBatteryType);
                chargeState = chargeState - battery2LIFEPO;
            } else if (chargeState >= battery2LIQUID) {
                dataStore.updateValue(String.valueOf(battery2LIQUID), auxBatteryType);
                chargeState = chargeState - battery2LIQUID;
            } else if (chargeState >= battery2AGM) {
                dataStore.updateValue(String.valueOf(battery2AGM), auxBatteryType);
                chargeState = chargeState - battery2AGM;
            } else  {
                dataStore.updateValue(String.valueOf(battery2Sealed), auxBatteryType);

            }

            if (chargeState >= battery2Equalize) {
                dataStore.updateValue(String.valueOf(battery2Equalize), auxBatteryChargeState);
                chargeState = chargeState - battery2Equalize;
            } else if (chargeState >= battery2Boost) {
                dataStore.updateValue(String.valueOf(battery2Boost), auxBatteryChargeState);
                chargeState = chargeState - battery2Boost;
            } else{
                dataStore.updateValue(String.valueOf(battery2Main), auxBatteryChargeState);
            }
    } else {
        dataStore.updateValue(String.valueOf(battery2Sealed), auxBatteryType);
        dataStore.updateValue(String.valueOf(battery2Main), auxBatteryChargeState);
    }

    // Field 9 is parsed again because chargeState has already been reduced; the string is padded
    // to 11 digits so that fixed positions match fixed bits, and only values below 2048 give
    // exactly 11 digits.
    int value2 = Integer.parseInt(checksumValidPayload[9], 10);
    String binary2 = Integer.toBinaryString(value2);
       System.out.println("STRING VALUE3: Before  binary 2-> " + binary2);

    if (binary2.length() < 11){
        while (binary2.length() < 11){
            binary2 = "0" + binary2;
        }
    }

       System.out.println("STRING VALUE3: Padded binarytwo-> " + binary2 + " original " + Integer.toBinaryString(value2));


    // bits 3 and 2 of the 11-bit status word hold the main battery type
    String binary2Filtered = binary2.substring(7, 9);
    System.out.println("STRING VALUE3: binary 2-> " + binary2Filtered);

    // With 521, the padded string is 01000001001 and positions 7 to 8 give "10", so the main type
    // becomes 8, and 9 minus 8 leaves 1.
    if(binary2Filtered.equals("11")){
        dataStore.updateValue(String.valueOf(battery1LIFEPO), batteryType);
        chargeState = chargeState - battery1LIFEPO;
    }else if(binary2Filtered.equals("10")){
        dataStore.updateValue(String.valueOf(battery1LIQUID), batteryType);
        chargeState = chargeState - battery1LIQUID;
    }else if(binary2Filtered.equals("01")) {
        dataStore.updateValue(String.valueOf(battery1AGM), batteryType);
        chargeState = chargeState - battery1AGM;
    }else {
        dataStore.updateValue(String.valueOf(battery1Sealed), batteryType);
    }

    // The remainder is compared against 2 and then 1; in the 521 example it is 1, so stage 1
    // (absorption) is stored.
    if (chargeState >= battery1Equalize) {
        dataStore.updateValue(String.valueOf(battery1Equalize), batteryChargeState);
    } else if (chargeState >= battery1Boost) {
        dataStore.updateValue(String.valueOf(battery1Boost), batteryChargeState);
    } else {
        dataStore.updateValue(String.valueOf(battery1Main), batteryChargeState);
    }





    // Runs after the stage decode, so when dayOrNight is 0 it replaces the stage just stored with
    // 2; bindings are notified of both writes.
    if(dataStore.getValue(dayOrNight).equals("0")){
        dataStore.updateValue(String.valueOf(battery1Equalize), batteryChargeState);
    }

       dataStore.updateValue(checksumValidPayload[28], batteryAmpHours);
       dataStore.updateValue(checksumValidPayload[29], auxBatteryAmpHours);

       dataStore.updateValue(checksumValidPayload[6], firmwareVersion);

       dataStore.updateValue(checksumValidPayload[18], PWMStatus);
       dataStore.updateValue(checksumValidPayload[23], auxPWMStatus);

}



    /**
     * Returns Double.MAX_VALUE to mark a value not yet received; otherwise it parses the string
     * and multiplies by the float factor, so "12850" for batteryVoltage gives about 12.85.
     */
    public double getRawValueForIdentifier(String forIdentifer){
        String valueToTransform = dataStore.getValue(forIdentifer);
        if (valueToTransform == null) {
            return Double.MAX_VALUE;
        }

        float mathfactor = mathStore.get(forIdentifer);

        double value = Double.valueOf(valueToTransform);
        return (value * mathfactor);
    }

    /**
     * Shows "--" until a value arrives, using the MAX_VALUE marker from getRawValueForIdentifier.
     */
    public String getValueForIdentifier(String forIdentifer){
        double value = getRawValueForIdentifier(forIdentifer);

        if (value == Double.MAX_VALUE) {
            return "--";
        }

        return getValueForIdentifier(forIdentifer, value);
    }

    /**
     * The display entry chooses 0, 1 or 2 decimals, rounded and formatted with the stored locale,
     * and the unit follows with no space: 12.85 with 2 decimals and unit V gives 12.85V, or 12,85V
     * where the locale uses commas. Any other display number yields the unit alone.
     */
    public String getValueForIdentifier(String forIdentifer, double value){
        String formattedValue;

        int displayValue = displayStore.get(forIdentifer);
        String unitValue = unitStore.get(forIdentifer);

        switch(displayValue) {
            case 0:
                formattedValue = String.format(loc, "%.0f", value);
                break;
            case 1:
                formattedValue = String.format(loc, "%.1f", value);
                break;
            case 2:
                formattedValue = String.format(loc, "%.2f", value);
                break;
            default:
                formattedValue = "";
                break;
        }
        formattedValue += unitValue;

        return formattedValue;
    }

    private void setupMathStorage() {
        mathStore.put(batteryVoltage, 0.001f);
        mathStore.put(auxBatteryVoltage, 0.001f);

        mathStore.put(batteryCurrent, 0.001f);
        mathStore.put(auxBatteryCurrent, 0.001f);

        mathStore.put(batterySoc, 1f);
        mathStore.put(auxBatterySoc, 1f);

        mathStore.put(batteryChargeState, 1f);
        mathStore.put(auxBatteryChargeState, 1f);

        mathStore.put(batteryType, 1f);
        mathStore.put(auxBatteryType, 1f);

        mathStore.put(dayOrNight, 1f);

        mathStore.put(maxBoost, 1f);
        mathStore.put(auxMaxBoost, 1f);

        mathStore.put(inverterState, 1f);

        mathStore.put(batteryAmpHours, 1f);
        mathStore.put(auxBatteryAmpHours, 1f);

        mathStore.put(firmwareVersion, 1f);

        mathStore.put(PWMStatus, 1f);
        mathStore.put(auxPWMStatus, 1f);


    }

    public float getMathForIdentifier(String forIdentifer) {
        return mathStore.get(forIdentifer);
    }

    private void setupUnitStorage() {
        unitStore.put(batteryVoltage, "V");
        unitStore.put(auxBatteryVoltage, "V");

        unitStore.put(batteryCurrent, "A");
        unitStore.put(auxBatteryCurrent, "A");

        unitStore.put(batterySoc, "%");
        unitStore.put(auxBatterySoc, "%");

        unitStore.put(batteryChargeState, "");
        unitStore.put(auxBatteryChargeState, "");

        unitStore.put(batteryType, "");
        unitStore.put(auxBatteryType, "");

        unitStore.put(dayOrNight, "");

        unitStore.put(maxBoost, "");
        unitStore.put(auxMaxBoost, "");

        unitStore.put(inverterState, "");

        unitStore.put(batteryAmpHours, "Ah");
        unitStore.put(auxBatteryAmpHours, "Ah");

        unitStore.put(firmwareVersion, "");

        unitStore.put(PWMStatus, "");
        unitStore.put(auxPWMStatus, "");
    }

    public String getUnitForIdentifier(String forIdentifer) {
        return unitStore.get(forIdentifer);
    }

    private void setupDisplayStorage() {
        displayStore.put(batteryVoltage, 2);
        displayStore.put(auxBatteryVoltage, 2);

        displayStore.put(batteryCurrent, 1);
        displayStore.put(auxBatteryCurrent, 1);

        displayStore.put(batterySoc, 0);
        displayStore.put(auxBatterySoc, 0);

        displayStore.put(batteryChargeState, 0);
        displayStore.put(auxBatteryChargeState, 0);

        displayStore.put(batteryType, 0);
        displayStore.put(auxBatteryType, 0);

        displayStore.put(dayOrNight, 0);

        displayStore.put(maxBoost, 0);
        displayStore.put(auxMaxBoost, 0);

        displayStore.put(inverterState, 0);

        displayStore.put(batteryAmpHours, 0);
        displayStore.put(auxBatteryAmpHours, 0);

        displayStore.put(firmwareVersion, 0);

        displayStore.put(PWMStatus, 0);
        displayStore.put(auxPWMStatus, 0);
    }
    public int getDisplayForIdentifer(String forIdentifer) {
        return displayStore.get(forIdentifer);
    }

    /**
     * Aux type codes are bits 6 and 7 of the status word (64, 128 and 192), and main type codes
     * are bits 2 and 3 (4, 8 and 12); 63 is the aux code stored when neither aux type bit is set.
     */
    public static int battery2Sealed = 63;

    public static int battery2AGM = 1 << 6;

    public static int battery1AGM = 4 ;

    public static int battery2LIQUID = 1 << 7;

    public static int battery1LIQUID = 1 << 3 ;

    public static int battery2LIFEPO = 3 << 6;
    public static int battery1LIFEPO = 3 << 2 ;


    /**
     * Turns a code stored by updateD1Data into a label; main and aux codes share one switch
     * because they use different numbers: main stages 0 to 2 and types 3 to 12, aux stages 15 to
     * 32 and types 63 to 192. Codes with no case give an empty string.
     */
    public String getDisplayStringForBitmaskValue(final int value) {
        String stringValue;

        switch (value) {
            case 0b0:
                stringValue = "Bulk";
                break;

            case 0b1:
                stringValue = "Absorption";
                break;

            case 0b10:
                stringValue = "Equalization";
                break;

            case 0b11:
                stringValue = "Sealed";
                break;

            case 0b100:
                stringValue = "AGM";
                break;

            case 0b1000:
                stringValue = "FLOODED";
                break;

            case 0b1100:
                stringValue = "LIFEPO";
                break;

            case 0b100000:
                stringValue = "Equalization";
                break;

            case 0b10000:
                stringValue = "Absorption";
                break;

            case 0b111111:
                stringValue = "Sealed";
                break;

            case 0b1000000:
                stringValue = "AGM";
                break;

            case 0b10000000:
                stringValue = "FLOODED";
                break;

            case 0b11000000:
                stringValue = "LIFEPO";
                break;

            case 0b1111:     //bulk Stage state
                stringValue = "Bulk";
                break;

            case 0b1000000000:
            case 0b10000000000:
                stringValue = "Max Boost Activated";
                break;

            default:
                stringValue = "";
                break;
        }

        return stringValue;
    }
}
