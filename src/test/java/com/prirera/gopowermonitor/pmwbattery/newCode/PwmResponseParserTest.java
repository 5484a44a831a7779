/*
 * Checks the PWM status and settings parsers against hand-built semicolon-separated replies, along
 * with the fault path and the temperature-command path through them. The status helper fills every
 * field with "0" and sets only the fields the parser is expected to read, so each test changes
 * just the fields it is about. readsFaultsAndWarnings splits that same string, overwrites two
 * fields and joins it back. Each parse returns a map keyed by name, and the assertions pin both
 * the key names and the unit scaling.
 */
package com.prirera.gopowermonitor.pmwbattery.newCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import stubs.Phone;
import unnamed.PwmSbUtilsKt;

@RunWith(RobolectricTestRunner.class)
public class PwmResponseParserTest {
    @Before
    public void setUp() throws Exception {
        new Phone(); // starts Firebase, as the app's process does
    }

    /**
     * Builds a reply of the given field count. Fields 0, 2 and 11 carry values in thousandths,
     * fields 8, 14 and 19 to 23 carry hex, and field 5 carries the operation code under test.
     * Every other field stays "0".
     */
    private static String status(int fields, String operation) {
        String[] f = new String[fields];
        Arrays.fill(f, "0");
        f[0] = "-1500"; f[2] = "12489"; f[5] = operation; f[8] = "1F"; f[9] = "3"; f[10] = "45"; f[11] = "17900";
        f[12] = "7"; f[14] = "C0DE"; f[16] = "-3"; f[17] = "27"; f[19] = "A"; f[20] = "14"; f[22] = "1"; f[23] = "FF";
        return String.join(";", f);
    }

    @Test
    public void readsTheStatusFields() {
        // Replies of 30, 31 and 32 fields must give the same map; the extra trailing zero fields
        // change nothing.
        for (int n : new int[]{30, 31, 32}) {
            // Here -1500 becomes -1.5 and 12489 becomes 12.48, not 12.49. Values are divided by
            // 1000 and then cut, not rounded, to two decimals.
            Map<String, Object> m = PwmResponseParser.INSTANCE.homeScreenParsing(status(n, "5"));
            assertEquals(-1.5, m.get("dcCurrent"));
            assertEquals(12.48, m.get("dcVoltage"));
            assertEquals(17.9, m.get("pvvoltage"));
            assertEquals(45.0, m.get("percent"));
            // Hex fields are read as numbers: "1F" gives firmware 31 and "C0DE" gives serial
            // 49374.
            assertEquals(31, m.get("firmware"));
            assertEquals(0xC0DE, m.get("serial"));
            assertEquals("AGM", m.get("batteryType"));
            assertEquals("NoCharge", m.get("chargeState"));
            assertEquals("-3 27", m.get("temperatureInC") + " " + m.get("temperatureInF"));
            // The day history is read as hex too, so "A", "14" and "FF" come out as 10, 20 and
            // 255.
            assertEquals("10 20 0 1 255 10", m.get("today") + " " + m.get("yesterday") + " " + m.get("beforeYesterDay")
                    + " " + m.get("threeDaysBefore") + " " + m.get("sevenDaysBefore") + " " + m.get("amphours"));
        }
        // A reply with too few fields gives an empty map rather than an exception.
        assertTrue(PwmResponseParser.INSTANCE.homeScreenParsing("1;2;3").isEmpty());
    }

    /** The operation code that the temperature command writes reads back as the same unit and charging state. */
    @Test
    public void operationCodeMatchesTheTemperatureCommand() {
        for (boolean celsius : new boolean[]{true, false}) {
            for (boolean charging : new boolean[]{true, false}) {
                String command = PwmSbUtilsKt.temperatureUnitCommand(celsius, charging);
                // The command's sixth character is the operation code. Putting it in field 5
                // checks that writing and reading agree for all four unit and charging
                // combinations.
                Map<String, Object> m = PwmResponseParser.INSTANCE.homeScreenParsing(status(30, command.substring(5, 6)));
                assertEquals(command, celsius, m.get("isTemperatureUnitCelsius"));
                assertEquals(command, charging, m.get("charging"));
            }
        }
    }

    /** Settings blocks: field 0 carries the echoed "0"; 8-bit values in block 1, high;low byte pairs in 2 and 3. */
    @Test
    public void readsTheSettingBlocks() {
        // Block 1 fields are single hex bytes, so "0A" is 10, "2D" is 45 and "78" is 120.
        Map<String, Object> s1 = PwmResponseParser.INSTANCE.settingScreenS1Parsing("000;00;00;00;00;00;00;00;0A;2D;0C;1C;78;2D;01;02;");
        assertEquals("10 45 12 28 120", s1.get("minimumChargeTemperature") + " " + s1.get("maximumChargeTemperature") + " "
                + s1.get("temperatureCompensation") + " " + s1.get("equalizationInterval") + " " + s1.get("absorptionDuration"));
        assertEquals("45 1 2", s1.get("deepDischargeProtectionTimeDelay") + " " + s1.get("chargingAlgorithm") + " "
                + s1.get("deepDischargeProtectionMood"));
        // Each high byte is joined with the next low byte. "35" after the echoed "0", followed by
        // "E8", gives 0x35E8 = 13800, shown as 13.8. "00";"78" stays a whole 120, and "2F";"A8"
        // stays 12200.
        Map<String, Object> s2 = PwmResponseParser.INSTANCE.settingScreenS2Parsing("035;E8;38;40;30;D4;00;78;3A;98;2F;A8;00;1E;2E;18;");
        assertEquals("13.8 14.4 12.5 120 15.0 12200 30 11.8", s2.get("floatVoltage") + " " + s2.get("boostVoltage") + " "
                + s2.get("boostActivationVoltage") + " " + s2.get("absorptionDuration_2") + " " + s2.get("equalizationVoltage") + " "
                + s2.get("equalizationActivationVoltage") + " " + s2.get("equalizationDuration") + " " + s2.get("deepDischargeWarningVoltage"));
        // "2A" and "F8" give 11000, which stays unscaled, while "3C";"8C" gives 15500, which reads
        // as 15.5. The assertions fix which pairs are divided by 1000.
        Map<String, Object> s3 = PwmResponseParser.INSTANCE.settingScreenS3Parsing("02A;F8;31;38;3C;8C;38;A4;29;04;00;00;00;00;00;00;");
        assertEquals("11000 12600 15.5 14500 10500", s3.get("deepDischargeProtectionVoltage") + " " + s3.get("deepDischargeReconnectVoltage")
                + " " + s3.get("overvoltage") + " " + s3.get("overvoltageReconnect") + " " + s3.get("undervoltage"));
        // A block that is cut short returns an empty map.
        assertTrue(PwmResponseParser.INSTANCE.settingScreenS2Parsing("035;E8").isEmpty());
    }

    /** Fault bit i is listed as "Fault i" and sets the fault flag; any warning bit gives the warning. */
    @Test
    public void readsFaultsAndWarnings() {
        String[] f = status(30, "6").split(";");
        f[4] = "8000";
        // Fields 4 and 13 get 0x8000 and 0x8001. Between them, bits 0 and 15 are set, which are
        // the two faults listed, and the warning key appears.
        f[13] = "8001";
        Map<String, Object> m = PwmResponseParser.INSTANCE.homeScreenParsing(String.join(";", f));
        assertEquals(Arrays.asList("Fault 0", "Fault 15"), m.get("failures"));
        assertTrue(Boolean.TRUE.equals(m.get("failuresCode")) && m.get("near_pv_current_warning") != null);
        // The unmodified reply has zeros in those fields. It gives an empty fault list, a false
        // flag and no warning key at all.
        m = PwmResponseParser.INSTANCE.homeScreenParsing(status(30, "6"));
        assertEquals(Arrays.asList(), m.get("failures"));
        assertTrue(Boolean.FALSE.equals(m.get("failuresCode")) && !m.containsKey("near_pv_current_warning"));
    }
}
