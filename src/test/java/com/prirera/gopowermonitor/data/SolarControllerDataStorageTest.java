/*
 * Checks how SolarControllerDataStorage reads a controller's semicolon-separated status line
 * through updateD1Data. It scales the fields into display strings and splits a status word into
 * flags, battery types and charge stages. frame builds one such line with fixed values in the
 * fields the tests don't vary. bits sends a line, then reads the decoded status-word parts
 * straight from the storage's dataStore, which this same-package test can reach.
 */
package com.prirera.gopowermonitor.data;

import static org.junit.Assert.assertEquals;

import com.prirera.gopowermonitor.GPApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SolarControllerDataStorageTest {
    private final SolarControllerDataStorage storage =
            new SolarControllerDataStorage((GPApplication) RuntimeEnvironment.getApplication());

    /** A status line of 30 fields: main/aux current, inverter, status word, main/aux mV, SOC, Ah. */
    private void frame(int mainDeciAmps, int inverter, int status, int mainMv, int soc, int auxMv) {
        String[] f = new String[30];
        // Every field not set below is "0". The joined line gets a trailing semicolon after field
        // 29.
        Arrays.fill(f, "0");
        f[0] = String.valueOf(mainDeciAmps);
        // Field 1 is fixed at -15, which reads as -1.5A of aux current. Field 6 is the firmware
        // version, and fields 28 and 29 are the main and aux amp hours.
        f[1] = "-15";
        f[6] = "105";
        f[8] = String.valueOf(inverter);
        f[9] = String.valueOf(status);
        f[10] = String.valueOf(mainMv);
        f[12] = String.valueOf(soc);
        f[21] = String.valueOf(auxMv);
        f[28] = "41";
        f[29] = "9";
        storage.updateD1Data(String.join(";", f) + ";");
    }

    private String get(String key) {
        return storage.getValueForIdentifier(key);
    }

    /** Status word, flags then fields, as "auxBoost boost day auxType auxStage mainType mainStage". */
    private String bits(int status) {
        // Current, voltages and SOC are fixed, so only the status word changes between calls.
        frame(10, 0, status, 12800, 80, 12000);
        return storage.dataStore.getValue(SolarControllerDataStorage.auxMaxBoost) + " "
                + storage.dataStore.getValue(SolarControllerDataStorage.maxBoost) + " "
                + storage.dataStore.getValue(SolarControllerDataStorage.dayOrNight) + " "
                + storage.dataStore.getValue(SolarControllerDataStorage.auxBatteryType) + " "
                + storage.dataStore.getValue(SolarControllerDataStorage.auxBatteryChargeState) + " "
                + storage.dataStore.getValue(SolarControllerDataStorage.batteryType) + " "
                + storage.dataStore.getValue(SolarControllerDataStorage.batteryChargeState);
    }

    @Test
    public void fieldsAreScaledAndAuxSocFollowsAuxVoltage() {
        frame(123, 0, 0, 12650, 80, 11900);
        // Millivolts become volts with two decimals: 12650 gives 12.65V.
        assertEquals("12.65V", get(SolarControllerDataStorage.batteryVoltage));
        assertEquals("11.90V", get(SolarControllerDataStorage.auxBatteryVoltage));
        // Main current comes in tenths of an amp: 123 gives 12.3A.
        assertEquals("12.3A", get(SolarControllerDataStorage.batteryCurrent));
        assertEquals("-1.5A", get(SolarControllerDataStorage.auxBatteryCurrent));
        assertEquals("80%", get(SolarControllerDataStorage.batterySoc));
        // Aux SOC is no field of the line; it follows the aux voltage. Here 11900 mV gives 50%,
        // and below 10900 mV gives 0% and 12900 mV gives 100%.
        assertEquals("50%", get(SolarControllerDataStorage.auxBatterySoc));
        assertEquals("41Ah", get(SolarControllerDataStorage.batteryAmpHours));
        assertEquals("9Ah", get(SolarControllerDataStorage.auxBatteryAmpHours));
        assertEquals("105", get(SolarControllerDataStorage.firmwareVersion));
        // The inverter field reads inverted: 0 shows as "1", and below 1 shows as "0".
        assertEquals("1", get(SolarControllerDataStorage.inverterState));

        frame(0, 1, 0, 12650, 80, 10900);
        assertEquals("0", get(SolarControllerDataStorage.inverterState));
        assertEquals("0%", get(SolarControllerDataStorage.auxBatterySoc));
        frame(0, 1, 0, 12650, 80, 12900);
        assertEquals("100%", get(SolarControllerDataStorage.auxBatterySoc));
    }

    @Test
    public void statusWordGivesFlagsTypesAndStages() {
        // These cases give the mapping. Bit 10 sets aux max boost, bit 9 max boost and bit 8
        // night. Bits 6-7 give aux type 63, 64, 128 or 192 for 0 to 3. Bits 4-5 give aux stage 15,
        // 16 or 32 for 0 to 2. Bits 2-3 give main type 3, 4, 8 or 12 for 0 to 3. Bits 0-1 are the
        // main stage.
        assertEquals("0 0 1 63 15 3 0", bits(0));
        assertEquals("1 1 1 128 16 4 1", bits(1024 + 512 + (2 << 6) + (1 << 4) + (1 << 2) + 1));
        assertEquals("0 0 1 192 32 12 2", bits((3 << 6) + (2 << 4) + (3 << 2) + 2));
        assertEquals("1 0 1 63 15 3 0", bits(1024));
        assertEquals("0 1 1 64 15 8 0", bits(512 + 64 + 8));
        // at night (bit 8) the main stage reads as 2
        assertEquals("0 0 0 63 15 3 2", bits(256));
        // At night the types and the aux stage still decode as they do by day; only the main stage
        // is forced.
        assertEquals("0 0 0 64 16 4 2", bits(256 + 64 + 16 + 4));
        // One set of bitmask values names both types and stages: 63 Sealed, 64 AGM, 8 FLOODED, 192
        // LIFEPO, 16 Absorption, 2 Equalization, 15 Bulk.
        assertEquals("Sealed AGM FLOODED LIFEPO Absorption Equalization Bulk",
                String.join(" ", storage.getDisplayStringForBitmaskValue(63), storage.getDisplayStringForBitmaskValue(64),
                        storage.getDisplayStringForBitmaskValue(8), storage.getDisplayStringForBitmaskValue(192),
                        storage.getDisplayStringForBitmaskValue(16), storage.getDisplayStringForBitmaskValue(2),
                        storage.getDisplayStringForBitmaskValue(15)));
    }
}
