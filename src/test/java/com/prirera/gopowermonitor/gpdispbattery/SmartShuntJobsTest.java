/*
 * Drives the display and the smart shunt behind it from the device list, while DisplayStandIn
 * records every frame the app writes. Covered are pairing by the display's button, the shunt's
 * status and details, settings written and read back, resets, a new access key and firmware
 * updates over the display's Wi-Fi. The app's Bluetooth managers are singletons held in static
 * manager fields, so @Before and @After end them by reflection and clear those fields. Helpers
 * build on each other: openSettings calls openShunt, which calls openDisplay.
 */
package com.prirera.gopowermonitor.gpdispbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.privivia.bxble.BleManager;
import com.privivia.bxble.services.BlService;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.device.DeviceItem;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.ic300.InverterBLEManager;
import com.prirera.gopowermonitor.lithiumbattery.LithiumBatteryManager;
import com.prirera.gopowermonitor.lithiumbattery.LithiumUtilsKt;
import com.prirera.gopowermonitor.lithiumbattery.SharedPreferenceHelper;
import com.prirera.gopowermonitor.mpptrvc.MPPTBLEManager;
import com.prirera.gopowermonitor.pmwbattery.newCode.PwmSbBatteryManager;
import com.prirera.gopowermonitor.util.HexUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import kotlinx.coroutines.Job;

import java.lang.reflect.Field;
import java.util.List;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.DisplayStandIn;

/** The display and its smart shunt, from the device list, with DisplayStandIn answering. */
@RunWith(RobolectricTestRunner.class)
public class SmartShuntJobsTest {
    private Phone phone;
    /**
     * Records the frames written in display.written and exposes the display's settings and the
     * shunt's values for the checks.
     */
    private DisplayStandIn display;

    private static SmartShuntBLEManager manager() throws Exception {
        // Reads SmartShuntBLEManager's static singleton field, which is null until the app makes
        // one.
        return (SmartShuntBLEManager) singleton(SmartShuntBLEManager.class);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // setAccessible lets the test read and write the managers' private fields.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object singleton(Class<?> type) throws Exception {
        // The field is static, so get takes null as its target.
        return field(type, "manager").get(null);
    }

    /** The Bluetooth managers that the app keeps as singletons (all send through BlService's one connection). */
    private static final Class<?>[] MANAGERS = {SmartShuntBLEManager.class, MPPTBLEManager.class, InverterBLEManager.class,
            LithiumBatteryManager.class, PwmSbBatteryManager.class};

    /**
     * Ends the managers of an earlier test (this class's or another's) as the end of the app's process
     * would. Left alone, one keeps a reply timer that on firing sends its next queued request, and a
     * screen left open by that test (its polling runs on real time) keeps queueing requests: all go
     * out through whatever connection is open then, this test's, and the display's answers to them
     * reach this test's manager as answers to its own requests. Each is made to send nothing more
     * (queue dropped, timer stopped, never ready again) and forgotten, so the app makes a new one.
     */
    private static void endManagers() throws Exception {
        for (Class<?> type : MANAGERS) {
            // Only a manager the app made is ended, but the field is cleared either way.
            BleManager m = (BleManager) singleton(type);
            if (m != null) end(m);
            field(type, "manager").set(null, null);
        }
    }

    private static void end(BleManager m) throws Exception {
        // Queued requests go first, so nothing is left for the timer to send.
        m.clearCommands();
        Job job = (Job) field(BleManager.class, "timeOutJob").get(m);
        // Cancels the reply timeout coroutine with no cause, then marks the manager as never ready
        // to read or write.
        if (job != null) job.cancel(null);
        field(BleManager.class, "isReadyForReadWrite").setBoolean(m, false);
    }

    @Before
    public void freshPhone() throws Exception {
        // Any BlService left from an earlier test is destroyed and the managers are ended before
        // the new phone and display are made.
        BlService old = BlService.Companion.getMBleService();
        if (old != null) old.onDestroy();
        endManagers();
        phone = new Phone();
        display = new DisplayStandIn();
        Air.add(display);
    }

    /** Back to the device list, as a person leaving the app would: the screens stop their timers, the manager ends. */
    @After
    public void backToTheDeviceList() throws Exception {
        // Kept before backing out, so this same manager is ended even if the static field changes
        // meanwhile.
        SmartShuntBLEManager left = manager();
        // At most ten backs, stopping at the device list or when no activity is left.
        for (int i = 0; i < 10 && phone.top() != null && !(phone.top() instanceof DeviceSelectionActivity); i++) phone.back();
        if (left != null) end(left);
        endManagers();
    }

    private String state() {
        // Used as the failure message: the screen text plus at most the last 12 frames written.
        // With 5 written, subList(0, 5) keeps them all.
        List<String> w = display.written;
        return phone.screen() + w.subList(Math.max(0, w.size() - 12), w.size());
    }

    /** Until no dialog (the loading spinner among them) shows. */
    private void quiet() throws Exception {
        // Up to 10 s for every dialog, the loading spinner included, to close.
        assertTrue(state(), phone.until(10000, () -> phone.dialog() == null));
    }

    /** An entry of the settings screen: its value typed into the dialog that a tap opens. */
    private void setting(String entry, String value) throws Exception {
        quiet();
        // Each step is asserted, so a missing entry or field fails here with the screen text.
        assertTrue(phone.screen(), phone.tap(entry));
        assertTrue(phone.screen(), phone.type("input", value));
        assertTrue(phone.screen(), phone.tap("positive_button"));
    }

    /** Until the settings screen has read everything back from the display once more (its timer runs every 2.3 s). */
    private void refreshed() throws Exception {
        // Counts the read-request frames sent so far, recognised by their fixed leading bytes.
        long before = display.written.stream().filter(w -> w.startsWith("18ea45f9d0fe")).count();
        // Two more are needed, not one. The first may belong to a pass that was already running,
        // so only the second surely reads back the new values.
        assertTrue(state(), phone.until(10000, () -> display.written.stream().filter(w -> w.startsWith("18ea45f9d0fe")).count() > before + 1));
        quiet();
    }

    private boolean shows(String text) throws Exception {
        return phone.until(20000, () -> phone.screen().contains(text));
    }

    private SharedPreferenceHelper keys() {
        return new SharedPreferenceHelper(phone.app);
    }

    /** The display's key as the app stores it after pairing: per segment FB i k0..k9 + CRC-8, in hex, comma-separated. */
    private String keyAsSaved() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Each segment frame is 12 bytes: FB, the index from 0 to 3, and the segment's 10 key
            // bytes. getBytesWithCrc8 returns it with the CRC-8 added.
            byte[] f = new byte[12];
            f[0] = (byte) 0xFB;
            f[1] = (byte) i;
            System.arraycopy(display.key[i], 0, f, 2, 10);
            // Segments are joined by commas, with none before the first.
            out.append(i == 0 ? "" : ",").append(HexUtil.bytesToHex(LithiumUtilsKt.getBytesWithCrc8(f)));
        }
        return out.toString();
    }

    /** The phone as after an earlier pairing: the display saved under a name, its key stored. */
    private void pairedBefore() {
        // The key list JSON holds one record for the display's address, with the key in the form
        // keyAsSaved builds.
        keys().setKeyList("{\"records\":[{\"deviceAddress\":\"" + display.address + "\",\"key\":\"" + keyAsSaved() + "\"}]}");
        ((GPApplication) phone.app).getSavedDeviceManager().saveDeviceWithDeviceId(display.address, DeviceItem.DeviceType.GPD);
        ((GPApplication) phone.app).getSavedDeviceManager().nameDeviceWithDeviceId(display.address, "Van display");
    }

    /** From the device list to the products on the display's bus. */
    private void openDisplay() throws Exception {
        // Launches only when the list isn't already on top, as it is after an earlier return
        // within the same test.
        if (!(phone.top() instanceof DeviceSelectionActivity)) phone.launch();
        phone.waitFor(2500);
        assertTrue(phone.tap("Van display"));
        // Waits until the products on the display's bus are listed with their SA: 45 entry.
        assertTrue(phone.screen(), shows("SA: 45"));
    }

    private void openShunt() throws Exception {
        openDisplay();
        assertTrue(phone.screen(), phone.tap("Connect"));
        // AGM appears once the shunt's status screen has its values.
        assertTrue(phone.screen(), shows("AGM"));
    }

    private void openSettings() throws Exception {
        openShunt();
        assertTrue(phone.screen(), phone.tap("gpd_status_toolbar_button"));
        assertTrue(phone.screen(), shows("Portrait"));
        // Settings load behind a spinner, so quiet waits for it to close.
        quiet();
    }

    @Test
    public void pairWithTheButtonNameTheDisplayListItsBusIdentifyABatteryAndReconnectWithTheKey() throws Exception {
        phone.launch();
        assertTrue(phone.screen(), phone.tap("device_selection_toolbar_button"));
        phone.waitFor(2500);
        assertTrue(phone.screen(), phone.tap("GP-DISP"));
        assertTrue(phone.screen(), phone.tap("OK"));
        assertTrue(phone.screen(), shows("Press the button on the display"));
        // Waits until the display shows its popup, then presses its button as a person would.
        assertTrue(phone.until(5000, () -> display.popup));
        display.pressButton();
        assertTrue(phone.screen(), shows("Device name"));
        assertTrue(phone.screen(), phone.type("deviceNameEditText", "Van display"));
        assertTrue(phone.screen(), phone.tap("OK"));
        assertTrue(phone.screen(), shows("SA: 45") && shows("Lithium battery 100 Ah") && shows("Smart shunt"));
        // Pairing stores the display's key in the form keyAsSaved builds. Hex case may differ, so
        // both sides are lower-cased.
        assertTrue(keys().getKeyList(), keys().getKeyList().toLowerCase().contains(keyAsSaved().toLowerCase()));

        assertTrue(phone.screen(), phone.tap("indicate"));
        // Indicate must set the identified flag of the lithium battery the display keeps under
        // 0x50.
        assertTrue(state(), phone.until(5000, () -> display.lithium.battery(0x50).identified == 1));

        // The app logo leads back to the device list.
        assertTrue(phone.screen(), phone.tap("app_logo"));
        assertEquals(DeviceSelectionActivity.class, phone.top().getClass());
        // Clearing the log first lets the next check see only what reconnecting writes.
        display.written.clear();
        openDisplay();
        // Every keyAsSaved segment frame starts with FB and its index, so fb03 here means
        // reconnecting writes the stored key's last segment.
        assertTrue(display.written.toString(), display.written.toString().contains("fb03"));
    }

    @Test
    public void shuntStatusAndDetailsFollowTheBattery() throws Exception {
        // The SOC is set before connecting, so the first status already carries it.
        display.shunt.setSoc(76.1);
        pairedBefore();
        openShunt();
        String status = phone.screen();
        // 25 °C is the temperature that reads as 77 °F once the display settings test switches to
        // Fahrenheit.
        for (String shown : new String[]{"12.8V", "5.0A", "64.0W", "152Ah", "1 Day 6 Hr", "25 °C", "Bulk", "AGM"}) {
            assertTrue(shown + " in " + status, status.contains(shown));
        }
        // A new current for the shunt; after tapping the SOC icon the screen must show it as
        // -20.0A.
        display.shunt.currentA = 20;
        assertTrue(phone.screen(), phone.tap("gpd_status_soc_icon"));
        assertTrue(phone.screen(), shows("-20.0A"));
        ((SmartShuntMainScreen) phone.top()).getViewBinding().tab.getTabAt(1).view.performClick();
        assertTrue(phone.screen(), shows("98%"));
        String details = phone.screen();
        // detail_value_19: On includes its view id, so a stray "On" elsewhere on screen can't
        // satisfy the check.
        for (String shown : new String[]{"98%", "76.0%", "14.4V", "40.0A", "14.6V", "11.9V", "detail_value_19: On", "200Ah", "12V"}) {
            assertTrue(shown + " in " + details, details.contains(shown));
        }
    }

    @Test
    public void shuntSettingsWrittenChangeTheShuntAndReadBack() throws Exception {
        pairedBefore();
        openSettings();
        assertTrue(phone.screen(), phone.tap("battery_type"));
        // Choosing LITHIUM must set the shunt's battery type to 3.
        assertTrue(phone.screen(), phone.tap("LITHIUM"));
        assertTrue(state(), phone.until(5000, () -> display.shunt.batteryType == 3));
        setting("capacity", "300");
        assertTrue(state(), phone.until(5000, () -> display.shunt.capacityAh == 300));
        // A lone dot is rejected: a toast asks for valid input and the dialog stays open, so back
        // closes it.
        setting("capacity", ".");
        assertEquals("Please enter a valid input.", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.screen(), phone.dialog() != null);
        phone.back();
        setting("discharged_voltage", "10.8");
        // The check allows 0.01 either way because 10.8 is held as a double.
        assertTrue(state(), phone.until(5000, () -> Math.abs(display.shunt.dischargedV - 10.8) < 0.01));
        refreshed();
        String screen = phone.screen();
        // Each value is checked together with its view id, as the settings screen reads it back.
        for (String shown : new String[]{"battery_type: LITHIUM", "capacity: 300Ah", "discharged_voltage: 10.8V"}) {
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }
        assertTrue(phone.screen(), phone.tap("bt_set_capacity"));
        assertTrue(phone.screen(), phone.tap("Set"));
        // Confirming Set capacity must bring the shunt's SOC to full; the 99.9 bound allows for a
        // double.
        assertTrue(state(), phone.until(5000, () -> display.shunt.soc() > 99.9));
    }

    @Test
    public void displaySettingsAndDcDisconnect() throws Exception {
        pairedBefore();
        openSettings();
        setting("brightness", "60");
        assertTrue(state(), phone.until(5000, () -> display.brightness == 60));
        quiet();
        assertTrue(phone.screen(), phone.tap("orientation"));
        assertTrue(phone.screen(), phone.tap("Landscape"));
        assertTrue(phone.screen(), phone.tap("positive_button"));
        // Landscape must set the display's orientation to 2.
        assertTrue(state(), phone.until(5000, () -> display.orientation == 2));
        quiet();
        assertTrue(phone.screen(), phone.tap("switch_buzzer"));
        // The buzzer switch turns the buzzer off, which the display holds as 0.
        assertTrue(state(), phone.until(5000, () -> display.buzzer == 0));
        quiet();
        // Switch 3 starts on; turning it off must disconnect the shunt, so connected becomes 0.
        assertTrue(phone.screen(), phone.screen().contains("Switch 3 [on]"));
        assertTrue(phone.screen(), phone.tap("switch3"));
        assertTrue(phone.screen(), phone.tap("positive_button"));
        assertTrue(state(), phone.until(5000, () -> display.shunt.connected == 0));
        refreshed();
        String screen = phone.screen();
        for (String shown : new String[]{"brightness: 60%", "orientation: Landscape", "Switch buzzer [off]", "Switch 3 [off]"}) {
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }
        assertTrue(phone.screen(), phone.tap("radio_f"));
        // Fahrenheit sets the display's celsius flag to 0. 25 °C then reads as 25 × 9 / 5 + 32 =
        // 77 °F on both the status and details screens.
        assertTrue(state(), phone.until(5000, () -> display.celsius == 0));
        refreshed();
        phone.back();
        assertTrue(phone.screen(), shows("battery_temperature: 77 °F"));
        assertTrue(phone.screen(), phone.tap("Details"));
        assertTrue(phone.screen(), shows("detail_value_9: 77°F"));
    }

    @Test
    public void restartResetsAndANewAccessKey() throws Exception {
        pairedBefore();
        openSettings();
        // Changed on the display itself so the reset has something to undo; the reset must bring
        // brightness back to 80.
        display.brightness = 30;
        assertTrue(phone.screen(), phone.tap("reset_default_setting"));
        assertTrue(phone.screen(), phone.tap("positive_button"));
        assertTrue(state(), phone.until(5000, () -> display.brightness == 80));
        quiet();

        // Each new key raises keyGeneration by one, which tells the key reset here apart from the
        // factory reset later.
        int generation = display.keyGeneration;
        assertTrue(phone.screen(), phone.tap("reset_key"));
        assertTrue(phone.screen(), phone.tap("positive_button"));
        assertTrue(state(), phone.until(5000, () -> display.keyGeneration == generation + 1));
        // The key saved on the phone must follow the display's new key.
        assertTrue(state(), phone.until(5000, () -> keys().getKeyList().toLowerCase().contains(keyAsSaved().toLowerCase())));
        quiet();

        assertTrue(phone.screen(), phone.tap("reset_device"));
        assertTrue(phone.screen(), phone.screen().contains("This will restart the device."));
        assertTrue(phone.screen(), phone.tap("positive_button"));
        // A restart drops the connection. OK on the error returns to the list, and reopening shows
        // the stored key still works.
        assertTrue(phone.screen(), shows("The connection failed"));
        assertTrue(phone.screen(), phone.tap("OK"));
        assertEquals(DeviceSelectionActivity.class, phone.top().getClass());
        openDisplay();

        assertTrue(phone.screen(), phone.tap("setting_toolbar_button"));
        // 1.0.9 is the display firmware version shown on its settings screen.
        assertTrue(phone.screen(), shows("1.0.9"));
        quiet();
        assertTrue(phone.screen(), phone.tap("reset_factory_firmware"));
        assertTrue(phone.screen(), phone.tap("positive_button"));
        // A factory reset makes yet another key while the phone keeps the old one. The next
        // connect fails with a key error and the display's stored record is removed.
        assertTrue(state(), phone.until(5000, () -> display.keyGeneration == generation + 2));
        assertTrue(state(), phone.until(5000, () -> phone.top() instanceof DeviceSelectionActivity));
        phone.waitFor(2500);
        assertTrue(phone.screen(), phone.tap("Van display"));
        assertTrue(phone.screen(), shows("The security key is incorrect"));
        assertFalse(keys().getKeyList().contains(display.address));
    }

    /** The phone has the internet; the display is given a Wi-Fi name and password over Bluetooth. */
    private void updateOverWifi(String button, String network, String password) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network with Wi-Fi transport becomes the active one, so the phone counts as online
        // when the update is offered.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        quiet();
        assertTrue(phone.screen(), phone.tap(button));
        assertTrue(phone.screen(), phone.tap("Continue"));
        assertTrue(phone.screen(), phone.tap("connect_to_wifi"));
        // The network must be listed before it is tapped and its password typed.
        assertTrue(phone.screen(), shows(network));
        assertTrue(phone.screen(), phone.tap(network));
        assertTrue(phone.screen(), phone.type("ed_password", password));
        assertTrue(phone.screen(), phone.tap("provision"));
        // After provisioning, the Update shunt button is tapped for both targets.
        assertTrue(phone.screen(), shows("Update shunt"));
        assertTrue(phone.screen(), phone.tap("update_shunt"));
        assertTrue(phone.screen(), shows("Update complete."));
        assertTrue(phone.screen(), phone.tap("OK"));
        // A finished update leaves the app on the device list.
        assertEquals(DeviceSelectionActivity.class, phone.top().getClass());
    }

    @Test
    public void displayFirmwareUpdateOverItsWifi() throws Exception {
        pairedBefore();
        openSettings();
        assertTrue(phone.screen().contains("1.0.9"));
        updateOverWifi("battery_update", "Lakeside Cabin 4 Guest Wi-Fi", "cabin4lake-guest-2024");
        // The display's firmware goes from 1.0.9 to 1.0.12. Its wifi entries hold the network name
        // first and the download location third.
        assertEquals("1.0.12", display.firmware);
        assertEquals("Lakeside Cabin 4 Guest Wi-Fi", display.wifi[0].toString());
        assertEquals("http://203.0.113.10/DISPLAY.bin", display.wifi[2].toString());
    }

    @Test
    public void shuntFirmwareUpdateOverTheDisplaysWifi() throws Exception {
        pairedBefore();
        openSettings();
        assertTrue(phone.screen().contains("1.00.02.1"));
        updateOverWifi("shunt_update", "CampgroundOffice", "sunny-site-7");
        assertEquals("1.00.03", display.shunt.firmware);
        assertEquals("http://203.0.113.10/SSB1.bin", display.wifi[2].toString());
    }
}
