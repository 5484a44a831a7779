package com.prirera.gopowermonitor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.display.BatteryMonitorActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Phone;
import stubs.devices.BatteryMonitorStandIn;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorSettingsTest {
    private Phone phone;
    private final BatteryMonitorStandIn bm = new BatteryMonitorStandIn();

    /** Back to the device list, which closes the monitor's connection as the app does. */
    @After
    public void backToTheList() throws Exception {
        BatteryMonitorActivityTest.backToTheList(phone);
    }

    /** How many times the app has asked the monitor for a code. */
    private int reads(String code) {
        // Joins all writes and splits them on the read request for the code. The -1 limit keeps
        // trailing empty pieces, so a match at the very end still counts, and the number of pieces
        // minus one is the number of matches. The code is lowercased to match the lowercase hex of
        // the writes.
        return String.join("", bm.written).split("05038119" + code.toLowerCase(), -1).length - 1;
    }

    /** From the monitor's screen: settings, then one entry, once the monitor has answered its reads. */
    private void openSettings(String entry, String lastCode) throws Exception {
        phone = BatteryMonitorActivityTest.open(bm);
        phone.tap("battery_monitor_toolbar_button");
        // The count is taken before the tap, so reads from an earlier visit cannot satisfy the
        // wait.
        int before = reads(lastCode);
        phone.tap(entry);
        BatteryMonitorActivityTest.waitUntil(phone, () -> reads(lastCode) > before);
        // The extra half second gives the reply to that last read time to reach the rows.
        phone.waitFor(500);
    }

    /**
     * The switch id repeats on every row, so the switch is found through the parent row of the
     * given title.
     */
    private View switchOf(String title) {
        return ((View) phone.find(title).getParent()).findViewById(R.id.battery_setting_switch);
    }

    @Test
    public void batterySettingsShowAndChangeTheMonitorsValues() throws Exception {
        openSettings("Battery", "1007");
        assertTrue(phone.screen(), phone.screen().contains("Charged voltage\nbattery_setting_value: 13.2V"));
        phone.tap("Battery capacity");
        phone.type("value_dialog_edittext", "250");
        phone.tap("OK");
        assertTrue(phone.screen(), phone.screen().contains("Battery capacity\nbattery_setting_value: 250Ah"));
        phone.waitFor(500);
        assertEquals(250L, (long) bm.settings.get("1000"));
        assertTrue(bm.written.contains("06038219100042fa00"));
        // The phone turned with the dialog open: the dialog still sets its value.
        phone.tap("Battery capacity");
        phone.rotate();
        phone.type("value_dialog_edittext", "300");
        phone.tap("OK");
        phone.waitFor(500);
        assertEquals(300L, (long) bm.settings.get("1000"));
    }

    @Test
    public void synchronizeFillsTheBatteryAndZeroCalibratesTheCurrent() throws Exception {
        openSettings("Battery", "1007");
        phone.tap("Synchronize");
        phone.tap("OK");
        phone.waitFor(500);
        phone.tap("Zero");
        phone.tap("OK");
        phone.waitFor(500);
        assertTrue(bm.written.contains("06038219102c40") && bm.written.contains("0603821910294" + "0"));
        assertEquals(0, bm.current(), 1e-9);
        phone.back();
        phone.back();
        BatteryMonitorActivityTest.waitUntil(phone, () -> phone.screen().contains("DC current\nstatus_value: 0.0A"));
        assertTrue(phone.screen(), phone.screen().contains("Time remaining\nstatus_value: Infinity"));
        // Synchronize sets the charge to full, which shows as 100 on the arc.
        assertEquals(100, ((ArcProgress) phone.find("status_soc_arc_progress_high")).getProgress());
    }

    @Test
    public void displaySettingsChangeTheMonitorAndTheRowsShown() throws Exception {
        openSettings("Display", "eef5");
        ((Spinner) phone.find("battery_setting_spinner")).setSelection(7);
        // Lets the spinner's selection be handled before the switch taps that follow.
        phone.settle();
        phone.tap("battery_setting_switch");
        switchOf("Power display").performClick();
        phone.waitFor(500);
        // Spinner position 7 is stored as the value 7, and the clicked switch stores 1 under 0400.
        assertEquals(7L, (long) bm.settings.get("EEFE"));
        assertEquals(1L, (long) bm.settings.get("0400"));
        phone.back();
        phone.back();
        String status = phone.screen();
        // With the power display switch turned off, the Power row is gone from the status screen.
        assertTrue(status, status.contains("DC current") && !status.contains("status_title: Power"));
    }

    @Test
    public void alarmsAreSetOnTheMonitor() throws Exception {
        openSettings("Alarms", "0329");
        assertTrue(phone.screen(), phone.screen().contains("Alarms high voltage\nbattery_setting_alarm_clear_text_view: Disabled"));
        phone.tap("Low state of charge");
        phone.type("alarms_dialog_set_edittext", "40");
        phone.type("alarms_dialog_clear_edittext", "45");
        phone.tap("OK");
        phone.tap("Alarms high voltage");
        phone.tap("alarms_dialog_active_switch");
        phone.tap("OK");
        switchOf("Alarms buzzer").performClick();
        phone.waitFor(500);
        // Percent alarms are stored in hundredths, so 40 and 45 become 4000 and 4500. The high
        // voltage alarm stores 1610, shown as 16.1V, with its clear value at 1600.
        assertEquals(4000L, (long) bm.settings.get("0328"));
        assertEquals(4500L, (long) bm.settings.get("0329"));
        assertEquals(1610L, (long) bm.settings.get("0322"));
        assertEquals(1600L, (long) bm.settings.get("0323"));
        // Clicking the buzzer switch stores 0.
        assertEquals(0L, (long) bm.settings.get("EEFC"));
        assertTrue(phone.screen(), phone.screen().contains("16.1V"));
        phone.tap("Low state of charge");
        // The alarm dialog is rotated while open; its fields must still set the values, replacing
        // the earlier 4000 and 4500.
        phone.rotate();
        phone.type("alarms_dialog_set_edittext", "30");
        phone.type("alarms_dialog_clear_edittext", "35");
        phone.tap("OK");
        phone.waitFor(500);
        assertEquals(3000L, (long) bm.settings.get("0328"));
        assertEquals(3500L, (long) bm.settings.get("0329"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensSupport() throws Exception {
        phone = BatteryMonitorActivityTest.open(bm);
        phone.tap("battery_monitor_toolbar_button");
        phone.tap("About");
        assertTrue(phone.screen(), phone.screen().contains("App version\nbattery_setting_value: 1.0"));
        phone.tap("Click here");
        // The support link opens through an ACTION_VIEW intent, which is the last one the phone
        // recorded.
        Intent browser = phone.systemIntents.get(phone.systemIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://vendor.example/support/", browser.getDataString());
    }

    @Test
    public void enteredValuesAreKeptInTheirRanges() throws Exception {
        openSettings("Battery", "1007");
        phone.tap("Charge efficiency factor");
        phone.type("value_dialog_edittext", "30");
        phone.tap("OK");
        phone.tap("Peukert exponent");
        phone.type("value_dialog_edittext", "2");
        phone.tap("OK");
        phone.back();
        // The count is taken before tapping Alarms, so the wait ends only on this visit's last
        // read.
        int before = reads("0329");
        phone.tap("Alarms");
        BatteryMonitorActivityTest.waitUntil(phone, () -> reads("0329") > before);
        phone.waitFor(500);
        // low state of charge above 99 %: set is held at 99 %, then kept one step under the clear value
        phone.tap("Low state of charge");
        phone.type("alarms_dialog_set_edittext", "120");
        phone.tap("OK");
        // low voltage: a set value at or above the clear value pushes the clear value one step up
        phone.tap("Alarms low voltage");
        phone.type("alarms_dialog_set_edittext", "12.5");
        phone.type("alarms_dialog_clear_edittext", "12.3");
        phone.tap("OK");
        phone.waitFor(500);
        // Out-of-range factors are replaced by limits: 30 for charge efficiency is stored as 50,
        // and a Peukert exponent of 2 is stored as 150.
        assertEquals(50L, (long) bm.settings.get("1004"));
        assertEquals(150L, (long) bm.settings.get("1005"));
        assertEquals(9800L, (long) bm.settings.get("0328"));
        // 120 % is held at 99 %, which gives 9800, one step under the clear value of 9900.
        assertEquals(9900L, (long) bm.settings.get("0329"));
        assertEquals(1250L, (long) bm.settings.get("0320"));
        // A set value of 12.5 V over a clear value of 12.3 V moves the clear value to 12.6 V, one
        // 0.1 V step above the set value.
        assertEquals(1260L, (long) bm.settings.get("0321"));
    }
}
