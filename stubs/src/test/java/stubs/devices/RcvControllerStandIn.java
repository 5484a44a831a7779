/*
 * Stand-in for an RCV MPPT solar controller, GP-RVC-10 (one bank) or GP-RVC-30 (two banks, with parallel
 * controllers): not a real device. It advertises as the app recognises it (name GP-RVC-…, service ffe0), offers
 * ffe0/ffe1 (write and notify), and is a Modbus RTU slave at address 1 that answers only frames with a good
 * CRC-16/MODBUS, in 20-byte notifications:
 *  03 reads registers: 0x0014 firmware x100, 0x0015 hardware x100, 0x0019 kind (10 or 30); live data of the first
 *     controller 0x0100 charging bank (0/1), 0x0102/0x0103 bank 1/2 V x10, 0x0104 charge A x100, 0x0106 controller
 *     temp (high byte) and battery temp (low byte, 255 = no sensor), 0x0107 solar V x10, 0x0108 solar A x100,
 *     0x0109 charge state, 0x010B run days, 0x010C..D total Ah, 0x0112 number of controllers - 1;
 *     settings of bank 1 at 0x0200.. and bank 2 at 0x0220..: current limit A, system V, type, Ah, nine voltages
 *     x10, delay s, equalize min, boost min, temperature compensation, equalize interval days (see DEFAULTS);
 *  7C <i> 05 00 <n> reads controller i: solar V/A, state, bank 1/2 V, charge A, temps, total Wh, total Ah, Ah of
 *     today and of the 3 days before;
 *  06 writes one settings register and echoes the frame; 78 restores both banks' defaults and echoes.
 * A controller charges its bank with the solar power over the bank's voltage, at most the bank's current limit;
 * its state is 0 idle without sun, 4 absorption at or above the bank's boost voltage, 5 float at or above its
 * float voltage, else 2 bulk.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class RcvControllerStandIn extends StandInDevice {
    static final UUID FFE0 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID FFE1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** Factory settings of a bank, registers 0..18 from 0x0200 (bank 2: 0x0220). */
    static final int[] DEFAULTS = {30, 12, 2, 100, 160, 155, 146, 144, 136, 132, 115, 120, 110, 5, 120, 120, 3, 30, 0};

    /** One controller: its solar input, the two banks it charges, and what it charged. */
    public static class Controller {
        public double solarVolts = 38.4, solarAmps = 6.5, bank1Volts = 12.6, bank2Volts = 12.9;
        public int chargingBank = 0, controllerTemp = 31, batteryTemp = 255;
        /** Ah charged today, 1, 2 and 3 days ago. */
        public int[] ahPerDay = {18, 42, 37, 29};
        public int totalAh = 1520;
    }

    public final int kind;
    public int firmware, runDays = 46;
    public final List<Controller> controllers = new ArrayList<>();
    public final int[][] banks = {DEFAULTS.clone(), DEFAULTS.clone()};

    /** An RCV-30 with two parallel controllers. */
    public RcvControllerStandIn() {
        this(30, 2, "C0:4B:00:00:00:04");
    }

    public RcvControllerStandIn(int kind, int controllerCount, String address) {
        super(address, "GP-RVC-" + kind + "-MPPT");
        this.kind = kind;
        firmware = kind == 10 ? 110 : 250;
        for (int i = 0; i < controllerCount; i++) controllers.add(new Controller());
        reset();
    }

    /** An RCV-10: one bank, one controller. */
    public static RcvControllerStandIn rcv10() {
        return new RcvControllerStandIn(10, 1, "C0:4B:10:00:00:04");
    }

    void reset() {
        for (int[] bank : banks) System.arraycopy(DEFAULTS, 0, bank, 0, DEFAULTS.length);
        if (kind == 10) banks[0][0] = 10;
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList(FFE0);
    }

    @Override
    public List<BluetoothGattService> services() {
        return Arrays.asList(service(FFE0, FFE1));
    }

    double bankVolts(Controller c) {
        return c.chargingBank == 1 ? c.bank2Volts : c.bank1Volts;
    }

    double chargeAmps(Controller c) {
        int[] bank = banks[kind == 10 ? 0 : c.chargingBank];
        return c.solarVolts > bankVolts(c) ? Math.min(c.solarVolts * c.solarAmps / bankVolts(c), bank[0]) : 0;
    }

    int state(Controller c) {
        int[] bank = banks[kind == 10 ? 0 : c.chargingBank];
        double v = bankVolts(c) * 10;
        return c.solarVolts <= bankVolts(c) ? 0 : v >= bank[7] ? 4 : v >= bank[8] ? 5 : 2;
    }

    int register(int a) {
        if (a >= 0x0200 && a < 0x0213) return banks[0][a - 0x0200];
        if (a >= 0x0220 && a < 0x0233 && kind == 30) return banks[1][a - 0x0220];
        Controller c = controllers.get(0);
        switch (a) {
            case 0x0014: return firmware;
            case 0x0015: return 120;
            case 0x0019: return kind;
            case 0x0100: return c.chargingBank;
            case 0x0102: return (int) Math.round(c.bank1Volts * 10);
            case 0x0103: return kind == 30 ? (int) Math.round(c.bank2Volts * 10) : 0;
            case 0x0104: return (int) Math.round(chargeAmps(c) * 100);
            case 0x0106: return c.controllerTemp << 8 | c.batteryTemp;
            case 0x0107: return (int) Math.round(c.solarVolts * 10);
            case 0x0108: return c.solarVolts > bankVolts(c) ? (int) Math.round(c.solarAmps * 100) : 0;
            case 0x0109: return state(c);
            case 0x010B: return runDays;
            case 0x010C: return c.totalAh >>> 16;
            case 0x010D: return c.totalAh & 0xFFFF;
            case 0x0112: return controllers.size() - 1;
            default: return 0;
        }
    }

    /** Register i of controller c's 0x7C block. */
    int controllerRegister(Controller c, int i) {
        int wh = (int) Math.round(c.totalAh * bankVolts(c));
        int[] block = {(int) Math.round(c.solarVolts * 10), c.solarVolts > bankVolts(c) ? (int) Math.round(c.solarAmps * 100) : 0,
                state(c), (int) Math.round(c.bank1Volts * 10), (int) Math.round(c.bank2Volts * 10),
                (int) Math.round(chargeAmps(c) * 100), c.controllerTemp << 8 | c.batteryTemp, wh >>> 16, wh & 0xFFFF,
                c.totalAh >>> 16, c.totalAh & 0xFFFF, c.ahPerDay[0], c.ahPerDay[1], c.ahPerDay[2], c.ahPerDay[3]};
        return i < block.length ? block[i] : 0;
    }

    @Override
    protected void onWrite(UUID ch, byte[] v) {
        int len = v.length;
        if (!ch.equals(FFE1) || len < 8 || v[0] != 1 || !Arrays.equals(crc(v, len - 2), Arrays.copyOfRange(v, len - 2, len))) return;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        if (v[1] == 0x03 && len == 8) {
            int reg = (v[2] & 0xFF) << 8 | (v[3] & 0xFF), n = v[5] & 0xFF;
            out.write(3);
            out.write(n * 2);
            for (int i = 0; i < n; i++) word(out, register(reg + i));
        } else if (v[1] == 0x7C && len == 9 && (v[2] & 0xFF) < controllers.size()) {
            int n = v[6] & 0xFF;
            out.write(0x7C);
            out.write(n * 2);
            for (int i = 0; i < n; i++) word(out, controllerRegister(controllers.get(v[2] & 0xFF), i));
        } else if (v[1] == 0x06 && len == 8 && v[2] == 0x02 && (v[3] & 0x1F) < 0x12 && ((v[3] & 0xE0) == 0 || (v[3] & 0xE0) == 0x20 && kind == 30)) {
            banks[(v[3] & 0x20) >> 5][v[3] & 0x1F] = (v[4] & 0xFF) << 8 | (v[5] & 0xFF);
            out.write(v, 1, 5);
        } else if (v[1] == 0x78 && len == 8) {
            reset();
            out.write(v, 1, 5);
        } else {
            out.write(v[1] | 0x80);
            out.write(2);
        }
        byte[] body = out.toByteArray();
        out.write(crc(body, body.length), 0, 2);
        byte[] reply = out.toByteArray();
        for (int i = 0; i < reply.length; i += 20) notify(FFE1, Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20)));
    }

    static void word(ByteArrayOutputStream out, int w) {
        out.write(w >> 8);
        out.write(w);
    }

    static byte[] crc(byte[] b, int n) {
        int crc = 0xFFFF;
        for (int i = 0; i < n; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? crc >>> 1 ^ 0xA001 : crc >>> 1;
        }
        return new byte[]{(byte) crc, (byte) (crc >>> 8)};
    }
}
