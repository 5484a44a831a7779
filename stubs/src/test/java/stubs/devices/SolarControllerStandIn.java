/*
 * Stand-in for a PWM solar controller: not a real device. By default it is a GP-PWM-30-DB (GATT
 * service fff0, notify fff1, write fff2); older(name) makes the older kind whose name contains
 * "PWM" and whose GATT service is 569a1101 (notify 569a2000, write 569a2001). Both advertise the
 * 569a1101 service. Like a serial terminal it echoes every write. A single space asks for the
 * status line: 30 fields, each followed by ';', sent in 20-byte notifications. '%' starts a
 * command of 5 characters: K5503/K5502 inverter on/off, K5504 max boost, KAE00/KAF00 clear the
 * main/aux Ah counter, KAD00 clear both and the datalogger, GAA05 unlocks the setup register that
 * H0B<aux><main> then writes (battery types 0 sealed, 1 AGM, 2 flooded, 3 LiFePO4).
 * State: main and aux battery (mV, current in 0.1 A, stage, type), SOC, day or night, inverter,
 * boost, PWM duty; Ah counters grow with the charge current as (Robolectric) time passes.
 */
package stubs.devices;

import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubs.ble.StandInDevice;

public class SolarControllerStandIn extends StandInDevice {
    private static final UUID OLD_SERVICE = UUID.fromString("569a1101-b87f-490c-92cb-11ba5ea5167c");
    private final UUID service, notifyChar, writeChar;

    public int mainMv = 12850, auxMv = 12400, mainDeciAmps = 123, auxDeciAmps = 21, soc = 87;
    public int mainStage = 0, auxStage = 1, mainType = 1, auxType = 0, pwm = 255, auxPwm = 180;
    public boolean night, inverterOn = true, boost, auxBoost, unlocked;
    public double mainAh = 40, auxAh = 7;
    public int firmware = 105, loggedDays = 12;
    private long lastUpdate = SystemClock.uptimeMillis();
    private String command;

    public SolarControllerStandIn() {
        super("C0:4B:00:00:00:02", "GP-PWM-30-DB");
        service = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
        notifyChar = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
        writeChar = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    }

    /** The older kind: another address and name, GATT service 569a1101. */
    public SolarControllerStandIn(String name) {
        super("C0:4B:12:00:00:02", name);
        service = OLD_SERVICE;
        notifyChar = UUID.fromString("569a2000-b87f-490c-92cb-11ba5ea5167c");
        writeChar = UUID.fromString("569a2001-b87f-490c-92cb-11ba5ea5167c");
    }

    @Override
    public List<UUID> advertisedServices() {
        return Arrays.asList(OLD_SERVICE);
    }

    @Override
    public List<BluetoothGattService> services() {
        return new ArrayList<>(Arrays.asList(service(service, notifyChar, writeChar)));
    }

    @Override
    protected void onWrite(UUID ch, byte[] value) {
        if (!ch.equals(writeChar)) return;
        notify(notifyChar, value);
        for (char c : new String(value).toCharArray()) {
            if (c == '%') command = "";
            else if (c == ' ' && command == null) sendStatus();
            else if (command != null && (command += c).length() == 5) {
                run(command);
                command = null;
            }
        }
    }

    private void run(String cmd) {
        advance();
        switch (cmd.substring(0, 3)) {
            case "K55":
                if (cmd.endsWith("03")) inverterOn = true;
                if (cmd.endsWith("02")) inverterOn = false;
                if (cmd.endsWith("04")) boost = true;
                break;
            case "KAE": mainAh = 0; break;
            case "KAF": auxAh = 0; break;
            case "KAD": mainAh = auxAh = 0; loggedDays = 0; break;
            case "GAA": unlocked = true; break;
            case "H0B":
                if (unlocked) {
                    auxType = cmd.charAt(3) - '0';
                    mainType = cmd.charAt(4) - '0';
                }
                unlocked = false;
                break;
            default:
                break;
        }
    }

    /** Ah counters take in the charge current for the time passed (no charge at night). */
    private void advance() {
        long now = SystemClock.uptimeMillis();
        double hours = (now - lastUpdate) / 3600000.0;
        lastUpdate = now;
        if (night) return;
        mainAh += mainDeciAmps / 10.0 * hours;
        auxAh += auxDeciAmps / 10.0 * hours;
    }

    /** The status word: bit 10 aux boost, 9 boost, 8 night, 7-6 aux type, 5-4 aux stage, 3-2 main type, 1-0 main stage. */
    public int statusWord() {
        return (auxBoost ? 1 << 10 : 0) | (boost ? 1 << 9 : 0) | (night ? 1 << 8 : 0)
                | auxType << 6 | auxStage << 4 | mainType << 2 | mainStage;
    }

    private void sendStatus() {
        advance();
        String[] f = new String[30];
        Arrays.fill(f, "0");
        f[0] = String.valueOf(night ? 0 : mainDeciAmps);
        f[1] = String.valueOf(night ? 0 : auxDeciAmps);
        f[6] = String.valueOf(firmware);
        f[8] = inverterOn ? "0" : "1";
        f[9] = String.valueOf(statusWord());
        f[10] = String.valueOf(mainMv);
        f[12] = String.valueOf(soc);
        f[18] = String.valueOf(pwm);
        f[21] = String.valueOf(auxMv);
        f[23] = String.valueOf(auxPwm);
        f[28] = String.valueOf((int) mainAh);
        f[29] = String.valueOf((int) auxAh);
        String line = String.join(";", f) + ";";
        for (int i = 0; i < line.length(); i += 20) {
            notify(notifyChar, line.substring(i, Math.min(line.length(), i + 20)).getBytes());
        }
    }
}
