/*
 * Stand-in for a PWM SB solar controller (GP-PWM-30-SB): not a real device. It advertises as the app recognises it and
 * accepts a GATT connection; its protocol comes from its own state.
 * GATT: service fff0 with fff1 and fff2; the app writes to fff2, replies are notified on fff1, ASCII text.
 * - " " asks for the status: 30 fields split by ';' sent in 9 notifications (battery mA, mV, warnings, operation code
 *   (bit2 set, bit1 charging, bit0 Fahrenheit), firmware, battery type, solar W, PV mV, charge state, faults, serial,
 *   temperature in C and F, Ah of today, 1, 2, 3 and 7 days before; hex where the app reads hex).
 * - '&' starts an 8-character command sent one character per write; each character is echoed in one notification.
 *   The last character of a read "&I10<block>000" is echoed with the block's 17 fields (hex bytes; 16-bit registers
 *   as high byte;low byte) in 3 notifications: block 4 holds the 8-bit registers 01..08 in fields 8..15, block 5
 *   the registers 09..10, block 6 the registers 11..18.
 * - "&GAA0900" unlocks changes for 10 minutes; changes sent while locked are echoed and ignored:
 *   "&Nrrvvvv" register rr = vvvv (little endian), "&H1C0n00" battery type n, "&H1D0n00" operation code n,
 *   "&K0101/0200" force absorption / float, "&LDD0100" reboot (clears faults, warnings, charge state back to boost),
 *   "&LDD0200" reset history (Ah), "&LDD0000" factory reset (settings back to defaults).
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class PwmSbStandIn extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final long UNLOCK_MS = 10 * 60 * 1000;

    public int batteryMa = 5200, batteryMv = 13250, pvMv = 18400, temperatureC = 25;
    public int warnings, faults, chargeState, operation = 6, batteryType = 1, firmware = 0x15, serial = 0x1A2B;
    /** Ah of today and of the seven days before. */
    public int[] ah = {12, 30, 25, 18, 22, 27, 19, 15};
    public int[] registers = defaults();
    /** When the last unlock came (System.currentTimeMillis), 0 when locked. */
    public long unlockedAt;
    private final StringBuilder command = new StringBuilder();

    public PwmSbStandIn() {
        super("C0:4B:00:00:00:05", "GP-PWM-30-SB");
    }

    /** An input goes out of bounds: fault bit 0 and warning bit 0 are reported until a reboot clears them. */
    public void inputOutOfBounds() {
        faults |= 1;
        warnings |= 1;
    }

    private static int[] defaults() {
        int[] r = new int[0x19];
        r[0x02] = 45; r[0x03] = 5; r[0x04] = 28; r[0x05] = 120; r[0x06] = 30;
        r[0x09] = 13500; r[0x0A] = 14400; r[0x0B] = 12500; r[0x0C] = 120; r[0x0D] = 15000; r[0x0E] = 12200;
        r[0x0F] = 30; r[0x10] = 11800; r[0x11] = 11000; r[0x12] = 12600; r[0x13] = 15500; r[0x14] = 14500;
        r[0x15] = 10500;
        return r;
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList();
    }

    @Override
    public List<BluetoothGattService> services() {
        return Arrays.asList(service(SERVICE, NOTIFY, WRITE));
    }

    @Override
    protected void onConnect() {
        command.setLength(0);
        unlockedAt = 0;
    }

    @Override
    protected void onWrite(UUID ch, byte[] value) {
        for (char c : new String(value).toCharArray()) {
            if (c == ' ' && command.length() == 0) {
                send(status(), 9);
                continue;
            }
            if (c == '&') command.setLength(0);
            command.append(c);
            if (command.length() < 8) {
                send(String.valueOf(c), 1);
                continue;
            }
            String cmd = command.toString();
            command.setLength(0);
            send(c + (cmd.startsWith("&I10") ? block(cmd.charAt(4) - '0') : ""), cmd.startsWith("&I10") ? 3 : 1);
            if (cmd.equals("&GAA0900")) unlockedAt = System.currentTimeMillis();
            else if (unlockedAt != 0 && System.currentTimeMillis() - unlockedAt < UNLOCK_MS) change(cmd);
        }
    }

    private void change(String cmd) {
        int arg = Integer.parseInt(cmd.substring(5, 6), 16);
        if (cmd.startsWith("&N")) {
            int v = Integer.parseInt(cmd.substring(4, 6), 16) | Integer.parseInt(cmd.substring(6, 8), 16) << 8;
            registers[Integer.parseInt(cmd.substring(2, 4), 16)] = v;
        } else if (cmd.startsWith("&H1C")) batteryType = arg;
        else if (cmd.startsWith("&H1D")) operation = arg;
        else if (cmd.equals("&K010100")) chargeState = 3;
        else if (cmd.equals("&K010200")) chargeState = 1;
        else if (cmd.equals("&LDD0100")) { faults = 0; warnings = 0; chargeState = 0; }
        else if (cmd.equals("&LDD0200")) Arrays.fill(ah, 0);
        else if (cmd.equals("&LDD0000")) { registers = defaults(); batteryType = 1; operation = 6; }
    }

    private String status() {
        int tempF = temperatureC * 9 / 5 + 32;
        Object[] f = {batteryMa, 0, batteryMv, 0, hx(warnings), operation, 0, 0, hx(firmware), batteryType,
                batteryMv * batteryMa / 1000000, pvMv, chargeState, hx(faults), hx(serial), 0, temperatureC, tempF, 0,
                hx(ah[0]), hx(ah[1]), hx(ah[2]), hx(ah[3]), hx(ah[7]), 0, 0, 0, 0, 0, 0};
        StringBuilder sb = new StringBuilder();
        for (Object o : f) sb.append(sb.length() == 0 ? "" : ";").append(o);
        return sb.toString();
    }

    /** The 16 fields of a settings block and the empty 17th after the last ';'. */
    private String block(int b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            int v;
            if (b == 4) v = i < 8 ? 0 : registers[i - 7] & 0xFF;
            else {
                int r = registers[(b == 5 ? 0x09 : 0x11) + i / 2];
                v = i % 2 == 0 ? r >> 8 & 0xFF : r & 0xFF;
            }
            sb.append(String.format("%02X;", v));
        }
        return sb.toString();
    }

    private static String hx(int v) {
        return Integer.toHexString(v).toUpperCase();
    }

    /** Sends text in n notifications. */
    private void send(String text, int n) {
        for (int i = 0; i < n; i++) {
            notify(NOTIFY, text.substring(i * text.length() / n, (i + 1) * text.length() / n).getBytes());
        }
    }
}
