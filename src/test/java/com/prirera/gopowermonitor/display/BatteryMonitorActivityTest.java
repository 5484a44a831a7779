/*
 * Runs BatteryMonitorActivity against a simulated battery monitor reached from the device list.
 * Covered are naming on first connect, the status tab's values checked against what the monitor
 * reports, the history tab and a dropped connection. open saves and names the monitor, then
 * launches the app and taps the monitor's row. waitUntil advances real time and looper time
 * together, because the radio's replies and the app's timers run on different clocks. The @After
 * method returns to the list after every test.
 */
package com.prirera.gopowermonitor.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.device.DeviceItem;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.device.SavedDeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.BatteryMonitorStandIn;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorActivityTest {
    private Phone phone;

    /** The monitor's screen, opened from the device list as a saved, named monitor in range, once connected. */
    public static Phone open(BatteryMonitorStandIn bm) throws Exception {
        Phone phone = new Phone();
        Air.add(bm);
        SavedDeviceManager saved = ((GPApplication) phone.app).getSavedDeviceManager();
        saved.saveDeviceWithDeviceId(bm.address, DeviceItem.DeviceType.BM);
        // The name lets the test find the monitor's row by "House bank".
        saved.nameDeviceWithDeviceId(bm.address, "House bank");
        phone.launch();
        phone.waitFor(2500);
        phone.tap("House bank");
        // Three seconds of looper time for the connection and the first reads.
        phone.waitFor(3000);
        return phone;
    }

    /** Back to the device list, which closes the monitor's connection as the app does. */
    public static void backToTheList(Phone phone) throws Exception {
        // Backs out at most six times and stops once the list is on top. It does nothing when
        // phone is null, as in @After if a test failed before creating one.
        for (int i = 0; i < 6 && phone != null && !(phone.top() instanceof DeviceSelectionActivity); i++) phone.back();
    }

    @After
    public void backToTheList() throws Exception {
        backToTheList(phone);
    }

    /**
     * Lets real time pass too, until the check holds: the app's polls and its command timeout run on
     * java.util.Timer threads by the real clock, while the radio answers by the looper's clock.
     */
    public static void waitUntil(Phone phone, java.util.function.BooleanSupplier check) throws Exception {
        // Up to 300 rounds of 50 ms real sleep plus 100 ms looper time, so about 15 s real and 30
        // s looper. If the check never holds, it fails with the screen text.
        for (int i = 0; i < 300 && !check.getAsBoolean(); i++) {
            Thread.sleep(50);
            phone.waitFor(100);
        }
        assertTrue(phone.screen(), check.getAsBoolean());
    }

    private static String f(String format, double value) {
        // Locale.US makes the expected strings use a dot as the decimal separator whatever the
        // default locale is.
        return String.format(Locale.US, format, value);
    }

    @Test
    public void firstConnectAsksForANameThatTheListShows() throws Exception {
        phone = new Phone();
        Air.add(new BatteryMonitorStandIn());
        phone.launch();
        phone.tap("device_selection_toolbar_button");
        phone.waitFor(2500);
        phone.tap("GP-BMK-");
        phone.waitFor(3000);
        // A monitor with no name prompts for one on first connect.
        assertTrue(phone.screen(), phone.screen().contains("Enter a name for this device."));
        phone.type("deviceNameEditText", "Camper bank");
        phone.tap("OK");
        // Backs out while the monitor screen is on top, at most five times.
        for (int i = 0; i < 5 && phone.top() instanceof BatteryMonitorActivity; i++) phone.back();
        phone.waitFor(2500);
        assertTrue(phone.screen(), phone.screen().contains("Camper bank"));
    }

    @Test
    public void statusShowsWhatTheMonitorMeasures() throws Exception {
        BatteryMonitorStandIn bm = new BatteryMonitorStandIn();
        phone = open(bm);
        waitUntil(phone, () -> phone.screen().contains("Battery bank capacity\nstatus_value: 0 - 200Ah"));
        String screen = phone.screen();
        // The expected values come from the monitor's own raw numbers: ED8D in hundredths of a
        // volt, ED8F in tenths of an amp. Power is their product rounded to whole watts.
        double volts = bm.reported.get("ED8D") / 100.0, amps = bm.reported.get("ED8F") / 10.0;
        // The current must be negative, so the checks cover the sign in both current and power.
        assertTrue(amps < 0);
        assertTrue(screen, screen.contains("status_value: " + f("%.2fV", volts) + "\nstatus_title: DC current\nstatus_value: "
                + f("%.1fA", amps) + "\nstatus_title: Power\nstatus_value: " + f("%.0fW", volts * amps)));
        assertTrue(screen, screen.contains("Ah consumed\nstatus_value: -30Ah\nstatus_title: Time remaining\nstatus_value: 1 day"));
        assertTrue(screen, screen.contains("Starting battery\nstatus_value: " + f("%.2fV", bm.reported.get("ED7D") / 100.0)));
        assertTrue(screen, screen.contains("Battery bank capacity\nstatus_value: 0 - 200Ah"));
        ArcProgress soc = (ArcProgress) phone.find("status_soc_arc_progress_high");
        assertEquals(bm.reported.get("0FFF") / 100, soc.getProgress());
    }

    @Test
    public void historyTabShowsTheMonitorsHistory() throws Exception {
        BatteryMonitorStandIn bm = new BatteryMonitorStandIn();
        phone = open(bm);
        ((View) phone.find("History").getParent()).performClick();
        // nothing is drawn under Robolectric: the pager's scroll steps as drawing frames would run them
        ViewPager pager = (ViewPager) phone.find("battery_monitor_container");
        // Each round steps the pager's scroll so the history page comes into place before its text
        // is checked.
        waitUntil(phone, () -> {
            pager.computeScroll();
            return phone.screen().contains("Max starter voltage\nhistory_value: 14.20V");
        });
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Deepest discharge\nhistory_value: -30Ah"));
        assertTrue(screen, screen.contains("Cumulative drawn\nhistory_value: "
                + f("%.0fAh", bm.reported.get("0305") / 10.0)));
        assertTrue(screen, screen.contains("Energy\n") && screen.contains("Discharged energy\nhistory_value: 5.20kWh"));
        assertTrue(screen, screen.contains("Total charge cycles\nhistory_value: 17"));
        // 3h 0m is the time since full charge in the hours-and-minutes form the storage test shows
        // for 0308.
        assertTrue(screen, screen.contains("Time since last full charge\nhistory_value: 3h 0m"));
        assertTrue(screen, screen.contains("Battery voltage\n") && screen.contains("Min battery voltage\nhistory_value: 11.90V"));
        assertTrue(screen, screen.contains("Max starter voltage\nhistory_value: 14.20V"));
    }

    @Test
    public void aDroppedConnectionReturnsToTheListWithTheError() throws Exception {
        BatteryMonitorStandIn bm = new BatteryMonitorStandIn();
        phone = open(bm);
        // Drops the link from the monitor's side; the app must return to the list and show the
        // disconnect message.
        bm.disconnect();
        phone.waitFor(500);
        assertEquals(DeviceSelectionActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("The device has been disconnected."));
    }
}
