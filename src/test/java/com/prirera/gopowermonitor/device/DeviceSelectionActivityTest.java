package com.prirera.gopowermonitor.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirera.gopowermonitor.display.BatteryMonitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Phone;
import stubs.devices.InRange;

@RunWith(RobolectricTestRunner.class)
public class DeviceSelectionActivityTest {
    @Test
    public void addModeListsUnsavedDevicesAndOpensTheChosenFamily() throws Exception {
        Phone phone = new Phone();
        InRange.putAll();
        phone.launch();
        phone.tap("device_selection_toolbar_button");
        phone.waitFor(2000);
        System.out.println(phone.screen());
        assertTrue(phone.screen(), phone.screen().contains("GP-BMK-C04B00"));
        phone.tap("GP-BMK-C04B00");
        System.out.println(phone.screen());
        assertEquals(BatteryMonitorActivity.class, phone.top().getClass());
    }
}
