package com.prirera.gopowermonitor.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.device.DeviceItem;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.device.SavedDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.BatteryMonitorStandIn;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorActivityTest {
    /** The monitor's screen as the device list opens it for a saved, named monitor, once connected. */
    public static void open(Phone phone, BatteryMonitorStandIn bm) throws Exception {
        Air.add(bm);
        SavedDeviceManager saved = ((GPApplication) phone.app).getSavedDeviceManager();
        saved.saveDeviceWithDeviceId(bm.address, DeviceItem.DeviceType.BM);
        saved.nameDeviceWithDeviceId(bm.address, "House bank");
        phone.start(new Intent(phone.app, BatteryMonitorActivity.class)
                .putExtra(DeviceSelectionActivity.EXTRA_DEVICE_ADDRESS, bm.address));
        phone.waitFor(3000);
    }

    /** Lets real time pass too, for the screens' java.util.Timer polls, until the check holds. */
    public static void waitUntil(Phone phone, java.util.function.BooleanSupplier check) throws Exception {
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            Thread.sleep(50);
            phone.waitFor(200);
        }
        assertTrue("timed out", check.getAsBoolean());
    }

    /** How many times the app has asked the monitor for a code. */
    public static int reads(BatteryMonitorStandIn bm, String code) {
        return String.join("", bm.written).split("05038119" + code.toLowerCase(), -1).length - 1;
    }

    private static String f(String format, double value) {
        return String.format(Locale.US, format, value);
    }

    @Test
    public void firstConnectAsksForANameThatTheListShows() throws Exception {
        Phone phone = new Phone();
        Air.add(new BatteryMonitorStandIn());
        phone.launch();
        phone.tap("device_selection_toolbar_button");
        phone.waitFor(2500);
        phone.tap("GP-BMK-");
        phone.waitFor(3000);
        assertTrue(phone.screen(), phone.screen().contains("Enter a name for this device."));
        phone.type("deviceNameEditText", "Camper bank");
        phone.tap("OK");
        for (int i = 0; i < 5 && phone.top() instanceof BatteryMonitorActivity; i++) phone.back();
        phone.waitFor(2500);
        assertTrue(phone.screen(), phone.screen().contains("Camper bank"));
    }

    @Test
    public void statusShowsWhatTheMonitorMeasures() throws Exception {
        Phone phone = new Phone();
        BatteryMonitorStandIn bm = new BatteryMonitorStandIn();
        open(phone, bm);
        String screen = phone.screen();
        double volts = bm.reported.get("ED8D") / 100.0, amps = bm.reported.get("ED8F") / 10.0;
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
        Phone phone = new Phone();
        BatteryMonitorStandIn bm = new BatteryMonitorStandIn();
        open(phone, bm);
        ((View) phone.find("History").getParent()).performClick();
        // nothing is drawn under Robolectric: the pager's scroll steps as drawing frames would run them
        ViewPager pager = (ViewPager) phone.find("battery_monitor_container");
        for (int frame = 0; frame < 20; frame++) {
            phone.waitFor(100);
            pager.computeScroll();
        }
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Deepest discharge\nhistory_value: -30Ah"));
        assertTrue(screen, screen.contains("Cumulative drawn\nhistory_value: "
                + f("%.0fAh", bm.reported.get("0305") / 10.0)));
        assertTrue(screen, screen.contains("Energy\n") && screen.contains("Discharged energy\nhistory_value: 5.20kWh"));
        assertTrue(screen, screen.contains("Total charge cycles\nhistory_value: 17"));
        assertTrue(screen, screen.contains("Time since last full charge\nhistory_value: 3h 0m"));
        assertTrue(screen, screen.contains("Battery voltage\n") && screen.contains("Min battery voltage\nhistory_value: 11.90V"));
        assertTrue(screen, screen.contains("Max starter voltage\nhistory_value: 14.20V"));
    }

    @Test
    public void aDroppedConnectionReturnsToTheListWithTheError() throws Exception {
        Phone phone = new Phone();
        BatteryMonitorStandIn bm = new BatteryMonitorStandIn();
        open(phone, bm);
        bm.disconnect();
        phone.waitFor(500);
        assertEquals(DeviceSelectionActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("The device has been disconnected."));
    }
}
