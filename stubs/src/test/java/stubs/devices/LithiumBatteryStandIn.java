/*
 * Stand-in for a lithium battery, direct over Bluetooth LE: not a real device. The 100 Ah kind
 * advertises service UUID ffb0, the 300 Ah kind a 16-character name containing Tv21228. The app
 * writes to ffe5/ffe9 and listens on ffe0/ffe4. Short raw frames carry the access key (F1 F2 asks
 * whether security is on, F1 F3 makes a new key, F1 F4 sends it, FB <seq> are key segments); the key leaves
 * the battery only when its button is pressed (pressButton(), or by itself when the app prompts,
 * as a person at the battery would). 13-byte RV-C frames go to its Bank: the batteries on its RV-C
 * bus, whose replies come from their own state (state of charge, cells, temperature, switches,
 * heater, instances, history). Bank is reusable: the display stand-in can host one behind the
 * display, passing each RV-C frame the app writes to answer(frame) and notifying the replies.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class LithiumBatteryStandIn extends StandInDevice {
    public static final UUID ADVERTISED = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");

    public final boolean is300;
    public final Bank bank;
    public boolean securityEnabled = true;
    /** A person stands at the battery and presses its button 3 s after the app asks for it. */
    public boolean pressWhenPrompted = true;
    /** The access key: 4 segments of 10 bytes. */
    public byte[] key = new byte[40];
    public int presses;
    private final Random random;
    private boolean keyMatches = true;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The 100 Ah kind, head of a set-up bank of two in parallel (SA 45 main, SA 46 secondary). */
    public LithiumBatteryStandIn() {
        super("C0:4B:00:00:00:06", "GP-ADV-100");
        is300 = false;
        bank = new Bank();
        bank.add(0x45, false).setUp(1, 1, true);
        bank.add(0x46, false).setUp(2, 2, false);
        random = new Random(6);
        random.nextBytes(key);
    }

    /** The 300 Ah kind, head of a bank of two (SA 47, 48) fresh from the factory: not set up, no main. */
    public LithiumBatteryStandIn(String address, String name) {
        super(address, name);
        is300 = true;
        bank = new Bank();
        bank.add(0x47, true);
        bank.add(0x48, true);
        random = new Random(7);
        random.nextBytes(key);
    }

    public static LithiumBatteryStandIn ah300() {
        return new LithiumBatteryStandIn("C0:4B:00:00:00:07", "Tv21228-ADV300-1");
    }

    @Override
    public List<UUID> advertisedServices() {
        return is300 ? new ArrayList<>() : Arrays.asList(ADVERTISED);
    }

    @Override
    public List<BluetoothGattService> services() {
        return Arrays.asList(service(WRITE_SERVICE, WRITE), service(NOTIFY_SERVICE, NOTIFY));
    }

    /** The button on the battery: it sends its key as four FA frames. */
    public void pressButton() {
        presses++;
        for (int seq = 0; seq < 4; seq++) {
            byte[] f = new byte[12];
            f[0] = (byte) 0xFA;
            f[1] = (byte) seq;
            System.arraycopy(key, seq * 10, f, 2, 10);
            notify(NOTIFY, crc(f));
        }
    }

    private void prompted() {
        if (pressWhenPrompted) main.postDelayed(() -> { if (isConnected()) pressButton(); }, 3000);
    }

    @Override
    protected void onWrite(UUID ch, byte[] v) {
        if (!ch.equals(WRITE)) return;
        int b0 = v[0] & 0xFF, b1 = v.length > 1 ? v[1] & 0xFF : -1;
        if (v.length == 2 && b0 == 0xF1 && b1 == 0xF2) {
            if (!securityEnabled) return;
            notify(NOTIFY, new byte[]{(byte) 0xF1, (byte) 0xF2, 1});
            prompted();
        } else if (v.length == 2 && b0 == 0xF1 && b1 == 0xF3) {
            random.nextBytes(key);
            notify(NOTIFY, crc(text("NEWPWSET")));
        } else if (v.length == 2 && b0 == 0xF1 && b1 == 0xF4) {
            pressButton();
        } else if (v.length == 13 && b0 == 0xFB && b1 < 4) {
            boolean ok = Arrays.equals(Arrays.copyOfRange(v, 2, 12), Arrays.copyOfRange(key, b1 * 10, b1 * 10 + 10));
            if (b1 == 0) keyMatches = true;
            keyMatches &= ok;
            boolean accepted = b1 == 3 ? keyMatches : ok;
            notify(NOTIFY, crc(text(accepted ? "PWACCEPTED" : "PWREJECTED")));
            if (b1 == 3 && !accepted) prompted();
        } else if (v.length == 13) {
            for (byte[] reply : bank.answer(v)) notify(NOTIFY, reply);
        }
    }

    private static byte[] text(String s) {
        byte[] t = s.getBytes();
        byte[] f = new byte[t.length + 2];
        f[0] = (byte) 0xFC;
        f[1] = (byte) 0xFC;
        System.arraycopy(t, 0, f, 2, t.length);
        return f;
    }

    /** The frame with plain CRC-8 (poly 0x07, init 0) appended. */
    public static byte[] crc(byte[] f) {
        int c = 0;
        for (byte b : f) {
            c ^= b & 0xFF;
            for (int i = 0; i < 8; i++) c = (c & 0x80) != 0 ? ((c << 1) ^ 0x07) & 0xFF : (c << 1) & 0xFF;
        }
        byte[] out = Arrays.copyOf(f, f.length + 1);
        out[f.length] = (byte) c;
        return out;
    }

    /**
     * The lithium batteries on one RV-C bus. The main battery reports the bank's DC source status
     * (DGNs 1FFFD..1FDE7); each battery reports its own summary (1FDF1: instance, DC instance,
     * series string, firmware, 17/18 for 100/300 Ah, F0 main/F1 secondary). Batteries with the
     * same series string are in series; each string adds capacity. Requests are
     * 18 EA <SA|FF> F9 <DGN lo> <DGN mid> 01 <inst>; writes: set-up 18 EF SA F9 50 47 01
     * <inst> <series> <F0|F1>, identify ..50 47 02, heater ..50 47 07 <F3 auto|F7 on|FB off>,
     * role query ..50 47 08 (acknowledged 00 main / 01 not), configuration 19 FE 8A SA <inst>
     * <series> <F0|F1> <DC inst>, DC disconnect 19 FE CF <SA|FF> <DC inst> <1 on|0 off>, charge
     * switch 19 FE A4 <SA|FF> <DC inst> <DC11 flags, 11 = unchanged>; writes are acknowledged
     * 18 E8 F9 SA <code>.
     */
    public static class Bank {
        public static class Battery {
            public final int sa;
            public final boolean is300;
            public int instance = 1, dcInstance = 1, series = 1, firmware = 12;
            public boolean main;
            public int identified;

            Battery(int sa, boolean is300) {
                this.sa = sa;
                this.is300 = is300;
            }

            public Battery setUp(int instance, int series, boolean main) {
                this.instance = instance;
                this.series = series;
                this.main = main;
                return this;
            }
        }

        public final List<Battery> batteries = new ArrayList<>();
        /** Amps out of the bank (negative while charging). */
        public double current = 6.5;
        public double soc = 82, temperature = 24, soh = 98.5;
        public int[] cellsMv = {3310, 3315, 3305, 3320};
        public boolean sourceOn = true, chargeOn = true, dischargeOn = true;
        /** 0 auto, 1 on, 2 off. */
        public int heater;
        public int cycles = 37, deepDischarge = 71, averageDischarge = 24;
        /** Ah in and out today, yesterday, the day before, the last seven days. */
        public int[] ahIn = {12, 30, 25, 160}, ahOut = {18, 41, 33, 190};
        private long lastMs = SystemClock.uptimeMillis();

        public Battery add(int sa, boolean is300) {
            Battery b = new Battery(sa, is300);
            batteries.add(b);
            return b;
        }

        public Battery battery(int sa) {
            for (Battery b : batteries) if (b.sa == sa) return b;
            return null;
        }

        public Battery main() {
            for (Battery b : batteries) if (b.main) return b;
            return null;
        }

        /** Series strings; batteries in one string add voltage, strings add capacity. */
        int strings() {
            return (int) batteries.stream().mapToInt(b -> b.series).distinct().count();
        }

        public int fullCapacity() {
            return (batteries.get(0).is300 ? 300 : 100) * Math.max(1, strings());
        }

        public double voltage() {
            int cells = 0;
            for (int mv : cellsMv) cells += mv;
            return cells / 1000.0 * Math.max(1, batteries.size() / Math.max(1, strings()));
        }

        /** The state moves on with the time that passed: the current drains or fills the bank. */
        void advance() {
            long now = SystemClock.uptimeMillis();
            double hours = (now - lastMs) / 3600000.0;
            lastMs = now;
            double amps = sourceOn && (current < 0 ? chargeOn : dischargeOn) ? current : 0;
            soc = Math.max(0, Math.min(100, soc - amps * hours / fullCapacity() * 100));
        }

        /** The replies of the bank's batteries to one 13-byte frame the app wrote. */
        public List<byte[]> answer(byte[] f) {
            return answer(f, -1);
        }

        /**
         * One battery of the bank (its source address) as a node on the display's RV-C bus:
         * DisplayStandIn hosts it with bus.add(bank.node(0x45)); the app finds it as an ADV product.
         */
        public BusNode node(int sa) {
            return new BusNode() {
                public int address() {
                    return sa;
                }

                public String productId() {
                    String id = "RVmaker*GP-ADV-LiFePO4-" + (battery(sa).is300 ? 300 : 100) + "Ah*ADV" + Integer.toHexString(sa);
                    while (id.length() < 90) id += "0";
                    return id + "*Unit1*";
                }

                public List<byte[]> answer(byte[] f) {
                    return Bank.this.answer(f, sa);
                }
            };
        }

        /** The replies of one battery (source address only), or of all (-1), to a frame. */
        public List<byte[]> answer(byte[] f, int only) {
            advance();
            List<byte[]> out = new ArrayList<>();
            int p = f[0] & 0xFF, pf = f[1] & 0xFF, to = f[2] & 0xFF, dgn = ((f[5] & 0xFF) << 8) | (f[4] & 0xFF);
            for (Battery b : batteries) {
                if (only != -1 && b.sa != only) continue;
                boolean mine = (p == 0x19 ? f[3] & 0xFF : to) == b.sa || (p == 0x19 ? f[3] & 0xFF : to) == 0xFF;
                if (!mine) continue;
                if (p == 0x18 && pf == 0xEA) {
                    if (dgn == 0xFDF1) out.add(frame(0xFDF1, b.sa, b.instance, b.dcInstance, b.series, b.firmware,
                            b.is300 ? 0x18 : 0x17, b.main ? 0xF0 : 0xF1, 0xFF, 0xFF));
                    else if (b.main && status(dgn, b) != null) out.add(status(dgn, b));
                } else if (p == 0x18 && pf == 0xEF && (f[4] & 0xFF) == 0x50 && (f[5] & 0xFF) == 0x47) {
                    int sub = f[6] & 0xFF;
                    if (sub == 1) {
                        b.setUp(f[7] & 0xFF, f[8] & 0xFF, (f[9] & 0xFF) == 0xF0);
                    } else if (sub == 7) {
                        heater = ((f[7] & 0xFF) >> 2) & 3;
                    } else if (sub == 2) {
                        b.identified++;
                        System.out.println("(lithium battery " + (b.is300 ? 300 : 100) + " Ah at bus address " + Integer.toHexString(b.sa) + " blinks its light)");
                    }
                    out.add(ack(b, sub == 8 && !b.main ? 1 : 0, 0xEF00));
                } else if (dgn1(f) == 0x1FE8A) {
                    if ((f[4] & 0xFF) != 0xFF) b.instance = f[4] & 0xFF;
                    if ((f[5] & 0xFF) != 0xFF) b.series = f[5] & 0xFF;
                    if ((f[6] & 0xFF) != 0xFF) b.main = (f[6] & 0xFF) == 0xF0;
                    if ((f[7] & 0xFF) != 0xFF) b.dcInstance = f[7] & 0xFF;
                    out.add(ack(b, 0, 0x1FE8A));
                } else if ((dgn1(f) == 0x1FECF || dgn1(f) == 0x1FEA4) && (f[4] & 0xFF) == b.dcInstance) {
                    int v = f[5] & 0xFF;
                    if (dgn1(f) == 0x1FECF) {
                        sourceOn = v == 1;
                    } else {
                        if (((v >> 2) & 3) != 3) chargeOn = ((v >> 2) & 3) == 1;
                        if ((v & 3) != 3) dischargeOn = (v & 3) == 1;
                    }
                    if (b.main) out.add(ack(b, 0, dgn1(f)));
                }
            }
            return out;
        }

        private static int dgn1(byte[] f) {
            return ((f[0] & 1) << 16) | ((f[1] & 0xFF) << 8) | (f[2] & 0xFF);
        }

        /** The DC source status frame of DGN 1xxxx (low 16 bits given), or null if not one. */
        private byte[] status(int dgn, Battery b) {
            double v = sourceOn ? voltage() : 0, amps = sourceOn ? current : 0;
            int cap = fullCapacity(), remaining = (int) Math.round(soc * cap / 100);
            int minutes = amps == 0 ? 65535 : (int) Math.min(65534, amps > 0 ? remaining / amps * 60 : (cap - remaining) / -amps * 60);
            long raw = Math.round((2000000 - amps) * 1000);
            switch (dgn) {
                case 0xFFFD: return frame(dgn, b.sa, b.dcInstance, 0x78, le(v / 0.05), (int) raw, (int) (raw >> 8), (int) (raw >> 16), (int) (raw >> 24));
                case 0xFFFC: return frame(dgn, b.sa, b.dcInstance, 0x78, le((temperature + 273) / 0.03125), (int) Math.round(soc * 2), minutes, minutes >> 8, amps < 0 ? 1 : 0);
                case 0xFFFB: return frame(dgn, b.sa, b.dcInstance, 0x78, (int) Math.round(soh * 2), remaining, remaining >> 8, (int) Math.round(soc * 2), 0xFF, 0xFF);
                case 0xFEC9: return frame(dgn, b.sa, b.dcInstance, 0x78, !chargeOn ? 0 : soc >= 99 ? 6 : soc >= 95 ? 3 : 1, le(14.2 / 0.05), le((10 + 1600) / 0.05), 3);
                case 0xFEC8: return frame(dgn, b.sa, b.dcInstance, 0x78, le4(Math.round(v * 1000)), 0, 0);
                case 0xFEC7: return frame(dgn, b.sa, b.dcInstance, 0x78, v > 14.6 ? 0x40 : 0, soc < 10 ? 0x40 : 0, amps > 100 ? 0x40 : 0, 0xFF, 0xFF, 0xFF);
                case 0xFEAC: case 0xFEAB: case 0xFEAA: case 0xFEA9:
                    int day = dgn == 0xFEAC ? 0 : dgn == 0xFEAB ? 1 : dgn == 0xFEAA ? 2 : 3;
                    return frame(dgn, b.sa, b.dcInstance, 0x78, ahIn[day], ahIn[day] >> 8, ahOut[day], ahOut[day] >> 8, 0xFF, 0xFF);
                case 0xFEA5: return frame(dgn, b.sa, b.dcInstance, 0x78, ((soc < 20 ? 1 : 0) << 6) | ((amps < 0 ? 1 : 0) << 4)
                        | ((chargeOn ? 1 : 0) << 2) | (dischargeOn ? 1 : 0), cap, cap >> 8, 0xFF, 0xFF, 0xFF);
                case 0xFDF8: return frame(dgn, b.sa, b.dcInstance, 0x78, cycles, cycles >> 8, deepDischarge, deepDischarge >> 8, averageDischarge, averageDischarge >> 8);
                case 0xFDE7: return frame(dgn, b.sa, b.dcInstance, 0x78, le(voltage() * 0.96 / 0.05), le(voltage() * 1.08 / 0.05), 0xFF, 0xFF);
                default: return null;
            }
        }

        private static int[] le(double value) {
            int v = (int) Math.round(value);
            return new int[]{v & 0xFF, (v >> 8) & 0xFF};
        }

        private static int[] le4(long v) {
            return new int[]{(int) v & 0xFF, (int) (v >> 8) & 0xFF, (int) (v >> 16) & 0xFF, (int) (v >> 24) & 0xFF};
        }

        private static byte[] ack(Battery b, int code, int dgn) {
            return crc(new byte[]{0x18, (byte) 0xE8, (byte) 0xF9, (byte) b.sa, (byte) code, (byte) 0xFF, (byte) 0xFF,
                    (byte) 0xFF, (byte) 0xF9, (byte) dgn, (byte) (dgn >> 8), (byte) (dgn >> 16)});
        }

        /** 19 <DGN mid> <DGN lo> SA, then the data bytes (ints or int[] pairs), FF-padded to 12, + CRC. */
        private static byte[] frame(int dgn, int sa, Object... data) {
            byte[] f = new byte[12];
            Arrays.fill(f, (byte) 0xFF);
            f[0] = 0x19;
            f[1] = (byte) (dgn >> 8);
            f[2] = (byte) dgn;
            f[3] = (byte) sa;
            int i = 4;
            for (Object d : data) {
                if (d instanceof int[]) for (int x : (int[]) d) f[i++] = (byte) x;
                else f[i++] = (byte) (int) (Integer) d;
            }
            return crc(f);
        }
    }
}
