/*
 * Drives LithiumBatteryManager with no BLE link: each hex frame is wrapped in a Response with a
 * command type name and handed to processResponse. The tests then read the decoded values from the
 * manager's data map, or from the listener calls collected in heard. The @Before method builds a
 * fresh manager for every test, sets battery address byte 1 and installs a listener whose every
 * callback appends a short text to heard, so tests can check the order of calls. Command builders
 * and the CRC-8 helper from the Kotlin files are called statically, and their frames are compared
 * as hex strings.
 */
package com.prirera.gopowermonitor.lithiumbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privivia.bxble.Utils.HexUtil;
import com.privivia.bxble.interfaces.StatusInterface;
import com.privivia.bxble.models.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.Phone;

/** The rules the lithium jobs rest on: RV-C status decoders, CRC-8, the key handshake, the bank set-up frames. */
@RunWith(RobolectricTestRunner.class)
public class LithiumFramesTest {
    /**
     * Rebuilt before each test, so decoded values never carry over from one test to the next.
     */
    private LithiumBatteryManager manager;
    /**
     * Callbacks append "name argument" here in arrival order; tests compare against exact
     * sequences or check that entries are present.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void manager() throws Exception {
        Phone phone = new Phone();
        manager = new LithiumBatteryManager(phone.app, "C0:4B:00:00:00:06");
        manager.setBatteryAddressBytes((byte) 1);
        // The summary callback records only the battery_summary entry of the map it receives.
        manager.setListener(new StatusInterface() {
            public void onSecurityKeyReceived(boolean status) { heard.add("key " + status); }
            public void onSecurityKeyValidation(boolean status) { heard.add("valid " + status); }
            public void onGenerateNewPassword(boolean status) { heard.add("generated " + status); }
            public void onMainBattery(Byte sourceAddress) { heard.add("main " + sourceAddress); }
            public void checkForMasterSlave(boolean master) { heard.add("master " + master); }
            public void onBatterySummary(Map<String, Object> hashMap) { heard.add("summary " + hashMap.get("battery_summary")); }
        });
    }

    /**
     * Uses the enum's name as the Response type so the manager picks the matching decoder;
     * decoding runs synchronously inside processResponse.
     */
    private void reply(CommandEnums type, String hex) {
        Response r = new Response();
        r.setType(type.name());
        r.setResponse(HexUtil.hexStringToByteArray(hex));
        manager.processResponse(r);
    }

    /**
     * A key keeps its last decoded value until a later frame of the same kind overwrites it.
     */
    private Object data(String key) {
        return manager.getDataHashMap().get(key);
    }

    @Test
    public void dcStatusFramesDecodeScaledAndBounded() {
        reply(CommandEnums.STATUS1, "19fffd450178090110bb35779f");
        assertEquals(13.25, data("dcVoltage"));
        assertEquals(-10.0, data("dcCurrent"));
        // The power is positive although the current is -10.0: 13.25 × 10 = 132.5, so the power
        // comes from the current's magnitude.
        assertEquals(132.5, data("dcPower"));
        assertEquals(1, data("dcInstance"));
        reply(CommandEnums.STATUS1, "19fffd450178001010bb3577a9");
        assertEquals("204.8 V is out of range", 0.0, data("dcVoltage"));
        // 2048.0 is 204.8 × 10, so the power is computed from the raw voltage before the range
        // check sets the voltage to 0.0.
        assertEquals(2048.0, data("dcPower"));
        // An all-ones current field counts as not available, so both current and power read 0.0.
        reply(CommandEnums.STATUS1, "19fffd4501780901ffffffffda");
        assertEquals("a current that is not available", 0.0, data("dcCurrent"));
        assertEquals(0.0, data("dcPower"));
        reply(CommandEnums.STATUS2, "19fffc4501782025a45a0001d9");
        assertEquals(24, data("sourceTemp"));
        assertEquals(82.0, data("stateOfCharge"));
        assertEquals(90, data("timeRemaining"));
        assertEquals(1, data("timeRemainingTerm"));
        reply(CommandEnums.STATUS3, "19fffb450178c5a400a4ffffdb");
        assertEquals(99, data("stateOfHealth"));
        assertEquals(164, data("capacityRemaining"));
        assertEquals(82.0, data("relativeCapacity"));
        assertEquals(0, data("acRmsRipple"));
        reply(CommandEnums.STATUS4, "19fec9450178011c01c87d030c");
        assertEquals(14.2, data("desiredDcVoltage"));
        assertEquals(10.0, data("desiredDcCurrent"));
        assertEquals(3, data("batteryType"));
        reply(CommandEnums.STATUS4, "19fec9450178011c010000039b");
        // The current field is zeroed here, which the message gives as -1600 A; that is out of
        // range, so the stored value is 0.0.
        assertEquals("-1600 A is out of range", 0.0, data("desiredDcCurrent"));
        reply(CommandEnums.STATUS6, "19fec7450178400000ffffff4e");
        // Status 6 decodes into four text flags, one per limit, in frame order.
        assertEquals(Arrays.asList("Limit Reached", "Not Reached", "Not Reached", "Not Reached"), data("hvLimit"));
        reply(CommandEnums.STATUS7, "19feac4501780c00ffffffff96");
        assertEquals(12, data("todayInputAmpHours"));
        assertEquals(65530, data("todayOutputAmpHours"));
        reply(CommandEnums.STATUS11, "19fea545017845c800ffffff30");
        assertEquals(Arrays.asList("Below", "OFF", "ON", "ON"), data("chargeData"));
        assertEquals(200, data("fullCapacity"));
        reply(CommandEnums.STATUS12, "19fdf845017825004700180041");
        assertEquals(37, data("chargeCycle"));
        assertEquals(71, data("deepDischarge"));
        assertEquals(24, data("averageDischarge"));
        reply(CommandEnums.STATUS13, "19fde7450178fe001e01ffff5f");
        assertEquals(12.7, data("lowestBatteryVoltage"));
        assertEquals(14.3, data("highestBatteryVoltage"));
        // A frame of another DGN under a status type changes nothing.
        reply(CommandEnums.STATUS12, "19fde7450178fe001e01ffff5f");
        // The STATUS13 frame sent under the STATUS12 type leaves chargeCycle at 37, so the decoder
        // checks the frame's own DGN and does not rely on the type alone.
        assertEquals(37, data("chargeCycle"));
    }

    @Test
    public void crc8IsPoly07Init00() {
        // Each expected string is the input plus one trailing byte, so getBytesWithCrc8 returns
        // the input with its checksum appended, not the checksum alone.
        assertEquals("fa003519adf9fc4368d29b85f6", HexUtil.bytesToHex(LithiumUtilsKt.getBytesWithCrc8(HexUtil.hexStringToByteArray("fa003519adf9fc4368d29b85"))));
        assertEquals("0dfeb38e01ffffc97d00010177", HexUtil.bytesToHex(LithiumUtilsKt.getBytesWithCrc8(HexUtil.hexStringToByteArray("0dfeb38e01ffffc97d000101"))));
        // With no bytes to process the CRC stays at its initial 0x00, so the result is the single
        // byte 00.
        assertEquals("00", HexUtil.bytesToHex(LithiumUtilsKt.getBytesWithCrc8(new byte[0])));
    }

    @Test
    public void keyHandshakeTurnsFourFramesIntoSegmentsAndReadsTheVerdict() {
        // Four 13-byte frames arrive in one response, each starting with fa followed by an index
        // from 00 to 03.
        reply(CommandEnums.SECURITY_KEY, "fa003519adf9fc4368d29b85f6fa011b35d215865e615269b961fa02082f848e872597349ea564fa0362c00d05a53494ef20328a");
        // The key value is read only after the main looper runs its pending tasks, because the
        // manager passes it on through that looper.
        ShadowLooper.idleMainLooper();
        // Each segment keeps its index and data bytes, replaces the fa header with fb and ends in
        // a different final byte; the four segments are joined with commas.
        assertEquals("fb003519adf9fc4368d29b85ab,fb011b35d215865e615269b93c,fb02082f848e872597349ea539,fb0362c00d05a53494ef2032d7",
                manager.getSecurityKey().getValue());
        // With only three frames the key is not complete, and the listener hears key false.
        reply(CommandEnums.SECURITY_KEY, "fa003519adf9fc4368d29b85f6fa011b35d215865e615269b961fa02082f848e872597349ea564");
        reply(CommandEnums.ACCESS_KEY_RESPONSE_FINAL, "fcfc5057414343455054454417");
        reply(CommandEnums.ACCESS_KEY_RESPONSE_FINAL, "fcfc505752454a4543544544e2");
        reply(CommandEnums.GENERATE_PASSWORD, "fcfc4e45575057534554ab");
        // An empty GENERATE_PASSWORD reply reports failure through the listener instead of
        // throwing.
        reply(CommandEnums.GENERATE_PASSWORD, "");
        assertEquals(Arrays.asList("key true", "key false", "valid true", "valid false", "generated true", "generated false"), heard);
    }

    @Test
    public void bankSetUpFramesAndReplies() {
        // The two UUIDs are added to the list that getUuids returns, and that same list is passed
        // to every command builder below.
        ArrayList<String> uuids = manager.getUuids();
        uuids.addAll(Arrays.asList("0000ffe5-0000-1000-8000-00805f9b34fb", "0000ffe9-0000-1000-8000-00805f9b34fb"));
        assertEquals("18ef45f9504701020301ffffab", HexUtil.bytesToHex(
                LithiumCommandsKt.batterySetupCommand(uuids, (byte) 0x45, (byte) 2, (byte) 3, (byte) 1).getCommand()));
        assertEquals("19fe8a4502ffff03ffffffff8c", HexUtil.bytesToHex(
                LithiumCommandsKt.changeDcInstanceCommand(uuids, (byte) 2, (byte) 0x45, 3.0, false, false).getCommand()));
        // Byte 6 of the master/slave frame is 0xF0 for 0.0 and 0xF1 for 1.0.
        assertEquals((byte) 0xF0, LithiumCommandsKt.changeMasterSlaveCommand(uuids, (byte) 0x45, 0.0).getCommand()[6]);
        assertEquals((byte) 0xF1, LithiumCommandsKt.changeMasterSlaveCommand(uuids, (byte) 0x45, 1.0).getCommand()[6]);

        // Two summary frames are concatenated around a STATUS6 frame; the summary decoder skips
        // the STATUS6 frame, which leaves two entries.
        reply(CommandEnums.BATTERY_SUMMARY, "19fdf1450101010c17f0ffff20" + "19fec7450178400000ffffff4e" + "19fdf1460201020c18f1ffff5c");
        List<?> summary = (List<?>) manager.getBatterySummaryMap().get("battery_summary");
        assertEquals(2, summary.size());
        BatterySummaryData second = (BatterySummaryData) summary.get(1);
        assertEquals((byte) 0x46, second.getSourceAddress());
        assertEquals(2, second.getBatteryInstance());
        assertEquals(1, second.getDcInstance());
        assertEquals(2, second.getSeriesByte());
        assertEquals("18", second.is300String());

        manager.checkForMainBattery(new ArrayList<>());
        reply(CommandEnums.MAIN_BATTERY_CHECK, "18e8f94500fffffff900ef0069");
        reply(CommandEnums.CHECK_MASTER_SLAVE, "19fffd450178090110bb35779f");
        reply(CommandEnums.CHECK_MASTER_SLAVE, "");
        // 69 is 0x45, the address in the MAIN_BATTERY_CHECK reply; main null comes from the check
        // with an empty list, and a STATUS1 frame followed by an empty reply yields master true
        // and then master false.
        assertTrue(heard.toString(), heard.containsAll(Arrays.asList("main null", "main 69", "master true", "master false")));
        // 70 would be 0x46, the address from the second summary entry, which must not be reported
        // as the main battery.
        assertFalse(heard.contains("main 70"));
    }
}
