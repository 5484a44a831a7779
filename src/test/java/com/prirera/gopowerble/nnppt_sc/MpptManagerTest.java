/*
 * Drives the PRO solar controller's status screen under Robolectric against a simulated controller
 * on a simulated radio, checking both the Modbus frames the app writes and the text it shows. Each
 * test opens the screen as for a saved, named device, then advances simulated time with waitFor so
 * scans, polls and timeouts can run. The first test covers finding the controller's slave address
 * and giving up when none answers; the second covers scaling of the live readings and the screen
 * after the link drops.
 */
package com.prirera.gopowerble.nnppt_sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.activity.ProSolarControllerActivity;
import com.prirera.gopowermonitor.device.DeviceItem;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.device.SavedDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.ProControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MpptManagerTest {
    /** The PRO status screen as the device list opens it for a named device. */
    private static Phone open(ProControllerStandIn pro) throws Exception {
        Phone phone = new Phone();
        Air.add(pro);
        SavedDeviceManager saved = ((GPApplication) phone.app).getSavedDeviceManager();
        saved.saveDeviceWithDeviceId(pro.address, DeviceItem.DeviceType.PRO);
        saved.nameDeviceWithDeviceId(pro.address, "Roof");
        phone.start(new Intent(phone.app, ProSolarControllerActivity.class)
                .putExtra(DeviceSelectionActivity.EXTRA_DEVICE_ADDRESS, pro.address));
        return phone;
    }

    @Test
    public void addressSearchTriesOneAddressASecondAndKeepsTheOneThatAnswers() throws Exception {
        ProControllerStandIn pro = new ProControllerStandIn();
        // Slave 3 means the search must step past two unanswered addresses before it gets a reply.
        pro.slave = 3;
        Phone phone = open(pro);
        phone.waitFor(3500);
        // Modbus read of 0x21 registers from 0x0100, CRC-16/MODBUS low byte first
        assertEquals(Arrays.asList("010301000021842e", "020301000021841d", "03030100002185cc"), pro.written);
        assertTrue(phone.screen(), phone.screen().contains("status_value: 12.8V"));
        phone.tap("solar_status_toolbar_button");
        phone.waitFor(500);
        // The address that answered is kept: the settings screen then reads 0x14 registers from
        // 0xE001 and 4 registers from 0x0014, both from slave 03.
        assertEquals(Arrays.asList("0303e00100142227", "03030014000405ef"), pro.written.subList(3, 5));
        assertTrue(phone.screen(), phone.screen().contains("float_voltage: 13.8V"));
        phone.back();
        phone.back();

        ProControllerStandIn silent = new ProControllerStandIn();
        silent.slave = 9;
        phone = open(silent);
        // With the controller at slave 9, 8 frames go unanswered within 9.5 s and the screen then
        // shows the failure; OK closes it and leaves no activity open.
        phone.waitFor(9500);
        assertEquals(8, silent.written.size());
        assertTrue(phone.screen(), phone.screen().contains("The connection failed."));
        phone.tap("OK");
        assertNull(phone.top());
    }

    @Test
    public void homeReplyIsScaledAndItsChargeStateNamed() throws Exception {
        ProControllerStandIn pro = new ProControllerStandIn();
        Phone phone = open(pro);
        phone.waitFor(1500);
        // The reading changes after the first data is shown, so the new values can only come from
        // a later poll within the 4 s wait.
        pro.batteryVolts = 14.5;
        phone.waitFor(4000);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("status_value: 14.5V\n") && screen.contains("status_value: 6.41A\n")
                && screen.contains("status_value: Floating\n"));
        pro.solarVolts = 3.2;
        phone.waitFor(4000);
        screen = phone.screen();
        assertTrue(screen, screen.contains("status_value: 3.2V\n") && screen.contains("status_value: 0.0A\n")
                && screen.contains("status_value: Idle\n"));
        pro.disconnect();
        phone.waitFor(200);
        assertTrue(phone.screen(), phone.screen().contains("The connection failed.") && phone.screen().contains("Solar voltage\nstatus_value: --"));
        phone.tap("OK");
    }
}
