/*
 * Runs SolarControllerActivity against simulated controllers found from the device list. Covered
 * are the status list for the main and aux batteries, its updates as the controller's values
 * change, and naming on first connect. rows reads the status ListView's adapter rather than screen
 * text. until polls a condition for up to 20 s of real time while advancing the looper, because
 * the app's timers run by the real clock.
 */
package com.prirera.gopowermonitor.display;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.prirera.gopowermonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.SolarControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SolarControllerActivityTest {

    /** The status rows as "title=value" lines, header rows as their title. */
    public static String rows(Phone phone) {
        // Reads the StatusItem objects straight from the adapter, so every row counts, not only
        // the ones laid out on screen.
        ListAdapter adapter = ((ListView) phone.top().findViewById(R.id.solar_status_listview)).getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            StatusItem item = (StatusItem) adapter.getItem(i);
            // A header row has a null value, so it prints as its title alone.
            out.append(item.getTitle()).append(item.getValue() == null ? "" : "=" + item.getValue()).append('\n');
        }
        return out.toString();
    }

    /** Lets time pass until done holds, at most 20 s of real time: the app's timers run on real time. */
    public static void until(Phone phone, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            try {
                if (done.call()) return;
            } catch (RuntimeException | AssertionError notYet) {
                // the screen is not there yet
            }
            phone.waitFor(200);
        }
    }

    /** Both kinds of PWM controller are listed; main and aux battery follow the controller. */
    @Test
    public void showsMainAndAuxBatteryStatus() throws Exception {
        Phone phone = new Phone();
        SolarControllerStandIn sc = new SolarControllerStandIn();
        Air.add(sc);
        // A second controller with a PWM-30 name, so both kinds are in range at once.
        Air.add(new SolarControllerStandIn("GP-PWM-30"));
        phone.launch();
        phone.tap("device_selection_toolbar_button");
        // Both must be listed, under the app's GP-SC- names.
        until(phone, () -> phone.screen().contains("GP-SC-C04B00") && phone.screen().contains("GP-SC-C04B12"));
        assertTrue(phone.screen(), phone.screen().contains("GP-SC-C04B00") && phone.screen().contains("GP-SC-C04B12"));

        phone.tap("GP-SC-C04B00");
        // The first connect opens a dialog, which OK dismisses before the rows are read.
        until(phone, () -> phone.dialog() != null);
        phone.tap("OK");
        // Waiting for the aux charge stage ensures a status with both batteries has been shown.
        until(phone, () -> rows(phone).contains("Battery charge state=Absorption"));
        String rows = rows(phone);
        assertTrue(rows, rows.contains("Battery\nBattery voltage=12.85V\nBattery current=12.3A\nAmp hours=40Ah\n"
                + "Battery type=AGM\nBattery charge state=Bulk\n"));
        assertTrue(rows, rows.contains("Auxiliary battery\nBattery state of charge=78%\nBattery voltage=12.40V\n"
                + "Battery current=2.1A\nAmp hours=7Ah\nBattery type=Sealed\nBattery charge state=Absorption\n"));

        // Night, a low aux voltage and a new main amp-hour count change what the controller
        // reports next. Waiting for 52Ah proves that report has arrived.
        sc.night = true;
        sc.auxMv = 10800;
        sc.mainAh = 52.4;
        until(phone, () -> rows(phone).contains("Amp hours=52Ah"));
        rows = rows(phone);
        // At night the main current reads 0.0A and the stage reads Idle; 52.4 Ah shows as 52Ah.
        assertTrue(rows, rows.contains("Battery current=0.0A\nAmp hours=52Ah\nBattery type=AGM\nBattery charge state=Idle\n"));
        // 10800 mV is below the 10900 mV that already gives 0% aux SOC in the storage test.
        assertTrue(rows, rows.contains("Battery state of charge=0%\nBattery voltage=10.80V\n"));
        phone.back();
    }

    /** The name given on first connect is saved and the device list shows it. */
    @Test
    public void namesTheDeviceOnFirstConnect() throws Exception {
        Phone phone = new Phone();
        Air.add(new SolarControllerStandIn());
        phone.launch();
        phone.tap("device_selection_toolbar_button");
        until(phone, () -> phone.screen().contains("GP-SC-C04B00"));
        phone.tap("GP-SC-C04B00");
        until(phone, () -> phone.screen().contains("Device name"));
        assertTrue(phone.screen(), phone.screen().contains("Device name"));
        phone.type("deviceNameEditText", "Camper roof");
        phone.tap("OK");
        phone.back();
        // Backs out again if the controller screen is still on top.
        if (phone.top() instanceof SolarControllerActivity) phone.back();
        until(phone, () -> phone.screen().contains("Camper roof"));
        assertTrue(phone.screen(), phone.screen().contains("Camper roof"));
        // Once named, the row shows the name in place of its GP-SC- name.
        assertFalse(phone.screen(), phone.screen().contains("GP-SC-"));
    }
}
