/*
 * Drives the PRO controller's settings screen under Robolectric against a simulated controller,
 * checking the raw value each setting writes, the register it lands in, and what the screen reads
 * back. openSettings starts the status screen as for a saved, named device, waits for its first
 * data and opens the settings with the toolbar button. One test edits float voltage by hand and
 * then resets to factory values; the other sets each setting through the shared manager, picks
 * system voltages from their list, and tries entries the value dialog must reject.
 */
package com.prirera.gopowermonitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prirera.gopowerble.nnppt_sc.Utils.SettingItemType.Types;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.device.DeviceItem;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.device.SavedDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.ProControllerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ProSettingsActivityTest {
    /** The PRO status screen as the device list opens it for a named device, then its settings. */
    static Phone openSettings(ProControllerStandIn pro) throws Exception {
        Phone phone = new Phone();
        Air.add(pro);
        SavedDeviceManager saved = ((GPApplication) phone.app).getSavedDeviceManager();
        saved.saveDeviceWithDeviceId(pro.address, DeviceItem.DeviceType.PRO);
        saved.nameDeviceWithDeviceId(pro.address, "Roof");
        phone.start(new Intent(phone.app, ProSolarControllerActivity.class)
                .putExtra(DeviceSelectionActivity.EXTRA_DEVICE_ADDRESS, pro.address));
        // 2.5 s lets the status screen connect and read once before the settings button is tapped.
        phone.waitFor(2500);
        phone.tap("solar_status_toolbar_button");
        phone.waitFor(500);
        return phone;
    }

    @Test
    public void settingsAreReadEditedAndResetToFactory() throws Exception {
        ProControllerStandIn pro = new ProControllerStandIn();
        Phone phone = openSettings(pro);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("battery_type: Flooded") && screen.contains("float_voltage: 13.8V")
                && screen.contains("firmware_version_tv: 1.2.3"));
        phone.tap("float_voltage");
        phone.waitFor(500);
        // deviceNameEditText is also the edit field of the value dialog; 13.6 is sent when OK is
        // tapped.
        phone.type("deviceNameEditText", "13.6");
        phone.tap("OK");
        phone.waitFor(500);
        screen = phone.screen();
        assertNull(screen, phone.dialog());
        // A hand-edited voltage turns the shown battery type from Flooded to Custom.
        assertTrue(screen, screen.contains("battery_type: Custom") && screen.contains("float_voltage: 13.6V"));
        // Reset must bring back both the factory battery type and float voltage, with no dialog
        // left open.
        phone.tap("reset_bv");
        phone.waitFor(500);
        screen = phone.screen();
        assertNull(screen, phone.dialog());
        assertTrue(screen, screen.contains("battery_type: Flooded") && screen.contains("float_voltage: 13.8V"));
        phone.back();
        phone.back();
    }

    @Test
    public void eachSettingGoesToItsRegisterScaledAndReadsBack() throws Exception {
        ProControllerStandIn pro = new ProControllerStandIn();
        Phone phone = openSettings(pro);
        // Each row: setting, value entered, register, raw number expected there, and the line the
        // screen must show. The raw number is the value times the register's scale: currents times
        // 100 (30.5 A gives 3050), voltages times 10 (16.5 V gives 165), and Ah, type, minutes,
        // days and the compensation factor times 1 (90 min gives 90).
        Object[][] cases = {
                {Types.chargingCurrentLimit, 30.5, 0xE001, 3050, "charging_current_limit_tv: 30.5A"},
                {Types.chargingCurrentLimit, 2.3, 0xE001, 230, "charging_current_limit_tv: 2.3A"},
                {Types.batteryRatedAh, 150.0, 0xE002, 150, "battery_rated: 150.0Ah"},
                {Types.batteryType, 4.0, 0xE004, 4, "battery_type: Lithium"},
                {Types.batteryOverVoltageCutOff, 16.5, 0xE005, 165, "battery_over_voltage_cut_off_tv: 16.5V"},
                {Types.batteryChargingVoltageLimit, 15.0, 0xE006, 150, "battery_charging_voltage_limit_tv: 15.0V"},
                {Types.equalizeVoltage, 14.8, 0xE007, 148, "equalize_voltage_tv: 14.8V"},
                {Types.boostVoltage, 14.2, 0xE008, 142, "boost_voltage_tv: 14.2V"},
                {Types.floatVoltage, 13.5, 0xE009, 135, "float_voltage: 13.5V"},
                {Types.boostRecoveryVoltage, 12.6, 0xE00A, 126, "boost_recovery_voltage: 12.6V"},
                {Types.overDischargeVoltage, 10.9, 0xE00D, 109, "over_discharge_voltage_tv: 10.9V"},
                {Types.equalizeDuration, 90.0, 0xE011, 90, "equalize_duration: 90min"},
                {Types.boostChargeDuration, 60.0, 0xE012, 60, "boost_charge_duration_tv: 60min"},
                {Types.equalizeInterval, 28.0, 0xE013, 28, "equalize_interval_tv: 28days"},
                {Types.temperatureCompensationFactor, 3.0, 0xE014, 3, "temperature_compensation_factor_tv: 3.0mV/C/2V"}};
        for (Object[] c : cases) {
            // Calling the static manager directly skips the value dialogs, so each row tests only
            // the write and the read-back.
            ProSettingsActivity.mpptManager.changeSetting((Types) c[0], (Double) c[1]);
            phone.waitFor(500);
            // settings holds one slot per register from 0xE001, so 0xE009 (float voltage) is index
            // 8.
            assertEquals(c[0].toString(), (int) c[3], pro.settings[(int) c[2] - 0xE001]);
            assertTrue(phone.screen(), phone.screen().contains((String) c[4]));
        }
        // System voltage from its list: the 12 V step goes to the register's high byte, Automatic as 0xFF.
        for (String[] pick : new String[][]{{"24V", "1800"}, {"12V", "0c00"}, {"Automatic", "ff00"}}) {
            phone.tap("system_voltage");
            phone.tap(pick[0]);
            phone.waitFor(500);
            // settings[2] is register 0xE003, printed as four lower-case hex digits to match the
            // expected high-byte form.
            assertEquals(pick[1], String.format("%04x", pro.settings[2]));
            assertTrue(phone.screen(), phone.screen().contains("system_voltage: " + pick[0]));
        }
        // An entry outside the shown range does not get into the field, and an empty field or one
        // that is no number sends nothing.
        int writes = pro.written.size();
        phone.tap("charging_current_limit_tv");
        // The dialog shows the allowed range, here 0 to 60 for the charging current limit.
        assertTrue(phone.screen(), phone.screen().contains("[0...60]"));
        phone.type("deviceNameEditText", "61");
        phone.tap("OK");
        phone.waitFor(300);
        // 61 is rejected with a toast, and the unchanged write count shows nothing reached the
        // controller.
        assertEquals("Please enter a valid value.", ShadowToast.getTextOfLatestToast());
        assertEquals(writes, pro.written.size());
        phone.tap("battery_rated");
        // A lone dot is no number and must also send nothing.
        phone.type("deviceNameEditText", ".");
        phone.tap("OK");
        phone.waitFor(300);
        assertEquals("Please enter a valid value.", ShadowToast.getTextOfLatestToast());
        assertEquals(writes, pro.written.size());
        phone.back();
        phone.back();
    }
}
