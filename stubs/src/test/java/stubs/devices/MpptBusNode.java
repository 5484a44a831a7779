/*
 * Stand-in for an MPPT solar charge controller on the display's RV-C bus (a BusNode, plugged in by
 * DisplayStandIn): not a real device. mppt10() is a GP-RVC-10-MPPT with one battery bank,
 * mppt30() a GP-RVC-30-MPPT with two banks (DC instances n and n+1), scDbMppt30() an SC-DB-MPPT-30
 * with two banks (not on the display's bus unless a test adds it). It answers from its own state:
 * per controller the solar array, temperatures, run time and Ah history; per bank the battery and
 * the charger settings.
 *
 * Requests for a DGN (18 EA sa F9 lo mid hi inst) answered, b4 = the bank's instance: 1FEB3 status
 * 1 (b10 charge state 0 idle, 2 bulk, 3 absorption, 6 float, from the bank's current and voltage),
 * 1FE80 battery (volts x20 b7-8, amps x20 + 32000 b9-10, battery temp + 40 b11), 1FE81 status 6
 * (run time days b5-6, controller temp /0.03125 + 273 b7-8), 1FE83 status 4 (Ah today, 1 and 2
 * days ago, LE16 from b5), 1FE82 status 5 (Ah 3 days ago b5-6, total LE32 b7-10), 1FDFF array
 * (volts x20 b5-6, amps x20 + 32000 b7-8; the array current is what the banks take, over the
 * array voltage), 1FEB2 configuration 1 (b7 high nibble battery type, capacity b8-9, current limit
 * b11), 1FDFC configuration 3 (under-voltage warning, high-voltage disconnect, limit voltage, x20
 * from b5), 1FDFA configuration 4 (low-voltage return x20 b7-8, delay s b9, absorption min b10,
 * temperature factor b11), 1FEAE equalization (volts x20 b5-6, minutes b7-8, days b9). A request
 * to all (FF) is answered for the first bank, whatever instance it names, and only for DGNs it has.
 * Commands (19 mid lo sa inst + 7 bytes, FF/FFFF leaves a field) change the bank and are answered
 * with the status they changed: 1FEB0 -> 1FEB2, 1FDFD (bulk, float, recharge x20 from b5) ->
 * 1FDFE, 1FDFB -> 1FDFC, 1FDF9 -> 1FDFA, 1FEAD -> 1FEAE. A frame for an instance or DGN it lacks
 * gets a NAK (18 E8 F9 sa 01 inst FF FF F9 dgn).
 */
package stubs.devices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MpptBusNode implements BusNode {
    public final int address;
    public final String model;
    public final Bank[] banks;
    public String serial, firmware = "1.02";
    public double arrayVolts, controllerTempC, batteryTempC;
    public int runTimeDays;
    /** Ah today, 1, 2 and 3 days ago; and the total since new. */
    public final int[] ahDays;
    public long ahTotal;

    public MpptBusNode(int address, String model, String serial, int firstInstance, int bankCount) {
        this.address = address;
        this.model = model;
        this.serial = serial;
        banks = new Bank[bankCount];
        for (int i = 0; i < bankCount; i++) banks[i] = new Bank(firstInstance + i);
        ahDays = new int[4];
    }

    /** A GP-RVC-10-MPPT at address 8C, bank 1 = instance 1. */
    public static MpptBusNode mppt10() {
        MpptBusNode n = new MpptBusNode(0x8C, "GP-RVC-10-MPPT", "GPRVC10-2311-004127", 1, 1);
        n.arrayVolts = 18.6;
        n.controllerTempC = 31.5;
        n.batteryTempC = 24;
        n.runTimeDays = 42;
        n.set(new int[]{23, 41, 38, 12}, 1874);
        n.banks[0].set(13.2, 6.5, 10);
        return n;
    }

    /** A GP-RVC-30-MPPT at address 8D, banks = instances 2 and 3. */
    public static MpptBusNode mppt30() {
        MpptBusNode n = new MpptBusNode(0x8D, "GP-RVC-30-MPPT", "GPRVC30-2402-000318", 2, 2);
        n.arrayVolts = 36.2;
        n.controllerTempC = 38.25;
        n.batteryTempC = 21;
        n.runTimeDays = 118;
        n.set(new int[]{64, 102, 97, 55}, 9311);
        n.banks[0].set(13.35, 18.5, 30);
        n.banks[1].set(13.6, 2.25, 30);
        return n;
    }

    /** An SC-DB-MPPT-30 at address 8E, banks = instances 4 and 5; its firmware as the app reads it from the model ("A-B"). */
    public static MpptBusNode scDbMppt30() {
        MpptBusNode n = new MpptBusNode(0x8E, "SC-DB-MPPT-30", "SCDB30-2405-000077", 4, 2);
        n.firmware = "1-04";
        n.arrayVolts = 40.4;
        n.controllerTempC = 35;
        n.batteryTempC = 22;
        n.runTimeDays = 57;
        n.set(new int[]{48, 77, 61, 30}, 4120);
        n.banks[0].set(13.1, 12.5, 30);
        n.banks[1].set(12.9, 4.0, 30);
        return n;
    }

    private void set(int[] days, long total) {
        System.arraycopy(days, 0, ahDays, 0, 4);
        ahTotal = total;
    }

    /** One battery bank: its battery now and the charger's settings for it. */
    public static class Bank {
        public final int instance;
        public double volts, amps;
        public int batteryType = 2, capacityAh = 200, currentLimitA;
        public double bulkV = 14.4, floatV = 13.6, rechargeV = 12.8;
        public double underVoltageWarningV = 11.8, highVoltageDisconnectV = 15.5, limitV = 11.5;
        public double lowVoltageReturnV = 12.2;
        public int delayS = 5, absorptionMin = 120, tempFactor = 5;
        public double equalizeV = 14.8;
        public int equalizeMin = 60, equalizeDays = 28;

        Bank(int instance) {
            this.instance = instance;
        }

        void set(double volts, double amps, int currentLimitA) {
            this.volts = volts;
            this.amps = amps;
            this.currentLimitA = currentLimitA;
        }

        /** 0 idle, 2 bulk, 3 absorption, 6 float. */
        public int chargeState() {
            if (amps <= 0) return 0;
            if (volts >= bulkV - 0.05) return 3;
            if (volts >= floatV - 0.05) return 6;
            return 2;
        }
    }

    @Override
    public int address() {
        return address;
    }

    @Override
    public String productId() {
        return "RV maker!*" + model + "-" + firmware + "*" + serial + "*Solar charge controller, MPPT, "
                + (banks.length == 1 ? "one battery bank*" : "two DC banks*");
    }

    @Override
    public List<byte[]> answer(byte[] f) {
        int requested = BusNode.requested(f);
        boolean toAll = (f[2] & 0xFF) == 0xFF && requested >= 0;
        int dgn = requested >= 0 ? requested : BusNode.dgn(f);
        int instance = f[requested >= 0 ? 7 : 4] & 0xFF;
        Bank bank = toAll ? banks[0] : null;
        for (Bank b : banks) if (b.instance == instance) bank = b;
        if (bank != null && requested < 0) bank = command(dgn, f, bank) ? bank : null;
        byte[] status = bank == null ? null : status(requested >= 0 ? dgn : dgn + (dgn == 0x1FEB0 ? 2 : 1), bank);
        if (status != null) return Arrays.asList(status);
        if (toAll) return new ArrayList<>();
        return Arrays.asList(BusNode.frame(0xE8F9, address, 1, instance, 0xFF, 0xFF, 0xF9, dgn & 0xFF, dgn >> 8 & 0xFF, dgn >> 16));
    }

    /** Applies a command's fields that are not FF to the bank; false for a DGN it has no command for. */
    private boolean command(int dgn, byte[] f, Bank b) {
        switch (dgn) {
            case 0x1FEB0:
                if ((f[7] & 0xF0) != 0xF0) b.batteryType = (f[7] & 0xF0) >> 4;
                if (u16(f, 8) != 0xFFFF) b.capacityAh = u16(f, 8);
                if ((f[11] & 0xFF) != 0xFF) b.currentLimitA = f[11] & 0xFF;
                return true;
            case 0x1FDFD:
                b.bulkV = volts(f, 5, b.bulkV);
                b.floatV = volts(f, 7, b.floatV);
                b.rechargeV = volts(f, 9, b.rechargeV);
                return true;
            case 0x1FDFB:
                b.underVoltageWarningV = volts(f, 5, b.underVoltageWarningV);
                b.highVoltageDisconnectV = volts(f, 7, b.highVoltageDisconnectV);
                b.limitV = volts(f, 9, b.limitV);
                return true;
            case 0x1FDF9:
                b.lowVoltageReturnV = volts(f, 7, b.lowVoltageReturnV);
                if ((f[9] & 0xFF) != 0xFF) b.delayS = f[9] & 0xFF;
                if ((f[10] & 0xFF) != 0xFF) b.absorptionMin = f[10] & 0xFF;
                if ((f[11] & 0xFF) != 0xFF) b.tempFactor = f[11] & 0xFF;
                return true;
            case 0x1FEAD:
                b.equalizeV = volts(f, 5, b.equalizeV);
                if (u16(f, 7) != 0xFFFF) b.equalizeMin = u16(f, 7);
                if ((f[9] & 0xFF) != 0xFF) b.equalizeDays = f[9] & 0xFF;
                return true;
            default:
                return false;
        }
    }

    /** The status frame of a DGN for a bank, null for a DGN it does not have. */
    private byte[] status(int dgn, Bank b) {
        int i = b.instance;
        switch (dgn) {
            case 0x1FEB3:
                return frame(dgn, i, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, b.chargeState());
            case 0x1FE80: {
                int v = x20(b.volts), a = x20(b.amps + 1600);
                return frame(dgn, i, 0xFF, 0xFF, v & 0xFF, v >> 8, a & 0xFF, a >> 8, (int) Math.round(batteryTempC + 40));
            }
            case 0x1FE81: {
                int t = (int) Math.round((controllerTempC + 273) / 0.03125);
                return frame(dgn, i, runTimeDays & 0xFF, runTimeDays >> 8, t & 0xFF, t >> 8);
            }
            case 0x1FE83:
                return frame(dgn, i, ahDays[0] & 0xFF, ahDays[0] >> 8, ahDays[1] & 0xFF, ahDays[1] >> 8, ahDays[2] & 0xFF, ahDays[2] >> 8);
            case 0x1FE82:
                return frame(dgn, i, ahDays[3] & 0xFF, ahDays[3] >> 8, (int) (ahTotal & 0xFF), (int) (ahTotal >> 8 & 0xFF),
                        (int) (ahTotal >> 16 & 0xFF), (int) (ahTotal >> 24 & 0xFF));
            case 0x1FDFF: {
                double watts = 0;
                for (Bank each : banks) watts += Math.max(0, each.volts * each.amps);
                int v = x20(arrayVolts), a = x20(watts / 0.96 / arrayVolts + 1600);
                return frame(dgn, i, v & 0xFF, v >> 8, a & 0xFF, a >> 8);
            }
            case 0x1FEB2:
                return frame(dgn, i, 0xFF, 0xFF, b.batteryType << 4 | 0x0F, b.capacityAh & 0xFF, b.capacityAh >> 8, 0xFF, b.currentLimitA);
            case 0x1FDFE:
                return frame(dgn, i, volts(b.bulkV), volts(b.floatV), volts(b.rechargeV));
            case 0x1FDFC:
                return frame(dgn, i, volts(b.underVoltageWarningV), volts(b.highVoltageDisconnectV), volts(b.limitV));
            case 0x1FDFA: {
                int[] d = volts(b.lowVoltageReturnV);
                return frame(dgn, i, 0xFF, 0xFF, d[0], d[1], b.delayS, b.absorptionMin, b.tempFactor);
            }
            case 0x1FEAE:
                return frame(dgn, i, volts(b.equalizeV), new int[]{b.equalizeMin & 0xFF, b.equalizeMin >> 8}, new int[]{b.equalizeDays});
            default:
                return null;
        }
    }

    private byte[] frame(int dgn, int instance, int... data) {
        int[] d = new int[data.length + 1];
        d[0] = instance;
        System.arraycopy(data, 0, d, 1, data.length);
        return BusNode.frame(dgn, address, d);
    }

    private byte[] frame(int dgn, int instance, int[]... pairs) {
        List<Integer> d = new ArrayList<>();
        for (int[] p : pairs) for (int x : p) d.add(x);
        return frame(dgn, instance, d.stream().mapToInt(Integer::intValue).toArray());
    }

    private static int x20(double value) {
        return (int) Math.round(value * 20);
    }

    private static int[] volts(double v) {
        int raw = x20(v);
        return new int[]{raw & 0xFF, raw >> 8};
    }

    private static double volts(byte[] f, int i, double old) {
        return u16(f, i) == 0xFFFF ? old : u16(f, i) / 20.0;
    }

    private static int u16(byte[] f, int i) {
        return (f[i] & 0xFF) | (f[i + 1] & 0xFF) << 8;
    }
}
