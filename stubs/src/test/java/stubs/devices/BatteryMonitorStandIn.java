/*
 * Stand-in for a battery monitor: not a real device. It advertises as the app recognises it and
 * accepts a GATT connection; its protocol comes from its own state.
 *
 * The model: a 12 V battery whose load alternates, two minutes drawing 6 A and one minute charging
 * with 9 A (by the phone's clock), so its consumed Ah, state of charge, voltage and time to go move
 * over time, and its history (deepest discharge, energy, min/max voltage...) follows. Settings,
 * display settings and alarms are kept as raw numbers; a write changes them and a read returns them.
 * "Synchronize" makes the battery full, "zero current" takes the present reading as the sensor's
 * offset.
 *
 * The protocol as the app speaks it: the app reads 306b0002 once and finds "0004000150" (paired);
 * fa80ff (ack f901), f980, 01 (acks f901 029f000001000301ff), 0300 (acks f901 07000300). A
 * message is what was written to 306b0004 followed by a write to 306b0003; it holds "03010303"
 * (start: answered with 07000300 before and after the values), reads "05038119"+code and writes
 * "06038219"+code+"40" (action), "41"+byte or "42"+two bytes low first. It is acked with f901; each
 * value read comes back as its own notification "080319"+code+"41|42|44"+value low byte first.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class BatteryMonitorStandIn extends StandInDevice {
    static final UUID SERVICE = UUID.fromString("306b0001-b081-4037-83dc-e59fcc3cdfd0");
    static final UUID CONFIG = UUID.fromString("306b0002-b081-4037-83dc-e59fcc3cdfd0");
    static final UUID RESPONSE = UUID.fromString("306b0003-b081-4037-83dc-e59fcc3cdfd0");
    static final UUID WRITE = UUID.fromString("306b0004-b081-4037-83dc-e59fcc3cdfd0");

    /** Settings, display settings and alarms, raw as the monitor keeps them (scales as the app's). */
    public final Map<String, Long> settings = new HashMap<>();
    /** The raw value last sent for each code (for tests). */
    public final Map<String, Long> reported = new HashMap<>();
    /** Consumed Ah (0 = full, negative when discharged) and the current sensor's offset in A. */
    public double consumedAh = -30, offset = 0.3;
    private double deepest = -30, lastDischarge = -30, drawnAh = 412.5, dischargedKwh = 5.2, chargedKwh = 5.6;
    private double minV = 11.9, maxV = 14.4, minStarter = 12.1, maxStarter = 14.2;
    private long cycles = 17, fullDischarges = 1, syncs = 9, fullAt, last;
    private String message = "";

    public BatteryMonitorStandIn() {
        super("C0:4B:00:00:00:01", "GP Battery Monitor");
        String[] defaults = {"1000", "200", "1001", "132", "1002", "40", "1003", "3", "1004", "95", "1005", "125",
                "1006", "10", "1007", "3", "EEFE", "5", "0400", "0", "EEF5", "3", "EEFC", "1",
                "0320", "1180", "0321", "1220", "0322", "0", "0323", "0", "0328", "5000", "0329", "6000"};
        for (int i = 0; i < defaults.length; i += 2) settings.put(defaults[i], Long.parseLong(defaults[i + 1]));
        last = SystemClock.uptimeMillis();
        fullAt = last - 3 * 3600_000L;
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList(UUID.fromString("cd550203-880b-425b-b167-81ed6a15e913"));
    }

    @Override
    public List<BluetoothGattService> services() {
        return Arrays.asList(service(SERVICE, CONFIG, RESPONSE, WRITE));
    }

    @Override
    protected byte[] onRead(UUID ch) {
        return CONFIG.equals(ch) ? bytes("0004000150") : new byte[0];
    }

    /** The battery's own current in A: two minutes drawing 6 A, then one minute charging with 9 A. */
    private static double load(long t) {
        return t % 180_000 < 120_000 ? -6.0 : 9.0;
    }

    /** The current the monitor measures. */
    public double current() {
        return load(SystemClock.uptimeMillis()) + offset;
    }

    public double soc() {
        return Math.max(0, 1 + consumedAh / settings.get("1000"));
    }

    public double voltage() {
        return 12.0 + soc() + 0.02 * current();
    }

    /** Runs the battery on to the phone's present time. */
    private void advance() {
        long now = SystemClock.uptimeMillis();
        for (; last < now; last = Math.min(now, last + 1000)) {
            double h = (Math.min(now, last + 1000) - last) / 3_600_000.0, i = load(last) + offset, v = voltage();
            consumedAh = Math.min(0, consumedAh + (i > 0 ? i * settings.get("1004") / 100 : i) * h);
            if (i < 0) {
                drawnAh -= i * h;
                dischargedKwh -= i * v * h / 1000;
            } else {
                chargedKwh += i * v * h / 1000;
            }
            if (consumedAh == 0 && lastDischarge < 0) full(last);
            lastDischarge = Math.min(lastDischarge, consumedAh);
            deepest = Math.min(deepest, consumedAh);
            minV = Math.min(minV, v);
            maxV = Math.max(maxV, v);
        }
    }

    private void full(long t) {
        consumedAh = 0;
        lastDischarge = 0;
        fullAt = t;
        cycles++;
    }

    /** The raw value of a code now, as the app reads it; null for codes this monitor does not know. */
    private Long raw(String code) {
        double i = current();
        switch (code) {
            case "0FFF": return Math.round(soc() * 10000);
            case "ED8D": return Math.round(voltage() * 100);
            case "ED7D": return Math.round((12.6 - 0.05 * soc()) * 100);
            case "ED8F": return Math.round(i * 10);
            case "EEFF": return Math.round(consumedAh * 10);
            case "0FFE": return i >= 0 ? 0xFFFF : Math.min(0xFFFE, Math.round((settings.get("1000") + consumedAh) / -i * 60));
            case "0100": return 0x0203L;
            case "0300": return Math.round(deepest * 10);
            case "0301": return Math.round(lastDischarge * 10);
            case "0302": return Math.round((deepest + lastDischarge) / 2 * 10);
            case "0303": return cycles;
            case "0304": return fullDischarges;
            case "0305": return Math.round(-drawnAh * 10);
            case "0306": return Math.round(minV * 100);
            case "0307": return Math.round(maxV * 100);
            case "0308": return (SystemClock.uptimeMillis() - fullAt) / 1000;
            case "0309": return syncs;
            case "030E": return Math.round(minStarter * 100);
            case "030F": return Math.round(maxStarter * 100);
            case "0310": return Math.round(dischargedKwh * 100);
            case "0311": return Math.round(chargedKwh * 100);
            default: return settings.get(code);
        }
    }

    /** Width in bytes of a code's value. */
    private static int width(String code) {
        if (code.equals("EEFE") || code.equals("0400") || code.equals("EEF5") || code.equals("EEFC")) return 1;
        if (code.equals("EEFF") || code.equals("0100") || code.startsWith("03") && code.compareTo("0320") < 0) return 4;
        return 2;
    }

    private static String le(long value, int width) {
        StringBuilder out = new StringBuilder();
        for (int b = 0; b < width; b++) out.append(String.format("%02x", (value >> (8 * b)) & 0xFF));
        return out.toString();
    }

    @Override
    protected void onWrite(UUID ch, byte[] value) {
        String hex = hex(value);
        if (WRITE.equals(ch)) {
            message += hex;
            return;
        }
        if (CONFIG.equals(ch)) {
            if (hex.equals("fa80ff")) notify(CONFIG, bytes("f901"));
            return;
        }
        String m = message + hex;
        message = "";
        if (m.equals("01")) {
            answer("f901", "029f000001000301ff");
        } else if (m.equals("0300")) {
            answer("f901", "07000300");
        } else {
            advance();
            handle(m);
        }
    }

    private void handle(String m) {
        boolean start = m.startsWith("03010303");
        StringBuilder replies = new StringBuilder("f901");
        if (start) replies.append(",07000300");
        for (int at = start ? 8 : 0; at + 12 <= m.length(); ) {
            String kind = m.substring(at, at + 8), code = m.substring(at + 8, at + 12).toUpperCase();
            if (kind.equals("05038119")) {
                Long raw = raw(code);
                if (code.equals("010A") || code.equals("010B")) {
                    String text = code.equals("010A") ? "HQ2116ABCDE" : "GP Battery Monitor";
                    replies.append(",080319").append(code.toLowerCase())
                            .append(String.format("%02x", 0x40 + text.length())).append(hex(text.getBytes()));
                } else if (raw != null) {
                    reported.put(code, raw);
                    replies.append(",080319").append(code.toLowerCase()).append(width(code) == 1 ? "41" : width(code) == 2 ? "42" : "44")
                            .append(le(raw, width(code)));
                }
                at += 12;
            } else if (kind.equals("06038219")) {
                String type = m.substring(at + 12, Math.min(m.length(), at + 14));
                int size = type.equals("41") ? 1 : type.equals("42") ? 2 : 0;
                long v = 0;
                for (int b = size - 1; b >= 0; b--) v = v * 256 + Integer.parseInt(m.substring(at + 14 + 2 * b, at + 16 + 2 * b), 16);
                change(code, v);
                at += 14 + 2 * size;
            } else {
                break;
            }
        }
        if (start) replies.append(",07000300");
        answer(replies.toString().split(","));
    }

    private void change(String code, long value) {
        if (code.equals("102C")) {
            full(SystemClock.uptimeMillis());
            syncs++;
        } else if (code.equals("1029")) {
            offset -= current();
        } else if (settings.containsKey(code)) {
            settings.put(code, value);
        }
    }

    private void answer(String... frames) {
        for (String f : frames) notify(RESPONSE, bytes(f));
    }
}
