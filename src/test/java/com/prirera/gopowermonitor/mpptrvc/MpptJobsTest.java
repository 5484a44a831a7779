package com.prirera.gopowermonitor.mpptrvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privivia.bxble.services.BlService;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.device.DeviceItem;
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBLEManager;
import com.prirera.gopowermonitor.lithiumbattery.LithiumUtilsKt;
import com.prirera.gopowermonitor.lithiumbattery.SharedPreferenceHelper;
import com.prirera.gopowermonitor.util.HexUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.Phone;
import stubs.ble.Air;
import stubs.devices.DisplayStandIn;
import stubs.devices.MpptBusNode;

/** J34–J36: the MPPT controllers behind the display, from the device list, with MpptBusNode answering on its bus. */
@RunWith(RobolectricTestRunner.class)
public class MpptJobsTest {
    private Phone phone;
    private DisplayStandIn display;
    private MpptBusNode mppt10, mppt30;

    @Before
    public void freshPhone() throws Exception {
        // The app's singletons outlive a test: end them as Android and the app itself do.
        BlService old = BlService.Companion.getMBleService();
        if (old != null) old.onDestroy();
        Field manager = SmartShuntBLEManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        if (manager.get(null) != null) ((SmartShuntBLEManager) manager.get(null)).destroy(RuntimeEnvironment.getApplication());
        MPPTBLEManager.Companion.destroyIfExist(RuntimeEnvironment.getApplication());
        phone = new Phone();
        display = new DisplayStandIn();
        for (Object node : display.bus) {
            if (node instanceof MpptBusNode && ((MpptBusNode) node).banks.length == 1) mppt10 = (MpptBusNode) node;
            else if (node instanceof MpptBusNode) mppt30 = (MpptBusNode) node;
        }
        Air.add(display);
    }

    /** Lets time pass until done (at most ms of real time): the app's reply timeouts run on real time. */
    private boolean until(long ms, Callable<Boolean> done) throws Exception {
        for (long t = 0; t < ms; t += 20) {
            if (done.call()) return true;
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            phone.settle();
        }
        return done.call();
    }

    private boolean shows(String text) throws Exception {
        return until(25000, () -> phone.screen().contains(text));
    }

    /**
     * From the device list (the display paired before: named, its key stored) to the display's
     * products, then the product's Connect; only the given controllers stay on the bus.
     */
    private void open(String product, MpptBusNode... onBus) throws Exception {
        display.bus.removeIf(n -> n instanceof MpptBusNode && !java.util.Arrays.asList(onBus).contains(n));
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            byte[] f = new byte[12];
            f[0] = (byte) 0xFB;
            f[1] = (byte) i;
            System.arraycopy(display.key[i], 0, f, 2, 10);
            key.append(i == 0 ? "" : ",").append(HexUtil.bytesToHex(LithiumUtilsKt.getBytesWithCrc8(f)));
        }
        new SharedPreferenceHelper(phone.app).setKeyList("{\"records\":[{\"deviceAddress\":\"" + display.address + "\",\"key\":\"" + key + "\"}]}");
        ((GPApplication) phone.app).getSavedDeviceManager().saveDeviceWithDeviceId(display.address, DeviceItem.DeviceType.GPD);
        ((GPApplication) phone.app).getSavedDeviceManager().nameDeviceWithDeviceId(display.address, "Van display");
        phone.launch();
        phone.waitFor(2500);
        assertTrue(phone.tap("Van display"));
        assertTrue(phone.screen(), shows(product));
        View row = phone.find(product);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.connect).performClick();
        phone.settle();
        assertTrue(phone.screen(), until(25000, () -> phone.top() instanceof MPPTMainScreen && !phone.screen().contains("status_value5: 0.0")));
    }

    private MPPTMainScreen main() {
        return (MPPTMainScreen) phone.top();
    }

    private void tab(String title) throws Exception {
        assertTrue(phone.tap(title));
        phone.waitFor(1000);
    }

    /** The texts of the rows of the shown tab's list, row by row. */
    private String rows() {
        StringBuilder out = new StringBuilder();
        RecyclerView list = null;
        for (View v = phone.find("title_tv"); v != null && list == null; v = (View) v.getParent()) {
            if (v instanceof RecyclerView) list = (RecyclerView) v;
        }
        return phone.screen() + (list == null ? "" : list.getAdapter().getItemCount() + " rows");
    }

    @Test
    public void j34StatusAndDetailsPerControllerAndBank() throws Exception {
        open("GP-RVC-30-MPPT", mppt10, mppt30);
        String status = phone.screen();
        System.out.println(status);
        tab("Details");
        System.out.println(rows());
    }
}
