/*
 * Checks the IC3000 inverter/charger rules under Robolectric in three ways. Hex replies go into
 * one InverterBLEManager through onResponse, and the tests then read its LiveData. Request and
 * write frames built by IC3000Commands are checked for length, header bytes and trailing CRC.
 * Setting ranges, units and titles come from ICSettingTypesUtils. Decoders keep state across
 * replies within a test, so each test sends its partial replies first and the publishing reply
 * last.
 */
package com.prirera.gopowermonitor.ic300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.privivia.bxble.models.Request;
import com.privivia.bxble.models.Response;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.enums.ICCommandEnums;
import com.prirera.gopowermonitor.lithiumbattery.LithiumUtilsKt;
import com.prirera.gopowermonitor.util.HexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The rules the inverter/charger's jobs rest on: the DGN decoders of InverterBLEManager, the frames of IC3000Commands, ICSettingTypesUtils. */
@RunWith(RobolectricTestRunner.class)
public class IC3000RulesTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * manager; within one test, each reply adds to what earlier replies decoded.
     */
    private final InverterBLEManager manager = new InverterBLEManager();

    /**
     * Wraps the hex as a response payload tagged with the command's enum name, then runs whatever
     * the reply queued on the main looper. Without the idle, the LiveData values would not be set
     * yet when the assertions read them.
     */
    private void reply(ICCommandEnums type, String hex) {
        manager.onResponse(new Response(new byte[0], HexUtil.hexStringToByteArray(hex), 1, 1, type.name(), hex, true, true, false, 3000L, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeDecodersScaleVoltsAmpsHertzAndTemperatures() {
        reply(ICCommandEnums.CHARGER_AC_STATUS_1, "19FFCA42016A09C87D001EFF00");
        reply(ICCommandEnums.INVERTER_AC_STATUS_1, "19FFD74201B0049C7C001EFF00");
        reply(ICCommandEnums.INVERTER_DC_STATUS, "19FEE8420108019C7CFFFFFF00");
        reply(ICCommandEnums.INVERTER_STATUS, "19FFD4420104F4FFFFFFFFFF00");
        reply(ICCommandEnums.PROP_INTERNAL_INVERTER_TEMP_REPORT, "18EFF942E2413CFFFFFFFFFF00");
        reply(ICCommandEnums.DC_SOURCE_STATUS_2, "19FFFC420178802564FFFFFF00");
        reply(ICCommandEnums.CHARGER_CONFIGURATION_STATUS, "19FFC64201FFFF3F2C01B08100");
        // Seven decoded replies still publish nothing: the main data appears only once the
        // CHARGER_STATUS reply arrives.
        assertNull(manager.getMainLiveData().getValue());
        reply(ICCommandEnums.CHARGER_STATUS, "19FFC742010801FFFFFF0301FF");
        MainData d = manager.getMainLiveData().getValue();
        assertEquals(120.5, d.getAcInputVoltage(), 1e-9);
        assertEquals(10, d.getAcInputCurrent(), 1e-9);
        assertEquals(60, d.getAcInputFrequency(), 1e-9);
        // Input power equals input volts times amps: 120.5 V times 10 A gives 1205.
        assertEquals(1205, d.getAcInputPower(), 1e-6);
        assertEquals(60, d.getAcOutputVoltage(), 1e-9);
        assertEquals(-5, d.getAcOutputCurrent(), 1e-9);
        assertEquals(13.2, d.getDcVoltage(), 1e-9);
        assertEquals(-5, d.getDcCurrent(), 1e-9);
        assertEquals("Load Sense", d.getInverterStatus());
        assertEquals(25, d.getTransformerTemp(), 0);
        assertEquals(20, d.getFetTemp(), 0);
        assertEquals(27, d.getBatteryTemp(), 0);
        assertEquals("LITHIUM", d.getBatteryType());
        assertEquals("Absorption", d.getChargerStatus());
        assertEquals(13.2, d.getChargerVoltage(), 1e-9);
        // Inverter state codes; load sense is bits 2-3 = 01 only.
        reply(ICCommandEnums.INVERTER_STATUS, "19FFD4420102FCFFFFFFFFFF00");
        // Its trailing bytes differ from the earlier CHARGER_STATUS reply, and the asserts below
        // read this as Disable with the charger not connected.
        reply(ICCommandEnums.CHARGER_STATUS, "19FFC742010801FFFFFF00FF00");
        assertEquals("AC Passthru", manager.getMainLiveData().getValue().getInverterStatus());
        assertEquals("Disable", manager.getMainLiveData().getValue().getChargerStatus());
        assertFalse(manager.getMainLiveData().getValue().isChargerConnected());
    }

    @Test
    public void settingsDecodersPublishOnTheEqualizationStatusAndTellOldAndNewDevicesApart() {
        reply(ICCommandEnums.INVERTER_STATUS, "19FFD4420101FCFFFFFFFFFF00");
        reply(ICCommandEnums.INVERTER_CONFIGURATION_STATUS_1, "19FFD2420119000500D200F700");
        reply(ICCommandEnums.INVERTER_CONFIGURATION_STATUS_2, "19FFD14201FFFFD8004001FF00");
        reply(ICCommandEnums.CHARGER_STATUS, "19FFC742010801FFFFFF0603FF");
        reply(ICCommandEnums.CHARGER_CONFIGURATION_STATUS, "19FFC64201FFFF3F2C01B08100");
        reply(ICCommandEnums.CHARGER_CONFIGURATION_STATUS_2, "19FF964201FFFF1EFFFFFFFF00");
        reply(ICCommandEnums.CHARGER_CONFIGURATION_STATUS_3, "19FECC4201FFFF20011001FF00");
        reply(ICCommandEnums.CHARGER_CONFIGURATION_STATUS_4, "19FEBF4201FFFF5A00FFFFFF00");
        reply(ICCommandEnums.PROP_CONFIGURE_CHARGER, "18EFF942E6FFFFFFA59B7DFF00");
        // Nine replies in, the settings stay unpublished; only the equalization status reply
        // publishes them.
        assertNull(manager.getSettingsLiveData().getValue());
        reply(ICCommandEnums.CHARGER_EQUALIZATION_CONFIGURATION_STATUS, "19FF9842013601FFFFFFFFFF00");
        // The tests keep this reference: later asserts on it show that a
        // CHARGER_CONFIGURATION_STATUS reply updates this same model without another equalization
        // reply.
        ICSettingsModel s = manager.getSettingsLiveData().getValue();
        assertTrue(s.isInverterEnabled());
        assertFalse(s.isLoadSenseEnabled());
        assertEquals(25, s.getLoadSensePowerThreshold());
        assertEquals(2.5, s.getLoadSenseInterval(), 0);
        assertEquals(10.5, s.getDcShutDownVoltage(), 1e-9);
        assertTrue(s.isInverterStartUpEnabled());
        assertEquals(10.8, s.getDcLowWarningVoltage(), 1e-9);
        assertEquals(16, s.getDcMaxWarningVoltage(), 1e-9);
        assertTrue(s.isChargerEnabled());
        assertFalse(s.isChargerStartupEnabled());
        assertEquals("CUSTOM", s.getBatterType());
        assertEquals(300, s.getBatteryCapacity());
        assertEquals(60, s.getMaxChargeCurrent(), 1e-9);
        assertEquals(30, s.getShoreBreakerSize());
        assertEquals(14.4, s.getAbsorptionVoltage(), 1e-9);
        assertEquals(13.6, s.getFloatVoltage(), 1e-9);
        assertEquals(90, s.getAbsorptionTime(), 0);
        assertEquals(16.5, s.getOverVoltageProtection(), 1e-9);
        assertEquals(15.5, s.getOverVoltageProtectionRTN(), 1e-9);
        assertEquals(12.5, s.getUnderVoltageProtectionRTN(), 1e-9);
        assertEquals(15.5, s.getEqualizationVoltage(), 1e-9);
        // Type code 3 is custom on the older IC3000, lithium on the new ones; 12 is custom on both.
        manager.setNewICDevice(true);
        // This is the same payload that decoded as CUSTOM above; only the device flag has changed.
        reply(ICCommandEnums.CHARGER_CONFIGURATION_STATUS, "19FFC64201FFFF3F2C01B08100");
        assertEquals("LITHIUM", s.getBatterType());
        reply(ICCommandEnums.CHARGER_CONFIGURATION_STATUS, "19FFC64201FFFFCF2C01B08100");
        assertEquals("CUSTOM", s.getBatterType());
    }

    @Test
    public void writeRepliesSignalSuccessAndEmptyOnesAreDropped() {
        // Built directly rather than through reply() because the payload is empty. Such a reply
        // leaves isSettingChanged with no value at all, not even false.
        manager.onResponse(new Response(new byte[0], new byte[0], 1, 0, ICCommandEnums.INVERTER_COMMAND.name(), "", true, true, false, 3000L, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.isSettingChanged().getValue());
        // Any reply tagged with a write command name sets isSettingChanged to true; the payload
        // here is a status frame reused as-is.
        reply(ICCommandEnums.CHARGER_CONFIGURATION_COMMAND, "19FFC64201FFFF3F2C01B08100");
        assertEquals(Boolean.TRUE, manager.isSettingChanged().getValue());
        // Unlike isSettingChanged, the reset observer already holds false before any reset reply.
        assertEquals(Boolean.FALSE, manager.getResetObserver().getValue());
        reply(ICCommandEnums.RESET_DEFAULT, "18E8F94200FFFFFFF9007F0100");
        assertEquals(Boolean.TRUE, manager.getResetObserver().getValue());
    }

    /**
     * Frames are always 13 bytes long. The expected hex may be shorter than a frame, and then only
     * that many leading bytes are compared, so short strings check just the header and the byte
     * after it.
     */
    private static void assertFrame(String expected, Request request) {
        byte[] f = request.getCommand();
        assertEquals(13, f.length);
        assertEquals(expected, HexUtil.bytesToHex(Arrays.copyOf(f, expected.length() / 2)).toUpperCase());
        // Passes only if the 13th byte is exactly what getBytesWithCrc8 adds to the first 12
        // bytes.
        assertTrue(Arrays.equals(f, LithiumUtilsKt.getBytesWithCrc8(Arrays.copyOf(f, 12))));
    }

    @Test
    public void requestAndWriteFramesNameTheirDgnAndCarryTheDataAfterTheHeader() {
        // 0x42 is the address in the replies above: it appears as the fourth byte of write frames
        // (19FFD342) and the third of request frames (18EA42F9).
        byte sa = 0x42, one = 1;
        byte[] data = {1, 2, 3, 4, 5, 6, 7};
        IC3000Commands c = IC3000Commands.INSTANCE;
        // The detection request puts FF where other requests put the address 0x42. It asks for
        // D4FF, the byte-reversed 19FFD4 of the INVERTER_STATUS reply.
        assertFrame("18EAFFF9D4FF0101FFFFFFFF", c.getICDetectionCommand());
        // Detection expects ten replies rather than one.
        assertEquals(10, c.getICDetectionCommand().getTotalResponse());
        // Requests carry the wanted reply's DGN in reversed byte order: CCFE here matches the
        // 19FECC header of the CHARGER_CONFIGURATION_STATUS_3 reply.
        assertFrame("18EA42F9CCFE0101FFFFFFFF", c.getChargerConfigStatus3Request(sa, one));
        assertFrame("18EA42F9E8FE0101FFFFFFFF", c.getInverterDCStatus1Command(sa, one));
        // Proprietary requests use 18EF rather than 18EA, but they still carry a reversed DGN
        // (E8FF).
        assertFrame("18EF42F9E8FF0101FFFFFFFF", c.getPropConfigChargerRequest(sa));
        assertFrame("18EF42F9E3FF0101FFFFFFFF", c.getProprietaryInverterTempReportCommand(sa));
        // A 01 byte follows the four header bytes, and the seven data bytes fill the other seven
        // places: 4 + 1 + 7 = 12, before the CRC.
        assertFrame("19FFD3420101020304050607", c.getInverterCommand(sa, data));
        assertFrame("19FFD0420101020304050607", c.getInverterConfigCmd1(sa, data));
        // The remaining write frames are checked only through that 01 byte, since their expected
        // strings stop there.
        assertFrame("19FFCF4201", c.getInverterConfigCmd2(sa, data));
        assertFrame("19FFC54201", c.getChargerCommand(sa, data));
        assertFrame("19FFC44201", c.getChargerConfigCmd1(sa, data));
        assertFrame("19FF954201", c.getChargerConfigCmd2(sa, data));
        assertFrame("19FECB4201", c.getChargerConfigCmd3(sa, data));
        assertFrame("19FEBE4201", c.getChargerConfigCmd4(sa, data));
        assertFrame("19FF974201", c.getChargerEqualCfgCmd(sa, data));
        // Six data bytes follow six header bytes here, which is why the data is cut to six.
        assertFrame("18EF42F9E7FF010203040506", c.getPropConfigChargerCmd(sa, Arrays.copyOf(data, 6)));
        assertFrame("197F42F9FDFFFFFFFFFFFFFF", c.getResetCommand(sa));
        assertFrame("197F42F9DFFFFFFFFFFFFFFF", c.getResetToDefaultCommand(sa));
        // The reset-to-default request is tagged RESET_DEFAULT, the same name the earlier test's
        // reset reply carries when it sets the reset observer.
        assertEquals(ICCommandEnums.RESET_DEFAULT.name(), c.getResetToDefaultCommand(sa).getType());
    }

    @Test
    public void settingRangesUnitsAndKinds() {
        Context context = RuntimeEnvironment.getApplication();
        // Each row is the expected {min, max} for the type at the same index in types below, so
        // both arrays must keep the same order and length.
        float[][] ranges = {{0, 4}, {0, 50}, {9, 11}, {9, 11}, {15, 17}, {10, 9999}, {0, 100}, {0, 150}, {0, 50}, {15, 17}, {10, 13.5f},
                {15, 16.5f}, {12, 16}, {0, 24}, {12, 16}, {14.4f, 16}};
        ICSettingType[] types = {ICSettingType.LOAD_SENSE_INTERVAL, ICSettingType.LOAD_SENSE_POWER_THRESHOLD, ICSettingType.DC_LOW_VOLTAGE_WARNING,
                ICSettingType.DC_SHUTDOWN_VOLTAGE, ICSettingType.DC_MAX_WARNING_VOLTAGE, ICSettingType.BATTERY_CAPACITY, ICSettingType.MAX_CHARGE_CURRENT,
                ICSettingType.MAX_CHARGE_CURRENT_FOR_NEW_IC_3000_SL_DL, ICSettingType.SHORE_BREAKER_SIZE, ICSettingType.OVER_VOLTAGE_PROTECTION,
                ICSettingType.UNDER_VOLTAGE_PROTECTION_RTN, ICSettingType.OVER_VOLTAGE_PROTECTION_RTN, ICSettingType.ABSORPTION_VOLTAGE,
                ICSettingType.ABSORPTION_TIME, ICSettingType.FLOAT_VOLTAGE, ICSettingType.EQUALIZATION_VOLTAGE};
        for (int i = 0; i < types.length; i++) {
            // The type name is the failure message, so a mismatch shows which row broke.
            assertEquals(types[i].name(), ranges[i][0], ICSettingTypesUtils.INSTANCE.getSettingRange(types[i]).getFirst(), 0);
            assertEquals(types[i].name(), ranges[i][1], ICSettingTypesUtils.INSTANCE.getSettingRange(types[i]).getSecond(), 0);
        }
        // Switches and the battery type list open no value dialog.
        for (ICSettingType t : new ICSettingType[]{ICSettingType.ENABLE_INVERTER, ICSettingType.LOAD_SENSE, ICSettingType.BATTERY_TYPE}) {
            // A maximum of 0 is how these kinds show that they have no numeric range.
            assertEquals(0f, ICSettingTypesUtils.INSTANCE.getSettingRange(t).getSecond(), 0);
        }
        // Absorption time's unit keeps a leading space, while the new-device charge current's "A"
        // has none.
        assertEquals(" Hr", ICSettingTypesUtils.INSTANCE.getInputDialogUnit(ICSettingType.ABSORPTION_TIME, context));
        assertEquals("A", ICSettingTypesUtils.INSTANCE.getInputDialogUnit(ICSettingType.MAX_CHARGE_CURRENT_FOR_NEW_IC_3000_SL_DL, context));
        // Units and titles that come from string resources are compared through the same context,
        // so the asserts do not depend on the resource text.
        assertEquals(context.getString(R.string.sec), ICSettingTypesUtils.INSTANCE.getInputDialogUnit(ICSettingType.LOAD_SENSE_INTERVAL, context));
        assertEquals(context.getString(R.string.empty_value), ICSettingTypesUtils.INSTANCE.getInputDialogUnit(ICSettingType.ENABLE_CHARGER, context));
        assertEquals(context.getString(R.string.max_charge_current),
                ICSettingTypesUtils.INSTANCE.getInputDialogTitle(ICSettingType.MAX_CHARGE_CURRENT_FOR_NEW_IC_3000_SL_DL, context));
        assertEquals(context.getString(R.string.empty_value), ICSettingTypesUtils.INSTANCE.getInputDialogTitle(ICSettingType.CHARGER_STARTUP, context));
        assertTrue(ICSettingTypesUtils.INSTANCE.isVoltageSetting(ICSettingType.EQUALIZATION_VOLTAGE));
        // Over-voltage protection is not counted as a voltage setting, even though its range (15
        // to 17) is in volts like the others.
        assertFalse(ICSettingTypesUtils.INSTANCE.isVoltageSetting(ICSettingType.OVER_VOLTAGE_PROTECTION));
    }
}
