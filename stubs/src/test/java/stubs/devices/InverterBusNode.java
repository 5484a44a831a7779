/*
 * Stand-in for an inverter/charger on the display's RV-C bus (a BusNode, plugged in by
 * DisplayStandIn): not a real device. silverleaf() is the older IC3000 (product id
 * SILVERLEAF*TM505-..., classed by the app as INVERTER_CONTROLLER); aic(3000 or 2000, "SL" or
 * "DL") a GP-AIC-3000 / GP-AIC-2000 (INVERTER_CONTROLLER_AIC_NEW; the app tells SL3000, SL2000 and
 * DL3000 apart by "SL"/"DL" in the id). It answers from its own state: shore power (AC in), the
 * load on its AC output, the battery, its temperatures, and its inverter and charger settings.
 * The inverter passes shore power through, else inverts (or idles in load sense below the
 * threshold); the charger charges from shore power in bulk, absorption or float by the battery's
 * volts, its current up to the maximum charge current.
 *
 * Requests for a DGN (18 EA sa F9 lo mid hi inst) answered (b = frame byte, volts x20 LE16, amps
 * x20 + 32000 LE16, Hz x128 LE16): 1FFFD DC source status 1 (volts b6-7), 1FFFC DC source status 2
 * (battery temp /0.03125 + 273 b6-7), 1FFCA charger AC status 1 (AC in: volts b5-6, amps b7-8, Hz
 * b9-10), 1FFD7 inverter AC status 1 (AC out, same), 1FEE8 inverter DC status (volts b5-6, amps
 * b7-8, positive drawn from the battery), 1FFD4 inverter status (b5 state 0 disabled, 1 inverting,
 * 2 AC passthru, 4 load sense; b6 bits 2-3 load sense on), 1FFC7 charger status (charge volts
 * b5-6, amps b7-8, b10 state 0 disabled, 1 idle, 2 bulk, 3 absorption, 6 float; b11 bits 0-1
 * charger on at startup), 1FFC6 charger configuration (b7 high nibble battery type, capacity
 * b8-9, maximum charge current b10-11), 1FF96 its status 2 (shore breaker A b7), 1FECC status 3
 * (absorption, float volts b7-8, b9-10), 1FEBF status 4 (absorption minutes b7-8), 1FF98
 * equalization (volts b5-6), 1FFD2 inverter configuration 1 (load sense watts b5-6, interval in
 * half seconds b7-8, DC shutdown volts b9-10, b11 bits 2-3 inverter on at startup), 1FFD1
 * configuration 2 (DC low / high warning volts b7-8, b9-10). Proprietary 18 EF sa F9 E3 -> 18 EF
 * F9 sa E2 transformer temp + 40, FET temp + 40; E8 -> E6 with over-voltage protection,
 * over-voltage return and under-voltage return x10 in b8, b9, b10.
 * Commands (19 mid lo sa inst + 7 bytes; FF, FFFF or a 2-bit field 11 leaves a field) change the
 * state and are answered with the status they changed: 1FFD3 inverter command (b5 bits 0-1 on,
 * bits 2-3 load sense; b11 bits 0-1 on at startup), 1FFD0 / 1FFCF inverter configuration 1 / 2
 * (as their status), 1FFC5 charger command (b5 00/01 off/on, b6 bits 0-1 on at startup), 1FFC4
 * charger configuration (capacity b8-9, b10 battery type in its low nibble: 0 flooded, 1 gel,
 * 2 AGM, 3 lithium, C custom; b11 maximum charge current A), 1FF95 (shore breaker b7), 1FECB
 * (absorption, float volts), 1FEBE (absorption minutes), 1FF97 (equalization volts); proprietary
 * 18 EF sa F9 E7 FF then b9, b10, b11 as the E6 report. General reset 19 7F sa F9 b4: bits 0-1 =
 * 01 restarts it (silent for 3 s, no answer), bits 4-5 = 01 restores its default settings
 * (answered with an acknowledgement 18 E8 F9 sa 00 ...). Other DGNs or instances get a NAK.
 */
package stubs.devices;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InverterBusNode implements BusNode {
    public final int address = 0x42, instance = 1;
    public final String productId;
    /** Shore power (0 V when unplugged) and the load on the AC output. */
    public double shoreVolts = 120.5, shoreHz = 60, loadAmps = 4.5;
    public double batteryVolts = 13.2, batteryTempC = 22, transformerTempC = 41, fetTempC = 38;
    public boolean inverterOn, inverterStartup, loadSense, chargerOn, chargerStartup;
    public int loadSenseWatts, batteryType, capacityAh, maxChargeA, shoreBreakerA, absorptionMin;
    public double loadSenseIntervalS, dcShutdownV, dcLowWarningV, dcHighWarningV;
    public double absorptionV, floatV, equalizeV, overVoltageV, overVoltageReturnV, underVoltageReturnV;
    public int restarts, defaultsRestored;
    private final int factoryMaxChargeA;
    private long silentUntil;

    public InverterBusNode(String productId, int factoryMaxChargeA) {
        this.productId = productId;
        this.factoryMaxChargeA = factoryMaxChargeA;
        defaults();
    }

    /** The older IC3000: SILVERLEAF*TM505, firmware 1.13 (what the app reads between "-" and "D"). */
    public static InverterBusNode silverleaf() {
        return new InverterBusNode(id("SILVERLEAF*TM505-1.13D24*TM505-2309-004411*Inverter charger 3000 W, 12 V, transfer switch"), 80);
    }

    /** A GP-AIC-3000 or GP-AIC-2000, line "SL" or "DL", firmware 1.04-07 (fields 5 and 6 before "_"). */
    public static InverterBusNode aic(int watts, String line) {
        return new InverterBusNode(id("RV maker!*GP-AIC-" + watts + "-" + line + "-12-1.04-07_2406*GPAIC" + watts
                + "-2406-000912*Inverter charger, pure sine"), 120);
    }

    /** Pads the unit's text so that the id fills the 15 frames the app waits for (92 to 98 characters). */
    private static String id(String text) {
        StringBuilder s = new StringBuilder(text);
        while (s.length() < 94) s.append(' ');
        return s.append('*').toString();
    }

    public void defaults() {
        inverterOn = true;
        inverterStartup = true;
        loadSense = false;
        loadSenseWatts = 25;
        loadSenseIntervalS = 2;
        dcShutdownV = 10.5;
        dcLowWarningV = 10.8;
        dcHighWarningV = 16;
        chargerOn = true;
        chargerStartup = true;
        batteryType = 2;
        capacityAh = 200;
        maxChargeA = factoryMaxChargeA;
        shoreBreakerA = 30;
        absorptionV = 14.4;
        floatV = 13.6;
        equalizeV = 15.5;
        absorptionMin = 120;
        overVoltageV = 16;
        overVoltageReturnV = 15.5;
        underVoltageReturnV = 12.5;
    }

    private boolean shore() {
        return shoreVolts > 90;
    }

    /** 0 disabled, 1 inverting, 2 AC passthru, 4 load sense. */
    public int inverterState() {
        if (!inverterOn) return 0;
        if (shore()) return 2;
        return loadSense && 120 * loadAmps < loadSenseWatts ? 4 : 1;
    }

    /** 0 disabled, 1 idle, 2 bulk, 3 absorption, 6 float. */
    public int chargerState() {
        if (!chargerOn) return 0;
        if (!shore()) return 1;
        if (batteryVolts >= absorptionV - 0.05) return 3;
        if (batteryVolts >= floatV - 0.05) return 6;
        return 2;
    }

    public double chargeAmps() {
        int s = chargerState();
        return s == 2 ? maxChargeA : s == 3 ? maxChargeA / 2.0 : s == 6 ? 2 : 0;
    }

    private double outVolts() {
        int s = inverterState();
        return s == 2 ? shoreVolts : s == 1 ? 120 : 0;
    }

    private double outAmps() {
        return outVolts() > 0 ? loadAmps : 0;
    }

    /** Drawn from the battery by the inverter (positive), or charged into it (negative). */
    private double dcAmps() {
        return inverterState() == 1 ? outVolts() * loadAmps / batteryVolts / 0.9 : -chargeAmps();
    }

    private double inAmps() {
        if (!shore()) return 0;
        return (inverterState() == 2 ? loadAmps : 0) + chargeAmps() * batteryVolts / 0.9 / shoreVolts;
    }

    @Override
    public int address() {
        return address;
    }

    @Override
    public String productId() {
        return productId;
    }

    @Override
    public List<byte[]> answer(byte[] f) {
        if (SystemClock.uptimeMillis() < silentUntil) return new ArrayList<>();
        int requested = BusNode.requested(f);
        boolean toAll = (f[2] & 0xFF) == 0xFF && requested >= 0;
        int pf = f[1] & 0xFF;
        if (pf == 0xEF) {
            int code = f[4] & 0xFF;
            if (code == 0xE7) {
                overVoltageV = tenths(f[9], overVoltageV);
                overVoltageReturnV = tenths(f[10], overVoltageReturnV);
                underVoltageReturnV = tenths(f[11], underVoltageReturnV);
            }
            if (code == 0xE3) return one(BusNode.frame(0xEFF9, address, 0xE2, (int) Math.round(transformerTempC + 40),
                    (int) Math.round(fetTempC + 40)));
            if (code == 0xE7 || code == 0xE8) return one(BusNode.frame(0xEFF9, address, 0xE6, 0xFF, 0xFF, 0xFF,
                    (int) Math.round(overVoltageV * 10), (int) Math.round(overVoltageReturnV * 10), (int) Math.round(underVoltageReturnV * 10)));
            return new ArrayList<>();
        }
        int dgn = requested >= 0 ? requested : BusNode.dgn(f);
        if (dgn == 0x17F00) return reset(f[4] & 0xFF);
        int inst = f[requested >= 0 ? 7 : 4] & 0xFF;
        byte[] status = null;
        if (inst == instance) status = requested >= 0 ? status(dgn) : command(dgn, f);
        if (status != null) return one(status);
        if (toAll) return new ArrayList<>();
        return one(BusNode.frame(0xE8F9, address, 1, inst, 0xFF, 0xFF, 0xF9, dgn & 0xFF, dgn >> 8 & 0xFF, dgn >> 16));
    }

    private List<byte[]> reset(int b) {
        if ((b & 3) == 1) {
            restarts++;
            silentUntil = SystemClock.uptimeMillis() + 3000;
            return new ArrayList<>();
        }
        if ((b >> 4 & 3) != 1) return new ArrayList<>();
        defaults();
        defaultsRestored++;
        return one(BusNode.frame(0xE8F9, address, 0, 0xFF, 0xFF, 0xFF, 0xF9, 0x00, 0x7F, 0x01));
    }

    /** Applies a command's fields to the state; the status it changed, null for a DGN it has no command for. */
    private byte[] command(int dgn, byte[] f) {
        switch (dgn) {
            case 0x1FFD3:
                inverterOn = bit2(f[5], 0, inverterOn);
                loadSense = bit2(f[5], 2, loadSense);
                inverterStartup = bit2(f[11], 0, inverterStartup);
                return status((f[11] & 0xFF) != 0xFF ? 0x1FFD2 : 0x1FFD4);
            case 0x1FFD0:
                if (u16(f, 5) != 0xFFFF) loadSenseWatts = u16(f, 5);
                if (u16(f, 7) != 0xFFFF) loadSenseIntervalS = u16(f, 7) / 2.0;
                dcShutdownV = volts(f, 9, dcShutdownV);
                return status(0x1FFD2);
            case 0x1FFCF:
                dcLowWarningV = volts(f, 7, dcLowWarningV);
                dcHighWarningV = volts(f, 9, dcHighWarningV);
                return status(0x1FFD1);
            case 0x1FFC5:
                if ((f[5] & 0xFF) <= 1) chargerOn = f[5] == 1;
                chargerStartup = bit2(f[6], 0, chargerStartup);
                return status(0x1FFC7);
            case 0x1FFC4:
                if (u16(f, 8) != 0xFFFF) capacityAh = u16(f, 8);
                if ((f[10] & 0xFF) != 0xFF) batteryType = f[10] & 0x0F;
                if ((f[11] & 0xFF) != 0xFF) maxChargeA = f[11] & 0xFF;
                return status(0x1FFC6);
            case 0x1FF95:
                if ((f[7] & 0xFF) != 0xFF) shoreBreakerA = f[7] & 0xFF;
                return status(0x1FF96);
            case 0x1FECB:
                absorptionV = volts(f, 7, absorptionV);
                floatV = volts(f, 9, floatV);
                return status(0x1FECC);
            case 0x1FEBE:
                if (u16(f, 7) != 0xFFFF) absorptionMin = u16(f, 7);
                return status(0x1FEBF);
            case 0x1FF97:
                equalizeV = volts(f, 5, equalizeV);
                return status(0x1FF98);
            default:
                return null;
        }
    }

    /** The status frame of a DGN, null for a DGN it does not have. */
    private byte[] status(int dgn) {
        switch (dgn) {
            case 0x1FFFD: {
                long i = Math.round(-dcAmps() * 1000) + 2000000000L;
                return frame(dgn, 0x78, lo(x20(batteryVolts)), hi(x20(batteryVolts)),
                        (int) (i & 0xFF), (int) (i >> 8 & 0xFF), (int) (i >> 16 & 0xFF), (int) (i >> 24 & 0xFF));
            }
            case 0x1FFFC: {
                int t = (int) Math.round((batteryTempC + 273) / 0.03125);
                return frame(dgn, 0x78, lo(t), hi(t));
            }
            case 0x1FFCA:
                return ac(dgn, shore() ? shoreVolts : 0, inAmps(), shore() ? shoreHz : 0);
            case 0x1FFD7:
                return ac(dgn, outVolts(), outAmps(), outVolts() > 0 ? shoreHz : 0);
            case 0x1FEE8:
                return frame(dgn, lo(x20(batteryVolts)), hi(x20(batteryVolts)), lo(amps(dcAmps())), hi(amps(dcAmps())));
            case 0x1FFD4:
                return frame(dgn, inverterState(), 0xF0 | (loadSense ? 1 : 0) << 2);
            case 0x1FFC7: {
                int s = chargerState();
                double v = s >= 2 ? batteryVolts : 0;
                return frame(dgn, lo(x20(v)), hi(x20(v)), lo(amps(chargeAmps())), hi(amps(chargeAmps())),
                        (int) Math.round(chargeAmps() * 100 / Math.max(1, maxChargeA)), s, 0xFC | (chargerStartup ? 1 : 0));
            }
            case 0x1FFC6:
                return frame(dgn, 0xFF, 0xFF, batteryType << 4 | 0x0F, lo(capacityAh), hi(capacityAh), lo(amps(maxChargeA)), hi(amps(maxChargeA)));
            case 0x1FF96:
                return frame(dgn, 0xFF, 0xFF, shoreBreakerA);
            case 0x1FECC:
                return frame(dgn, 0xFF, 0xFF, lo(x20(absorptionV)), hi(x20(absorptionV)), lo(x20(floatV)), hi(x20(floatV)));
            case 0x1FEBF:
                return frame(dgn, 0xFF, 0xFF, lo(absorptionMin), hi(absorptionMin));
            case 0x1FF98:
                return frame(dgn, lo(x20(equalizeV)), hi(x20(equalizeV)));
            case 0x1FFD2: {
                int half = (int) Math.round(loadSenseIntervalS * 2);
                return frame(dgn, lo(loadSenseWatts), hi(loadSenseWatts), lo(half), hi(half), lo(x20(dcShutdownV)), hi(x20(dcShutdownV)),
                        0xF3 | (inverterStartup ? 1 : 0) << 2);
            }
            case 0x1FFD1:
                return frame(dgn, 0xFF, 0xFF, lo(x20(dcLowWarningV)), hi(x20(dcLowWarningV)), lo(x20(dcHighWarningV)), hi(x20(dcHighWarningV)));
            default:
                return null;
        }
    }

    private byte[] ac(int dgn, double volts, double amps, double hz) {
        int h = (int) Math.round(hz * 128);
        return frame(dgn, lo(x20(volts)), hi(x20(volts)), lo(amps(amps)), hi(amps(amps)), lo(h), hi(h));
    }

    private byte[] frame(int dgn, int... data) {
        int[] d = new int[data.length + 1];
        d[0] = instance;
        System.arraycopy(data, 0, d, 1, data.length);
        return BusNode.frame(dgn, address, d);
    }

    private static List<byte[]> one(byte[] frame) {
        return new ArrayList<>(Arrays.asList(frame));
    }

    /** A 2-bit field: 00 off, 01 on, else unchanged. */
    private static boolean bit2(byte b, int shift, boolean old) {
        int v = (b & 0xFF) >> shift & 3;
        return v == 1 || (v != 0 && old);
    }

    private static double tenths(byte b, double old) {
        return (b & 0xFF) == 0xFF ? old : (b & 0xFF) / 10.0;
    }

    private static double volts(byte[] f, int i, double old) {
        return u16(f, i) == 0xFFFF ? old : u16(f, i) / 20.0;
    }

    private static int u16(byte[] f, int i) {
        return (f[i] & 0xFF) | (f[i + 1] & 0xFF) << 8;
    }

    private static int x20(double v) {
        return (int) Math.round(v * 20);
    }

    private static int amps(double a) {
        return (int) Math.round((a + 1600) * 20);
    }

    private static int lo(int v) {
        return v & 0xFF;
    }

    private static int hi(int v) {
        return v >> 8 & 0xFF;
    }
}
