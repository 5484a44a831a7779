/*
 * The radio neighbourhood of the phone under Robolectric (a stand-in): which device stand-ins are
 * in range, and whether the next scan fails.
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

    /** The next scan fails with this ScanCallback error code. */
    public static void failNextScan(int errorCode) {
        scanError = errorCode;
    }
}
