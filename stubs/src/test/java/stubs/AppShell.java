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

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class AppShell {
    private static final String HELP = "commands: tap <text or id> | type <id> <text> | back | wait <seconds> | show | quit";

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        stubs.devices.InRange.putAll();
        phone.launch();
        System.out.println(HELP);
        System.out.print(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "tap":
                        String what = line.trim().substring(4).trim();
                        if (!phone.tap(what)) System.out.println("nothing shows " + what);
                        break;
                    case "type":
                        if (words.length < 3 || !phone.type(words[1], words[2])) System.out.println("no field " + (words.length > 1 ? words[1] : ""));
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "wait":
                        phone.waitFor((long) (Double.parseDouble(words.length > 1 ? words[1] : "1") * 1000));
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
            if (phone.top() == null) return;
            System.out.print(phone.screen());
        }
    }
}
