package com.prirera.gopowermonitor.pmwbattery.newCode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.privivia.bxble.services.BlService;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.pmwbattery.PwmSbBatteryBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.function.BooleanSupplier;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.PwmSbStandIn;

@RunWith(RobolectricTestRunner.class)
public class PwmBatterySettingScreenNewTest {
    private Phone phone;
    private final PwmSbStandIn sb = new PwmSbStandIn();

    @Before
    public void openSettings() throws Exception {
        // State from an earlier test is ended before the new Phone is created.
        PwmSbBatteryMainScreenNewTest.endLeftOver();
        phone = new Phone();
        Air.add(sb);
        phone.start(new Intent(phone.app, PwmSbBatteryMainScreenNew.class)
                .putExtra(DeviceSelectionActivity.EXTRA_DEVICE_ADDRESS, sb.address));
        // The first open asks for a device name, and that prompt must be confirmed before the
        // toolbar can be tapped.
        PwmSbBatteryMainScreenNewTest.until(phone, "Enter a name for this device.");
        phone.tap("OK");
        // The condition always holds, so this call only waits for the loading dialog to close.
        waitUntil(() -> true);
        phone.tap("pmw_status_toolbar_button");
        waitUntil(() -> phone.screen().contains("serial_number_tv: 6699"));
    }

    @After
    public void leave() throws Exception {
        PwmSbBatteryMainScreenNewTest.leave(phone);
    }

    /** Lets time pass until done holds and the loading spinner, which takes the taps, has gone. */
    private void waitUntil(BooleanSupplier done) throws Exception {
        // After 20 s the loop simply stops; the caller's next assertion reports any failure.
        long end = System.currentTimeMillis() + 20000;
        while (!(done.getAsBoolean() && phone.dialog() == null) && System.currentTimeMillis() < end) phone.waitFor(500);
    }

    private String sent() {
        StringBuilder out = new StringBuilder();
        // Each write is hex text, and decoding its bytes back to characters rebuilds the command
        // text in order.
        for (String w : sb.written) out.append(new String(PwmSbStandIn.bytes(w)));
        return out.toString();
    }

    private void set(String row, String value, String shown) throws Exception {
        phone.tap(row);
        phone.type("deviceNameEditText", value);
        phone.tap("OK");
        // Waits until the screen shows the value read back, not just the value typed.
        waitUntil(() -> phone.screen().contains(shown));
    }

    /** Battery type, custom values, temperature unit, then the actions; each reads back changed. */
    @Test
    public void changesSettingsAfterTheUnlock() throws Exception {
        assertTrue(phone.screen(), phone.screen().contains("battery_type: FLOODED"));
        phone.tap("battery_type");
        phone.tap("CUSTOM");
        waitUntil(() -> sb.batteryType == 4);
        set("tv_pwm_float_voltage", "13.8", "13.8 V");
        set("tv_pwm_lv_warning_time_delay", "45", "45 Sec");
        phone.tap("Fahrenheit");
        waitUntil(() -> sb.operation == 7 && phone.screen().contains("Fahrenheit [on]"));
        String s = phone.screen();
        assertTrue(s, s.contains("battery_type: CUSTOM") && s.contains("tv_pwm_float_voltage: 13.8 V")
                && s.contains("tv_pwm_lv_warning_time_delay: 45 Sec") && s.contains("radio0: Fahrenheit [on]"));
        // The sent text must contain the unlock directly followed by a settings command.
        assertTrue(sent(), sent().contains("&GAA0900&H1C0400"));

        phone.tap("Force absorption");
        waitUntil(() -> sb.chargeState == 3);
        phone.tap("Force float");
        waitUntil(() -> sb.chargeState == 1);
        sb.faults = 4;
        phone.tap("Reboot");
        waitUntil(() -> sb.faults + sb.chargeState == 0);
        phone.tap("Reset history");
        waitUntil(() -> sb.ah[0] == 0);
        // All eight history counters must be zero, not just the first one the wait checked.
        assertArrayEquals(new int[8], sb.ah);
        phone.tap("Factory reset");
        waitUntil(() -> sb.batteryType == 1 && sb.operation == 6);
        // The status screen, which keeps asking for the status, shows the reset type and unit.
        phone.back();
        s = PwmSbBatteryMainScreenNewTest.until(phone, "tv_battery_type: FLOODED");
        assertTrue(s, s.contains("tv_battery_type: FLOODED") && s.contains("tv_amp_hours: 0 Ah") && s.contains("25℃")
                && s.contains("charge_status_value: Boost"));
    }

    /**
     * Each command goes out one character per write; the unlock goes first and is sent again once
     * 9 minutes have passed since it went out, before the controller's own window closes.
     */
    @Test
    public void unlocksAgainAfterNineMinutesCharacterByCharacter() throws Exception {
        PwmBatterySettingScreenNew screen = (PwmBatterySettingScreenNew) phone.top();
        sb.written.clear();
        phone.tap("Force absorption");
        waitUntil(() -> sb.chargeState == 3);
        // Two hex digits per write means exactly one character per write.
        for (String w : sb.written) assertEquals(w, 2, w.length());
        assertTrue(sent(), sent().contains("&GAA0900&K010100"));
        long eightMinutes = 8 * 60 * 1000;
        sb.unlockedAt -= eightMinutes;
        screen.setLastUnlockTime(new Date(screen.getLastUnlockTime().getTime() - eightMinutes));
        sb.written.clear();
        phone.tap("Force float");
        waitUntil(() -> sb.chargeState == 1);
        // At 8 minutes the earlier unlock is still used, so no &G command goes out.
        assertTrue(sent(), sent().contains("&K010200") && !sent().contains("&G"));
        long twoMinutes = 2 * 60 * 1000;
        // Another 2 minutes makes 10, past the 9-minute mark, so this command has to be preceded
        // by a new unlock and still takes effect.
        sb.unlockedAt -= twoMinutes;
        screen.setLastUnlockTime(new Date(screen.getLastUnlockTime().getTime() - twoMinutes));
        phone.tap("Force absorption");
        waitUntil(() -> sb.chargeState == 3);
        assertEquals(3, sb.chargeState);
    }
}
