/*
 * Checks the PRO controller's path through the device list under Robolectric. A first connect
 * through the "+" scan asks for a name, and that name then labels the device in the list. A device
 * saved and named beforehand opens from the list straight to its readings, with no dialog in the
 * way.
 */
package com.prirera.gopowermonitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.device.DeviceItem;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.device.SavedDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.ProControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ProSolarControllerActivityTest {
    @Test
    public void firstConnectAsksForANameThatTheListThenShows() throws Exception {
        Phone phone = new Phone();
        Air.add(new ProControllerStandIn());
        phone.launch();
        phone.tap("device_selection_toolbar_button");
        phone.waitFor(2500);
        phone.tap("GP-PRO-SC-");
        phone.waitFor(1500);
        assertTrue(phone.screen(), phone.screen().contains("Device name"));
        phone.type("deviceNameEditText", "Roof");
        phone.tap("OK");
        // Tapping Tap here clears the coach mark over the status screen before going back.
        phone.tap("Tap here");
        phone.back();
        phone.waitFor(2500);
        assertEquals(DeviceSelectionActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("device_title: Roof"));
    }

    @Test
    public void statusShowsTheSavedControllersReadings() throws Exception {
        Phone phone = new Phone();
        ProControllerStandIn pro = new ProControllerStandIn();
        Air.add(pro);
        SavedDeviceManager saved = ((GPApplication) phone.app).getSavedDeviceManager();
        saved.saveDeviceWithDeviceId(pro.address, DeviceItem.DeviceType.PRO);
        saved.nameDeviceWithDeviceId(pro.address, "Roof");
        phone.launch();
        phone.waitFor(2500);
        phone.tap("Roof");
        phone.waitFor(1500);
        String screen = phone.screen();
        // No dialog may be open at this point: neither a name prompt nor a leftover loader.
        assertNull(screen, phone.dialog());
        // Each entry pairs a title with the value line that follows it in the screen text, so a
        // value under the wrong title fails.
        for (String row : new String[]{"Battery voltage\nstatus_value: 12.8V", "Battery charging current\nstatus_value: 7.27A",
                "Battery charging state\nstatus_value: MPPT", "Solar voltage\nstatus_value: 18.6V", "Solar current\nstatus_value: 5.0A"}) {
            assertTrue(screen, screen.contains(row));
        }
        phone.back();
    }
}
