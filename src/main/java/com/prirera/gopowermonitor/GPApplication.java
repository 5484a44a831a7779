/*
 * Holds app-wide objects for the whole process. The data storage objects and the saved-device
 * manager are built lazily. The two Bluetooth managers are set and cleared by other code. On
 * create it registers itself with the process lifecycle. When that lifecycle reports ON_DESTROY,
 * it shuts down and drops any Bluetooth manager still set. The storage getters build their object
 * on the first call and return that same object afterwards. The Bluetooth getters return null
 * until a setter runs, and again after a close.
 */
package com.prirera.gopowermonitor;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.prirera.gopowermonitor.data.BatteryMonitorDataStorage;
import com.prirera.gopowermonitor.data.SolarControllerDataStorage;
import com.prirera.gopowermonitor.device.SavedDeviceManager;

public class GPApplication extends Application implements LifecycleObserver {
    private BatteryMonitorDataStorage batteryMonitorDataStorage;
    private SolarControllerDataStorage solarControllerDataStorage;
    private BatteryMonitorBluetoothManager batteryMonitorBluetoothManager;
    private SolarControllerBluetoothManager solarControllerBluetoothManager;
    private SavedDeviceManager savedDeviceManager;

    /**
     * Created on the first call, with the application as its context, then reused by every later
     * call.
     */
    public BatteryMonitorDataStorage getBatteryMonitorDataStorage() {
        if (batteryMonitorDataStorage == null) {
            batteryMonitorDataStorage = new BatteryMonitorDataStorage(this);
        }

        return batteryMonitorDataStorage;
    }

    public SolarControllerDataStorage getSolarControllerDataStorage() {
        if (solarControllerDataStorage == null) {
            solarControllerDataStorage = new SolarControllerDataStorage(this);
        }

        return solarControllerDataStorage;
    }

    public SavedDeviceManager getSavedDeviceManager() {
        if (savedDeviceManager == null) {
            savedDeviceManager = new SavedDeviceManager(this);
        }

        return savedDeviceManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Observing the process lifecycle, not a single activity, is what lets onAppClosed receive
        // the process-level ON_DESTROY event.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public BatteryMonitorBluetoothManager getBatteryMonitorBluetoothManager() {
        return batteryMonitorBluetoothManager;
    }

    public void setBatteryMonitorBluetoothManager(BatteryMonitorBluetoothManager batteryMonitorBluetoothManager) {
        this.batteryMonitorBluetoothManager = batteryMonitorBluetoothManager;
    }

    public SolarControllerBluetoothManager getSolarControllerBluetoothManager() {
        return solarControllerBluetoothManager;
    }

    public void setSolarControllerBluetoothManager(SolarControllerBluetoothManager solarControllerBluetoothManager) {
        this.solarControllerBluetoothManager = solarControllerBluetoothManager;
    }

    /**
     * Shuts the manager down and clears the field. The getter then returns null, and a second call
     * does nothing.
     */
    public void closeBatteryMonitorBluetoothManager() {
        if (batteryMonitorBluetoothManager != null) {
            batteryMonitorBluetoothManager.shutdownBluetoothManager();
            batteryMonitorBluetoothManager = null;
        }
    }

    public void closeSolarControllerBluetoothManager() {
        if (solarControllerBluetoothManager != null) {
            solarControllerBluetoothManager.shutdownBluetoothManager();
            solarControllerBluetoothManager = null;
        }
    }

    /**
     * Runs on the process ON_DESTROY event. It closes the battery monitor manager first, then the
     * solar controller manager; either may already be null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAppClosed() {
        closeBatteryMonitorBluetoothManager();
        closeSolarControllerBluetoothManager();
    }
}
