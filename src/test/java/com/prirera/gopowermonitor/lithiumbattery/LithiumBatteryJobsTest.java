package com.prirera.gopowermonitor.lithiumbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.privivia.bxble.services.BlService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.Phone;
import stubs.ble.Air;
import stubs.ble.StandInDevice;
import stubs.devices.LithiumBatteryStandIn;

/** The lithium battery's jobs from the device list, the lithium battery stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class LithiumBatteryJobsTest {
    private Phone phone;
    private LithiumBatteryStandIn battery;

    @Before
    public void freshPhone() throws Exception {
        // A service or manager left running by an earlier test goes, as when the app's process ends.
        if (BlService.Companion.getMBleService() != null) BlService.Companion.getMBleService().onDestroy();
        LithiumBatteryManager.Companion.destroyIfExist(org.robolectric.RuntimeEnvironment.getApplication(), false);
        phone = new Phone();
        battery = new LithiumBatteryStandIn();
        Air.add(battery);
    }

    @After
    public void home() throws Exception {
        // The way home that the app takes (a new task with the device list); requests still queued go first.
        if (phone.top() instanceof LithiumBatteryBaseActivity) ((LithiumBatteryBaseActivity) phone.top()).bleManager.clearCommands();
        phone.start(new Intent(phone.app, DeviceSelectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Lets time pass (replies that never come end by real-time timeouts) until done. */
    private void until(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail(what + "\n" + phone.screen() + battery.written);
            phone.waitFor(200);
            Thread.sleep(20);
        }
    }

    /** Chooses a tab of the main screen (its tab views take no click listener that Phone could tap). */
    private void tab(int index) throws Exception {
        ((TabLayout) phone.top().findViewById(R.id.tab)).getTabAt(index).select();
        phone.waitFor(500);
    }

    /** Waits until what shows and no dialog (the loading spinner among them) covers the screen. */
    private void settled(String what, Callable<Boolean> done) throws Exception {
        until(what, () -> done.call() && phone.dialog() == null);
    }

    private String text(int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    private boolean shows(String text) {
        return phone.screen().contains(text);
    }

    private void tap(String word) throws Exception {
        assertTrue(word + "\n" + phone.screen(), phone.tap(word));
    }

    /** From the device list: "+", the battery, its key released by its button, named: the main screen. */
    private void addBattery(String listed) throws Exception {
        phone.launch();
        tap("device_selection_toolbar_button");
        phone.waitFor(2500);
        tap(listed);
        until("name dialog", () -> shows("Device name"));
        phone.type("deviceNameEditText", "Van bank");
        tap("OK");
    }

    private void mainScreen() throws Exception {
        addBattery("GP-100LITH-");
        loaded();
    }

    /** The main screen with the bank's data (two 100 Ah in parallel), its status spinner gone. */
    private void loaded() throws Exception {
        until("main screen", () -> phone.top() instanceof LithiumBatteryMainScreen);
        phone.waitFor(600);
        settled("data", () -> shows("200 Ah GP-ADV-LiFePO4"));
    }

    @Test
    public void authenticatesWithTheButtonAndUsesTheSavedKeyNextTime() throws Exception {
        battery.pressWhenPrompted = false;
        phone.launch();
        tap("device_selection_toolbar_button");
        phone.waitFor(2500);
        tap("GP-100LITH-");
        until("press-button prompt", () -> shows("Press the button on the battery"));
        battery.pressButton();
        until("name dialog", () -> shows("Device name"));
        String key = new SharedPreferenceHelper(phone.app).getKeyList();
        assertTrue(key, key.contains(battery.address) && key.contains("fb00"));
        phone.type("deviceNameEditText", "Van bank");
        tap("OK");
        loaded();
        assertEquals("Van bank", ((GPApplication) phone.app).getSavedDeviceManager().getDeviceName(battery.address));

        phone.back();
        assertTrue(phone.top() instanceof DeviceSelectionActivity);
        phone.waitFor(2500);
        ShadowLog.clear();
        tap("Van bank");
        until("main screen again", () -> phone.top() instanceof LithiumBatteryMainScreen);
        assertEquals(1, battery.presses);
        assertTrue(battery.written.toString(), battery.written.toString().contains("fb03"));
        // The saved key went to the battery, and none of it to the system log.
        String secret = StandInDevice.hex(Arrays.copyOfRange(battery.key, 0, 10));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.toLowerCase().contains(secret));
    }

    @Test
    public void statusHistoryAndDetailsShowTheBatterysState() throws Exception {
        mainScreen();
        String status = phone.screen();
        // Two batteries in parallel: 200 Ah; four cells of 13.25 V; 6.5 A out.
        assertTrue(status + battery.written, status.contains("200 Ah GP-ADV-LiFePO4") && status.contains("13.25 V") && status.contains("6.5 A")
                && status.contains("86.12 W") && status.contains("164 Ah") && status.contains("24 ℃") && status.contains("Till Empty 1 D, 1 Hr"));
        tab(1);
        assertTrue(phone.screen(), shows("18") && shows("41") && shows("33") && shows("190"));
        tab(2);
        assertTrue(phone.screen(), shows("detail_value_21: OFF") && shows("detail_value_22: ON"));
        // Further down the details (below the fold): cycles, full capacity, deepest discharge, highest and lowest voltage.
        assertEquals("37 200 Ah 71 Ah 14.3 V 12.7 V", text(R.id.detail_value_25) + " " + text(R.id.detail_value_26) + " "
                + text(R.id.detail_value_23) + " " + text(R.id.detail_value_27) + " " + text(R.id.detail_value_28));
    }

    @Test
    public void switchesHeaterAndFirmware() throws Exception {
        mainScreen();
        tap("lithium_status_toolbar_button");
        until("firmware", () -> phone.top() instanceof LithiumBatterySettingScreen && shows("tv_battery_version: 12"));
        assertTrue(phone.screen(), shows("Master battery 1") && shows("sourceSwitch: Source switch [on]"));
        tap("sourceSwitch");
        tap("yes");
        // The app reads each switch back (7 s and 10 s later): no failure shows.
        settled("source off", () -> !battery.bank.sourceOn);
        tap("dcChargeSwitch");
        tap("yes");
        settled("charging off", () -> !battery.bank.chargeOn);
        assertFalse(phone.screen(), shows("Failed"));
        assertTrue(phone.screen(), shows("Source switch [off]") && shows("DC charge switch [off]"));
        tap("bt_on");
        until("heater on", () -> battery.bank.heater == 1);
        tap("dcChargeSwitch");
        until("charging on", () -> battery.bank.chargeOn);
    }

    @Test
    public void loadAndChargeSwitchesTurnOffAndReadBack() throws Exception {
        mainScreen();
        tap("lithium_status_toolbar_button");
        until("switches", () -> phone.top() instanceof LithiumBatterySettingScreen && shows("Load switch [on]") && shows("Charge switch [on]"));
        tap("chargeSwitch");
        tap("no");
        tap("loadSwitch");
        tap("yes");
        settled("load off", () -> !battery.bank.dischargeOn);
        // The cancelled charge switch is on again, as the load switch's read-back (10 s later) finds it: no failure shows.
        settled("load read back", () -> battery.written.get(battery.written.size() - 1).startsWith("18ea45f9a5fe"));
        phone.waitFor(1000);
        assertFalse(phone.screen(), shows("Failed"));
        tap("chargeSwitch");
        tap("yes");
        settled("charging off", () -> !battery.bank.chargeOn);
        // The app reads status 11 back (10 s later): no failure shows, and the screen opened again shows both off.
        settled("read back", () -> battery.written.get(battery.written.size() - 1).startsWith("18ea45f9a5fe"));
        assertFalse(phone.screen(), shows("Failed"));
        phone.back();
        tap("lithium_status_toolbar_button");
        until("switches off", () -> phone.top() instanceof LithiumBatterySettingScreen && shows("Load switch [off]") && shows("Charge switch [off]") && shows("DC charge switch [off]"));
        tap("loadSwitch");
        until("load on", () -> battery.bank.dischargeOn);
    }

    @Test
    public void automaticSetupPutsAFreshBankInSeries() throws Exception {
        LithiumBatteryStandIn fresh = LithiumBatteryStandIn.ah300();
        Air.add(fresh);
        phone.launch();
        tap("device_selection_toolbar_button");
        phone.waitFor(2500);
        tap("GP-300LITH-");
        // No main battery answers yet: after naming it, the bank is set up.
        until("name dialog", () -> shows("Device name"));
        assertEquals("Sam's GP-300LITH-", ((EditText) phone.find("deviceNameEditText")).getHint().toString());
        phone.type("deviceNameEditText", "Big bank");
        tap("OK");
        assertTrue(phone.top() instanceof BatteryPreferenceSetUpActivity);
        tap("btn_ser_par");
        settled("batteries found", () -> shows("Batteries detected: 2"));
        tap("btn_series");
        tap("btn_start");
        settled("set up", () -> shows("Setup complete: Setup complete"));
        LithiumBatteryStandIn.Bank.Battery first = fresh.bank.battery(0x47), second = fresh.bank.battery(0x48);
        assertTrue(first.main && !second.main);
        assertEquals(1, first.instance);
        assertEquals(2, second.instance);
        assertEquals(1, first.series);
        assertEquals(1, second.series);
        tap("btn_continue");
        assertTrue(phone.top() instanceof DeviceSelectionActivity);
        // Next time the main battery answers: two 300 Ah batteries in series.
        phone.waitFor(2500);
        tap("Big bank");
        until("main screen", () -> phone.top() instanceof LithiumBatteryMainScreen && shows("300 Ah GP-ADV-LiFePO4") && shows("26.5 V"));
    }

    @Test
    public void manualSetupChangesInstancesSeriesStringAndMain() throws Exception {
        mainScreen();
        tap("lithium_status_toolbar_button");
        tap("bt_setup");
        tap("btn_both_comb");
        settled("batteries listed", () -> phone.top() instanceof DcSourceSetupScreen && shows("100 Ah Lithium Battery #2 46"));
        tap("et_dcSource");
        phone.type("deviceNameEditText", "3");
        tap("OK");
        settled("DC instance 3", () -> shows("DC Source 3"));
        assertEquals(3, battery.bank.battery(0x46).dcInstance);
        tap("Setup");
        settled("secondary", () -> phone.top() instanceof DcBatterySetupScreen && shows("et_master_slave: Secondary"));
        tap("et_serires_string");
        phone.type("deviceNameEditText", "1");
        tap("OK");
        settled("series 1", () -> battery.bank.battery(0x46).series == 1 && shows("et_serires_string: 1"));
        tap("et_change_instance");
        phone.type("deviceNameEditText", "5");
        tap("OK");
        settled("instance 5", () -> shows("Battery Instance 5 Configuration"));
        tap("et_master_slave");
        tap("Master");
        settled("master", () -> battery.bank.battery(0x46).main && shows("et_master_slave: Master"));
        tap("bt_indicate");
        settled("identified", () -> battery.bank.battery(0x46).identified == 1);
        phone.back();
        settled("batteries listed again", () -> shows("100 Ah Lithium Battery #5 46"));
        tap("tv_load");
        until("main screen", () -> phone.top() instanceof LithiumBatteryMainScreen);
    }

    @Test
    public void resetAllConnectionsStoresTheNewKey() throws Exception {
        mainScreen();
        SharedPreferenceHelper keys = new SharedPreferenceHelper(phone.app);
        String before = keys.getKeyList();
        tap("lithium_status_toolbar_button");
        tap("resetAll");
        tap("yes");
        until("new key", () -> !keys.getKeyList().equals(before));
        String segment = "fb00" + stubs.ble.StandInDevice.hex(java.util.Arrays.copyOfRange(battery.key, 0, 10));
        assertTrue(keys.getKeyList(), keys.getKeyList().contains(segment));
    }
}
