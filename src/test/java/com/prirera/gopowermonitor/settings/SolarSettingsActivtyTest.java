package com.prirera.gopowermonitor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import androidx.appcompat.widget.SwitchCompat;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.data.BluetoothCharacteristicCommand;
import com.prirera.gopowermonitor.data.SolarControllerDataStorage;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.display.SolarControllerActivity;
import com.prirera.gopowermonitor.display.SolarControllerActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.Phone;
import stubs.ble.Air;
import stubs.ble.StandInDevice;
import stubs.devices.SolarControllerStandIn;

/**
 * row() sees only the rows the RecyclerView has laid out, and the 1200dp screen height leaves room
 * for more of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SolarSettingsActivtyTest {

    /** The older (569a) controller's status screen, connected and named, as the device list opens it. */
    private static Phone connected(SolarControllerStandIn sc) throws Exception {
        Phone phone = new Phone();
        Air.add(sc);
        phone.start(new Intent(phone.app, SolarControllerActivity.class)
                .putExtra(DeviceSelectionActivity.EXTRA_DEVICE_ADDRESS, sc.address));
        SolarControllerActivityTest.until(phone, () -> phone.screen().contains("Device name"));
        phone.tap("OK");
        // The first connect asks for a device name. Back closes any dialog still open after OK.
        if (phone.dialog() != null) phone.back();
        return phone;
    }

    /** The view with the given id in the settings row titled title. */
    private static <T extends View> T row(Phone phone, String title, int id) {
        RecyclerView list = phone.top().findViewById(R.id.solar_settings_listview);
        // Only rows currently attached as children are searched. A row outside them fails with an
        // AssertionError that names it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(R.id.battery_setting_title);
            if (t != null && t.getText().toString().equals(title)) return row.findViewById(id);
        }
        throw new AssertionError("no row " + title);
    }

    /** What the app wrote to the controller as text, status requests (spaces) left out. */
    private static String sent(StandInDevice sc) {
        StringBuilder out = new StringBuilder();
        // Each write is hex. Converting it back to characters and joining them rebuilds the
        // commands that went out one character at a time.
        for (String hex : sc.written) out.append(new String(StandInDevice.bytes(hex)));
        return out.toString().replace(" ", "");
    }

    private static void confirm(Phone phone, View button, Callable<Boolean> done) throws Exception {
        button.performClick();
        phone.settle();
        phone.tap("OK");
        SolarControllerActivityTest.until(phone, done);
    }

    /** Inverter, boost, clearing the Ah counters and datalogger, battery types change the controller and read back. */
    @Test
    public void settingsChangeTheController() throws Exception {
        SolarControllerStandIn sc = new SolarControllerStandIn("GP-PWM-30");
        Phone phone = connected(sc);
        phone.tap("solar_status_toolbar_button");
        // the settings screen asks for status after 1 s on a java.util.Timer
        SolarControllerActivityTest.until(phone, () -> "v.105".equals(((TextView) row(phone, "Firmware version", R.id.battery_setting_value)).getText().toString()));
        assertEquals(SolarSettingsActivty.class, phone.top().getClass());
        assertEquals("v.105", ((TextView) row(phone, "Firmware version", R.id.battery_setting_value)).getText().toString());

        // Its switches and buttons act once it has had the controller's status itself.
        int asked = sc.written.size();
        // Waits for the screen's own status request to go out, then allows a second for the reply,
        // before touching its switches.
        SolarControllerActivityTest.until(phone, () -> sc.written.size() > asked);
        phone.waitFor(1000);
        SwitchCompat inverter = row(phone, "Inverter", R.id.battery_setting_switch);
        assertTrue(inverter.isChecked());
        inverter.performClick();
        SolarControllerActivityTest.until(phone, () -> !sc.inverterOn);
        assertFalse(sc.inverterOn);
        confirm(phone, row(phone, "Activate boost", R.id.battery_setting_button), () -> sc.boost);
        assertTrue(sc.boost);
        confirm(phone, row(phone, "Clear Ah counter 1", R.id.battery_setting_button), () -> sc.mainAh < 0.01);
        assertEquals(0, sc.mainAh, 0.01);
        // Clearing counter 1 leaves counter 2 at the 7 Ah it held.
        assertEquals(7, sc.auxAh, 0.1);
        confirm(phone, row(phone, "Clear Ah counter 2", R.id.battery_setting_button), () -> sc.auxAh < 0.01);
        assertEquals(0, sc.auxAh, 0.01);
        // Counter 1 is given a value again so that the combined clear has something to reset.
        sc.mainAh = 3;
        confirm(phone, row(phone, "Clear Ah counter and data logger", R.id.battery_setting_button), () -> sc.loggedDays == 0);
        assertEquals(0, sc.mainAh, 0.01);
        assertEquals(0, sc.loggedDays);
        ((Spinner) row(phone, "Battery type", R.id.battery_setting_spinner)).setSelection(3);
        SolarControllerActivityTest.until(phone, () -> sc.mainType == 3);
        ((Spinner) row(phone, "Auxiliary battery type", R.id.battery_setting_spinner)).setSelection(2);
        SolarControllerActivityTest.until(phone, () -> sc.auxType == 2);
        // The whole sequence is fixed, order included. Any extra, missing or reordered write from
        // the steps above fails here.
        assertEquals("%K5502%K5504%KAE00%KAF00%KAD00%GAA05%H0B03%GAA05%H0B23", sent(sc));

        // back on the status screen the controller's new state is read back
        phone.tap("solar_settings_toolbar_button");
        // The status screen lists both batteries, and FLOODED appearing shows that the new types
        // have been read.
        SolarControllerActivityTest.until(phone, () -> SolarControllerActivityTest.rows(phone).contains("Battery type=FLOODED"));
        String rows = SolarControllerActivityTest.rows(phone);
        assertTrue(rows, rows.contains("Amp hours=0Ah\nBattery type=LIFEPO\n"));
        assertTrue(rows, rows.contains("Amp hours=0Ah\nBattery type=FLOODED\n"));
        SolarControllerDataStorage storage = ((GPApplication) phone.app).getSolarControllerDataStorage();
        // After the boost, the app's solar data store holds "1" under maxBoost.
        assertEquals("1", storage.dataStore.getValue(SolarControllerDataStorage.maxBoost));
        phone.tap("solar_status_toolbar_button");
        // Reopening settings must show the controller's state rather than defaults: the inverter
        // off and the battery type at position 3.
        SolarControllerActivityTest.until(phone, () -> !((SwitchCompat) row(phone, "Inverter", R.id.battery_setting_switch)).isChecked());
        assertFalse(((SwitchCompat) row(phone, "Inverter", R.id.battery_setting_switch)).isChecked());
        assertEquals(3, ((Spinner) row(phone, "Battery type", R.id.battery_setting_spinner)).getSelectedItemPosition());
        phone.back();
        phone.back();
    }

    /** Each command is "%" then its characters one by one, each waiting for its own echo. */
    @Test
    public void commandsGoCharacterByCharacterEachAwaitingItsEcho() throws Exception {
        Phone phone = connected(new SolarControllerStandIn());
        // The builder takes the command's characters as a list and returns one write per
        // character.
        ArrayList<BluetoothCharacteristicCommand> commands = ((GPApplication) phone.app).getSolarControllerBluetoothManager()
                .generateSolarCommands(new ArrayList<>(Arrays.asList("K", "A", "E", "0", "0")));
        StringBuilder values = new StringBuilder();
        for (BluetoothCharacteristicCommand c : commands) {
            // Each write waits for an acknowledgement equal to its own value, and all of them go
            // to the same characteristic.
            assertEquals(Arrays.asList(c.getValue()), c.getAcksRequired());
            assertEquals("0000fff2-0000-1000-8000-00805f9b34fb", c.getCharacteristic().getUuid().toString());
            values.append(c.getValue()).append(',');
        }
        // A "%" write is put in front of the given characters.
        assertEquals("%,K,A,E,0,0,", values.toString());
        phone.back();
    }
}
