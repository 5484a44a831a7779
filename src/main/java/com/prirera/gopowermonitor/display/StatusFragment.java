package com.prirera.gopowermonitor.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.prirera.gopowermonitor.BatteryMonitorBluetoothManager;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.data.BatteryMonitorDataStorage;
import com.prirera.gopowermonitor.data.ObservableDataBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows battery monitor values as a list rebuilt from the data store, and polls the device for
 * status while resumed.
 */
public class StatusFragment extends Fragment implements ObservableDataBinding {

    private static final String TAG = "StatusFragment";
    private BatteryMonitorDataStorage batteryDataStorage;
    private BatteryStatusAdapter batteryStatusAdapter;
    private BatteryMonitorBluetoothManager bluetoothManager;
    /**
     * Replaced in every onResume, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer updateTimer = new Timer();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Get a reference to the shared data store to retrieve values for the dashboard
        GPApplication myApp = (GPApplication)getActivity().getApplication();
        // If the application is null, both fields stay null. updateData then returns an empty
        // list, and the timer skips its requests.
        if (myApp != null) {
            this.batteryDataStorage = myApp.getBatteryMonitorDataStorage();
            this.bluetoothManager = myApp.getBatteryMonitorBluetoothManager();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Make sure we get the most up-to-date data when the fragment is returned to
        if (this.batteryStatusAdapter != null) {
            this.batteryStatusAdapter.updateData(updateData());
        }
        // Register for ObservableDataBinding to receive callbacks when new data comes in
        this.batteryDataStorage.dataStore.addDataBinding(this);

        // Create a new timer to trigger updates
        this.updateTimer = new Timer();
        // First request after 1 s, then every 10 s. The TimerTask runs on the timer's own thread,
        // so the request is posted to run on the main looper.
        this.updateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // This is the code we want to run each time the Timer fires
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bluetoothManager != null) {
                            Log.i("Status Fragment","Requesting status update!");
                            bluetoothManager.requestStatusValues();
                        }
                    }
                });
            }
        }, 1000L, 10000L);
    }

    @Override
    public void onPause() {
        // Stop the periodic status requests
        updateTimer.cancel();
        // Stop listening for data changes
        this.batteryDataStorage.dataStore.removeDataBinding(this);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery_status, container, false);

        // Connect the list view to the adapter that will populate it
        ListView statusListView = (ListView) view.findViewById(R.id.battery_status_listview);
        this.batteryStatusAdapter = new BatteryStatusAdapter(getContext(), getActivity(), updateData());
        statusListView.setAdapter(batteryStatusAdapter);

        return view;
    }

    /**
     * Rows are built in a fixed order: SOC; primary header, voltage, current, power, Ah consumed,
     * time remaining; starting header and voltage; capacity header and capacity. Every toggle
     * defaults to true, so missing preference keys show all rows.
     */
    private ArrayList<StatusItem> updateData(){

        // Basic error checking to make sure the data storage is available
        ArrayList<StatusItem> statusList =  new ArrayList<StatusItem>();
        if (this.batteryDataStorage == null) {
            return statusList;
        }

        Double soc = this.batteryDataStorage.getRawValueForHexCode("0FFF");

        // Check the shared preferences to determine which status items to show
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("BatteryMonitorSettings",
                Context.MODE_PRIVATE);
        boolean enableShowSoc = sharedPreferences.getBoolean("EEE5",true);
        boolean enableShowBatteryVoltage = sharedPreferences.getBoolean("EEE0",true);
        boolean enableShowDcCurrent = sharedPreferences.getBoolean("EEE3",true);
        boolean enableShowPower = sharedPreferences.getBoolean("EEE8",true);
        boolean enableShowAhConsumed = sharedPreferences.getBoolean("EEE4",true);
        boolean enableShowTimeRemaining = sharedPreferences.getBoolean("EEE6",true);
        boolean enableShowStartingBattery = sharedPreferences.getBoolean("EEE1",true);
        boolean enableShowBatteryBankCapacity = sharedPreferences.getBoolean("customShowBatteryBankCapacity",true);

        // Locale to ensure the correct number format is used for Spanish, Italian, etc
        Locale locale;
        // getLocales exists from API 24; older versions use the locale field. Numbers follow this
        // locale's format, e.g. a decimal comma.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = getResources().getConfiguration().getLocales().get(0);
        else
            locale = getResources().getConfiguration().locale;

        // Add an SOC item to the status display if setup as enabled
        if (enableShowSoc) {
            // "%.0f" rounds to a whole number, e.g. 76.6 gives "77".
            StatusItem soc_display = new StatusItem(String.format(locale, "%.0f", soc),
                    StatusRowType.STATUS_SOC_TYPE);
            statusList.add(soc_display);
        }

        // Primary battery bank header
        if (enableShowBatteryVoltage || enableShowDcCurrent || enableShowPower ||
                enableShowAhConsumed || enableShowTimeRemaining) {
            statusList.add(new StatusItem(getActivity().getString(R.string.status_primary_battery_bank_info)));
        }

        String batteryVoltageStr = batteryDataStorage.getValueForHexCode("ED8D");

        // Add a battery voltage item to the status display if setup as enabled
        if (enableShowBatteryVoltage) {
            StatusItem batteryVoltage = new StatusItem(getActivity().getString(R.string.status_battery_voltage),
                    batteryVoltageStr, getActivity().getDrawable(R.drawable.battery_voltage));
            statusList.add(batteryVoltage);
        }

        // Add a dc current item to the status display if setup as enabled
        if (enableShowDcCurrent) {
            String currentFlowStr = this.batteryDataStorage.getValueForHexCode("ED8F");
            StatusItem dc_current = new StatusItem(getActivity().getString(R.string.status_dc_current),
                    currentFlowStr, getActivity().getDrawable(R.drawable.direct_current));
            statusList.add(dc_current);
        }

        // Add a Power (Watts) item to the status display if setup as enabled
        if (enableShowPower) {
            String batPower = "--";
            // A voltage of "--" makes power also show "--", with the ah_consumed icon. Otherwise
            // power is voltage times current, rounded, e.g. 12.5 times -4.0 gives "-50W".
            if (batteryVoltageStr.equals("--")) {
                StatusItem powerUsage = new StatusItem(getActivity().getString(R.string.status_power),
                        batPower, getActivity().getDrawable(R.drawable.ah_consumed));
                statusList.add(powerUsage);
            } else {
                Double voltage = this.batteryDataStorage.getRawValueForHexCode("ED8D");
                Double current = this.batteryDataStorage.getRawValueForHexCode("ED8F");
                batPower = String.format(locale,"%.0fW", voltage*current);
                StatusItem powerUsage = new StatusItem(getActivity().getString(R.string.status_power),
                        batPower, getActivity().getDrawable(R.drawable.power));
                statusList.add(powerUsage);
            }
        }

        // Add an Ah Consumed item to the status display if setup as enabled
        if (enableShowAhConsumed) {
            String ahConsumedStr = this.batteryDataStorage.getValueForHexCode("EEFF");
            StatusItem ahConsumed = new StatusItem(getActivity().getString(R.string.status_ah_consumed),
                    ahConsumedStr, getActivity().getDrawable(R.drawable.ah_consumed));
            statusList.add(ahConsumed);
        }

        // Add a Time Remaining item to the status display if setup as enabled
        if (enableShowTimeRemaining) {

            Double check = Double.valueOf(this.batteryDataStorage.getRawValueForHexCode("0FFE"));

            // A raw value of exactly 32766 is shown as the literal text "Infinity" instead of the
            // formatted value.
            if (check == 32766) {
                StatusItem timeRemainingStr = new StatusItem(getActivity().getString(R.string.status_time_remaining),
                        "Infinity", getActivity().getDrawable(R.drawable.time_remaining));
                statusList.add(timeRemainingStr);
            }else {
                String timeRemaining = this.batteryDataStorage.getValueForHexCode("0FFE");
                StatusItem timeRemainingStr = new StatusItem(getActivity().getString(R.string.status_time_remaining),
                        timeRemaining, getActivity().getDrawable(R.drawable.time_remaining));
                statusList.add(timeRemainingStr);
            }
        }

        // Starting battery header
        if (enableShowStartingBattery) {
            statusList.add(new StatusItem(getActivity().getString(R.string.status_secondary_battery_bank)));
        }

        // Add a Start Battery Voltage item to the status display if setup as enabled
        if (enableShowStartingBattery) {
            String startBatVoltageStr;
            Double startingBatValue = this.batteryDataStorage.getRawValueForHexCode("ED7D");
            // A negative raw starting battery value is shown as "n/a".
            if (startingBatValue < 0) {
                startBatVoltageStr = "n/a";
                StatusItem startBatVoltage = new StatusItem(getActivity().getString(R.string.status_starting_battery),
                        startBatVoltageStr, getActivity().getDrawable(R.drawable.starting_battery));
                statusList.add(startBatVoltage);
            }else {
                startBatVoltageStr = this.batteryDataStorage.getValueForHexCode("ED7D");
                StatusItem startBatVoltage = new StatusItem(getActivity().getString(R.string.status_starting_battery),
                        startBatVoltageStr, getActivity().getDrawable(R.drawable.starting_battery));
                statusList.add(startBatVoltage);
            }
        }

        // Battery bank capacity header
        if (enableShowBatteryBankCapacity) {
            statusList.add(new StatusItem(getActivity().getString(R.string.status_primary_battery_bank_capacity)));
        }

        // Add a Battery Bank Capacity item for the display if setup as enabled
        if (enableShowBatteryBankCapacity) {
            String batBankCapacity = this.batteryDataStorage.getValueForHexCode("1000");
            // "--" is shown as is. Any other value is shown as a range from 0, i.e. "0 - "
            // followed by the stored text.
            if (batBankCapacity.equals("--")) {
                StatusItem batBankCap = new StatusItem(getActivity().getString(R.string.status_battery_bank_capacity),
                        batBankCapacity, getActivity().getDrawable(R.drawable.battery_bank_capacity));
                statusList.add(batBankCap);
            }else {
                StatusItem batBankCap = new StatusItem(getActivity().getString(R.string.status_battery_bank_capacity),
                        "0 - " + batBankCapacity, getActivity().getDrawable(R.drawable.battery_bank_capacity));
                statusList.add(batBankCap);
            }
        }

        return statusList;
    }

    /*
       Called when a value in the data store changes. If the key is one shown on this
       screen, the entire list is rebuilt.
    */
    @Override
    public void onMapChanged(String key) {
        // These keys must match the ones updateData reads; changes to other keys do not cause a
        // rebuild. The rebuild is posted to the main looper, so the adapter is updated on the UI
        // thread whichever thread calls this.
        List<String> list = Arrays.asList("0FFF","ED8D","ED8F","EEFF","0FFE","ED7D","1000");
        if (list.contains(key)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    batteryStatusAdapter.updateData(updateData());
                }
            });
        }
    }
}
