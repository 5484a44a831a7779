/*
 * The start command's driver, not a test: stubs/start runs it with JUnit outside the test suite.
 * It starts the app under Robolectric from the manifest's launcher activity (through Phone, the
 * stand-in for the phone) and lets a person drive it from the terminal, printing what each
 * screen shows after every command.
 */
package stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.ble.Air;
import stubs.ble.StandInDevice;
import stubs.devices.DisplayStandIn;
import stubs.devices.PwmSbStandIn;

/** A tall screen, so that what lies below a phone's edge shows and can be tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class AppShell {
    private static final String HELP = "commands: tap <text or id>[ #n] | type <id>[ #n] [text] | back | wait <seconds> | show"
            + " | press (the button of the device that waits for it) | fault (the PWM SB reports a fault and a warning until rebooted)"
            + " | bluetooth off|on | scans fail | launch | quit";
    private static final String END = "\u0000end";
    private static final String CLOSED = "(the app is closed: launch starts it again)";

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        stubs.devices.InRange.putAll();
        phone.launch();
        System.out.println(HELP);
        System.out.print(phone.screen());
        // The terminal is read apart, so that the phone's clock keeps pace with real time between commands.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            try {
                phone.keepPace();
            } catch (Exception e) {
                System.out.println("the app failed: " + e);
            }
            if (line == null) continue;
            if (line.equals(END)) return;
            String[] words = line.trim().split("\\s+", 3);
            if (phone.top() == null && words[0].matches("tap|type|back|show|")) {
                System.out.println(CLOSED);
                continue;
            }
            try {
                switch (words[0]) {
                    case "tap":
                        String what = line.trim().substring(3).trim();
                        if (!phone.tap(what)) System.out.println("nothing shows " + what);
                        break;
                    case "type":
                        String[] field = line.trim().substring(4).trim().split("\\s+(?!#\\d)", 2);
                        if (field[0].isEmpty() || !phone.type(field[0], field.length > 1 ? field[1] : "")) System.out.println("no field " + field[0]);
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "wait":
                        phone.live((long) (Double.parseDouble(words.length > 1 ? words[1] : "1") * 1000));
                        break;
                    case "press":
                        for (StandInDevice d : Air.inRange()) if (d instanceof DisplayStandIn) ((DisplayStandIn) d).pressButton();
                        phone.live(300);
                        break;
                    case "fault":
                        for (StandInDevice d : Air.inRange()) if (d instanceof PwmSbStandIn) ((PwmSbStandIn) d).inputOutOfBounds();
                        phone.live(300);
                        break;
                    case "bluetooth":
                        phone.bluetooth(words.length > 1 && words[1].equals("on"));
                        break;
                    case "scans":
                        Air.failScans(2);
                        break;
                    case "launch":
                        if (phone.top() == null) phone.launch();
                        break;
                    case "show":
                    case "":
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println(HELP);
                        continue;
                }
            } catch (Exception e) {
                System.out.println("the app failed: " + e);
            }
            System.out.print(phone.top() == null ? CLOSED + "\n" : phone.screen());
        }
    }
}
