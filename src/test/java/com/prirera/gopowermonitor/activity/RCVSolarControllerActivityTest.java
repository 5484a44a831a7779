package com.prirera.gopowermonitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.device.DeviceItem;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.RcvControllerStandIn;

/** The RCV MPPT 10/30 from the device list: status, history and details, settings, naming. */
@RunWith(RobolectricTestRunner.class)
public class RCVSolarControllerActivityTest {
    private Phone phone;

    /** From the device list: "+", the controller, OK on the name dialog, the first data, the coach mark away. */
    private void open(RcvControllerStandIn rcv) throws Exception {
        phone = new Phone();
        Air.add(rcv);
        phone.launch();
        phone.tap("device_selection_toolbar_button");
        phone.waitFor(2500);
        phone.tap("GP-RVC-SC-");
        phone.waitFor(3000);
        phone.tap("OK");
        // 20 s gives the first full read time to finish before the coach mark is dismissed.
        phone.waitFor(20000);
        phone.tap("Tap here");
    }

    private String settle(long millis) throws Exception {
        // After the fixed wait, keeps waiting in 500 ms steps while a ProgressDialog is showing,
        // so the text returned is of the settled screen, not the loader.
        phone.waitFor(millis);
        while (phone.dialog() instanceof ProgressDialog) phone.waitFor(500);
        return phone.screen();
    }

    /**
     * smoothScroll false switches pages at once; the 100 ms wait lets the page lay out.
     */
    private String page(int index) throws Exception {
        ((ViewPager) phone.top().findViewById(R.id.solar_status_viewpager)).setCurrentItem(index, false);
        phone.waitFor(100);
        return phone.screen();
    }

    private void scrollTo(int id) throws Exception {
        View v = phone.top().findViewById(id);
        // Asks the scrolling parent to show the whole view, since the reset button can sit below
        // the visible part.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        phone.waitFor(100);
    }

    /** Leaving the screen for the list drops the manager, as the app does, so no test leaves it to the next. */
    @After
    public void backToTheList() throws Exception {
        // At most four steps back, stopping at the device list, so a test that already returned
        // there is left alone.
        for (int i = 0; i < 4 && phone != null && !(phone.top() instanceof DeviceSelectionActivity); i++) phone.back();
    }

    @Test
    public void statusOfParallelControllersHistoryAndDetails() throws Exception {
        RcvControllerStandIn rcv = new RcvControllerStandIn();
        RcvControllerStandIn.Controller second = rcv.controllers.get(1);
        // Controller 2 gets readings of its own so its rows in history and details can be told
        // apart from controller 1.
        second.solarAmps = 4.0;
        second.chargingBank = 1;
        second.bank2Volts = 13.7;
        second.controllerTemp = 35;
        second.batteryTemp = 22;
        second.ahPerDay = new int[]{10, 20, 30, 40};
        second.totalAh = 800;
        open(rcv);
        String status = phone.screen();
        // Battery voltage is shown per bank, and the status lines must follow in this order.
        assertTrue(status, status.contains("Battery 1 voltage\nstatus_value: 12.6 V\nstatus_title: Battery 2 voltage\nstatus_value: 12.9 V\n"
                + "status_title: Charge current\nstatus_value: 30 A\nstatus_title: Battery charging state\nstatus_value: Bulk"));
        assertTrue(status, status.contains("Solar power\nstatus_value: 402 W"));
        String history = page(1);
        assertTrue(history, history.contains("Summary \nhistory_title: Run Time\nhistory_value: 46 Days\nhistory_title: Ah today\nhistory_value: 28 Ah\n"
                + "history_title: Ah 1 Day Ago\nhistory_value: 62 Ah\nhistory_title: Ah 2 Day Ago\nhistory_value: 67 Ah\n"
                + "history_title: Ah 3 Day Ago\nhistory_value: 69 Ah\nhistory_title: Total Ah Generation\nhistory_value: 2320 Ah"));
        assertTrue(history, history.contains("Controller 2\nhistory_title: Ah today\nhistory_value: 10 Ah\nhistory_title: Ah 1 Day Ago\nhistory_value: 20 Ah"));
        String details = page(2);
        assertTrue(details, details.contains("Controller 1\nhistory_title: Bank 1 Voltage\nhistory_value: 12.6 V"));
        // Temperatures show Celsius and Fahrenheit with the fraction dropped: 22 C is 71.6 F and
        // shows 71, while 35 C is exactly 95 F.
        assertTrue(details, details.contains("Controller 2\nhistory_title: Bank 1 Voltage\nhistory_value: 12.6 V\nhistory_title: Bank 2 Voltage\n"
                + "history_value: 13.7 V\nhistory_title: Controller Temp\nhistory_value: 35°C   95°F\nhistory_title: Battery Temp\n"
                + "history_value: 22°C  71 °F\nhistory_title: Charge current\nhistory_value: 11.2 A\nhistory_title: Charge state\nhistory_value: Float\n"
                + "history_title: Solar Voltage\nhistory_value: 38.4 V"));
        // A controller that leaves the bus leaves the lists.
        rcv.controllers.remove(1);
        // Once controller 2 leaves, a later poll within 10 s must drop it from both lists, and the
        // history then has no Summary either.
        phone.waitFor(10000);
        history = page(1);
        assertFalse(history, history.contains("Controller 2") || history.contains("Summary"));
        details = page(2);
        assertFalse(details, details.contains("Controller 2"));
    }

    @Test
    public void bankSettingsOfTheRcv30ChangeAndReset() throws Exception {
        RcvControllerStandIn rcv = new RcvControllerStandIn();
        open(rcv);
        phone.tap("solar_status_toolbar_button");
        assertEquals(RCV30SettingsActivity.class, phone.top().getClass());
        settle(3000);
        phone.tap("battery2_type");
        phone.tap("Gel");
        settle(3000);
        phone.tap("battery2_charging_voltage_limit_tv");
        phone.type("deviceNameEditText", "14.9");
        phone.tap("OK");
        String screen = settle(3000);
        assertTrue(screen, screen.contains("battery_type: AGM") && screen.contains("battery2_type: Gel"));
        assertTrue(screen, screen.contains("battery_charging_voltage_limit_tv: 15.5V") && screen.contains("battery2_charging_voltage_limit_tv: 14.9V"));
        // banks[1] is bank 2, and index 5 is the charging voltage limit held times 10, so 14.9 V
        // is stored as 149.
        assertEquals(149, rcv.banks[1][5]);
        assertEquals(120, rcv.banks[1][11]);
        // The screen goes on reading the settings after a change.
        rcv.banks[0][5] = 152;
        screen = settle(6000);
        assertTrue(screen, screen.contains("battery_charging_voltage_limit_tv: 15.2V"));
        scrollTo(R.id.reset_bv);
        phone.tap("reset_bv");
        screen = settle(6000);
        // The reset shows up as this written frame; after it, bank 2 must be back at AGM and 15.5
        // V.
        assertTrue(rcv.written.toString(), rcv.written.contains("0178000000016000"));
        assertTrue(screen, screen.contains("battery2_type: AGM") && screen.contains("battery2_charging_voltage_limit_tv: 15.5V"));
    }

    @Test
    public void theNameGivenOnFirstConnectNamesTheDeviceInTheList() throws Exception {
        phone = new Phone();
        RcvControllerStandIn rcv = new RcvControllerStandIn();
        Air.add(rcv);
        phone.launch();
        phone.tap("device_selection_toolbar_button");
        phone.waitFor(2500);
        phone.tap("GP-RVC-SC-");
        phone.waitFor(3000);
        assertTrue(phone.screen(), phone.screen().contains("Device name"));
        phone.type("deviceNameEditText", "Roof");
        phone.tap("OK");
        // until waits up to 10 s for the condition instead of a fixed time.
        assertTrue(phone.screen(), phone.until(10000, () -> phone.screen().contains("Tap here")));
        phone.tap("Tap here");
        assertTrue(phone.screen(), phone.until(10000, () -> phone.dialog() == null));
        phone.back();
        phone.waitFor(2500);
        assertTrue(phone.screen(), phone.screen().contains("device_title: Roof"));
        // The saved type is RCV, and tapping the name below must open the RCV screen without
        // asking for a name again.
        assertEquals(DeviceItem.DeviceType.RCV, ((GPApplication) phone.app).getSavedDeviceManager().getAllSavedDevices().get(0).getDeviceType());
        phone.tap("Roof");
        phone.waitFor(3000);
        assertEquals(RCVSolarControllerActivity.class, phone.top().getClass());
        assertFalse(phone.screen(), phone.screen().contains("Device name"));
    }

    /** The RCV-10: it reads its one bank from 0x0100 (state at 0x0109), shows no tabs, and opens RCVSettingsActivity. */
    @Test
    public void rcv10ReadsItsSingleBankAndItsOwnSettingsChangeAndReset() throws Exception {
        // rcv10() gives the single-bank controller; setting its bank 1 to 14.5 V checks that the
        // shown value comes from the device.
        RcvControllerStandIn rcv = RcvControllerStandIn.rcv10();
        rcv.controllers.get(0).bank1Volts = 14.5;
        open(rcv);
        String status = phone.screen();
        assertTrue(status, status.contains("Battery voltage\nstatus_value: 14.5V\nstatus_title: Battery charging current\nstatus_value: 10.0A\n"
                + "status_title: Battery charging state\nstatus_value: Absorption"));
        assertTrue(status, status.contains("Solar voltage\nstatus_value: 38.4V\nstatus_title: Solar current\nstatus_value: 6.5A"));
        assertFalse(status, status.contains("History"));
        // Modbus read, function 03, from slave 01: 0x10 registers from 0x0100, CRC-16/MODBUS low
        // byte first.
        assertTrue(rcv.written.toString(), rcv.written.contains("01030100001045fa"));
        phone.tap("solar_status_toolbar_button");
        assertEquals(RCVSettingsActivity.class, phone.top().getClass());
        settle(3000);
        phone.tap("battery_charging_voltage_limit_tv");
        phone.type("deviceNameEditText", "14.8");
        phone.tap("OK");
        settle(3000);
        phone.tap("battery_type");
        phone.tap("Lithium");
        String screen = settle(3000);
        // Function 06 writes one register: 0x0205 is bank 1 offset 5, the charging voltage limit,
        // set to 0x0094 = 148, that is 14.8 V times 10.
        assertTrue(rcv.written.toString(), rcv.written.contains("01060205009499dc"));
        assertTrue(screen, screen.contains("battery_charging_voltage_limit_tv: 14.8V") && screen.contains("battery_type: Lithium"));
        assertTrue(screen, screen.contains("firmware_version_tv: 1.1"));
        scrollTo(R.id.reset_bv);
        phone.tap("reset_bv");
        screen = settle(6000);
        assertTrue(rcv.written.toString(), rcv.written.contains("0178000000016000"));
        assertTrue(screen, screen.contains("battery_charging_voltage_limit_tv: 15.5V") && screen.contains("battery_type: AGM"));
    }

    /** Firmware 1.1 and older: one 0x0102 read instead of per-controller reads, and no history page. */
    @Test
    public void olderRcv30FirmwareReadsOneControllerWithoutHistory() throws Exception {
        RcvControllerStandIn rcv = new RcvControllerStandIn(30, 1, "C0:4B:00:00:00:04");
        rcv.firmware = 110;
        rcv.controllers.get(0).batteryTemp = 25;
        open(rcv);
        String status = phone.screen();
        assertTrue(status, status.contains("Status\nDetails\n") && !status.contains("History"));
        assertTrue(status, status.contains("Charge current\nstatus_value: 19 A\nstatus_title: Battery charging state\nstatus_value: Bulk"));
        // With firmware 110 the app reads 0x11 registers from 0x0102 in one frame, and no written
        // frame may contain 017c.
        assertTrue(rcv.written.toString(), rcv.written.contains("01030102001125fa") && !rcv.written.toString().contains("017c"));
        String details = page(1);
        // 31 C is 87.8 F and shows 87; 25 C is exactly 77 F.
        assertTrue(details, details.contains("Controller Temp\nhistory_value: 31°C   87°F\nhistory_title: Battery Temp\nhistory_value: 25°C  77 °F\n"
                + "history_title: Charge current\nhistory_value: 19.8 A"));
    }

    /**
     * Settings out of range on the first read make the app reset the controller to its defaults: an
     * equalize voltage of 18.0 V, or an equalize duration of 300 min (its range is 0 to 250).
     */
    @Test
    public void outOfRangeSettingsOnTheFirstReadResetTheController() throws Exception {
        // Each row: bank 1 offset, out-of-range raw value, and the raw default expected after
        // reset. Offset 6 is equalize voltage (180 is 18.0 V, reset to 146, 14.6 V); offset 14 is
        // equalize duration (300 min, reset to 120).
        int[][] cases = {{6, 180, 146}, {14, 300, 120}};
        for (int i = 0; i < cases.length; i++) {
            int[] c = cases[i];
            // Each case is a controller of its own: the first is saved and leaves the "+" list.
            RcvControllerStandIn rcv = new RcvControllerStandIn(30, 2, "C0:4B:00:00:00:1" + i);
            // banks[0] is bank 1; the bad value is in place before the app first reads it.
            rcv.banks[0][c[0]] = c[1];
            open(rcv);
            phone.tap("solar_status_toolbar_button");
            String screen = settle(6000);
            assertTrue(rcv.written.toString(), rcv.written.contains("0178000000016000"));
            // The offending slot must hold the default again, and the screen must read it back as
            // 14.6 V and 120 min.
            assertEquals(c[2], rcv.banks[0][c[0]]);
            assertTrue(screen, screen.contains("equalize_voltage_tv: 14.6V") && screen.contains("equalize_duration: 120min"));
            backToTheList();
            Air.clear();
        }
    }

    @Test
    public void aDroppedLinkShowsTheErrorAndReturnsToTheList() throws Exception {
        RcvControllerStandIn rcv = RcvControllerStandIn.rcv10();
        open(rcv);
        // The link drops after the first data; within 0.5 s the error must appear, and OK returns
        // to the device list.
        rcv.disconnect();
        phone.waitFor(500);
        assertTrue(phone.screen(), phone.screen().contains("The connection failed."));
        phone.tap("OK");
        assertEquals(DeviceSelectionActivity.class, phone.top().getClass());
    }
}
