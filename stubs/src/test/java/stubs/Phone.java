/*
 * Stand-in for the phone: not part of the app. It does under Robolectric what Android does for
 * the app and no more: starts the launcher activity named by the manifest, grants the
 * permissions that the app asks for, keeps Bluetooth on (and tells the app when it goes off or
 * on), starts the activities and services that the app asks for and hands results back, and lets
 * a person or a test tap, type, go back and wait. Used by the start command (AppShell) and by the
 * tests.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.ble.Air;
import java.util.List;

public class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, Service> services = new HashMap<>();
    /** Intents the app sent to other apps or to the system (for example the request to turn Bluetooth on). */
    public final List<Intent> systemIntents = new ArrayList<>();
    private Activity askedToEnable;
    private Intent enableRequest;
    private boolean radioOn = true;
    private long paced;
    private int toastsSeen;

    public Phone() throws Exception {
        Air.clear();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // Android creates the manifest's content providers (Firebase's among them) as the process starts.
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        }
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    /** Starts the activity that the manifest names as launcher, as the home screen would. */
    public Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts a screen directly, with the extras that the screen before it would pass. */
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        boolean topResumed = !stack.isEmpty();
        // NEW_TASK | CLEAR_TASK: the activities of the task are finished and destroyed first.
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        // CLEAR_TOP: the activities above a running one of this class are finished; with SINGLE_TOP
        // it is handed the intent, else it is finished too and started anew.
        ActivityController<? extends Activity> running = null;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<? extends Activity> c : stack) if (running == null && c.get().getClass() == cls) running = c;
        }
        for (; !stack.isEmpty() && (clearTask || running != null && stack.peek() != running); topResumed = false) finishTop(topResumed);
        if (running != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            running.newIntent(intent);
            if (!topResumed) running.restart().start().resume();
            settle();
            return top();
        } else if (running != null) {
            finishTop(topResumed);
            topResumed = false;
        }
        if (topResumed) stack.peek().pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(controller);
        controller.setup();
        settle();
        return top();
    }

    private void finishTop(boolean resumed) {
        ActivityController<? extends Activity> done = stack.pop();
        done.get().finish();
        if (resumed) done.pause().stop();
        done.destroy();
    }

    /** Turns the phone: the top screen is built anew from its saved state. */
    public void rotate() throws Exception {
        stack.peek().recreate();
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs what is due on the main thread, then follows what the app asked of the system. */
    public void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = false;
            // Bluetooth went off or on (the app or a person turned it): Android tells the app.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled() != radioOn) {
                radioOn = !radioOn;
                if (radioOn) Air.restart();
                app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                        .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, radioOn ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON)
                        .putExtra(BluetoothAdapter.EXTRA_STATE, radioOn ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
                changed = true;
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                String name = next.getComponent().getClassName();
                Service service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create().get();
                    services.put(name, service);
                }
                service.onStartCommand(next, 0, services.size());
                changed = true;
            }
            while ((next = shadowOf(app).getNextStoppedService()) != null) {
                Service service = services.remove(next.getComponent().getClassName());
                if (service != null) service.onDestroy();
                changed = true;
            }
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null
                        || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    systemIntents.add(next);
                    if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(next.getAction())) {
                        askedToEnable = top();
                        enableRequest = next;
                    }
                    System.out.println("(the system would open: " + next + ")");
                    continue;
                }
                start(next);
                changed = true;
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                ShadowActivity shadow = shadowOf(done.get());
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    Activity below = stack.peek().get();
                    shadowOf(below).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                    stack.peek().restart().start().resume();
                }
                changed = true;
            }
            if (!changed) return;
        }
    }

    /** Lets time pass until done (at most ms of real time): the app's reply timeouts run on real time. */
    public boolean until(long ms, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (long t = 0; t < ms; t += 20) {
            if (done.call()) return true;
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            settle();
        }
        return done.call();
    }

    /** Turns Bluetooth off or on, as a person does; turning it on answers the app's request to turn it on, if one is open. */
    public void bluetooth(boolean on) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        settle();
        if (on && enableRequest != null) {
            shadowOf(askedToEnable).receiveResult(enableRequest, Activity.RESULT_OK, null);
            enableRequest = null;
            settle();
        }
    }

    /** Brings the main looper's clock up to real time, a tenth of a second at a time, and does what falls due. */
    public void keepPace() throws Exception {
        long now = System.nanoTime();
        if (paced == 0) paced = now;
        while (now - paced >= 10_000_000L) {
            long ms = Math.min(100, (now - paced) / 1_000_000L);
            ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
            paced += ms * 1_000_000L;
            settle();
        }
    }

    /** Lets millis of real time pass, the main looper's clock keeping pace. */
    public void live(long millis) throws Exception {
        for (long end = System.nanoTime() + millis * 1_000_000L; System.nanoTime() < end; keepPace()) Thread.sleep(20);
    }

    /** Lets time pass quickly (for the tests): the main looper's clock runs on and other threads get real time. */
    public void waitFor(long millis) throws Exception {
        long step = 100;
        for (long t = 0; t < millis; t += step) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        settle();
    }

    /** The dialog on top: the last shown of the top screen's dialogs that still shows; when it closes, the one under it shows again. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (d.isShowing() && (!(owner instanceof Activity) || owner == top())) return d;
        }
        return null;
    }

    private View screenRoot() {
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) return d.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private static final Pattern NTH = Pattern.compile("(.*\\S)\\s*#(\\d+)");

    /**
     * The view whose text or id name is the given word, on the dialog if one shows, else on the
     * screen; "word #n" is the n-th such view.
     */
    public View find(String word) {
        Matcher nth = NTH.matcher(word);
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        String w = nth.matches() ? nth.group(1) : word;
        List<View> all = new ArrayList<>();
        collect(screenRoot(), all);
        for (int pass = 0; pass < 3; pass++) {
            List<View> found = new ArrayList<>();
            for (View v : all) {
                String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
                if (pass == 0 ? text != null && text.trim().equalsIgnoreCase(w)
                        : pass == 1 ? w.equals(idName(v)) : text != null && text.toLowerCase().contains(w.toLowerCase())) found.add(v);
            }
            if (found.size() >= n) return found.get(n - 1);
        }
        return null;
    }

    /** Chooses the entry with the given text ("text #n": of the n-th spinner that has it) on a spinner of the screen. */
    private boolean choose(String word) throws Exception {
        Matcher nth = NTH.matcher(word);
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        String w = nth.matches() ? nth.group(1) : word;
        List<View> all = new ArrayList<>();
        collect(screenRoot(), all);
        for (View v : all) {
            if (!(v instanceof AbsSpinner) || ((AbsSpinner) v).getAdapter() == null) continue;
            AbsSpinner spinner = (AbsSpinner) v;
            for (int i = 0; i < spinner.getCount(); i++) {
                if (String.valueOf(spinner.getItemAtPosition(i)).trim().equalsIgnoreCase(w) && --n == 0) {
                    spinner.setSelection(i);
                    settle();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean tap(String word) throws Exception {
        View v = find(word);
        if (v == null) return choose(word);
        View target = v;
        // A tab takes its tap itself (TabView.performClick selects it), with no click listener.
        while (target != null && !target.hasOnClickListeners() && !(target instanceof CompoundButton)
                && !(target instanceof TabLayout.TabView) && !(target.getParent() instanceof AdapterView)) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) target = v;
        if (target.getParent() instanceof AdapterView && !target.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
        settle();
        // A page that a ViewPager scrolls to shows once its scroll has run (on a phone, over the frames drawn).
        List<View> all = new ArrayList<>();
        if (top() != null) collect(top().getWindow().getDecorView(), all, false);
        for (int frame = 0; frame < 100; frame++) {
            boolean scrolling = false;
            for (View each : all) {
                if (!(each instanceof ViewPager)) continue;
                ViewPager pager = (ViewPager) each;
                pager.computeScroll();
                scrolling |= pager.getScrollX() != pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
            }
            if (!scrolling) break;
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        settle();
        return true;
    }

    public boolean type(String word, String text) throws Exception {
        View v = find(word);
        if (!(v instanceof EditText)) {
            List<View> all = new ArrayList<>();
            collect(screenRoot(), all);
            v = null;
            for (View each : all) if (each instanceof EditText && each.isShown()) { v = each; break; }
            if (v == null) return false;
        }
        ((EditText) v).setText(text == null ? "" : text);
        settle();
        return true;
    }

    public void back() throws Exception {
        Dialog d = dialog();
        if (d != null) d.cancel();
        else top().onBackPressed();
        settle();
    }

    /**
     * What the screen shows: the texts of its visible views, the ids of views that take a tap, the
     * value of the arcs, and the toasts shown since it was last read.
     */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
        List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.append("(toast) ").append((Object) ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text")).append('\n');
        }
        List<View> all = new ArrayList<>();
        collect(top().getWindow().getDecorView(), all);
        print(all, out);
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            out.append("-- dialog --\n");
            all.clear();
            collect(d.getWindow().getDecorView(), all);
            print(all, out);
        }
        return out.toString();
    }

    public String texts() {
        return screen();
    }

    private static void print(List<View> views, StringBuilder out) {
        for (View v : views) {
            String id = idName(v);
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [on]" : " [off]") : "";
                out.append(id == null ? "" : id + ": ").append(((TextView) v).getText()).append(state).append('\n');
            } else if (v instanceof ArcProgress) {
                out.append(id).append(": ").append(((ArcProgress) v).getProgress()).append(" of ").append(((ArcProgress) v).getMax()).append('\n');
            } else if (v instanceof CompoundButton) {
                out.append(id).append(((CompoundButton) v).isChecked() ? " [on]" : " [off]").append('\n');
            } else if (id != null && v.hasOnClickListeners() && !(v instanceof ViewGroup)) {
                out.append('(').append(id).append(")\n");
            }
        }
    }

    private static void collect(View v, List<View> out) {
        collect(v, out, true);
    }

    private static void collect(View v, List<View> out, boolean visibleOnly) {
        if (v.getVisibility() != View.VISIBLE || visibleOnly && !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, visibleOnly);
        }
    }

    static String idName(View v) {
        // The toolbar's navigation button has no id: it goes by its description, else "navigate up".
        if (v.getId() == View.NO_ID && v instanceof ImageButton && v.getParent() instanceof Toolbar) {
            return v.getContentDescription() != null ? v.getContentDescription().toString() : "navigate up";
        }
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
