package com.prirera.gopowermonitor.mpptrvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privivia.bxble.services.BlService;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBLEManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.DisplayStandIn;
import stubs.devices.MpptBusNode;

/** The MPPT controllers behind the display, from the device list, with MpptBusNode answering on its bus. */
@RunWith(RobolectricTestRunner.class)
public class MpptJobsTest {
    private Phone phone;
    private DisplayStandIn display;
    private MpptBusNode mppt10, mppt30;

    @Before
    public void freshPhone() throws Exception {
        // The app's singletons outlive a test: end them as Android and the app itself do.
        Field manager = SmartShuntBLEManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        if (manager.get(null) != null) ((SmartShuntBLEManager) manager.get(null)).destroy(RuntimeEnvironment.getApplication());
        // The MPPT manager's queue too, as the app does on a disconnection (else an earlier test's
        // requests go on out through this test's connection).
        Field mppt = MPPTBLEManager.class.getDeclaredField("manager");
        mppt.setAccessible(true);
        if (mppt.get(null) != null) ((MPPTBLEManager) mppt.get(null)).clearCommands();
        MPPTBLEManager.Companion.destroyIfExist(RuntimeEnvironment.getApplication());
        BlService old = BlService.Companion.getMBleService();
        if (old != null) old.onDestroy();
        phone = new Phone();
        display = new DisplayStandIn();
        for (Object node : display.bus) {
            if (node instanceof MpptBusNode && ((MpptBusNode) node).banks.length == 1) mppt10 = (MpptBusNode) node;
            else if (node instanceof MpptBusNode) mppt30 = (MpptBusNode) node;
        }
        Air.add(display);
    }

    /** Back to the device list by each screen's logo, as a user leaves: the app closes its managers. */
    @After
    public void backToTheDeviceList() throws Exception {
        Field field = MPPTBLEManager.class.getDeclaredField("manager");
        field.setAccessible(true);
        MPPTBLEManager mppt = (MPPTBLEManager) field.get(null);
        for (int i = 0; i < 4 && !(phone.top() instanceof DeviceSelectionActivity); i++) {
            Object screen = phone.top();
            phone.tap("app_logo");
            phone.until(10000, () -> phone.top() != screen);
        }
        // Requests still queued would go out over the next connection once the one in flight
        // times out: nothing is left to want them.
        if (mppt != null) mppt.clearCommands();
    }

    private boolean shows(String text) throws Exception {
        return phone.until(25000, () -> phone.screen().contains(text));
    }

    /**
     * From the device list (the display paired before: named, its key stored) to the display's
     * products, then the product's Connect; only the given controllers stay on the bus.
     */
    private void open(String product, MpptBusNode... onBus) throws Exception {
        display.bus.removeIf(n -> n instanceof MpptBusNode && !java.util.Arrays.asList(onBus).contains(n));
        display.pairedIn(phone.app);
        phone.launch();
        phone.waitFor(2500);
        assertTrue(phone.tap("Van display"));
        assertTrue(phone.screen(), shows(product));
        View row = phone.find(product);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.connect).performClick();
        phone.settle();
        assertTrue(phone.screen(), phone.until(25000, () -> phone.top() instanceof MPPTMainScreen && phone.screen().matches("(?s).*status_value5: [1-9].*")));
    }

    private MPPTMainScreen main() {
        return (MPPTMainScreen) phone.top();
    }

    /** Selects the tab with that title (a tab takes a tap on itself, not on its title). */
    private void tab(String title) throws Exception {
        com.google.android.material.tabs.TabLayout tabs = main().getViewBinding().tab;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getCustomView().findViewById(R.id.title) != null
                    && title.contentEquals(((android.widget.TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.title)).getText())) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        phone.waitFor(1000);
    }

    private View view(String id) {
        return phone.top().findViewById(phone.app.getResources().getIdentifier(id, "id", phone.app.getPackageName()));
    }

    /** Scrolls the settings to the item, taps it, and enters the value in the dialog it opens. */
    private void enter(String id, String value) throws Exception {
        assertTrue(phone.until(25000, () -> phone.dialog() == null));
        View item = view(id);
        item.requestRectangleOnScreen(new android.graphics.Rect(0, 0, item.getWidth(), item.getHeight()), true);
        phone.settle();
        assertTrue(id, phone.tap(id));
        if (value.matches("[0-9.]+")) {
            phone.type("deviceNameEditText", value);
            phone.tap("OK");
        } else {
            phone.tap(value);
        }
    }

    private String text(String id) {
        return ((android.widget.TextView) view(id)).getText().toString();
    }

    private boolean reads(String id, String text) throws Exception {
        return phone.until(25000, () -> text.equals(text(id)));
    }

    private String tabs() {
        StringBuilder out = new StringBuilder();
        com.google.android.material.tabs.TabLayout tabs = main().getViewBinding().tab;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(((android.widget.TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.title)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    private static void assertShows(String screen, String... texts) {
        for (String t : texts) assertTrue(t + " in " + screen, screen.contains(t));
    }

    @Test
    public void statusAndDetailsPerControllerAndBank() throws Exception {
        open("GP-RVC-30-MPPT", mppt10, mppt30);
        // Status: the first controller's banks; charge currents and solar watts of all controllers
        // (a reply that the app's real-time timeout cut off is read again on the next 30 s poll).
        shows("status_value5: 378.88");
        assertShows(phone.screen(), "status_value: 13.2", "status_value3: 25.0", "status_value3_2: 2.25", "status_value4: Bulk",
                "status_value5: 378.88");
        tab("Details");
        shows("18.5A");
        assertShows(phone.screen(), "Controller 1 (SC: 1)", "Not Connected", "31.5°C", "24.0°C", "6.5A", "18.6V", "4.8A",
                "Controller 2 (SC: 2, 3)", "13.6V", "38.25°C", "18.5A");
    }

    @Test
    public void historyOfEachController() throws Exception {
        open("GP-RVC-30-MPPT", mppt30);
        assertEquals("Status History Details", tabs());
        tab("History");
        assertShows(phone.screen(), "Controller 1 (SC: 2, 3)", "118 days", "64Ah", "102Ah", "97Ah", "55Ah", "9311Ah");
    }

    @Test
    public void settingsOfTheMppt30Banks() throws Exception {
        open("GP-RVC-30-MPPT", mppt30);
        phone.tap("gpd_status_toolbar_button");
        assertTrue(phone.screen(), phone.until(25000, () -> phone.top() instanceof MPPT30SettingsActivity && "AGM".equals(text("battery2_type"))));
        assertShows(phone.screen(), "200.0Ah", "30.0A");
        enter("battery2_type", "Custom");
        assertTrue(phone.until(25000, () -> mppt30.banks[1].batteryType == 4));
        assertTrue(reads("battery2_type", "CUSTOM"));
        enter("float2_voltage", "13.2");
        assertTrue(phone.until(25000, () -> mppt30.banks[1].floatV == 13.2));
        assertTrue(reads("float2_voltage", "13.2V"));
        enter("battery_rated", "150");
        assertTrue(phone.until(25000, () -> mppt30.banks[0].capacityAh == 150));
        assertTrue(reads("battery_rated", "150.0Ah"));
        assertEquals(13.6, mppt30.banks[0].floatV, 0);
        assertEquals(200, mppt30.banks[1].capacityAh);
    }

    @Test
    public void scDbMppt30StatusAndBankSettings() throws Exception {
        MpptBusNode db = MpptBusNode.scDbMppt30();
        display.bus.add(db);
        open("SC-DB-MPPT-30", db);
        assertEquals("Status History Details", tabs());
        phone.tap("gpd_status_toolbar_button");
        assertTrue(phone.screen(), phone.until(25000, () -> phone.top() instanceof MPPT30SettingsActivity && "AGM".equals(text("battery2_type"))));
        assertEquals(View.GONE, view("bank2_ccl_ll").getVisibility());
        // Custom goes out as type 13 on an SC-DB (0xDF), and 13 reads back as CUSTOM.
        enter("battery2_type", "Custom");
        assertTrue(phone.until(25000, () -> db.banks[1].batteryType == 13));
        assertTrue(reads("battery2_type", "CUSTOM"));
    }

    @Test
    public void mppt10HasNoHistoryAndItsOwnSettingsWhoseWritesReadBack() throws Exception {
        open("GP-RVC-10-MPPT", mppt10);
        assertEquals("Status Details", tabs());
        phone.tap("gpd_status_toolbar_button");
        assertTrue(phone.screen(), phone.until(25000, () -> phone.top() instanceof MPPTSettingsActivity && "AGM".equals(text("battery_type"))));
        assertShows(phone.screen(), "200.0Ah", "10.0A");
        enter("battery_rated", "150");
        assertTrue(phone.until(25000, () -> mppt10.banks[0].capacityAh == 150));
        assertTrue(reads("battery_rated", "150.0Ah"));
        enter("battery_charging_voltage_limit_tv", "12.5");
        assertTrue(phone.until(25000, () -> mppt10.banks[0].limitV == 12.5));
        assertTrue(reads("battery_charging_voltage_limit_tv", "12.5V"));
        assertEquals(12.8, mppt10.banks[0].rechargeV, 0);
        enter("over_discharge_voltage_tv", "11.9");
        assertTrue(phone.until(25000, () -> mppt10.banks[0].lowVoltageReturnV == 11.9));
        assertTrue(reads("over_discharge_voltage_tv", "11.9V"));
        for (String frame : display.written) if (frame.startsWith("19")) assertEquals(frame, 26, frame.length());
    }
}
