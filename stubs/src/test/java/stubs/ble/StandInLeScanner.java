/*
 * Shadow of BluetoothLeScanner (a stand-in for the phone's radio): a scan reports the device
 * stand-ins that Air has in range, as the Nordic scanner compat receives them from Android.
 */
package stubs.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;

@Implements(BluetoothLeScanner.class)
public class StandInLeScanner extends ShadowBluetoothLeScanner {
    @Override
    @Implementation
    protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        super.startScan(filters, settings, callback);
        int error = Air.scanError;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!getScanCallbacks().contains(callback)) return;
            if (error != 0) {
                callback.onScanFailed(error);
                return;
            }
            List<ScanResult> results = new ArrayList<>();
            for (StandInDevice d : Air.inRange()) {
                results.add(new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(d.address),
                        ScanRecord.parseFromBytes(d.advertisement()), d.rssi, SystemClock.elapsedRealtimeNanos()));
            }
            if (settings != null && settings.getReportDelayMillis() > 0) {
                callback.onBatchScanResults(results);
            } else {
                for (ScanResult r : results) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
            }
        }, 200);
    }
}
