/*
 * The device stand-ins that the start command puts in range: one of each family.
 */
package stubs.devices;

import stubs.ble.Air;
import stubs.ble.StandInDevice;

public final class InRange {
    private InRange() {
    }

    public static StandInDevice[] all() {
        return new StandInDevice[]{
                new BatteryMonitorStandIn(), new SolarControllerStandIn(), new ProControllerStandIn(),
                new RcvControllerStandIn(), RcvControllerStandIn.rcv10(), new PwmSbStandIn(), new LithiumBatteryStandIn(), LithiumBatteryStandIn.ah300(),
                new DisplayStandIn()};
    }

    public static void putAll() {
        for (StandInDevice d : all()) Air.add(d);
    }
}
