/*
 * Shows the live status of a Bluetooth solar charge controller. It connects to the device address
 * passed in the launching Intent, then polls the controller for status every 6 s and for signal
 * strength every second. It rebuilds a list of status rows whenever the shared data store reports
 * a change to a watched key. Signal readings arrive as broadcasts and are averaged in batches; the
 * average sets an in-range or out-of-range state that pauses status polling, blocks the settings
 * screen and swaps a banner. Polling, the receiver and the data binding run between onResume and
 * onPause. In onPause a 10 s timer also starts, which closes the connection if the screen stays in
 * the background.
 */
package com.prirera.gopowermonitor.display;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.lzyzsd.circleprogress.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.SolarControllerBluetoothManager;
import com.prirera.gopowermonitor.data.ObservableDataBinding;
import com.prirera.gopowermonitor.data.SolarControllerDataStorage;
import com.prirera.gopowermonitor.device.DeviceItem;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.device.SavedDeviceManager;
import com.prirera.gopowermonitor.settings.SolarSettingsActivty;
import com.prirera.gopowermonitor.util.OnClickInterface;
import com.prirera.gopowermonitor.util.SolarDrawableUtils;
import com.myntra.coachmarks.PopUpCoachMark;
import com.myntra.coachmarks.builder.CoachMarkBuilder;
import com.myntra.coachmarks.builder.InfoForViewToMask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/**
 * Acts as the display side of the Bluetooth manager, which calls back on connection success,
 * failure and timeout. It also observes the shared data store through onMapChanged.
 */
public class SolarControllerActivity extends AppCompatActivity implements ObservableDataBinding, SolarControllerManagerDisplayProtocol {

    private static final String TAG = "SolarControllerActivity";
    private ListView solarStatusListView;
    private ArcProgress solarStatusArcProgressHigh;
    private ArcProgress solarStatusArcProgressMid;
    private ArcProgress solarStatusArcProgressLow;
    private SolarStatusAdapter solarStatusAdapter;
    private SolarControllerDataStorage solarDataStorage;
    private SolarControllerBluetoothManager bluetoothManager;

    /**
     * Both timers are replaced with new instances in onResume and cancelled in onPause.
     */
    private Timer updateTimer = new Timer();
    private Timer rssiTimer = new Timer();
    private Timer rssiTime = new Timer();
    private boolean deviceConnected = false;

    ProgressDialog loadingDialog;

    private boolean showCoachmarks = false;

    /**
     * Status poll period in milliseconds; the RSSI poll below runs six times as often.
     */
    private static int mInterval = 6000; // 6 seconds
    private static int mIntervalRSSI = 1000; // 1 second
    private Handler mHandler;
    private Handler mHandlerRssi;

    private TextView tv_range;
    private TextView tv_out_range;

    private AlphaAnimation alphaAnim;

    private ArrayList<Integer> values = new ArrayList<>();
    private boolean isOutOfRange = false;
    private boolean isOutRangeShowing = false;
    private boolean isConnectedShowing = false;
    private boolean isAnim = false;
    public boolean isBG = false;
    private boolean settingsClicked = false;

    public Handler handlerDisc;

    /**
     * These arrays only fill the two spinners; the range check in the receiver reads sampleValue
     * (batch size 15) and thresholdValue (-90 dBm).
     */
    Integer[] threshold = {-80, -81, -82, -83, -84, -85, -86, -87, -88, -89, -90, -90, -91, -92, -93, -94, -95, -96, -97, -98, -99};
    Integer[] samples = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    int sampleValue = 15;
    int thresholdValue = -90;

    /**
     * Time the screen may stay in the background before timerRunnableDisc closes the connection.
     */
    private static final long TIMER_DELAY_DiscBG = 10000;

    /**
     * Posted from onPause and removed in onResume or on the settings click. When it fires, isBG is
     * still true only if neither of those ran, so only a real stay in the background closes the
     * connection and finishes the screen.
     */
    public Runnable timerRunnableDisc = new Runnable() {
        @Override
        public void run() {
            if(isBG){
                FirebaseCrashlytics.getInstance().log("PWMSC:DEVICE IS PAST 10 SEC IN BG from MS!!");
                close();
            }else{
                FirebaseCrashlytics.getInstance().log("PWMSC:DEVICE IS PAST 10 SEC, but in APP!");
            }
        }
    };

    /**
     * Self-rescheduling status poll. The request is skipped while out of range, but the repost in
     * finally keeps the loop alive even then, and even if the request throws. Only
     * stopRepeatingTask ends the loop.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                if(bluetoothManager != null && !isOutOfRange){
                    bluetoothManager.requestStatusValues();
                }
            } catch (Exception e) {
            } finally {
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    /**
     * Same self-rescheduling pattern at 1 s for the signal-strength request. An exception,
     * including one from a manager already set to null by close(), is swallowed and polling
     * continues until stopRepeatingTask.
     */
    Runnable mStatusCheckerRssi = new Runnable() {
        @Override
        public void run() {
            try {
                bluetoothManager.getRssiValue();
            } catch (Exception e) {
            } finally {
                mHandlerRssi.postDelayed(mStatusCheckerRssi, mIntervalRSSI);
            }
        }
    };

    /**
     * Runs both pollers once, right away, on the calling thread; each then keeps itself going
     * through its handler. Calling this twice without a stop in between would run two chains per
     * handler.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
        mStatusCheckerRssi.run();
    }

    /**
     * Removing the pending posts is enough to stop both loops, because each runnable reschedules
     * itself only when it runs.
     */
    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
        mHandlerRssi.removeCallbacks(mStatusCheckerRssi);
    }

    /**
     * The manager is shut down and cleared before close() runs, so close() skips its own shutdown
     * and only stops the polling, unregisters the receiver and calls finish().
     */
    @Override
    protected void onDestroy() {
        if (bluetoothManager != null) {
            bluetoothManager.shutdownBluetoothManager();
            bluetoothManager = null;
        }
        stopRepeatingTask();
        close();
        super.onDestroy();
    }

    /**
     * The layout must be set before setAdapters and the findViewById lookups. The handlers are
     * created here on the main thread, so every runnable posted to them runs on the UI thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solar_controller);

        mHandler = new Handler();
        mHandlerRssi = new Handler();
        handlerDisc = new Handler();

        // Get the selected device to connect to.
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        setAdapters();
        // The device address extra is required. Without extras, or with an address that is not a
        // valid Bluetooth address, creating the screen throws.
        String deviceAddress = getIntent().getExtras().getString("com.prirera.gopowermonitor.DEVICE_ADDRESS");
        BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
        Log.i(TAG, "Attempting to connect to "+device.toString()+"...");
        // This activity is passed as both constructor arguments. The manager gets its target
        // device before any connection work is requested in onResume.
        bluetoothManager = new SolarControllerBluetoothManager(this, this);
        bluetoothManager.setDevice(device);

        alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setStartOffset(5000);
        alphaAnim.setDuration(400);

        // Sharing the manager through the application object lets other screens, such as settings,
        // reach the same connection. The data store is taken from there as well.
        GPApplication gpApplication = (GPApplication)getApplication();
        if (gpApplication != null)
        {
            gpApplication.setSolarControllerBluetoothManager(bluetoothManager);
            solarDataStorage = gpApplication.getSolarControllerDataStorage();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.solar_status_toolbar);

        tv_range = (TextView)findViewById(R.id.tv_range);
        tv_out_range = (TextView)findViewById(R.id.tv_out_range);

        setSupportActionBar(toolbar);

        solarStatusListView = (ListView) findViewById(R.id.solar_status_listview);
        // updateData runs here only after solarDataStorage has been assigned above. Called
        // earlier, it would return an empty list and the screen would start blank.
        solarStatusAdapter = new SolarStatusAdapter(this, this, true, updateData());
        solarStatusListView.setAdapter(solarStatusAdapter);
        // A disconnect request from a list row tears down the connection and finishes the screen,
        // just as the background timeout does.
        solarStatusAdapter.setClickListener(new OnClickInterface() {
            @Override
            public void onDisconnect() {
                close();
            }
        });
        ImageButton settingsButton = (ImageButton) findViewById(R.id.solar_status_toolbar_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open only while in range; otherwise a short toast is shown instead.
                if(!isOutOfRange) {
                    Intent i = new Intent(getBaseContext(),SolarSettingsActivty.class);
                    isBG = false;
                    settingsClicked = true;
                    FirebaseCrashlytics.getInstance().log("PWMSC:Cancel Disconnect, In Settings");
                    // Setting settingsClicked stops the coming onPause from starting the
                    // background disconnect timer, and any timer already pending is removed. The
                    // removeCallbacksAndMessages(null) call clears every pending post on this
                    // handler.
                    handlerDisc.removeCallbacks(timerRunnableDisc);
                    handlerDisc.removeCallbacks(null);
                    handlerDisc.removeCallbacksAndMessages(null);
                    startActivity(i);
                }else{
                    Toast.makeText(gpApplication,"Device is out of range",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the RSSI threshold spinner and the sample count spinner from the threshold and samples
     * arrays, using the platform's simple spinner layouts.
     */
    public  void setAdapters(){
        Spinner spn1 = (Spinner) findViewById(R.id.spinner1);
        spn1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<Integer> maxBankAdapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, threshold);
        maxBankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn1.setAdapter(maxBankAdapter);

        Spinner spn2 = (Spinner) findViewById(R.id.spinner2);
        spn2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<Integer> sampleAdapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, samples);
        sampleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn2.setAdapter(sampleAdapter);

    }

    /**
     * Shuts down and clears the manager once, stops polling and unregisters the RSSI receiver. The
     * catch covers, among other things, unregisterReceiver throwing when the receiver is not
     * registered, so finish() is reached in every case.
     */
    public void close() {
        try {
            if (bluetoothManager != null) {
                FirebaseCrashlytics.getInstance().log("PWMSC:close function, DC from SC Activity MS");
                bluetoothManager.shutdownBluetoothManager();
                bluetoothManager = null;
            }
            stopRepeatingTask();
          unregisterReceiver(receiver);
        }catch(Exception e){}
        finish();
    }

    /**
     * Undoes what onPause set up: it cancels the background disconnect, clears settingsClicked and
     * re-registers the receiver. Then it restarts the data binding and polling.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Cancel the background disconnect timer and register the RSSI receiver
        try {
            FirebaseCrashlytics.getInstance().log("PWMSC:Back in App! MS Timer Cancelled");
            settingsClicked = false;
            isBG = false;
            handlerDisc.removeCallbacks(timerRunnableDisc);
            handlerDisc.removeCallbacks(null);
            handlerDisc.removeCallbacksAndMessages(null);
            // Signal-strength readings come in as broadcasts with this action and are handled by
            // the receiver field below.
            registerReceiver(receiver, new IntentFilter("com.gopower.searchdevice"));
        }catch(Exception e){}

        // Display a loading dialog while connecting to the device
        if (!deviceConnected && bluetoothManager.getConnectionState()== BluetoothGatt.STATE_CONNECTING) {
            // Shown only while the GATT state is still connecting. The null check keeps a second
            // dialog from stacking on one that is already open. deviceConnectionSuccess or a
            // failure callback dismisses it.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("Loading...");
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }

        // From here until onPause, store changes reach onMapChanged.
        solarDataStorage.dataStore.addDataBinding(this);
        // Gives one immediate status request. startRepeatingTask then issues another right away
        // and every 6 s after that.
        bluetoothManager.requestStatusValues();
        updateTimer = new Timer();
        rssiTimer = new Timer();

        startRepeatingTask();
    }

    /**
     * Dismisses any loading dialog and cancels the timers. Unless the user is heading to settings,
     * it marks the screen as backgrounded and arms the 10 s disconnect. Then it stops polling,
     * unregisters the receiver and detaches from the data store.
     */
    @Override
    public void onPause() {
        // Dismiss the loading dialog
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Stop the timer for bluetooth updates
        updateTimer.cancel();
        rssiTimer.cancel();

        try {
            //Cancel if user doesnt go to pair a device, but instead goes to settings.

            if(!settingsClicked) {
                // isBG must be set before the post, because timerRunnableDisc checks it when it
                // fires to decide whether to close.
                FirebaseCrashlytics.getInstance().log("PWMSC:Timer Started BG!");
                isBG = true;
                handlerDisc.postDelayed(timerRunnableDisc, TIMER_DELAY_DiscBG);
            }

            // Polling stops even while the disconnect timer is pending, so no status or RSSI
            // requests go out in the background.
            stopRepeatingTask();
            unregisterReceiver(receiver);
        }catch(Exception e){}

        // Detaching here means no list rebuilds are posted while the screen is not visible.
        solarDataStorage.dataStore.removeDataBinding(this);
        super.onPause();
    }

    // From SolarControllerManagerDisplayProtocol

    @Override
    public void deviceConnectionSuccess() {
        // Dismiss the loading dialog
        if (loadingDialog != null) {
            // The dialog is cleared at once, so a later onResume will not reuse a stale reference.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        deviceConnected = true;
        // deviceConnected is set before the naming prompt is posted. isDeviceConnected therefore
        // reports true even while the prompt is still open.
        final Activity activity = this;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Allow user to name the device if it is not already named
                GPApplication gpApplication = ((GPApplication) getApplication());

                SavedDeviceManager savedDeviceManager = gpApplication.getSavedDeviceManager();
                // The prompt appears only for an address the saved-device manager has no name for,
                // so a device already named is never asked again.
                if (!savedDeviceManager.isDeviceNamed(bluetoothManager.getDevice().getAddress())) {
                    AlertDialog.Builder deviceNameBuilder = new AlertDialog.Builder(activity);
                    deviceNameBuilder.setTitle(getString(R.string.device_name_title));
                    deviceNameBuilder.setMessage(getString(R.string.device_name_message));
                    deviceNameBuilder.setCancelable(false);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View rootView = inflater.inflate(R.layout.dialog_fragment_name_entry, null);
                    deviceNameBuilder.setView(rootView);
                    final EditText nameEditText = (EditText)rootView.findViewById(R.id.deviceNameEditText);
                    nameEditText.setHint(R.string.device_name_solar_placeholder);
                    // The name box starts with a prefix the user can extend or erase.
                    nameEditText.setText("GP-PWM-");

                    deviceNameBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // If the user erases the text completely, the device is named after
                            // the ID parsed from its MAC address instead.
                            String hexId = DeviceItem.parseMACAddress(bluetoothManager.getDevice().getAddress());
                            String deviceName;
                            if (nameEditText.getText().toString().equals("")) {
                                deviceName = hexId;
                            } else {
                                deviceName = nameEditText.getText().toString();
                            }

                            // Add the device to the saved devices list
                            savedDeviceManager.saveDeviceWithDeviceId(bluetoothManager.getDevice().getAddress(), DeviceItem.DeviceType.SC);
                            savedDeviceManager.nameDeviceWithDeviceId(bluetoothManager.getDevice().getAddress(), deviceName);

                            // Coach marks are offered only here, right after a first-time naming,
                            // and setupCoachmarks shows them at most once per install.
                            setupCoachmarks();
                        }
                    });
                    deviceNameBuilder.show();
                }
            }
        });
        // Asks for fresh values as soon as the link is up instead of waiting for the next 6 s
        // poll.
        bluetoothManager.requestStatusValues();
    }

    /**
     * Posted to the main looper because it touches the dialog and starts an activity; the error
     * text is handed on as the error_msg extra.
     */
    @Override
    public void deviceConnectionFailure(final String errMsg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                deviceConnected = false;
                Intent i = new Intent(getApplicationContext(), DeviceSelectionActivity.class);
                // With CLEAR_TOP, if device selection is already in the task, the activities above
                // it, this one included, are finished and that instance comes to the front.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                i.putExtra("error_msg", errMsg);

                startActivity(i);
            }
        });
    }

    /**
     * Same return path as a failure, except that the message is the app's own timeout string
     * rather than one passed in by the manager.
     */
    @Override
    public void deviceConnectionTimeout() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                deviceConnected = false;
                Intent i = new Intent(getApplicationContext(), DeviceSelectionActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("error_msg", getResources().getString(R.string.device_connection_failure_timeout));
                startActivity(i);
            }
        });
    }

    @Override
    public boolean isDeviceConnected() {
        return deviceConnected;
    }

    //From ObservableDataBinding
    @Override
    public void onMapChanged(String changedKey) {
        // Only these keys trigger a rebuild. A change to amp hours or PWM status alone is not
        // shown until one of the listed keys changes.
        List<String> keysToWatch = Arrays.asList(
                SolarControllerDataStorage.batteryVoltage,
                SolarControllerDataStorage.auxBatteryVoltage,
                SolarControllerDataStorage.batteryCurrent,
                SolarControllerDataStorage.auxBatteryCurrent,
                SolarControllerDataStorage.batterySoc,
                SolarControllerDataStorage.auxBatterySoc,
                SolarControllerDataStorage.dayOrNight,
                SolarControllerDataStorage.batteryChargeState,
                SolarControllerDataStorage.auxBatteryChargeState,
                SolarControllerDataStorage.batteryType,
                SolarControllerDataStorage.auxBatteryType,
                SolarControllerDataStorage.maxBoost,
                SolarControllerDataStorage.auxMaxBoost
        );

        if (keysToWatch.contains(changedKey)) {
            // The rebuild is posted to the main thread, so the store may report changes from any
            // thread. Each rebuild reads every value fresh from the store.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    solarStatusAdapter.updateData(updateData());
                }
            });

        }
    }

    // Helpers

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as -32768, which pulls that batch's average far
            // below the threshold.
            int rssi = intent.getIntExtra("EXTRA_RSSI", -32768);

            values.add(rssi);

            // The list grows by one per broadcast and is cleared at every evaluation, so it holds
            // exactly sampleValue readings when averaged. With 15 samples this gives one verdict
            // about every 15 broadcasts.
            if(values.size() >= sampleValue) {
                int sum = 0;
                for (Integer a : values) {
                    sum += a;
                }
                // Integer division truncates toward zero. A sum of -1395 over 15 gives -93, which
                // is out of range. A sum of -1349 gives -89 (not -89.93), which is in range.
                int average = sum / sampleValue;

                // An average equal to the threshold already counts as out of range, so -90 with a
                // threshold of -90 flips the state.
                if (average <= thresholdValue) {
                    //Is NOW OUT OF RANGE
                    values.clear();

                    showStatus(true);
                    // The manager is told about the new state as well as the banner. Out of range
                    // also makes mStatusChecker skip status requests and blocks the settings
                    // button.
                    bluetoothManager.isOutOfRange(true);

                } else {
                    //IN RANGE
                    values.clear();
                    showStatus(false);
                    bluetoothManager.isOutOfRange(false);
                }
            }
        }
    };

    /**
     * Synthetic charge states that updateData shows as plain text instead of translating through
     * the bitmask lookup.
     */
    private static final String batteryFloat = "Float";
    private static final String batteryIdle = "Idle";

    /**
     * Builds the full row list from the data store: a battery header, a battery section, an
     * auxiliary section when a second battery reads sensibly, and a footer. "--" marks a value not
     * yet received.
     */
    private ArrayList<StatusItem> updateData() {
        ArrayList<StatusItem> newData = new ArrayList<>();
        // Without a data store the list is empty, not even a footer, and the adapter shows
        // nothing.
        if (solarDataStorage == null) {
            return newData;
        }

        String batteryVoltageValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.batteryVoltage);
        String auxBatteryVoltageValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.auxBatteryVoltage);
        // The raw auxiliary voltage decides below whether the auxiliary section is shown at all.
        double auxRawVoltage = solarDataStorage.getRawValueForIdentifier(SolarControllerDataStorage.auxBatteryVoltage);

        if(!batteryVoltageValue.equals("--")) {
            try {
                // Units are stripped so the header gets bare numbers. The comma is turned into a
                // dot so a reading like "12,6V" becomes "12.6" and parses as a double.
                String batteryVoltageNumber = batteryVoltageValue.replace("V", "");
                batteryVoltageNumber = batteryVoltageNumber.replace("%", "");
                batteryVoltageNumber = batteryVoltageNumber.replace("Ah", "");
                batteryVoltageNumber = batteryVoltageNumber.replace(",", ".");

                if (!auxBatteryVoltageValue.equals("--")) {
                    //2 batteries
                    auxBatteryVoltageValue = auxBatteryVoltageValue.replace("V", "");
                    auxBatteryVoltageValue = auxBatteryVoltageValue.replace("%", "");
                    auxBatteryVoltageValue = auxBatteryVoltageValue.replace("Ah", "");

                    // Two batteries share one header row whose value is "primary|auxiliary", for
                    // example "12.6|12.4".
                    StatusItem passBat = new StatusItem("Bank1", batteryVoltageNumber + "|" + auxBatteryVoltageValue, null, StatusRowType.STATUS_SOC_TYPE);
                    newData.add(passBat);
                } else {
                    //Single Only
                    StatusItem passBat = SolarDrawableUtils.getHeaderBatVoltageItem(this, "singleBat", Double.parseDouble(batteryVoltageNumber));
                    // In the single-battery case the primary text must parse as a double; if it
                    // does not, the catch below shows a zero header and reports the exception.
                    newData.add(passBat);
                }
            }catch(Exception e){
                // The fallback keeps one header row in the list, so the layout does not shift when
                // a reading cannot be parsed.
                StatusItem passBat = SolarDrawableUtils.getHeaderBatVoltageItem(this, "singleBat", 0);
                newData.add(passBat);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }else{
            //Battery Voltage is still 0

            if (!auxBatteryVoltageValue.equals("--")) {
                //2 batteries
                auxBatteryVoltageValue = auxBatteryVoltageValue.replace("V", "");
                auxBatteryVoltageValue = auxBatteryVoltageValue.replace("%", "");
                auxBatteryVoltageValue = auxBatteryVoltageValue.replace("Ah", "");

                // Before the primary voltage arrives it is shown as 0 in the split header, so the
                // auxiliary reading can still appear.
                StatusItem passBat = new StatusItem("Bank1", "0"+ "|" + auxBatteryVoltageValue, null, StatusRowType.STATUS_SOC_TYPE);
                newData.add(passBat);
            } else {
                //Single Only
                StatusItem passBat = new StatusItem("Bank1","0|0", null, StatusRowType.STATUS_SOC_TYPE);
                newData.add(passBat);
            }
        }

        // BATTERY
        newData.add(new StatusItem(getString(R.string.solar_status_header_battery)));

        // The battery section shows the voltage text as the store formats it, units included, not
        // the stripped number used in the header.
        newData.add(new StatusItem(getString(R.string.solar_status_battery_voltage), batteryVoltageValue, getDrawable(R.drawable.battery_voltage)));


        String batteryCurrentValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.batteryCurrent);
        newData.add(new StatusItem(getString(R.string.solar_status_battery_current), batteryCurrentValue, getDrawable(R.drawable.direct_current)));

        String batteryAHValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.batteryAmpHours);
        newData.add(new StatusItem(getString(R.string.solar_status_amp_hours), batteryAHValue, getDrawable(R.drawable.charge_state)));

        String batteryTypeValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.batteryType);
        // The battery type comes as numeric text and is translated through the bitmask lookup;
        // "--" is shown as is.
        if (batteryTypeValue.equals("--"))
        {
            newData.add(new StatusItem(getString(R.string.solar_status_battery_type), batteryTypeValue, getDrawable(R.drawable.battery_type)));
        }
        else
        {
            String translatedBatteryType = solarDataStorage.getDisplayStringForBitmaskValue(Integer.parseInt(batteryTypeValue));
            newData.add(new StatusItem(getString(R.string.solar_status_battery_type), translatedBatteryType, getDrawable(R.drawable.battery_type)));
        }

        // PWM status is read as a number below, so any value other than "--" must be integer text
        // or parseInt throws out of updateData.
        String pwmStatusValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.PWMStatus);

        String batteryStateValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.batteryChargeState);
        // A current of exactly "0.0A" overrides the stored charge state with Idle, whatever the
        // PWM status says.
        if(batteryCurrentValue.equals("0.0A")){
            //There is no charging BS so lets show: Idle
            batteryStateValue = batteryIdle;
        } else {
            if(!pwmStatusValue.equals("--")){
                // While charging, a state of "0" with a PWM duty of 1 to 254 is shown as Float. A
                // duty of 255 or more forces the state to "0". For example, current 1.2A with
                // state "0" and PWM "128" shows Float; with PWM "255" it shows the translation of
                // 0.
                if(batteryStateValue.equals("0") && Integer.parseInt(pwmStatusValue) > 0 && Integer.parseInt(pwmStatusValue) < 255) {
                    batteryStateValue = batteryFloat;
                }else if(Integer.parseInt(pwmStatusValue) >= 255){
                    //This Display's off state
                    batteryStateValue = "0";
                }
            }
        }
        // Idle, Float and "--" are shown as text. Every other state is integer text that goes
        // through the bitmask lookup, so a non-numeric state would throw here.
        if (batteryStateValue.equals("--") || batteryStateValue.compareTo(batteryIdle) == 0 || batteryStateValue.compareTo(batteryFloat) == 0) {
            newData.add(new StatusItem(getString(R.string.solar_status_battery_charge_state), batteryStateValue, getDrawable(R.drawable.charge_state)));
        } else {
            batteryStateValue = solarDataStorage.getDisplayStringForBitmaskValue(Integer.parseInt(batteryStateValue));
            newData.add(new StatusItem(getString(R.string.solar_status_battery_charge_state), batteryStateValue, getDrawable(R.drawable.charge_state)));
        }

        // AUXILIARY
        auxBatteryVoltageValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.auxBatteryVoltage);
        //This and auxBatteryVoltageValue are checked to ensure reading is good.
        if (auxRawVoltage >= 8 && !auxBatteryVoltageValue.equals("--")) {
            // The auxiliary section appears only when the raw voltage is at least 8 and the
            // formatted value is known. The voltage is read again above because the earlier copy
            // had its units stripped.
            newData.add(new StatusItem(getString(R.string.solar_status_header_aux)));

            // The auxiliary section adds a state-of-charge row that the primary section does not
            // have.
            String auxSOCValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.auxBatterySoc);
            newData.add(new StatusItem(getString(R.string.solar_status_battery_soc), auxSOCValue, getDrawable(R.drawable.voltage)));

            newData.add(new StatusItem(getString(R.string.solar_status_battery_voltage), auxBatteryVoltageValue, getDrawable(R.drawable.battery_voltage)));

            String auxCurrentValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.auxBatteryCurrent);
            newData.add(new StatusItem(getString(R.string.solar_status_battery_current), auxCurrentValue, getDrawable(R.drawable.direct_current)));

            String auxAHValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.auxBatteryAmpHours);
            newData.add(new StatusItem(getString(R.string.solar_status_amp_hours), auxAHValue, getDrawable(R.drawable.charge_state)));

            String auxBatteryType = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.auxBatteryType);
            if (auxBatteryType.equals("--")) {
                newData.add(new StatusItem(getString(R.string.solar_status_battery_type), auxBatteryType, getDrawable(R.drawable.battery_type)));
            } else {
                String translatedAuxBatteryType = solarDataStorage.getDisplayStringForBitmaskValue(Integer.parseInt(auxBatteryType));
                newData.add(new StatusItem(getString(R.string.solar_status_battery_type), translatedAuxBatteryType, getDrawable(R.drawable.battery_type)));
            }
            // The auxiliary charge state uses the same rules as the primary one, except that its
            // off or float base code is "15" instead of "0".
            String auxPwmStatusValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.auxPWMStatus);
            String auxStateValue = solarDataStorage.getValueForIdentifier(SolarControllerDataStorage.auxBatteryChargeState);

            if(auxCurrentValue.equals("0.0A")){
                //There is no charging BS so lets show: Idle
                auxStateValue = batteryIdle;
            } else {
                if(!auxPwmStatusValue.equals("--")){
                    // State "15" with a duty of 1 to 254 becomes Float, and a duty of 255 or more
                    // forces "15". For example, PWM "300" shows the translation of 15.
                    if(auxStateValue.equals("15") && Integer.parseInt(auxPwmStatusValue) > 0 && Integer.parseInt(auxPwmStatusValue) < 255) {
                        auxStateValue = batteryFloat;
                    }else if(Integer.parseInt(auxPwmStatusValue) >= 255){
                        //This Display's off state
                        auxStateValue = "15";
                    }
                }
            }
            // As with the primary battery, only "--", Idle and Float skip the bitmask translation.
            if (auxStateValue.equals("--")|| auxStateValue.compareTo(batteryIdle) == 0 || auxStateValue.compareTo(batteryFloat) == 0) {
                newData.add(new StatusItem(getString(R.string.solar_status_battery_charge_state), auxStateValue, getDrawable(R.drawable.charge_state)));
            } else {
                auxStateValue = solarDataStorage.getDisplayStringForBitmaskValue(Integer.parseInt(auxStateValue));
                newData.add(new StatusItem(getString(R.string.solar_status_battery_charge_state), auxStateValue, getDrawable(R.drawable.charge_state)));
            }
        } else {
            // Without a usable second battery the list goes straight from the battery section to
            // the footer.
            Log.i(TAG, "No second battery.");
        }

        // The footer row is always last, whatever branches ran above.
        newData.add(new StatusItem("Footer", StatusRowType.STATUS_FOOTER_TYPE));


        return newData;
    }

    /**
     * Shows a single full-screen coach mark that points near the top-right toolbar button. A
     * preference flag limits it to the first time this is called.
     */
    private void setupCoachmarks() {
        SharedPreferences coachMarkSettings = getSharedPreferences("CoachmarkSettings", 0);

        // The preference defaults to true, meaning not shown yet, and is written false right away,
        // so later calls find false and skip.
        boolean hasSeenCoachmarks = coachMarkSettings.getBoolean("show-status-solar-coachmark", true);
        if (hasSeenCoachmarks) {
            showCoachmarks = true;

            // Write to prefs to ensure they only see this once
            SharedPreferences.Editor coachMarkSettingsEditor = coachMarkSettings.edit();
            coachMarkSettingsEditor.putBoolean("show-status-solar-coachmark", false);
            coachMarkSettingsEditor.apply();
        }

        // showCoachmarks is a field and is never reset, so once set it stays true for the life of
        // this activity.
        if (showCoachmarks) {
            // Get the screen size for the start and end points for the coachmark bubbles
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int horizontalScreenSize = metrics.widthPixels;
            int verticalScreenSize = metrics.heightPixels;

            Point startPoint;
            Point endPoint;

             //If device is a phone
            if(getResources().getBoolean(R.bool.is_phone)) {
                // On phones the bubble points 20 dp in from the right edge and 1 dp down; on
                // tablets the offsets are 30 dp and 5 dp. Start and end points are the same, so
                // the arrow points at one spot.
                startPoint = new Point(horizontalScreenSize - (int) Utils.dp2px(getResources(), 20), (int) Utils.dp2px(getResources(), 1));
                endPoint = new Point(horizontalScreenSize - (int) Utils.dp2px(getResources(), 20), (int) Utils.dp2px(getResources(), 1));
            }
            else{
                //If device is a tablet
                startPoint = new Point(horizontalScreenSize - (int) Utils.dp2px(getResources(), 30), (int) Utils.dp2px(getResources(), 5));
                endPoint = new Point(horizontalScreenSize - (int) Utils.dp2px(getResources(), 30), (int) Utils.dp2px(getResources(), 5));
            }

            int marginInPx = 0;
            // Mask covering the whole screen
            InfoForViewToMask infoForViewToMask = InfoForViewToMask.create(new Point(0, 0), verticalScreenSize, horizontalScreenSize).build();

            // The same full-screen mask, starting at the origin and sized to the whole display, is
            // added three times.
            ArrayList<InfoForViewToMask> infoForViewToMasksList = new ArrayList<>(1);

            infoForViewToMasksList.add(infoForViewToMask);
            infoForViewToMasksList.add(infoForViewToMask);
            infoForViewToMasksList.add(infoForViewToMask);

            CoachMarkBuilder builder = CoachMarkBuilder.create(startPoint, endPoint, R.string.coach_mark_support_solar)
                    .setUserDesiredPopUpPositionWithRespectToView(0)
                    .setPopUpCoachMarkDismissButtonPosition(marginInPx)
                    .setCoachMarkTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                    .setNotchPosition(0.3)
                    .setInfoForViewToMaskList(infoForViewToMasksList);

            PopUpCoachMark popUpCoachMark = PopUpCoachMark.newInstance(builder.build());
            // The coach mark is shown as a fragment under the tag "SettingsAbout".
            popUpCoachMark.show(getSupportFragmentManager(), "SettingsAbout");
        }
    }

    /**
     * Records the range state, which is read by the poller and the settings button, and switches
     * the banner only when the state changes. Calling it with in, in, out shows "Connected" once,
     * does nothing on the second call, then shows "Out of range".
     */
    private void showStatus(boolean isOutRange) {
        isOutOfRange = isOutRange;
        if(isOutRange) {
            // The two showing flags are always set opposite to each other. Each banner transition
            // therefore runs once per change of state, not on every batch.
            if (!isOutRangeShowing) {
                tv_out_range.setText("Out of range");
                isOutRangeShowing = true;
                tv_range.setVisibility(View.GONE);
                isConnectedShowing = false;
                tv_out_range.setVisibility(View.VISIBLE);
                tv_out_range.animate().alpha(1f).setDuration(1000).setInterpolator(new DecelerateInterpolator()).withEndAction(new Runnable() {
                    @Override
                    public void run() {


                    }
                }).start();

            }
        } else{
            // The Connected banner fades in over 1 s and then fades out over 1 s. The out-of-range
            // banner fades in and stays until the device comes back in range.
            if (!isConnectedShowing) {

                isConnectedShowing = true;
                isOutRangeShowing = false;
                tv_range.setVisibility(View.VISIBLE);
                tv_out_range.setVisibility(View.GONE);
                tv_range.setText("Connected");

                // The green background is set on every switch to Connected, since the view is
                // reused after each out-of-range period.
                tv_range.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));

                tv_range.animate().alpha(1f).setDuration(1000)
                        .setInterpolator(new DecelerateInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                tv_range.animate().alpha(0f).setDuration(1000)
                                        .setInterpolator(new AccelerateInterpolator()).start();
                            }
                        }).start();
            }
        }

    }



}
