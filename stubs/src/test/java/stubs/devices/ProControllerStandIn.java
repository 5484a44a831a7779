/*
 * Stand-in for a PRO (Modbus MPPT) solar controller: not a real device. It advertises as the app recognises it
 * (name BT-TH-…, service fff0), offers fff0/fff1 (notify) and ffd0/ffd1 (write), and is a Modbus RTU slave that
 * answers only at its own address and only frames with a good CRC-16/MODBUS: 03 reads its registers, 06 writes a
 * settings register (0xE001..0xE014), 78 restores the factory settings. Replies go out on fff1 in 20-byte pieces.
 * Registers as the app reads them: 0x0014.. firmware, 0x0100 SOC, 0x0101 solar V x10, 0x0102 solar A x100,
 * 0x0107 battery V x10, 0x0108 battery A x100, 0x0120 charge state; battery current is the solar power over the
 * battery voltage, at most the charging current limit; the state is 0 idle without sun, 5 floating at or above
 * the boost voltage, else 2 MPPT.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class ProControllerStandIn extends StandInDevice {
    static final UUID FFF0 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID FFF1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID FFD0 = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");
    static final UUID FFD1 = UUID.fromString("0000ffd1-0000-1000-8000-00805f9b34fb");
    /** Factory settings 0xE001..0xE014: current limit A x100, Ah, system V (high byte), type, voltages x10, ... */
    static final int[] DEFAULTS = {2000, 100, 0x0C0C, 1, 160, 155, 146, 144, 138, 132, 122, 120, 111, 106, 50, 5, 120, 120, 30, 5};

    public int slave = 1;
    public double solarVolts = 18.6, solarAmps = 5.0, batteryVolts = 12.8;
    public final int[] settings = DEFAULTS.clone();

    public ProControllerStandIn() {
        super("C0:4B:00:00:00:03", "BT-TH-0A1B2C3D");
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList(FFF0);
    }

    @Override
    public List<BluetoothGattService> services() {
        return Arrays.asList(service(FFF0, FFF1), service(FFD0, FFD1));
    }

    int register(int a) {
        if (a >= 0xE001 && a <= 0xE014) return settings[a - 0xE001];
        double batteryAmps = solarVolts > batteryVolts ? Math.min(solarVolts * solarAmps / batteryVolts, settings[0] / 100.0) : 0;
        switch (a) {
            case 0x0014: return 0x0001;
            case 0x0015: return 0x0203;
            case 0x0100: return (int) Math.max(0, Math.min(100, (batteryVolts - 11.8) * 100));
            case 0x0101: return (int) Math.round(solarVolts * 10);
            case 0x0102: return solarVolts > batteryVolts ? (int) Math.round(solarAmps * 100) : 0;
            case 0x0107: return (int) Math.round(batteryVolts * 10);
            case 0x0108: return (int) Math.round(batteryAmps * 100);
            case 0x0120: return solarVolts <= batteryVolts ? 0 : batteryVolts * 10 >= settings[7] ? 5 : 2;
            default: return 0;
        }
    }

    @Override
    protected void onWrite(UUID ch, byte[] v) {
        if (!ch.equals(FFD1) || v.length != 8 || (v[0] & 0xFF) != slave || !Arrays.equals(crc(v, 6), Arrays.copyOfRange(v, 6, 8))) return;
        int reg = (v[2] & 0xFF) << 8 | (v[3] & 0xFF), n = (v[4] & 0xFF) << 8 | (v[5] & 0xFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (v[1] == 0x03) {
            out.write(v[0]);
            out.write(3);
            out.write(n * 2);
            for (int i = 0; i < n; i++) {
                out.write(register(reg + i) >> 8);
                out.write(register(reg + i));
            }
        } else if (v[1] == 0x06 && reg >= 0xE001 && reg <= 0xE014) {
            settings[reg - 0xE001] = n;
            out.write(v, 0, 6);
        } else if (v[1] == 0x78) {
            System.arraycopy(DEFAULTS, 0, settings, 0, DEFAULTS.length);
            out.write(v, 0, 6);
        } else {
            out.write(new byte[]{v[0], (byte) (v[1] | 0x80), 2}, 0, 3);
        }
        byte[] frame = out.toByteArray();
        out.write(crc(frame, frame.length), 0, 2);
        byte[] reply = out.toByteArray();
        for (int i = 0; i < reply.length; i += 20) notify(FFF1, Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20)));
    }

    /** CRC-16/MODBUS of the first n bytes, low byte first. */
    static byte[] crc(byte[] b, int n) {
        int c = 0xFFFF;
        for (int i = 0; i < n; i++) {
            c ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) c = (c & 1) != 0 ? (c >>> 1) ^ 0xA001 : c >>> 1;
        }
        return new byte[]{(byte) c, (byte) (c >>> 8)};
    }
}
