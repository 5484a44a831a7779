/*
 * Launches the app and checks that its first screen is DeviceSelectionActivity, titled Devices.
 */
package com.prirera.gopowermonitor.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class DeviceSelectionStartTest {
    @Test
    public void launcherOpensTheDeviceList() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        // Phone.top is the activity in front once launch has run.
        assertEquals(DeviceSelectionActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("Devices"));
    }
}
