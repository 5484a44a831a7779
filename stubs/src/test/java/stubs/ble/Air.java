/*
 * The radio neighbourhood of the phone under Robolectric (a stand-in): which device stand-ins are
 * in range, and whether scans fail.
 */
package stubs.ble;

import java.util.ArrayList;
import java.util.List;

public final class Air {
    private static final List<StandInDevice> devices = new ArrayList<>();
    static int scanError;

    private Air() {
    }

    public static synchronized void add(StandInDevice device) {
        devices.add(device);
    }

    public static synchronized void clear() {
        devices.clear();
        scanError = 0;
    }

    public static synchronized List<StandInDevice> inRange() {
        return new ArrayList<>(devices);
    }

    public static synchronized StandInDevice find(String address) {
        for (StandInDevice d : devices) if (d.address.equalsIgnoreCase(address)) return d;
        return null;
    }

    /** Every scan fails with this ScanCallback error code, as with a broken driver, until Bluetooth is turned off and on. */
    public static void failScans(int errorCode) {
        scanError = errorCode;
    }

    /** Bluetooth was turned off and on again: the radio works again. */
    public static void restart() {
        scanError = 0;
    }
}
