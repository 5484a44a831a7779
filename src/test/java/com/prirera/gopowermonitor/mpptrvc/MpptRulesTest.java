/*
 * Exercises MPPTBLEManager without a connection. Requests built by the MPPTCommands singleton are
 * paired with hex reply frames and fed to onResponse, then the test reads the decoded controller
 * detail, history and settings models. The @Before method configures one controller at source
 * address 8d with DC instance 2 and resets the singleton's controller index, because that index
 * outlives a single test. For settings replies, setSettingControllerIndex picks the bank entry
 * each reply fills, and results are posted to live data only after the last expected bank answers.
 */
package com.prirera.gopowermonitor.mpptrvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privivia.bxble.models.Request;
import com.privivia.bxble.models.Response;
import com.privivia.bxble.services.BlService;
import com.prirera.gopowermonitor.util.HexUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules the MPPT jobs rest on: the DGN decoders per controller and bank, the settings stages, the frames. */
@RunWith(RobolectricTestRunner.class)
public class MpptRulesTest {
    private static final byte SA = (byte) 0x8D;
    private MPPTBLEManager manager;

    @Before
    public void oneMppt30() {
        // Any BlService left over from an earlier test is destroyed before a new manager is made.
        BlService old = BlService.Companion.getMBleService();
        if (old != null) old.onDestroy();
        manager = new MPPTBLEManager();
        manager.setSourceAddressList(new ArrayList<>(Arrays.asList("8d")));
        manager.setDcInstanceList(new ArrayList<>(Arrays.asList("2")));
        // Builds the per-controller models from the two lists, so it must come after they are set.
        manager.setInitialArrays();
        // MPPTCommands is a shared object; resetting its index makes new requests carry controller
        // 0.
        MPPTCommands.INSTANCE.setControllerIndex(0);
    }

    /** The controller's frame (hex) answers the request, as the base manager hands it on. */
    private void answer(Request request, String frame) {
        // Takes the command bytes, type and controller index from the request, so the manager
        // routes the frame as a reply to that request; the remaining arguments are fixed.
        manager.onResponse(new Response(request.getCommand(), HexUtil.hexStringToByteArray(frame), 1, 1, request.getType(),
                frame, true, true, false, 2000L, request.getControllerIndex()));
        // Runs updates posted to the main looper before anything is asserted.
        ShadowLooper.idleMainLooper();
    }

    private ControllerDetail detail() {
        return manager.getMpptMainModel().getDetailList().get(0);
    }

    @Test
    public void statusDecodersPerBank() {
        MPPTCommands c = MPPTCommands.INSTANCE;
        // Instance 2 fills the bank-1 fields (13.8 V, -10 A) and instance 3 fills the bank-2
        // fields (12.5 V, 10 A).
        answer(c.getSolarControllerBatteryStatusCommand(SA, (byte) 2), "19fe808d02ffff1401387c4100");
        answer(c.getSolarControllerBatteryStatusCommand(SA, (byte) 3), "19fe808d03fffffa00c87d3c00");
        // A NAK (no such instance) is no battery status.
        answer(c.getSolarControllerBatteryStatusCommand(SA, (byte) 3), "18e8f98d0103fffff980fe0100");
        assertEquals(13.8, detail().getBank1Voltage(), 0);
        assertEquals(-10.0, detail().getChargeCurrent(), 0);
        assertEquals(12.5, detail().getBank2Voltage(), 0);
        assertEquals(10.0, detail().getChargeCurrent2(), 0);
        assertEquals(20.0, detail().getBatteryTemp(), 0);

        answer(c.getArrayStatusCommand(SA, (byte) 2), "19fdff8d022003647dffffff00");
        assertEquals(40.0, detail().getSolarVoltage(), 0);
        assertEquals(5.0, detail().getSolarCurrent(), 0);
        // 200.0 W is the 40.0 V times the 5.0 A decoded from the same frame.
        assertEquals(200.0, detail().getSolarWatts(), 0);

        answer(c.getStatus6Command(SA, (byte) 2), "19fe818d0290018025ffffff00");
        answer(c.getStatus4Command(SA, (byte) 2), "19fe838d022c010201ff00ff00");
        answer(c.getStatus5Command(SA, (byte) 2), "19fe828d02010270110100ff00");
        ControllerHistory history = manager.getMpptMainModel().getHistoryList().get(0);
        assertEquals(27.0, detail().getControllerTemp(), 0);
        // The generation total of 70000 is above 65535, so that field is read from more than two
        // bytes.
        assertEquals(Arrays.asList(400, 300, 258, 255, 513, 70000), Arrays.asList(history.getRunTime(), history.getAhToday(),
                history.getAh1DayAgo(), history.getAh2DayAgo(), history.getAh3DayAgo(), history.getAhGeneration()));

        // Status 1 per bank; the second of the controller's two publishes the model.
        answer(c.getStatus1Command(SA, (byte) 2), "19feb38d02ffffffffff03ff00");
        // After only bank 2's status 1 nothing is published, because the controller has two banks.
        assertNull(manager.getCurrentData().getValue());
        answer(c.getStatus1Command(SA, (byte) 3), "19feb38d03ffffffffff06ff00");
        // assertSame shows that the manager's own model object is published, not a copy.
        assertSame(manager.getMpptMainModel(), manager.getCurrentData().getValue());
        assertEquals("Absorption", detail().getChargeState());
        assertEquals("Float", detail().getChargeState2());
        assertEquals(Arrays.asList(2, 3), Arrays.asList(detail().getBank1Instance(), detail().getBank2Instance()));
    }

    @Test
    public void settingsDecodersAndStages() {
        MPPTCommands c = MPPTCommands.INSTANCE;
        // The settings index is set before each bank's replies, because it decides which settings
        // entry they fill.
        for (int bank = 0; bank < 2; bank++) {
            c.setSettingControllerIndex(bank);
            byte inst = (byte) (2 + bank);
            answer(c.getSolarControllerConfig1StatusCommand(SA, inst), bank == 0 ? "19feb28d02ffff2f9600ff1e00" : "19feb28d03ffffdf2c01ff1400");
            answer(c.getSolarControllerConfig3StatusCommand(SA, inst), "19fdfc8d0" + (2 + bank) + "d8003601e600ff00");
            answer(c.getSolarControllerConfig4StatusCommand(SA, inst), "19fdfa8d0" + (2 + bank) + "fffff40005780500");
            answer(c.getSolarEqualizationStatusCommand(SA, inst), "19feae8d0" + (2 + bank) + "28013c001cffff00");
        }
        ArrayList<ControllerDetail> settings = manager.getSettingsData();
        ControllerDetail bank1 = settings.get(0), bank2 = settings.get(1);
        assertEquals(Arrays.asList("AGM", 150.0, 30.0, "CUSTOM", 300.0, 20.0), Arrays.asList(bank1.getBatteryType(),
                bank1.getBatteryCapacity(), bank1.getChargingCurrentLimit(), bank2.getBatteryType(), bank2.getBatteryCapacity(),
                bank2.getChargingCurrentLimit()));
        assertEquals(Arrays.asList(10.8, 15.5, 11.5, 12.2, 5.0, 120, 5.0, 14.8, 60, 28), Arrays.asList(bank1.getUnderVoltageWarning(),
                bank1.getHighVoltageDisconnected(), bank1.getLimitVoltage(), bank1.getOverDischargeReturn(), bank1.getDischargeDelayTime(),
                bank1.getAbsorptionDuration(), bank1.getTempFactor(), bank1.getEqualizeVoltage(), bank1.getEqualizeTime(),
                bank1.getEqualizeInterval()));

        // Configuration 2 comes last; both banks' replies post the settings, the MPPT-10's one.
        c.setSettingControllerIndex(0);
        Request config2 = c.getSolarControllerConfig2StatusCommand(SA, (byte) 2);
        // Only the first 24 hex digits, 12 bytes, are compared, so the final byte is left out of
        // the check.
        assertEquals("19fdfd8d02ffffffffffffff", HexUtil.bytesToHex(config2.getCommand()).substring(0, 24));
        answer(config2, "19fdfe8d02200110010001ff00");
        // One bank's configuration 2 is not enough; the post waits for the second bank's reply.
        assertNull(manager.getSettingsLiveData().getValue());
        c.setSettingControllerIndex(1);
        answer(c.getSolarControllerConfig2StatusCommand(SA, (byte) 3), "19fdfe8d03200110010001ff00");
        // The posted value is the manager's own settings list, filled in place by the replies
        // above.
        assertSame(settings, manager.getSettingsLiveData().getValue());
        assertEquals(Arrays.asList(14.4, 13.6, 12.8), Arrays.asList(bank1.getBulkAbsorptionVoltage(), bank1.getFloatVoltage(),
                bank1.getDischargeReturn()));
        // The value is cleared so the next post can be seen; in MPPT-10 mode one bank's
        // configuration 2 posts at once, and this reply differs from the earlier one and yields
        // 14.5.
        manager.getSettingsLiveData().setValue(null);
        manager.setMPPT10(true);
        c.setSettingControllerIndex(0);
        answer(c.getSolarControllerConfig2StatusCommand(SA, (byte) 2), "19fdfe8d02220110010001ff00");
        assertEquals(14.5, manager.getSettingsLiveData().getValue().get(0).getBulkAbsorptionVoltage(), 0);
    }

    @Test
    public void writeFrames() {
        MPPTCommands c = MPPTCommands.INSTANCE;
        byte[] data = {(byte) 0xFF, (byte) 0xFF, 0x20, 0x01, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        String[] heads = {"19feb08d03", "19fdfd8d03", "19fdfb8d03", "19fdf98d03", "19fead8d03"};
        Request[] writes = {c.getSolarControllerConfig1Command(SA, (byte) 3, data), c.getSolarControllerConfig2Command(SA, (byte) 3, data),
                c.getSolarControllerConfig3Command(SA, (byte) 3, data), c.getSolarControllerConfig4Command(SA, (byte) 3, data),
                c.getSolarEqualizationConfigCommand(SA, (byte) 3, data)};
        for (int i = 0; i < writes.length; i++) {
            // Every write is its DGN head, address 8d and instance 03, followed by the seven data
            // bytes unchanged; the check stops before the 13th byte.
            assertEquals(heads[i] + "ffff2001ffffff", HexUtil.bytesToHex(writes[i].getCommand()).substring(0, 24));
            assertEquals(13, writes[i].getCommand().length);
        }
        assertEquals("18ea8df9b3fe0103ffffffff", HexUtil.bytesToHex(c.getStatus1Command(SA, (byte) 3).getCommand()).substring(0, 24));
        // The device answers an equalization write with its equalization status: that is the
        // write's acknowledgement, not a settings read (which would count towards the stages).
        answer(writes[4], "19feae8d0328013c001cffff00");
        // The acknowledgement sets settingsChanged, leaves equalize voltage at its default 0.0 and
        // counts as one setting command.
        assertTrue(manager.getSettingsChanged().getValue());
        assertEquals(0.0, manager.getSettingsData().get(0).getEqualizeVoltage(), 0);
        assertEquals(1, manager.getSettingCommandCount());
    }
}
