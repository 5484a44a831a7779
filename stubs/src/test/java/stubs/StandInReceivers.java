/*
 * Shadow of ContextImpl's registerReceiver (a stand-in for the phone's Android): as Android does, a
 * receiver that a context registers again with an equal filter stays registered once, so it gets
 * each broadcast once (Robolectric alone would register it twice and deliver twice).
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = "android.app.ContextImpl")
public class StandInReceivers extends ShadowContextImpl {
    @RealObject
    private Context context;

    @Override
    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return registered(receiver, filter) ? null : super.registerReceiver(receiver, filter);
    }

    @Override
    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return registered(receiver, filter) ? null : super.registerReceiver(receiver, filter, flags);
    }

    private boolean registered(BroadcastReceiver receiver, IntentFilter filter) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver != receiver || w.context != context || w.intentFilter.countActions() != filter.countActions()) continue;
            boolean same = true;
            for (int i = 0; i < filter.countActions(); i++) same &= w.intentFilter.hasAction(filter.getAction(i));
            if (same) return true;
        }
        return false;
    }
}
