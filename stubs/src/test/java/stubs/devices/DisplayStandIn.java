/*
 * Stand-in for the display (GPD), a Bluetooth LE to RV-C bridge, and the devices on its bus: not a
 * real device. It advertises as the app recognises it, offers one characteristic (service 1880,
 * characteristic 77696669-...-ffff) that the app writes and that notifies, and answers from its own
 * state: its settings, its access key, its Wi-Fi networks and firmware, and the nodes on its bus
 * (a smart shunt with its battery at 45, a 100 Ah lithium battery at 50, the MPPT controllers).
 *
 * THE BUS (for whoever plugs more devices in: MPPT controllers, inverter/charger, lithium battery):
 * - A device on the bus is a BusNode: address(), productId(), answer(frame). Put it on with
 *   bus.add(node) (in the constructor below to have it always, or in a test).
 * - The app writes RV-C frames, 12 bytes + CRC-8: [prio|DGN bit 16][DGN mid][DGN low or
 *   destination][source][8 data]. A write is such a frame when its first byte is below 0x20 (a
 *   29-bit CAN id); anything else is a command to the display itself (below).
 * - The display routes a frame by destination: byte 2 when byte 1 (PDU format) is below F0 (requests
 *   18 EA dest F9, proprietary 18 EF dest F9), else byte 3 (the app puts the device's address there
 *   in commands such as 19 FE CF sa inst). Destination FF goes to every node. CRCs are not checked.
 * - Each frame a node gives back is one notification. To a frame for all, each node answers once,
 *   in turn: the request for DGN 1FEC7 (DC sources: the app lists them first), 1FDFF (solar
 *   controllers) and 1FFD4 (inverters) are such. Where the app waits for more notifications than
 *   the bus has answers (ten for some), its own timeout ends the wait.
 * - A request for PGN 0FEEB (18 EA sa F9 EB FE 00 ...) is answered by the display from the node's
 *   productId(), as TP.CM + TP.DT frames. The app waits for 15 frames, else 8 s: a product id of
 *   92 to 98 characters fills exactly 15. The app classes products by their product id (Shunt,
 *   ADV, GP-RVC-10-MPPT, GP-RVC-30-MPPT, SILVERLEAF*TM505, GP-AIC-3000, ...).
 * - Bus frames are answered only once the app is let in (its key accepted, or released by the
 *   button, on this connection).
 *
 * The display's own commands (no CRC unless said): F0 FB show the button popup; the button
 * (pressButton()) then sends the access key as four frames FA i k0..k9 crc. F1 F2 security
 * supported? -> F1 F2 01. FB i k0..k9 crc one key segment from the app -> FC FC "PWOK"+crc,
 * FC FC "PWACCEPTED"+crc after the last good one, else the rejection FC FC 50 57 52 45 4A 45 43 54
 * 45 44. F1 F3 new key -> FC FC "NEWPWSET"+crc; F1 F4 -> the key frames. BA B1 -> "RB1;version;".
 * BA B2 -> "RB2;celsius;brightness;dim;orientation;buzzer;cutoff;relay;". CC C1 orientation
 * brightness restart(0 restart, 1 settings to defaults, 2 factory reset) dim celsius buzzer FF
 * relay (FF leaves a field) -> CC C1. FF A1 Wi-Fi scan -> FF A2 n, then FF A3 i rssi ssid per
 * network. FF F1/FE/FD i text: Wi-Fi name, password and firmware address in pieces, each echoed
 * without its 3 bytes. FF FC (+crc) forgets them. F0 FA / F0 F9 sa: the next update is the
 * display's / node sa's -> echoed. FF A5 starts the update -> FF A5, then every half second
 * FF A6 state percent (1 connecting, 2 connected, 3 updating) until 3 100 (the new firmware is the
 * site's), or FF A6 F1 00 when the Wi-Fi name or password is wrong. The address is only received.
 *
 * FirmwareSite (below) stands in for the maker's web site: pages on 127.0.0.1 naming the newest
 * firmware; the app's system property "ota.site" points at it.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class DisplayStandIn extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("00001880-0000-1000-8000-00805f9b34fb");
    public static final UUID CHAR = UUID.fromString("77696669-636f-6e66-6967-266f7461ffff");
    private static final byte[] REJECTED = bytes("fcfc505752454a4543544544");

    public final List<BusNode> bus = new ArrayList<>();
    public final SmartShunt shunt = new SmartShunt();
    /** The lithium battery on the bus (source address 50): LithiumBatteryStandIn's bank, one battery. */
    public final LithiumBatteryStandIn.Bank lithium = new LithiumBatteryStandIn.Bank();

    public String firmware = "1.0.9";
    public int orientation, brightness, dim, celsius, buzzer, cutoff, relay;
    public boolean security = true;
    /** The access key: four segments of ten bytes; keyGeneration changes with each new key. */
    public final byte[][] key = new byte[4][10];
    public int keyGeneration;
    /** Wi-Fi networks in range: name, signal (dBm), password. */
    public final List<String[]> networks = new ArrayList<>(Arrays.asList(
            new String[]{"CampgroundOffice", "-48", "sunny-site-7"}, new String[]{"RV-Park-Guest", "-55", "welcome2024"},
            new String[]{"Lakeside Cabin 4 Guest Wi-Fi", "-61", "cabin4lake-guest-2024"}, new String[]{"Pine Grove Store", "-66", "pinegrove"},
            new String[]{"Ranger Station", "-70", "ranger-net"}, new String[]{"Marina WiFi", "-73", "boats&docks"},
            new String[]{"Hotspot-Pixel", "-77", "tether-me"}, new String[]{"Trailhead Cafe", "-81", "espresso!"},
            new String[]{"Site 12 Router", "-86", "site12pass"}));
    /** What the app sent for the next update (pieces joined): Wi-Fi name, password, firmware address. */
    public final StringBuilder[] wifi = {new StringBuilder(), new StringBuilder(), new StringBuilder()};
    /** The bus node whose firmware the next update is for, -1 for the display itself. */
    public int updateTarget = -1;
    /** Update state as last notified: FF A6 state percent. */
    public int updateState, updatePercent;

    /** Whether the display shows the popup that asks for its button. */
    public boolean popup;
    private boolean authorised;
    private final boolean[] segmentOk = new boolean[4];
    private Handler main;

    public DisplayStandIn() {
        this("C0:4B:00:00:00:08", "GPD-0001");
    }

    public DisplayStandIn(String address, String name) {
        super(address, name);
        bus.add(shunt);
        lithium.add(0x50, false).setUp(1, 1, true);
        bus.add(lithium.node(0x50));
        bus.addAll(Arrays.asList(MpptBusNode.mppt10(), MpptBusNode.mppt30()));
        bus.add(InverterBusNode.aic(3000, "SL"));
        FirmwareSite.start();
        defaults();
        newKey();
    }

    /** As the app keeps the display once paired: saved, named "Van display", its key stored as the app stores it. */
    public void pairedIn(android.app.Application app) {
        StringBuilder saved = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            byte[] f = new byte[12];
            f[0] = (byte) 0xFB;
            f[1] = (byte) i;
            System.arraycopy(key[i], 0, f, 2, 10);
            saved.append(i == 0 ? "" : ",").append(com.prirera.gopowermonitor.util.HexUtil.bytesToHex(
                    com.prirera.gopowermonitor.lithiumbattery.LithiumUtilsKt.getBytesWithCrc8(f)));
        }
        new com.prirera.gopowermonitor.lithiumbattery.SharedPreferenceHelper(app)
                .setKeyList("{\"records\":[{\"deviceAddress\":\"" + address + "\",\"key\":\"" + saved + "\"}]}");
        com.prirera.gopowermonitor.device.SavedDeviceManager devices =
                ((com.prirera.gopowermonitor.GPApplication) app).getSavedDeviceManager();
        devices.saveDeviceWithDeviceId(address, com.prirera.gopowermonitor.device.DeviceItem.DeviceType.GPD);
        devices.nameDeviceWithDeviceId(address, "Van display");
    }

    private void defaults() {
        orientation = 0;
        brightness = 80;
        dim = 0;
        celsius = 1;
        buzzer = 1;
        cutoff = 20;
        relay = 1;
    }

    private void newKey() {
        Random random = new Random(address.hashCode() * 31L + ++keyGeneration);
        for (byte[] segment : key) random.nextBytes(segment);
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList(CHAR);
    }

    @Override
    public List<BluetoothGattService> services() {
        return Arrays.asList(service(SERVICE, CHAR));
    }

    @Override
    protected void onConnect() {
        popup = false;
        authorised = !security;
        Arrays.fill(segmentOk, false);
    }

    /** The display's button: while the popup shows, it sends the access key and lets the app in. */
    public void pressButton() {
        if (!popup) return;
        popup = false;
        authorised = true;
        send(keyFrames());
    }

    private List<byte[]> keyFrames() {
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            byte[] f = new byte[13];
            f[0] = (byte) 0xFA;
            f[1] = (byte) i;
            System.arraycopy(key[i], 0, f, 2, 10);
            f[12] = BusNode.crc8(f, 12);
            frames.add(f);
        }
        return frames;
    }

    @Override
    protected void onWrite(UUID ch, byte[] v) {
        if (v.length >= 12 && (v[0] & 0xFF) < 0x20) {
            if (authorised) route(v);
            return;
        }
        int a = v[0] & 0xFF, b = v.length > 1 ? v[1] & 0xFF : -1;
        if (a == 0xF0 && b == 0xFB) popup = true;
        else if (a == 0xF1 && b == 0xF2) {
            if (security) send(bytes("f1f201"));
        } else if (a == 0xFB && v.length >= 12) segment(v);
        else if (!authorised) return;
        else if (a == 0xF1 && b == 0xF3) {
            newKey();
            send(text("NEWPWSET"));
        } else if (a == 0xF1 && b == 0xF4) send(keyFrames());
        else if (a == 0xBA && b == 0xB1) send(ascii("RB1;" + firmware + ";"));
        else if (a == 0xBA && b == 0xB2) send(ascii("RB2;" + celsius + ";" + brightness + ";" + dim + ";" + orientation + ";"
                + buzzer + ";" + cutoff + ";" + relay + ";"));
        else if (a == 0xCC && b == 0xC1 && v.length >= 10) settings(v);
        else if (a == 0xFF && b == 0xA1) scan();
        else if (a == 0xFF && (b == 0xF1 || b == 0xFE || b == 0xFD) && v.length > 3) {
            StringBuilder piece = wifi[b == 0xF1 ? 0 : b == 0xFE ? 1 : 2];
            if (v[2] == 0) piece.setLength(0);
            piece.append(new String(v, 3, v.length - 3, StandardCharsets.UTF_8));
            send(Arrays.copyOfRange(v, 3, v.length));
        } else if (a == 0xFF && b == 0xFC) {
            for (StringBuilder s : wifi) s.setLength(0);
            send(bytes("fffc"));
        } else if (a == 0xF0 && (b == 0xFA || b == 0xF9)) {
            updateTarget = b == 0xFA || v.length < 3 ? -1 : v[2] & 0xFF;
            send(v);
        } else if (a == 0xFF && b == 0xA5) {
            send(bytes("ffa5"));
            update();
        }
    }

    /** One key segment FB i k0..k9 from the app. */
    private void segment(byte[] v) {
        int i = v[1] & 0xFF;
        boolean ok = i < 4 && Arrays.equals(Arrays.copyOfRange(v, 2, 12), key[i]) && (i == 0 || segmentOk[i - 1]);
        if (i < 4) segmentOk[i] = ok;
        if (!ok) send(REJECTED);
        else if (i < 3) send(text("PWOK"));
        else {
            authorised = true;
            send(text("PWACCEPTED"));
        }
    }

    private void settings(byte[] v) {
        int restart = v[4] & 0xFF;
        if (restart == 1 || restart == 2) defaults();
        if ((v[2] & 0xFF) <= 3) orientation = v[2];
        if ((v[3] & 0xFF) != 0xFF) brightness = v[3] & 0xFF;
        if ((v[5] & 0xFF) != 0xFF) dim = v[5];
        if ((v[6] & 0xFF) != 0xFF) celsius = v[6];
        if ((v[7] & 0xFF) != 0xFF) buzzer = v[7];
        if ((v[9] & 0xFF) != 0xFF) relay = v[9];
        send(bytes("ccc1"));
        if (restart == 2) {
            newKey();
            for (StringBuilder s : wifi) s.setLength(0);
        }
        if (restart == 0 || restart == 2) handler().postDelayed(this::disconnect, 300);
    }

    private void scan() {
        List<byte[]> out = new ArrayList<>();
        out.add(new byte[]{(byte) 0xFF, (byte) 0xA2, (byte) networks.size()});
        for (int i = 0; i < networks.size(); i++) {
            byte[] name = networks.get(i)[0].getBytes(StandardCharsets.UTF_8);
            byte[] f = new byte[4 + name.length];
            f[0] = (byte) 0xFF;
            f[1] = (byte) 0xA3;
            f[2] = (byte) i;
            f[3] = (byte) Integer.parseInt(networks.get(i)[1]);
            System.arraycopy(name, 0, f, 4, name.length);
            out.add(f);
        }
        send(out);
    }

    /** The update after FF A5: joins the Wi-Fi it was given, then reports its progress. */
    private void update() {
        boolean joined = false;
        for (String[] n : networks) joined |= n[0].equals(wifi[0].toString()) && n[2].equals(wifi[1].toString());
        if (!joined) {
            handler().postDelayed(() -> send(bytes("ffa6f100")), 500);
            return;
        }
        int[][] steps = {{1, 0}, {2, 0}, {3, 25}, {3, 50}, {3, 75}, {3, 100}};
        for (int i = 0; i < steps.length; i++) {
            int[] s = steps[i];
            handler().postDelayed(() -> {
                updateState = s[0];
                updatePercent = s[1];
                if (s[1] == 100) {
                    if (updateTarget == -1) firmware = FirmwareSite.display;
                    else if (updateTarget == shunt.address) shunt.firmware = FirmwareSite.shunt;
                }
                send(new byte[]{(byte) 0xFF, (byte) 0xA6, (byte) s[0], (byte) s[1]});
            }, 500L * (i + 1));
        }
    }

    /** A bus frame from the app, routed to its node(s); their frames are notified. */
    private void route(byte[] f) {
        int pf = f[1] & 0xFF;
        int dest = (pf < 0xF0 ? f[2] : f[3]) & 0xFF;
        if (BusNode.requested(f) == 0x0FEEB) {
            for (BusNode n : bus) if (n.address() == dest) send(BusNode.productIdFrames(n.address(), n.productId()));
            return;
        }
        List<byte[]> answers = new ArrayList<>();
        for (BusNode n : bus) if (dest == 0xFF || n.address() == dest) answers.addAll(n.answer(f));
        send(answers);
    }

    private Handler handler() {
        if (main == null) main = new Handler(Looper.getMainLooper());
        return main;
    }

    private void send(byte[] value) {
        notify(CHAR, value);
    }

    private void send(List<byte[]> values) {
        for (byte[] v : values) notify(CHAR, v);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /** FC FC, the text, and a CRC-8 over them. */
    private static byte[] text(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFC);
        out.write(0xFC);
        byte[] t = ascii(s);
        out.write(t, 0, t.length);
        out.write(0);
        byte[] f = out.toByteArray();
        f[f.length - 1] = BusNode.crc8(f, f.length - 1);
        return f;
    }

    /**
     * The smart shunt on the bus (source address 45, DC instance 1) and the battery it measures.
     * DGN requests (18 EA 45 F9 lo mid hi inst) answered: 1FFFD/1FFFC/1FFFB/1FEC9/1FEC8/1FEC7/1FEA5/
     * 1FDF8/1FDE7 DC source status 1-6, 11-13, 1FDF7/1FDF5 DC source configuration status 1/2,
     * 1FED0 DC disconnect status. Commands: 19 FD F6 / 19 FD F4 45 inst configuration 1/2 (FF
     * leaves a field; configuration 2 byte 5 bits 2-3 = 01 sets the state of charge to 100 %),
     * 19 FE CF 45 inst 0/1 DC disconnect. Proprietary 18 EF 45 F9 50 47 page: 02 identify, 03/05
     * shunt configuration 1/2 (discharged volts x20 LE16, floor x2 / system voltage code << 4 |
     * battery type), 04/06 their status. Each command is answered with the status it changed.
     * The state of charge follows the current over time (SystemClock).
     */
    public static class SmartShunt implements BusNode {
        public final int address = 0x45, instance = 1;
        public String firmware = "1.00.02";
        public int bank = 1;
        public double capacityAh = 200, currentA = -5, temperatureC = 25, stateOfHealth = 98;
        public double peukert = 1.25, tempCoefficient = 0.5, efficiency = 95, tailCurrentA = 2;
        public double chargedV = 14.4, dischargedV = 10.5, floor = 50;
        public int systemVoltage = 1, batteryType = 2, connected = 1, cycles = 12, deepDischarges = 1, averageDischarge = 35;
        public double lowestV = 11.9, highestV = 14.6;
        public boolean identifying;
        private double soc = 80;
        private long since = SystemClock.uptimeMillis();

        @Override
        public int address() {
            return address;
        }

        @Override
        public String productId() {
            return "RV maker!*GP-Shunt-" + firmware + "." + bank + "*GPSS500-2406-000173*Smart Shunt 500 A battery monitor, bank one*";
        }

        /** State of charge now (%), from the current since the last change. */
        public double soc() {
            long now = SystemClock.uptimeMillis();
            soc = Math.max(0, Math.min(100, soc + currentA * (now - since) / 3600000.0 / capacityAh * 100));
            since = now;
            return soc;
        }

        public void setSoc(double percent) {
            soc();
            soc = percent;
        }

        /** Battery volts: rest voltage from the state of charge, times the system's 12 V blocks, plus the current's drop. */
        public double volts() {
            int blocks = systemVoltage == 2 ? 2 : systemVoltage == 3 ? 4 : 1;
            return (11.9 + 0.012 * soc()) * blocks + currentA * 0.005;
        }

        @Override
        public List<byte[]> answer(byte[] f) {
            int requested = BusNode.requested(f);
            if (requested >= 0) {
                byte[] status = status(requested);
                return status == null ? new ArrayList<>() : Arrays.asList(status);
            }
            int pf = f[1] & 0xFF, ps = f[2] & 0xFF;
            if (pf == 0xEF && f[4] == 0x50 && f[5] == 0x47) {
                int page = f[6];
                if (page == 2) {
                    identifying = true;
                    System.out.println("(the smart shunt blinks its light)");
                }
                if (page == 3) {
                    if (u16(f, 7) != 0xFFFF) dischargedV = u16(f, 7) * 0.05;
                    if ((f[9] & 0xFF) != 0xFF) floor = (f[9] & 0xFF) * 0.5;
                }
                if (page == 5 && (f[11] & 0xFF) != 0xFF) {
                    if ((f[11] & 0xF0) != 0xF0) systemVoltage = (f[11] & 0xF0) >> 4;
                    if ((f[11] & 0x0F) != 0x0F) batteryType = f[11] & 0x0F;
                }
                if (page == 2) return Arrays.asList(BusNode.frame(0xEFF9, address, 0x50, 0x47, 2, 1));
                if (page == 3 || page == 4) return Arrays.asList(info(4));
                if (page == 5 || page == 6) return Arrays.asList(info(6));
                return new ArrayList<>();
            }
            int dgn = (f[0] & 1) << 16 | pf << 8 | ps;
            if (dgn == 0x1FDF6) {
                if ((f[5] & 0xFF) != 0xFF) peukert = (f[5] & 0xFF) / 100.0;
                if ((f[6] & 0xFF) != 0xFF) tempCoefficient = (f[6] & 0xFF) / 10.0;
                if ((f[7] & 0xFF) != 0xFF) efficiency = (f[7] & 0xFF) * 0.5;
                if (u16(f, 9) != 0xFFFF) capacityAh = u16(f, 9);
                return Arrays.asList(status(0x1FDF7));
            }
            if (dgn == 0x1FDF4) {
                if ((f[5] & 0x0C) == 0x04) setSoc(100);
                if (u16(f, 6) != 0xFFFF) chargedV = u16(f, 6) * 0.05;
                return Arrays.asList(status(0x1FDF5));
            }
            if (dgn == 0x1FECF) {
                connected = f[5] & 3;
                return Arrays.asList(status(0x1FED0));
            }
            return new ArrayList<>();
        }

        private static int u16(byte[] f, int i) {
            return (f[i] & 0xFF) | (f[i + 1] & 0xFF) << 8;
        }

        private byte[] info(int page) {
            if (page == 4) {
                int v = (int) Math.round(dischargedV * 20);
                return BusNode.frame(0xEFF9, address, 0x50, 0x47, 4, v & 0xFF, v >> 8, (int) Math.round(floor * 2));
            }
            return BusNode.frame(0xEFF9, address, 0x50, 0x47, 6, 0xFF, 0xFF, 0xFF, 0xFF, systemVoltage << 4 | batteryType);
        }

        /** The status frame of a DGN, null for a DGN it does not have. */
        private byte[] status(int dgn) {
            double soc = soc();
            double remainingAh = soc * capacityAh / 100;
            switch (dgn) {
                case 0x1FFFD: {
                    int v = (int) Math.round(volts() * 20);
                    long i = Math.round(currentA * 1000) + 2000000000L;
                    return BusNode.frame(dgn, address, instance, 0x78, v & 0xFF, v >> 8,
                            (int) (i & 0xFF), (int) (i >> 8 & 0xFF), (int) (i >> 16 & 0xFF), (int) (i >> 24 & 0xFF));
                }
                case 0x1FFFC: {
                    int t = (int) Math.round((temperatureC + 273) / 0.03125);
                    int minutes = currentA < 0 ? (int) Math.min(65000, remainingAh / -currentA * 60) : 0xFFFF;
                    return BusNode.frame(dgn, address, instance, 0x78, t & 0xFF, t >> 8, (int) Math.round(soc * 2),
                            minutes & 0xFF, minutes >> 8);
                }
                case 0x1FFFB: {
                    int ah = (int) Math.round(remainingAh);
                    return BusNode.frame(dgn, address, instance, 0x78, (int) Math.round(stateOfHealth * 2), ah & 0xFF, ah >> 8,
                            (int) Math.round(soc * 2), 0, 0);
                }
                case 0x1FEC9: {
                    int state = soc < 90 ? 1 : soc < 100 ? 3 : 6;
                    int v = (int) Math.round(chargedV * 20), i = (int) Math.round((capacityAh * 0.2 + 1600) / 0.05);
                    return BusNode.frame(dgn, address, instance, 0x78, state, v & 0xFF, v >> 8, i & 0xFF, i >> 8, batteryType);
                }
                case 0x1FEC8: {
                    long mv = Math.round(volts() * 1000);
                    return BusNode.frame(dgn, address, instance, 0x78, (int) (mv & 0xFF), (int) (mv >> 8 & 0xFF),
                            (int) (mv >> 16 & 0xFF), (int) (mv >> 24 & 0xFF));
                }
                case 0x1FEC7:
                    return BusNode.frame(dgn, address, instance, 0x78, 0, 0, 0);
                case 0x1FEA5: {
                    int flags = (soc < floor ? 1 : 0) << 6 | (currentA > 0 ? 1 : 0) << 4 | connected << 2 | connected;
                    int c = (int) Math.round(capacityAh);
                    return BusNode.frame(dgn, address, instance, 0x78, flags, c & 0xFF, c >> 8);
                }
                case 0x1FDF8:
                    return BusNode.frame(dgn, address, instance, 0x78, cycles & 0xFF, cycles >> 8, deepDischarges & 0xFF,
                            deepDischarges >> 8, averageDischarge & 0xFF, averageDischarge >> 8);
                case 0x1FDE7: {
                    int lo = (int) Math.round(lowestV * 20), hi = (int) Math.round(highestV * 20);
                    return BusNode.frame(dgn, address, instance, 0x78, lo & 0xFF, lo >> 8, hi & 0xFF, hi >> 8);
                }
                case 0x1FDF7: {
                    int c = (int) Math.round(capacityAh);
                    return BusNode.frame(dgn, address, instance, (int) Math.round(peukert * 100), (int) Math.round(tempCoefficient * 10),
                            (int) Math.round(efficiency * 2), 0xFF, c & 0xFF, c >> 8, (int) Math.round(tailCurrentA));
                }
                case 0x1FDF5: {
                    int v = (int) Math.round(chargedV * 20);
                    return BusNode.frame(dgn, address, instance, 0xFF, v & 0xFF, v >> 8);
                }
                case 0x1FED0:
                    return BusNode.frame(dgn, address, instance, connected);
                default:
                    return null;
            }
        }
    }

    /**
     * Stand-in for the maker's firmware web site, on 127.0.0.1 (started once, on a free port; the
     * system property "ota.site" names it): /battery/README.md names the newest display firmware
     * ("DISPLAY_DEFAULT_FW = x"), /raw/main/README.md the newest shunt firmware ("Shunt_FW = x").
     */
    public static final class FirmwareSite {
        public static volatile String display = "1.0.12", shunt = "1.00.03";
        private static HttpServer server;

        private FirmwareSite() {
        }

        static synchronized void start() {
            display = "1.0.12";
            shunt = "1.00.03";
            if (server != null) {
                System.setProperty("ota.site", "http://127.0.0.1:" + server.getAddress().getPort());
                return;
            }
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String page = path.equals("/battery/README.md") ? "# Battery manager\n\nDISPLAY_DEFAULT_FW = " + display + "\n"
                        : path.equals("/raw/main/README.md") ? "# Smart shunt\n\nShunt_FW = " + shunt + "\n" : null;
                byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.setExecutor(null);
            server.start();
            System.setProperty("ota.site", "http://127.0.0.1:" + server.getAddress().getPort());
        }
    }
}
