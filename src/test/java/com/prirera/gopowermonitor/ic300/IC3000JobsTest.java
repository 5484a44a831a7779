/*
 * Drives the app end to end under Robolectric against a simulated display that passes requests on
 * to a simulated inverter/charger on its bus, and checks the inverter's status and settings
 * screens. Each test starts from a new Phone with the display added to Air. open then puts the
 * chosen InverterBusNode on the display's bus and goes from the device list to the inverter's main
 * screen. Settings changes go through change: it waits for an idle screen, clicks and fills in the
 * dialog, then waits for a new settings reading before the test checks the shown value and the
 * node's fields. After each test, the screens are finished back to the device list and the
 * inverter manager's queue is cleared.
 */
package com.prirera.gopowermonitor.ic300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privivia.bxble.services.BlService;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.databinding.ActivityIc3000SettingsBinding;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBLEManager;
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConnectionScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.DisplayStandIn;
import stubs.devices.InverterBusNode;

/** The inverter/charger behind the display, from the device list, with InverterBusNode answering on its bus. */
@RunWith(RobolectricTestRunner.class)
public class IC3000JobsTest {
    /**
     * The same phone and display serve one whole test; open sets inverter, and tests read and
     * change its fields to check what the app sent or to alter what it reports.
     */
    private Phone phone;
    private DisplayStandIn display;
    private InverterBusNode inverter;

    @Before
    public void freshPhone() throws Exception {
        // The app's singletons outlive a test: end them as Android and the app itself do.
        BlService old = BlService.Companion.getMBleService();
        if (old != null) old.onDestroy();
        // The SmartShuntBLEManager instance sits in a static field, so reflection is used to reach
        // it and destroy it; the next test then builds a new manager.
        Field manager = SmartShuntBLEManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        if (manager.get(null) != null) ((SmartShuntBLEManager) manager.get(null)).destroy(RuntimeEnvironment.getApplication());
        phone = new Phone();
        display = new DisplayStandIn();
        Air.add(display);
    }

    @After
    public void leave() throws Exception {
        // Back to the device list: the screens go, and with them their polling (the settings
        // screen polls on a background thread as long as it lives). Then the queue of the manager
        // they used is emptied, as the app does on a disconnection: else its requests would go on
        // out, one per reply timeout, through the next test's connection.
        Field field = InverterBLEManager.class.getDeclaredField("manager");
        // The instance is read before the screens finish and read again after, and both get
        // clearCommands, so a queue is emptied even if finishing the screens changed which
        // instance is held.
        field.setAccessible(true);
        InverterBLEManager used = (InverterBLEManager) field.get(null);
        // At most ten finishes keep a screen that never closes from looping forever; the loop also
        // stops when no screen is on top.
        for (int i = 0; i < 10 && phone.top() != null && !(phone.top() instanceof DeviceSelectionActivity); i++) {
            phone.top().finish();
            phone.settle();
        }
        if (used != null) used.clearCommands();
        if (field.get(null) != null) ((InverterBLEManager) field.get(null)).clearCommands();
        InverterBLEManager.Companion.destroyIfExist(RuntimeEnvironment.getApplication());
    }

    /**
     * True once every given text appears somewhere on the screen together; with no texts it is
     * true at once.
     */
    private boolean shows(String... texts) throws Exception {
        return phone.until(30000, () -> {
            String screen = phone.screen();
            for (String t : texts) if (!screen.contains(t)) return false;
            return true;
        });
    }

    /**
     * From the device list (the display paired before: named, its key stored) to the display's
     * products, then the inverter/charger's Connect; the given inverter is the one on the bus.
     */
    private void open(InverterBusNode node) throws Exception {
        inverter = node;
        // Any inverter left on the bus is dropped first, so only the given node answers.
        display.bus.removeIf(n -> n instanceof InverterBusNode);
        display.bus.add(node);
        display.pairedIn(phone.app);
        phone.launch();
        phone.waitFor(2500);
        assertTrue(phone.tap("Van display"));
        assertTrue(phone.screen(), shows("Inverter charger"));
        View row = phone.find("Inverter charger");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.connect).performClick();
        phone.settle();
        // The main screen counts as open only when the status value shows text, so at least one
        // status reply has been displayed.
        assertTrue(phone.screen(), phone.until(30000, () -> phone.top() instanceof IC3000MainActivity
                && !"".equals(text("inverter_status_value").trim())));
    }

    private View view(String id) {
        // Looks the id up by name at run time; an unknown name gives id 0, and text then returns
        // "" because the result is not a TextView.
        return phone.top().findViewById(phone.app.getResources().getIdentifier(id, "id", phone.app.getPackageName()));
    }

    private String text(String id) {
        View v = view(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private IC3000SettingsActivity settings() throws Exception {
        phone.tap("iv_setting");
        // The screen counts as loaded once the DC shutdown voltage shows a non-blank value.
        assertTrue(phone.screen(), phone.until(30000, () -> phone.top() instanceof IC3000SettingsActivity
                && !((IC3000SettingsActivity) phone.top()).getViewBinding().dcShutdownVoltage.tvValue.getText().toString().trim().isEmpty()));
        return (IC3000SettingsActivity) phone.top();
    }

    private ActivityIc3000SettingsBinding binding() {
        return ((IC3000SettingsActivity) phone.top()).getViewBinding();
    }

    private boolean idle() {
        // A null loading flag counts as busy: only an explicit FALSE with no dialog open is idle.
        return phone.dialog() == null && Boolean.FALSE.equals(((IC3000SettingsActivity) phone.top()).isDataLoading().getValue());
    }

    /** How often the app has asked for the equalization status, the last of its settings requests. */
    private long settingsReads() {
        return display.written.stream().filter(w -> w.startsWith("18ea42f998ff")).count();
    }

    private String dialog;

    /**
     * Does a change once the screen has been idle for half a second (no settings reading pending),
     * then waits until the app has read its settings again. What its dialog showed stays in dialog.
     */
    private void change(View view, String entry) throws Exception {
        // The one-element array lets the lambda keep state; 0 means not idle. For example, idle at
        // 1000 ms and still idle at 1501 ms passes, but a loading blip at 1300 ms resets the
        // count.
        long[] since = {0};
        assertTrue(phone.screen(), phone.until(60000, () -> {
            if (!idle()) since[0] = 0;
            else if (since[0] == 0) since[0] = System.currentTimeMillis();
            return since[0] > 0 && System.currentTimeMillis() - since[0] > 500;
        }));
        // Counted before the click, so the wait below needs a reading that starts after the
        // change.
        long reads = settingsReads();
        view.performClick();
        phone.settle();
        dialog = phone.screen();
        // A value of digits and dots, such as "2.5", is typed and confirmed with OK. Any other
        // entry, such as "Custom", is tapped as a choice. A null entry (a toggle) is only the
        // click.
        if (entry != null && entry.matches("[0-9.]+")) {
            phone.type("deviceNameEditText", entry);
            phone.tap("OK");
        } else if (entry != null) {
            phone.tap(entry);
        }
        boolean ok = phone.until(60000, () -> settingsReads() > reads && idle());
        List<String> w = display.written;
        // On failure the message shows the reading counts, the loading flag, the last twelve
        // frames written and the screen.
        assertTrue("reads " + reads + " -> " + settingsReads() + ", loading " + ((IC3000SettingsActivity) phone.top()).isDataLoading().getValue()
                + ", last frames " + w.subList(Math.max(0, w.size() - 12), w.size()) + "\n" + phone.screen(), ok);
    }

    private void enter(TextView value, String entry) throws Exception {
        change(value, entry);
    }

    private void toggle(android.widget.CompoundButton button) throws Exception {
        change(button, null);
    }

    /** Waits until the view reads the text; fails with what the screen shows and the frames the app wrote last. */
    private void reads(TextView view, String text) throws Exception {
        boolean ok = phone.until(30000, () -> text.equals(view.getText().toString()));
        List<String> w = display.written;
        assertTrue(text + " in " + phone.screen() + w.subList(Math.max(0, w.size() - 12), w.size()), ok);
    }

    @Test
    public void statusOfTheOlderInverterCharger() throws Exception {
        open(InverterBusNode.silverleaf());
        assertTrue(phone.screen(), shows("AC Passthru", "Bulk", "AGM", "120.5 V", "13.2 V"));
        // Shore power goes: the inverter takes the load from the battery.
        inverter.shoreVolts = 0;
        assertTrue(phone.screen(), shows("Inverting", "Idle", "120.0 V", "-600 W"));
        com.google.android.material.tabs.TabLayout tabs = ((IC3000MainActivity) phone.top()).getViewBinding().tab;
        // Opens the second tab, then waits a fixed second for its values to render.
        tabs.getTabAt(1).view.performClick();
        phone.waitFor(1000);
        assertTrue(phone.screen(), shows("41.0°C", "38.0°C", "22.0°C", "4.5 A", "60.0 Hz"));
    }

    @Test
    public void inverterSettingsOfTheAic3000ReadBackChanged() throws Exception {
        open(InverterBusNode.aic(3000, "SL"));
        ActivityIc3000SettingsBinding b = settings().getViewBinding();
        assertTrue(phone.screen(), shows("25 W", "2.0 Sec", "10.8 V", "10.5 V", "16.0 V", "1.04-07"));
        assertTrue(b.enableInverter.settingSwitch.isChecked() && b.enableInverterStartup.settingSwitch.isChecked());
        // Each toggle is checked on the node itself, not only on the switch, so the frame really
        // reached the inverter.
        toggle(b.enableInverterStartup.settingSwitch);
        assertTrue(phone.until(30000, () -> !inverter.inverterStartup));
        toggle(b.enableLoadSense.settingSwitch);
        assertTrue(phone.until(30000, () -> inverter.loadSense));
        enter(b.loadSenseInterval.tvValue, "2.5");
        reads(b.loadSenseInterval.tvValue, "2.5 Sec");
        enter(b.dcLowVoltageWarning.tvValue, "10.2");
        // dialog holds the dialog's text captured before the value was typed, so it shows the
        // allowed range.
        assertTrue(dialog, dialog.contains("Enter a value within the range 9.0 to 11.0V"));
        reads(b.dcLowVoltageWarning.tvValue, "10.2 V");
        enter(b.dcMaxWarningVoltage.tvValue, "16.5");
        reads(b.dcMaxWarningVoltage.tvValue, "16.5 V");
        toggle(b.enableInverter.settingSwitch);
        assertTrue(phone.until(30000, () -> !inverter.inverterOn));
        // Waits for loading to end so the switches reflect the read-back state; turning the
        // inverter off is expected to uncheck the startup switch as well.
        assertTrue(phone.until(30000, () -> Boolean.FALSE.equals(((IC3000SettingsActivity) phone.top()).isDataLoading().getValue())));
        assertTrue(!b.enableInverter.settingSwitch.isChecked() && !b.enableInverterStartup.settingSwitch.isChecked()
                && b.enableLoadSense.settingSwitch.isChecked());
        // Settings that were never touched keep their values on the node.
        assertEquals(10.5, inverter.dcShutdownV, 0);
        assertEquals(25, inverter.loadSenseWatts);
    }

    @Test
    public void aChangeWhileTheSettingsAreBeingReadStillReadsBack() throws Exception {
        open(InverterBusNode.aic(3000, "SL"));
        ActivityIc3000SettingsBinding b = settings().getViewBinding();
        assertTrue(phone.screen(), shows("25 W"));
        // The change drops the rest of a settings reading that is under way.
        assertTrue(phone.until(30000, () -> Boolean.TRUE.equals(((IC3000SettingsActivity) phone.top()).isDataLoading().getValue())));
        b.loadSensePowerThreshold.tvValue.performClick();
        phone.settle();
        phone.type("deviceNameEditText", "40");
        phone.tap("OK");
        reads(b.loadSensePowerThreshold.tvValue, "40 W");
    }

    @Test
    public void chargerSettingsOfTheOlderInverterChargerReadBackChanged() throws Exception {
        open(InverterBusNode.silverleaf());
        ActivityIc3000SettingsBinding b = settings().getViewBinding();
        reads(b.batteryType.tvValue, "AGM");
        reads(b.shoreBreakerSize.tvValue, "30 A");
        reads(b.underVoltageProtectionRTN.tvValue, "12.5 V");
        assertTrue(phone.screen(), shows("200 Ah", "80.0 A", "16.0 V", "15.5 V"));
        // The absorption rows stay hidden for AGM; once the type is Custom, the absorption voltage
        // is expected to show 14.4 V.
        assertEquals(View.GONE, b.absorptionVoltage.batteryTypeLayout.getVisibility());
        enter(b.batteryType.tvValue, "Custom");
        reads(b.batteryType.tvValue, "CUSTOM");
        reads(b.absorptionVoltage.tvValue, "14.4 V");
        reads(b.absorptionTime.tvValue, "2.0 Hour");
        reads(b.equalizationVoltage.tvValue, "15.5 V");
        enter(b.absorptionTime.tvValue, "3");
        reads(b.absorptionTime.tvValue, "3.0 Hour");
        enter(b.floatVoltage.tvValue, "13.5");
        reads(b.floatVoltage.tvValue, "13.5 V");
        enter(b.maxChargeCurrent.tvValue, "60");
        reads(b.maxChargeCurrent.tvValue, "60.0 A");
        // The dialog takes decimals: a whole number of amps is sent.
        enter(b.maxChargeCurrent.tvValue, "70.5");
        reads(b.maxChargeCurrent.tvValue, "70.0 A");
        enter(b.shoreBreakerSize.tvValue, "20");
        reads(b.shoreBreakerSize.tvValue, "20 A");
        enter(b.overVoltageProtection.tvValue, "16.5");
        reads(b.overVoltageProtection.tvValue, "16.5 V");
        toggle(b.enableCharger.settingSwitch);
        assertTrue(phone.until(30000, () -> !inverter.chargerOn));
        assertEquals(12, inverter.batteryType);
        // The 3-hour absorption time entered above reaches the node as minutes: 3 × 60 = 180.
        assertEquals(180, inverter.absorptionMin);
        assertEquals(15.5, inverter.overVoltageReturnV, 0);
    }

    @Test
    public void resetToDefaultsThenRestart() throws Exception {
        open(InverterBusNode.aic(3000, "DL"));
        // Set on the node before the settings screen opens, so the first reading shows 400 Ah and
        // 140.0 A.
        inverter.capacityAh = 400;
        inverter.maxChargeA = 140;
        settings();
        assertTrue(phone.screen(), shows("400 Ah", "140.0 A"));
        phone.tap("resetIC");
        phone.tap("positive_button");
        // Resetting leaves the inverter screens for the display's product list, so the Connect row
        // is pressed again to return.
        assertTrue(phone.screen(), phone.until(30000, () -> phone.top() instanceof SmartShuntConnectionScreen));
        assertEquals(1, inverter.defaultsRestored);
        assertEquals(200, inverter.capacityAh);
        View row = phone.find("Inverter charger");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.connect).performClick();
        phone.settle();
        assertTrue(phone.screen(), phone.until(30000, () -> phone.top() instanceof IC3000MainActivity
                && !"".equals(text("inverter_status_value").trim())));
        settings();
        // After the reset the node reports 200 Ah, and the screen is expected to show 120.0 A as
        // the maximum charge current.
        assertTrue(phone.screen(), shows("200 Ah", "120.0 A"));
        phone.tap("restartIC");
        phone.tap("positive_button");
        // Restarting also returns to the product list, and the node counts exactly one restart.
        assertTrue(phone.screen(), phone.until(30000, () -> phone.top() instanceof SmartShuntConnectionScreen));
        assertEquals(1, inverter.restarts);
    }
}
