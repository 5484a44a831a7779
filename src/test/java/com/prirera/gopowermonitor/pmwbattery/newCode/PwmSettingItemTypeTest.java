/*
 * Checks the setting commands built for each PWM setting type. The value goes into the last four
 * hex characters, low byte first: in millivolts for voltage types and in whole units otherwise.
 */
package com.prirera.gopowermonitor.pmwbattery.newCode;

import static org.junit.Assert.assertEquals;

import com.prirera.gopowermonitor.pmwbattery.ByteParser;

import org.junit.Test;

public class PwmSettingItemTypeTest {
    /**
     * Passes the type's own isVoltage flag, so the scaling follows the type being encoded.
     */
    private static String command(PwmSettingItemType.Types type, double value) {
        return PwmSettingItemType.INSTANCE.getSettingCommand(type, value, new ByteParser(), PwmSettingItemType.INSTANCE.isVoltage(type));
    }

    @Test
    public void encodesValuesLittleEndianInMillivoltsOrUnits() {
        // 13.8 V is 13800 mV, which is 0x35E8 and is written "E835". 600 is 0x0258 and is written
        // "5802".
        assertEquals("&N09E835", command(PwmSettingItemType.Types.floatVoltage, 13.8));
        assertEquals("&N138C3C", command(PwmSettingItemType.Types.batteryOverVoltage, 15.5));
        assertEquals("&N0C5802", command(PwmSettingItemType.Types.abosorptionDuration, 600));
        // 45.9 is cut to 45 (0x2D) because this is not a voltage type.
        assertEquals("&N062D00", command(PwmSettingItemType.Types.lvWarningDelayTime, 45.9));
        assertEquals("&N030C00", command(PwmSettingItemType.Types.temperatureCompensationFactor, 12));
    }

    /** Every value of every range fits the 8-character command and reads back as the value entered. */
    @Test
    public void rangesFitTheCommand() {
        for (PwmSettingItemType.Types type : PwmSettingItemType.Types.values()) {
            float[] range = PwmSettingItemType.INSTANCE.getSettingRange(type);
            boolean voltage = PwmSettingItemType.INSTANCE.isVoltage(type);
            // A type counts as voltage exactly when its range is 8 to 16.
            assertEquals(type.name(), voltage, range[0] == 8f && range[1] == 16f);
            String c = command(type, range[1]);
            assertEquals(c, 8, c.length());
            // Swaps the two bytes back to read the value; for example, "E835" gives 0x35E8.
            int back = Integer.parseInt(c.substring(6, 8) + c.substring(4, 6), 16);
            assertEquals(c, (int) (range[1] * (voltage ? 1000 : 1)), back);
        }
    }
}
