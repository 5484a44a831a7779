package com.prirera.gopowermonitor.gpdispbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privivia.bxble.interfaces.StatusInterface;
import com.privivia.bxble.models.InitialProduct;
import com.privivia.bxble.models.Response;
import com.privivia.bxble.services.BlService;
import com.prirera.gopowermonitor.util.HexUtil;
import com.prirera.gopowermonitor.util.VersionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.Phone;

/** The rules the display jobs rest on: how the manager reads the display's replies. */
@RunWith(RobolectricTestRunner.class)
public class SmartShuntRulesTest {
    private SmartShuntBLEManager manager;
    /** What the manager told its listener, in order. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void manager() throws Exception {
        // Without a running service the manager sends nothing: only the replies given here reach it.
        BlService old = BlService.Companion.getMBleService();
        if (old != null) old.onDestroy();
        new Phone();
        manager = new SmartShuntBLEManager(RuntimeEnvironment.getApplication(), "C0:4B:00:00:00:08");
        manager.setListener(new StatusInterface() {
            public void onDataResponse(Map<String, Object> map) { heard.add("data"); }
            public void onSecurityKeyReceived(boolean ok) { heard.add("key " + ok); }
            public void onSecurityKeyValidationInitialPackets(boolean rejected) { heard.add("rejected " + rejected); }
            public void onSecurityKeyValidation(boolean ok) { heard.add("accepted " + ok); }
            public void onOTALinkResponse(boolean ok) { heard.add("link " + ok); }
            public void onLinkResponse(boolean ok) { heard.add("last link " + ok); }
            public void onOTAStatusResponse(int percent, int state) { heard.add("ota " + state + " " + percent); }
            public void onIncorrectWifiCredentials(int code) { heard.add("wifi error " + code); }
            public void onVersionResponse(String version) { heard.add("version " + version); }
        });
    }

    /** The manager gets reply (hex) to the request command of type. */
    private void reply(String type, byte[] command, String hex) {
        manager.onResponse(new Response(command, HexUtil.hexStringToByteArray(hex), 1, 1, type, hex, true, true, false, 2000L, 0));
        ShadowLooper.idleMainLooper();
    }

    private byte[] status(String name) {
        return SmartShuntCommandsKt.getAllStatusCommands((byte) 0x45).get(name);
    }

    @Test
    public void dcStatusRepliesAreScaledAndTakenOnlyForTheDgnAsked() {
        reply("STATUS1", status("STATUS1"), "19fffc450178a024b47d00ff91");
        assertFalse(manager.getDataHashMap().containsKey("dcVoltage"));
        reply("STATUS1", status("STATUS1"), "19fffd45017804012c63357762");
        assertEquals(13.0, manager.getDataHashMap().get("dcVoltage"));
        assertEquals(12.5, manager.getDataHashMap().get("dcCurrent"));
        assertEquals(162.5, manager.getDataHashMap().get("dcPower"));
        reply("STATUS1", status("STATUS1"), "19fffd45017804102c63357732");
        assertEquals(0.0, manager.getDataHashMap().get("dcVoltage"));
        reply("STATUS2", status("STATUS2"), "19fffc450178a024b47d00ff91");
        assertEquals(20, manager.getDataHashMap().get("sourceTemp"));
        assertEquals(90.0, manager.getDataHashMap().get("stateOfCharge"));
        assertEquals("2 Hr 5 Min", manager.getDataHashMap().get("timeRemaining"));
        reply("STATUS4", status("STATUS4"), "19fec9450178032001647d0c01");
        assertEquals(5.0, manager.getDataHashMap().get("desiredDcCurrent"));
        assertEquals(14.4, manager.getDataHashMap().get("desiredDcVoltage"));
        assertEquals("CUSTOM", manager.getDataHashMap().get("type"));
        assertTrue(heard.isEmpty());
        reply("STATUS13", status("STATUS13"), "19fde7450178f700f800ffff42");
        assertEquals(12.35, manager.getDataHashMap().get("lowestBatteryVoltage"));
        assertEquals(Arrays.asList("data"), heard);
    }

    @Test
    public void accessKeyIsTakenFromFourFramesAndCheckedSegmentBySegment() {
        String frames = "fa000102030405060708090acdfa010b0c0d0e0f1011121314e7fa0215161718191a1b1c1d1eaffa031f202122232425262728ec";
        reply("SECURITY_KEY", null, frames.substring(0, 78));
        reply("SECURITY_KEY", null, frames);
        assertEquals(Arrays.asList("key false", "key true"), heard);
        assertEquals("fb000102030405060708090a90,fb010b0c0d0e0f1011121314ba,fb0215161718191a1b1c1d1ef2,fb031f202122232425262728b1",
                manager.getSecurityKey().getValue().toLowerCase());
        heard.clear();
        reply("ACCESS_KEY_RESPONSE", null, "fcfc50574f4b");
        reply("ACCESS_KEY_RESPONSE", null, "fcfc505752454a4543544544");
        reply("ACCESS_KEY_RESPONSE_FINAL", null, "fcfc505752454a4543544544");
        reply("ACCESS_KEY_RESPONSE_FINAL", null, "fcfc5057414343455054454400");
        assertEquals(Arrays.asList("rejected false", "rejected true", "accepted false", "accepted true"), heard);
    }

    /** A product identification as TP.CM + TP.DT frames from sa. */
    private static String productId(String sa, String text) {
        StringBuilder hex = new StringBuilder("18ecff" + sa + "2000000000ebfe0000");
        byte[] t = text.getBytes();
        for (int p = 0; p * 7 < t.length; p++) {
            hex.append("18ebff").append(sa).append(String.format("%02x", p + 1));
            for (int i = 0; i < 7; i++) hex.append(String.format("%02x", 7 * p + i < t.length ? t[7 * p + i] : 0xFF));
            hex.append("00");
        }
        return hex.toString();
    }

    @Test
    public void productsAreFoundOncePerAddressAndClassedByTheirProductId() {
        reply("INITIAL_BATTERY", null, "19fec7450178000000ffffff00" + "19fec7500278000000ffffff00" + "19fec7450178000000ffffff00");
        assertEquals(Arrays.asList("45", "50"), manager.getSourceAddressList());
        assertEquals(Arrays.asList("01", "02"), manager.getDcInstanceList());
        reply("PRODUCT_ID", null, productId("45", "RV maker!*GP-Shunt-1.00.02.1*SN1*"));
        reply("PRODUCT_ID_LAST", null, productId("50", "GoPower*GP-ADV-LiFePO4-300Ah*SN2*"));
        reply("SOLAR_CONTROLLER_ARRAY_STATUS_GLOBAL", null, "");
        reply("IC_SCANNING", null, "");
        List<InitialProduct> products = manager.getProductListLiveData().getValue();
        assertEquals(2, products.size());
        assertEquals("SMART_SHUNT 45 01", products.get(0).getDeviceType() + " " + products.get(0).getSourceAddress() + " " + products.get(0).getDc());
        assertEquals("LITHIUM_BATTERY 50 02", products.get(1).getDeviceType() + " " + products.get(1).getSourceAddress() + " " + products.get(1).getDc());
        assertEquals("1.00.02.1", GPDResponseParser.INSTANCE.getShuntVersion(products.get(0).getName()));
    }

    @Test
    public void wifiPiecesAndTheFirmwareAddressCountOnlyWhenEchoed() {
        byte[] ssid = HexUtil.hexStringToByteArray("fff100" + "43616d70");
        reply("WIFI_SSID_LAST", ssid, "43616d70");
        assertEquals(true, manager.getWifiSsidResponseLastPacket().getValue());
        reply("WIFI_SSID_LAST", ssid, "43616d71");
        assertEquals(false, manager.getWifiSsidResponseLastPacket().getValue());

        manager.sendOTALinkToDevice("http://203.0.113.10/DISPLAY.bin");
        assertEquals(Arrays.asList("http://203.0.113.", "10/DISPLAY.bin"), manager.getOtaLinkPackets());
        reply("OTA_LINK", "\u00ff\u00fd\u0000http://203.0.113.".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1),
                HexUtil.bytesToHex("http://203.0.113.".getBytes()));
        assertEquals(1, manager.getOtaLinkPacketNumber());
        reply("OTA_LINK_FINAL", "\u00ff\u00fd\u000110/DISPLAY.bin".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1),
                HexUtil.bytesToHex("10/DISPLAY.bin".getBytes()));
        reply("OTA_LINK", "\u00ff\u00fd\u0000http".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), "00");
        assertEquals(Arrays.asList("link true", "last link true", "link false"), heard);
        assertTrue(manager.getOtaLinkPackets().isEmpty());
    }

    @Test
    public void updateStatusAndWifiErrorsAndFirmwareVersions() {
        reply("OTA_STATUS", null, "ffa60232");
        reply("OTA_STATUS", null, "ffa60364");
        reply("OTA_STATUS", null, "FFA6F100");
        reply("OTA_STATUS", null, "ffa6f200");
        reply("BATTERY_MANAGER_FIRMWARE", null, HexUtil.bytesToHex("RB1;1.0.9;".getBytes()));
        assertEquals(Arrays.asList("ota 2 50", "ota 3 100", "wifi error 0", "wifi error 4", "version 1.0.9"), heard);
        assertEquals(1, VersionUtil.INSTANCE.compareVersions("1.0.12", "1.0.9"));
        assertEquals(1, VersionUtil.INSTANCE.compareVersions("1.00.03", "1.00.02"));
        assertEquals(0, VersionUtil.INSTANCE.compareVersions("1.0", "1.0.0"));
        assertEquals(-1, VersionUtil.INSTANCE.compareVersions("1.0.9", "1.0.10"));
    }

    @Test
    public void settingRepliesFillWhatTheSettingsScreenShows() {
        reply("SHUNT_INFORMATION_1", null, "18eff945504704d8006dffff00");
        assertEquals(54.5, manager.getDataHashMap().get("FLOOR"));
        assertEquals(10.8, manager.getDataHashMap().get("shuntVoltage"));
        reply("SHUNT_INFORMATION_2", null, "18eff945504706ffffffff2c00");
        assertEquals("24V", manager.getDataHashMap().get("sys"));
        assertEquals("CUSTOM", manager.getDataHashMap().get("type"));
        byte[] config1 = SmartShuntCommandsKt.getDCConfig1StatusCommand((byte) 0x45).getCommand();
        reply("DC_CONFIG_1_STATUS", config1, "19fdf545011f0101ffffffff00");
        assertFalse(manager.getDataHashMap().containsKey("fullCapacity"));
        reply("DC_CONFIG_1_STATUS", config1, "19fdf745027d05beff2c010200");
        assertEquals(Arrays.asList(1.25, 0.5, 95.0, 300, 2), Arrays.asList(manager.getDataHashMap().get("peukert"),
                manager.getDataHashMap().get("TempCoefficient"), manager.getDataHashMap().get("cef"),
                manager.getDataHashMap().get("fullCapacity"), manager.getDataHashMap().get("tailCurrent")));
        assertEquals(Byte.valueOf((byte) 2), manager.getDc());
        reply("DC_CONFIG_2_STATUS", SmartShuntCommandsKt.getDCConfig2StatusCommand((byte) 0x45).getCommand(), "19fdf54502ff2001ffffffff00");
        assertEquals(14.4, manager.getDataHashMap().get("CHARGE"));
        reply("BASIC_INFO", null, HexUtil.bytesToHex("RB2;1;60;1;3;0;20;1;".getBytes()));
        assertEquals(Arrays.asList(1, "60", 1, "Inverted Landscape", 0, 20.0, 1), Arrays.asList(manager.getDataHashMap().get("F"),
                manager.getDataHashMap().get("100%"), manager.getDataHashMap().get("DIM"), manager.getDataHashMap().get("PORTRAIT"),
                manager.getDataHashMap().get("buzzer"), manager.getDataHashMap().get("FLOOR"), manager.getDataHashMap().get("externalRelay")));
        reply("DC_STATUS", null, "19fed0450106ffffffffffff00");
        assertEquals(2, manager.getDataHashMap().get("dcDisconnect"));
        assertEquals(Arrays.asList("data"), heard);
    }
}
