/*
 * Drives DeviceSelectionActivity through a simulated phone and radio. The activity scans, lists
 * saved devices in range or, in add mode, unsaved ones, and opens the screen for the chosen
 * device's family. Each test puts devices in range with Air or InRange, and sets up saved devices
 * through the application's SavedDeviceManager and keys through SharedPreferenceHelper, all before
 * launch. It then reads the screen text that Phone renders. Also covered: an unreadable
 * saved-device file, forgetting a device, Bluetooth switched off, scan errors and how
 * advertisements are recognised.
 */
package com.prirera.gopowermonitor.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.display.BatteryMonitorActivity;
import com.prirera.gopowermonitor.lithiumbattery.SharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.Phone;
import stubs.ble.Air;
import stubs.ble.StandInDevice;
import stubs.ble.StandInLeScanner;
import stubs.devices.BatteryMonitorStandIn;
import stubs.devices.DisplayStandIn;
import stubs.devices.InRange;

@RunWith(RobolectricTestRunner.class)
public class DeviceSelectionActivityTest {
    /**
     * The address a new BatteryMonitorStandIn carries. The add-mode test expects the monitor that
     * InRange puts in range to be passed on with this same address.
     */
    private static final String BM = new BatteryMonitorStandIn().address;

    private static String list(Phone phone) throws Exception {
        // Advances the looper by 2.5 s so scan results reach the list before its text is read.
        phone.waitFor(2500);
        return phone.screen();
    }

    private static SavedDeviceManager saved(Phone phone) {
        // The app's SavedDeviceManager, reached through the same application object the screens
        // use.
        return ((GPApplication) phone.app).getSavedDeviceManager();
    }

    @Test
    public void addModeListsUnsavedDevicesAndOpensTheChosenFamily() throws Exception {
        Phone phone = new Phone();
        InRange.putAll();
        phone.launch();
        // Just before the first scan's end: "+" scans anew, and that scan's own stop ends it.
        phone.waitFor(29300);
        phone.tap("device_selection_toolbar_button");
        String screen = list(phone);
        // The toolbar button switches the list to add mode, titled "Add device", where both
        // unsaved devices appear.
        assertTrue(screen, screen.contains("Add device") && screen.contains("GP-BMK-") && screen.contains("GP-DISP"));
        phone.tap("GP-BMK-");
        assertEquals(BatteryMonitorActivity.class, phone.top().getClass());
        // The list hands the device address to the opened screen under EXTRA_DEVICE_ADDRESS.
        assertEquals(BM, phone.top().getIntent().getStringExtra(DeviceSelectionActivity.EXTRA_DEVICE_ADDRESS));
    }

    @Test
    public void savedDeviceInRangeIsListedAndReopensItsScreen() throws Exception {
        Phone phone = new Phone();
        InRange.putAll();
        saved(phone).saveDeviceWithDeviceId(BM, DeviceItem.DeviceType.BM);
        phone.launch();
        String screen = list(phone);
        assertTrue(screen, screen.contains("GP-BMK-"));
        // Outside add mode only saved devices show, so the display in range stays off the list.
        assertFalse(screen, screen.contains("GP-DISP"));
        phone.tap("GP-BMK-");
        assertEquals(BatteryMonitorActivity.class, phone.top().getClass());
    }

    @Test
    public void anUnreadableSavedDeviceFileIsKeptAsideWhenADeviceIsSaved() throws Exception {
        Phone phone = new Phone();
        File file = new File(phone.app.getFilesDir(), "saved-devices.ser");
        // Three bytes that can't be read as a saved-device file.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Saving over the unreadable file still works, and the old bytes are kept unchanged in
        // saved-devices.ser.bad.
        saved(phone).saveDeviceWithDeviceId(BM, DeviceItem.DeviceType.BM);
        assertTrue(saved(phone).hasSavedDeviceWithDeviceId(BM));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(phone.app.getFilesDir(), "saved-devices.ser.bad").toPath()));
    }

    @Test
    public void forgettingASavedDeviceRemovesItAndItsKey() throws Exception {
        Phone phone = new Phone();
        DisplayStandIn display = new DisplayStandIn();
        Air.add(display);
        saved(phone).saveDeviceWithDeviceId(display.address, DeviceItem.DeviceType.GPD);
        SharedPreferenceHelper keys = new SharedPreferenceHelper(phone.app);
        // Two key records: one for the display, and one for another address that must survive the
        // forget.
        keys.setKeyList("{\"records\":[{\"deviceAddress\":\"" + display.address + "\",\"key\":\"0102\"},"
                + "{\"deviceAddress\":\"AA:BB:CC:DD:EE:FF\",\"key\":\"0304\"}]}");
        phone.launch();
        assertTrue(list(phone).contains("GP-DISP"));
        // iv_more opens the row's menu. Its Forget entry must remove the row, the saved device and
        // only that device's key record.
        phone.tap("iv_more");
        phone.tap("Forget");
        assertFalse(phone.screen().contains("GP-DISP"));
        assertFalse(saved(phone).hasSavedDeviceWithDeviceId(display.address));
        assertFalse(keys.getKeyList().contains(display.address));
        assertTrue(keys.getKeyList().contains("AA:BB:CC:DD:EE:FF"));
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndAScanErrorShowsTheErrorDialog() throws Exception {
        Phone phone = new Phone();
        // With the adapter off, launching must start the system's enable request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        phone.launch();
        boolean asked = false;
        // The request may be any of the recorded intents, so all of them are checked.
        for (Intent i : phone.systemIntents) asked |= BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(i.getAction());
        assertTrue(asked);
        // The connect permission granted on the running list asks to turn Bluetooth on once more.
        phone.systemIntents.clear();
        // Gives the running activity a granted connect permission, as the system's answer would;
        // the enable request must follow again.
        phone.top().onRequestPermissionsResult(2023, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, new int[]{PackageManager.PERMISSION_GRANTED});
        phone.waitFor(100);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, phone.systemIntents.get(0).getAction());

        Phone again = new Phone();
        // Scans are set to fail for this second phone, which must bring up the Bluetooth Driver
        // Error dialog.
        Air.failScans(2);
        again.launch();
        again.waitFor(500);
        assertNotNull(again.dialog());
        assertTrue(again.screen(), again.screen().contains("Bluetooth Driver Error"));
    }

    /** An advertiser with only a name and service UUIDs. */
    private static StandInDevice advertiser(String address, String name, String... uuids) {
        return new StandInDevice(address, name) {
            @Override
            public List<UUID> advertisedServices() {
                List<UUID> out = new ArrayList<>();
                for (String u : uuids) out.add(UUID.fromString(u));
                return out;
            }

            @Override
            public List<BluetoothGattService> services() {
                // There are no GATT services, so recognition can rest only on the advertised name
                // and UUIDs.
                return new ArrayList<>();
            }

            @Override
            protected void onWrite(UUID ch, byte[] value) {
            }
        };
    }

    @Test
    public void scanResultsAreRecognisedByNameFirstThenByService() throws Exception {
        Phone phone = new Phone();
        // Nine advertisers mix known names, known service UUIDs under other names, and no name at
        // all; only four of them must be listed.
        Air.add(advertiser("C0:00:00:00:00:01", "GP-PWM-30-SB"));
        Air.add(advertiser("C0:00:00:00:00:02", "Tv21228-300Ah-01"));
        Air.add(advertiser("C0:00:00:00:00:03", "Other", "569a1101-b87f-490c-92cb-11ba5ea5167c"));
        Air.add(advertiser("C0:00:00:00:00:04", "GP-RVC-10-MPPT", "0000fee7-0000-1000-8000-00805f9b34fb"));
        Air.add(advertiser("C0:00:00:00:00:05", "Speaker", "0000fee7-0000-1000-8000-00805f9b34fb"));
        Air.add(advertiser("C0:00:00:00:00:06", "BT-X", "0000ffd0-0000-1000-8000-00805f9b34fb"));
        Air.add(advertiser("C0:00:00:00:00:07", null));
        Air.add(advertiser("C0:00:00:00:00:08", null, "569a1101-b87f-490c-92cb-11ba5ea5167c"));
        Air.add(advertiser("C0:00:00:00:00:09", null, "0000ffe0-0000-1000-8000-00805f9b34fb"));
        phone.launch();
        phone.tap("device_selection_toolbar_button");
        phone.tap("device_selection_refresh_button");
        // Each new scan (in onCreate, at resume, "+" and refresh) stops the one before it.
        StandInLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // Four scans were started but only one callback is registered, because each start stops
        // the scan before it.
        assertEquals(1, scanner.getScanCallbacks().size());
        String screen = list(phone);
        // The titles are the app's own names for each recognised family, not the advertised names.
        assertTrue(screen, screen.contains("GP-PWM30-SB-") && screen.contains("GP-300LITH-")
                && screen.contains("GP-RVC-SC-") && screen.contains("GP-PRO-SC-"));
        // Counting device_title entries rules out duplicates and extra matches; split yields one
        // piece more than the number of titles.
        assertEquals(screen, 4, screen.split("device_title: ").length - 1);
    }
}
