/*
 * The device stand-ins that the start command puts in range: one of each family, and a display for
 * each MPPT model, alone on its bus (the app reads the first MPPT on a bus and writes to them all).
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
                display("C0:4B:00:00:00:08", "GPD-0001", MpptBusNode.mppt10()),
                display("C0:4B:00:10:00:08", "GPD-0002", MpptBusNode.mppt30()),
                display("C0:4B:00:20:00:08", "GPD-0003", MpptBusNode.scDbMppt30())};
    }

    private static DisplayStandIn display(String address, String name, MpptBusNode mppt) {
        DisplayStandIn display = new DisplayStandIn(address, name);
        display.bus.removeIf(n -> n instanceof MpptBusNode);
        display.bus.add(mppt);
        return display;
    }

    public static void putAll() {
        for (StandInDevice d : all()) Air.add(d);
    }
}
