package com.prirera.gopowermonitor.pmwbattery.newCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privivia.bxble.services.BlService;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.pmwbattery.PwmSbBatteryBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.PwmSbStandIn;

@RunWith(RobolectricTestRunner.class)
public class PwmSbBatteryMainScreenNewTest {
    private Phone phone;
    private final PwmSbStandIn sb = new PwmSbStandIn();

    @Before
    public void setUp() throws Exception {
        endLeftOver();
        phone = new Phone();
        Air.add(sb);
    }

    @After
    public void leave() throws Exception {
        leave(phone);
    }

    /** Out of the controller's screens by the logo, as a person would. */
    static void leave(Phone phone) throws Exception {
        PwmSbBatteryManager manager = manager();
        if (phone.dialog() != null) phone.back();
        for (int i = 0; i < 3 && phone.top() instanceof PwmSbBatteryBaseActivity; i++) phone.tap("app_logo");
        // Requests still queued would go out over the next connection once the one in flight
        // times out: nothing is left to want them.
        if (manager != null) manager.clearCommands();
    }

    /** What an earlier test left: its manager closed as the app's screen closes it, its service gone with its process. */
    static void endLeftOver() throws Exception {
        PwmSbBatteryManager old = manager();
        if (old != null) {
            old.clearCommands();
            old.destroy(RuntimeEnvironment.getApplication());
        }
        if (BlService.Companion.getMBleService() != null) BlService.Companion.getMBleService().onDestroy();
    }

    /** The app's PWM SB manager (a singleton), null when none is open. */
    static PwmSbBatteryManager manager() throws Exception {
        Field manager = PwmSbBatteryManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        return (PwmSbBatteryManager) manager.get(null);
    }

    /** Lets time pass until the screen shows the text; the app's polling timer and reply timeouts run on real time. */
    static String until(Phone phone, String text) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!phone.screen().contains(text) && System.currentTimeMillis() < end) phone.waitFor(500);
        return phone.screen();
    }

    /** The name given in the dialog on first connect is the name the device list shows. */
    @Test
    public void namesTheControllerOnFirstConnect() throws Exception {
        phone.launch();
        phone.tap("device_selection_toolbar_button");
        until(phone, "GP-PWM30-SB-C04B00");
        phone.tap("GP-PWM30-SB-C04B00");
        until(phone, "Enter a name for this device.");
        phone.type("deviceNameEditText", "Roof");
        phone.tap("OK");
        // The loading spinner under the name dialog takes the taps until the status comes.
        assertTrue(phone.screen(), phone.until(10000, () -> phone.dialog() == null));
        phone.tap("app_logo");
        assertEquals(DeviceSelectionActivity.class, phone.top().getClass());
        String s = until(phone, "device_title: Roof");
        assertTrue(s, s.contains("device_title: Roof"));
    }

    /** Status, refreshed from the controller, then the history and details pages. */
    @Test
    public void showsStatusHistoryAndDetails() throws Exception {
        phone.start(new Intent(phone.app, PwmSbBatteryMainScreenNew.class)
                .putExtra(DeviceSelectionActivity.EXTRA_DEVICE_ADDRESS, sb.address));
        until(phone, "Enter a name for this device.");
        phone.tap("OK");
        String s = until(phone, "13.25 V");
        assertTrue(s, s.contains("bv_status_value: 13.25 V") && s.contains("tv_current: 5.2 A")
                && s.contains("tv_voltage: 18.4 V") && s.contains("tv_amp_hours: 12 Ah")
                && s.contains("tv_battery_type: FLOODED") && s.contains("charge_status_value: Boost")
                && s.contains("pmw_battery_temperature: 25℃"));
        sb.batteryMv = 12600;
        sb.chargeState = 1;
        phone.tap("pmw_status_soc_icon");
        s = until(phone, "12.6 V");
        assertTrue(s, s.contains("bv_status_value: 12.6 V") && s.contains("charge_status_value: Float"));

        ViewPager pager = phone.top().findViewById(R.id.view_pager);
        pager.setCurrentItem(1, false);
        phone.waitFor(100);
        int[] ids = {R.id.history_value_1, R.id.history_value_2, R.id.history_value_3, R.id.history_value_4, R.id.history_value_5};
        StringBuilder history = new StringBuilder();
        for (int id : ids) history.append(((TextView) phone.top().findViewById(id)).getText()).append(' ');
        assertEquals("12 30 25 18 15 ", history.toString());
        pager.setCurrentItem(2, false);
        phone.waitFor(100);
        assertTrue(phone.screen(), phone.screen().contains("tv_voltage_warning: No Warning"));
    }

    /** Faults: the controller's fault shows the fault dialog, OK opens the details listing it with the warning; cleared, both go. */
    @Test
    public void showsTheControllersFaults() throws Exception {
        sb.faults = 0x8001;
        sb.warnings = 0x4;
        phone.launch();
        phone.tap("device_selection_toolbar_button");
        until(phone, "GP-PWM30-SB-C04B00");
        phone.tap("GP-PWM30-SB-C04B00");
        until(phone, "Enter a name for this device.");
        phone.tap("OK");
        String s = until(phone, "The controller reports a fault.");
        assertTrue(s, s.contains("The controller reports a fault."));
        phone.tap("OK");
        ViewPager pager = phone.top().findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        // Robolectric draws no frames, so the pager's scroll to that page is stepped here as a frame would.
        phone.waitFor(1000);
        pager.computeScroll();
        s = until(phone, "Fault 15");
        assertTrue(s, s.contains("detail_section_text: Fault 0\n") && s.contains("detail_section_text: Fault 15\n")
                && s.contains("tv_voltage_warning: Warning"));
        sb.faults = 0;
        sb.warnings = 0;
        s = until(phone, "No Warning");
        assertTrue(s, s.contains("tv_voltage_warning: No Warning") && !s.contains("Fault "));
    }
}
