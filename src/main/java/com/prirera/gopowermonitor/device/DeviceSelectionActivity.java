/*
 * Scans for Bluetooth LE devices and lets the user either open a saved device or add a new one,
 * then starts the screen that matches the device's type. onCreate wires the views and both list
 * adapters, registers a Bluetooth state receiver and calls startBlueTooth, which fetches the
 * adapter and scanner and registers the enable-Bluetooth launcher. Every resume calls toggleMode,
 * which resets the list and calls scan, then scanBLEDevices. Each scan result passes through
 * addResult, which classifies it and fills discoveredDevices, the list shared with the adapters
 * and the forget dialog. The mode field decides whether saved or unsaved devices are kept and how
 * connectDevice behaves.
 */
package com.prirera.gopowermonitor.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.prirera.gopowerble.nnppt_sc.Utils.BleConstant;
import com.prirera.gopowermonitor.BleUtils;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.PermissionCallback;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.activity.ProSolarControllerActivity;
import com.prirera.gopowermonitor.activity.RCVSolarControllerActivity;
import com.prirera.gopowermonitor.display.BatteryMonitorActivity;
import com.prirera.gopowermonitor.display.SolarControllerActivity;
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntConnectionScreen;
import com.prirera.gopowermonitor.lithiumbattery.JsonKeyModel;
import com.prirera.gopowermonitor.lithiumbattery.KeyModel;
import com.prirera.gopowermonitor.lithiumbattery.LithiumBatteryConnectionScreen;
import com.prirera.gopowermonitor.lithiumbattery.SharedPreferenceHelper;
import com.prirera.gopowermonitor.pmwbattery.newCode.PwmSbBatteryMainScreenNew;
import com.myntra.coachmarks.PopUpCoachMark;
import com.myntra.coachmarks.builder.CoachMarkBuilder;
import com.myntra.coachmarks.builder.InfoForViewToMask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class DeviceSelectionActivity extends AppCompatActivity {
    private static final String TAG = "DeviceSelectionActivity";
    public static final String EXTRA_DEVICE_ADDRESS = "com.prirera.gopowermonitor.DEVICE_ADDRESS";

    private static final int SCAN_PERMISSION = 2019;
    private static final int REQUEST_ENABLE_BT = 1337;
    /**
     * The two values of mode. Selection lists only devices the saved-device manager knows, add
     * lists only the ones it doesn't. toggleMode, addResult and connectDevice all branch on it.
     */
    private static final int DEVICE_SELECTION_MODE = 0;
    private static final int ADD_DEVICE_MODE = 1;
    /**
     * Scan length in milliseconds, used as the delay of the scanStop runnable posted in
     * scanBLEDevices.
     */
    private static final long SCAN_PERIOD = 30 * 1000;
    private ImageButton refreshButton;
    RecyclerView deviceSelectionTableView;
    ProgressBar progressBar;
    private ImageButton topLeftButton;
    private DeviceSelectionAdapter deviceSelectionAdapter;
    private AddDeviceAdapter addDeviceAdapter;
    private ScanCallback bluetoothCallback;
    private Toolbar toolbar;
    private BluetoothManager systemBluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private TextView toolBarTitle;
    /**
     * Results of the current scan. toggleMode and scanBLEDevices replace it with a new list
     * instead of clearing it, so the adapters only see it through update calls. addResult appends
     * to it, and removeDeviceFromDeviceList deletes from it.
     */
    private ArrayList<DeviceItem> discoveredDevices = new ArrayList<>();
    private TextView deviceSelectionWarningTextView;
    /**
     * Built with the no-argument constructor while the activity is being created, so it posts to
     * that thread's looper. It carries the end-of-scan task and the delayed Bluetooth enable
     * calls.
     */
    private final Handler handler = new Handler();
    /**
     * Pending end-of-scan task, kept so that the next scan can remove it before posting its own.
     */
    private Runnable scanStop;
    private LifecycleRegistry lifecycleRegistry;
    /**
     * True from just before startScan until stopScan. addResult drops results while it is false,
     * and stopScan only calls the scanner while it is true.
     */
    private boolean isScanning;
    private int mode = DEVICE_SELECTION_MODE;
    /**
     * Starts at 0 and becomes 2 when onScanFailed receives error code 2. Nothing in this class
     * resets it.
     */
    public int BLEerrorscan = 0;

    /**
     * True only on the launch that found the coachmark preference still unset. It keeps the
     * warning text visible during scans and gates the coach mark in onRequestPermissionsResult.
     */
    private boolean showCoachmarks = false;
    private static final int REQUEST_LOCATION_PERMISSION = 2018;
    BluetoothLeScannerCompat scanner;

    /**
     * Set to this activity in startBlueTooth and used as the context for the scan-failure dialog
     * in onScanFailed.
     */
    public Context blerrorcontext;

    /**
     * Reacts to adapter state changes. It is registered in onCreate and unregistered in onPause.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        // Bluetooth came on after startup, so the manager, adapter and scanner are
                        // fetched again. This lets the null guards in scan() pass on the next
                        // scan.
                        systemBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                        if (systemBluetoothManager != null && systemBluetoothManager.getAdapter() != null) {
                            bluetoothAdapter = systemBluetoothManager.getAdapter();
                            scanner = BluetoothLeScannerCompat.getScanner();
                        }
                        break;


                    case BluetoothAdapter.STATE_OFF:
                        // Bluetooth went off. After 500 ms it is turned back on if
                        // BLUETOOTH_CONNECT is granted. Otherwise the permission is requested on
                        // Android 12 (S) and later, and Bluetooth stays off; the answer arrives in
                        // onRequestPermissionsResult.
                        handler.postDelayed(() -> {
                            if (ActivityCompat.checkSelfPermission(DeviceSelectionActivity.this.getBaseContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_CONNECT_PERMISSION);
                                }
                                return;
                            }
                            BluetoothAdapter.getDefaultAdapter().enable();
                        } , 500);
                }
            }
        }
    };
    private static final int REQUEST_BLUETOOTH_CONNECT_PERMISSION = 2023;
    /**
     * Registered in startBlueTooth and launched with ACTION_REQUEST_ENABLE whenever Bluetooth has
     * to be switched on.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    @SuppressLint({"NewApi", "MissingPermission"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_device_selection);
        deviceSelectionTableView = findViewById(R.id.device_selection_tableview);
        deviceSelectionWarningTextView = findViewById(R.id.device_selection_warning_textview);
        progressBar = findViewById(R.id.device_selection_progress_bar);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        deviceSelectionTableView.setLayoutManager(llm);

        // Registered before startBlueTooth, so state changes during the first enable request are
        // already seen.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);




        toolBarTitle = findViewById(R.id.toolbar_title);
        // Both adapters start with the same list object. The selection adapter is shown first, and
        // toggleMode swaps between the two.
        deviceSelectionAdapter = new DeviceSelectionAdapter(this, discoveredDevices);
        deviceSelectionTableView.setAdapter(deviceSelectionAdapter);
        addDeviceAdapter = new AddDeviceAdapter(this, discoveredDevices);

        toolbar = findViewById(R.id.device_selection_toolbar);
        setSupportActionBar(toolbar);

        // Navigation icon is the logo bitmap scaled to 60 x 30 dp; toggleMode repeats the same
        // scaling for each mode.
        Bitmap dometicLogo = ((BitmapDrawable) getResources().getDrawable(R.drawable.whitedometiclogo)).getBitmap();
        dometicLogo = Bitmap.createScaledBitmap(dometicLogo, (int)Utils.dp2px(getResources(), 60), (int)Utils.dp2px(getResources(), 30), true);
        BitmapDrawable scaledDometicLogo = new BitmapDrawable(getResources(), dometicLogo);
        toolbar.setNavigationIcon(scaledDometicLogo);
        topLeftButton = findViewById(R.id.device_selection_toolbar_button);
        topLeftButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_settings_white));

        // One button with two jobs. In selection mode it switches to add mode, and toggleMode then
        // scans. In add mode it rescans, after a toast if Bluetooth is off; scan() itself returns
        // early when the adapter is null.
        topLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode == DEVICE_SELECTION_MODE) {
                    mode = ADD_DEVICE_MODE;
                    toggleMode();
                } else if(mode == ADD_DEVICE_MODE) {
                    if(null == bluetoothAdapter || !bluetoothAdapter.isEnabled()) {
                        Context context = getBaseContext();
                        CharSequence text = "Please Turn On Bluetooth";
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                    }
                    scan();
                }

            }
        });

        refreshButton = findViewById(R.id.device_selection_refresh_button);
        refreshButton.setVisibility(View.VISIBLE);
        // Rescans in the current mode. toggleMode hides this button in add mode, where the top
        // button rescans instead.
        refreshButton.setOnClickListener(l -> scan());

        TextView versionTextView = findViewById(R.id.device_selection_version_text);
        versionTextView.setVisibility(View.VISIBLE);
        // Shows the version label string followed by versionName. A missing package only prints
        // the stack trace and leaves the text unset.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = String.format("%s%s", getResources().getString(R.string.device_selection_version),pInfo.versionName);
            versionTextView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // startBlueTooth registers the activity-result launcher, so it has to run here during
        // creation. A SecurityException from its Bluetooth calls is logged, and the rest of its
        // setup is skipped.
        try {
            startBlueTooth();
        } catch (SecurityException e) {
            Log.d("BT off: ", e.getMessage());
        }
    }

    /**
     * Rebuilds the toolbar title, navigation action, top button, refresh button and list for the
     * current mode, starting from an empty device list, and then starts a new scan. Callers set
     * mode before calling it; onResume calls it on every resume.
     */
    private void toggleMode() {
        if(mode == DEVICE_SELECTION_MODE) {
            FirebaseCrashlytics.getInstance().log("DEVICE SELECTION MODE");

            Bitmap dometicLogo = ((BitmapDrawable) getResources().getDrawable(R.drawable.whitedometiclogo)).getBitmap();

            dometicLogo = Bitmap.createScaledBitmap(dometicLogo, (int)Utils.dp2px(getResources(), 60), (int)Utils.dp2px(getResources(), 30), true);

            BitmapDrawable scaledDometicLogo = new BitmapDrawable(getResources(), dometicLogo);
            toolbar.setNavigationIcon(scaledDometicLogo);

            toolBarTitle.setText(R.string.device_selection_activity_name);
            // Selection mode gives the navigation icon no action, while add mode's icon returns to
            // selection mode.
            toolbar.setNavigationOnClickListener(null);
            topLeftButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_settings_white));
            refreshButton.setVisibility(View.VISIBLE);
            // A new empty list drops results from the other mode, because the two modes filter
            // saved devices in opposite ways.
            discoveredDevices = new ArrayList<>();
            deviceSelectionAdapter.update(discoveredDevices);
            deviceSelectionTableView.setAdapter(deviceSelectionAdapter
            );
        } else if(mode == ADD_DEVICE_MODE) {
            FirebaseCrashlytics.getInstance().log("ADD DEVICE MODE");
            Bitmap dometicLogo = ((BitmapDrawable) getResources().getDrawable(R.drawable.whitedometiclogo)).getBitmap();
            dometicLogo = Bitmap.createScaledBitmap(dometicLogo, (int)Utils.dp2px(getResources(), 60), (int)Utils.dp2px(getResources(), 30), true);
            BitmapDrawable scaledDometicLogo = new BitmapDrawable(getResources(), dometicLogo);
            toolbar.setNavigationIcon(scaledDometicLogo);

            toolBarTitle.setText(R.string.add_device_activity_name);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mode = DEVICE_SELECTION_MODE;
                    toggleMode();
                }
            });
            topLeftButton.setImageDrawable(getResources().getDrawable(R.drawable.refresh_white));
            refreshButton.setVisibility(View.GONE);
            discoveredDevices = new ArrayList<>();
            addDeviceAdapter.update(discoveredDevices);
            deviceSelectionTableView.setAdapter(addDeviceAdapter);
        }
        scan();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @SuppressLint({"NewApi", "MissingPermission"})
    public void startBlueTooth() {
        // On RESULT_OK from the system enable-Bluetooth screen the callback starts a scan. Any
        // other result shows a toast and leaves scanning off.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            scan();
                        } else {
                            Toast.makeText(DeviceSelectionActivity.this, "Please turn on Bluetooth to Proceed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        blerrorcontext = this;

        final BluetoothManager systemService = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        systemBluetoothManager = systemService;

        // With no manager or no adapter (no Bluetooth hardware), bluetoothAdapter and scanner stay
        // null, and scan() then returns at once.
        if (systemBluetoothManager != null && systemBluetoothManager.getAdapter() != null) {
            bluetoothAdapter = systemBluetoothManager.getAdapter();
            scanner = BluetoothLeScannerCompat.getScanner();
        }

        // If Bluetooth is already on, a scan starts now. Otherwise the system is asked to enable
        // it, and the launcher callback scans once it is on.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            scan();
        } else {
            activityResultLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }

        // An error_msg extra carries a connection failure message. Bluetooth is switched off,
        // switched back on after 4000 ms, and the message is shown in a dialog. Without
        // BLUETOOTH_CONNECT the method requests it on Android 12 and later and returns, which also
        // skips the coachmark step below.
        if (getIntent().hasExtra("error_msg")) {
            String message = getIntent().getStringExtra("error_msg");
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_CONNECT_PERMISSION);
                }
                return;
            }
            bluetoothAdapter.disable();
            handler.postDelayed(() -> bluetoothAdapter.enable(), 4000);

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.connection_failure_title))
                    .setMessage(message)
                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Removing the extra from the activity's intent keeps later reads of
                            // getIntent from seeing the same message again.
                            getIntent().removeExtra("error_msg");
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        // The coachmark preference defaults to true. The first call therefore sets showCoachmarks
        // and stores false, and later launches leave showCoachmarks false.
        SharedPreferences settingsSharedPrefs =
                getSharedPreferences("CoachmarkSettings", MODE_PRIVATE);

        boolean showCoachmark =
                settingsSharedPrefs.getBoolean("show-device-selection-coachmark", true);

        if (showCoachmark) {
            showCoachmarks = true;
            SharedPreferences.Editor editor = settingsSharedPrefs.edit();
            editor.putBoolean("show-device-selection-coachmark", false);
            editor.apply();
        }
    }

    @Override
    protected void onResume() {
        // On every return here, the application's battery monitor and solar controller Bluetooth
        // managers are closed, then the list for the current mode is rebuilt and rescanned.
        // connectDevice resets mode to selection, so coming back from a device screen shows the
        // saved-device list.
        super.onResume();

        GPApplication application = (GPApplication) getApplication();
        if (application != null) {
            application.closeBatteryMonitorBluetoothManager();
            application.closeSolarControllerBluetoothManager();
        }

        toggleMode();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The pending scanStop runnable still fires later. By then isScanning is false, so its
        // stopScan call does nothing.
        stopScan();
    }

    /**
     * Stops only when a scanner exists, the adapter is on and a scan is marked as running.
     * isScanning is cleared before the call so that addResult drops late results. Any exception
     * from the scanner is swallowed.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    private void stopScan() {
        try {
            if (null != scanner
                    && null != bluetoothAdapter && bluetoothAdapter.isEnabled()
                    && isScanning) {
                isScanning = false;
                scanner.stopScan(bluetoothCallback);
            }
        } catch (Exception e) {}

    }

    /**
     * Called with a tapped list item. It stops the scan, hides the progress bar, refreshes the
     * list for the current mode, and then opens the screen for the item's type with the device
     * address in EXTRA_DEVICE_ADDRESS. A type with no branch here opens nothing.
     */
    public void connectDevice(DeviceItem deviceItem) {
        stopScan();
        progressBar.setVisibility(View.INVISIBLE);
        if(mode == DEVICE_SELECTION_MODE) {
            deviceSelectionAdapter.update(discoveredDevices);
        } else if(mode == ADD_DEVICE_MODE) {
            addDeviceAdapter.update(discoveredDevices);
        }

        FirebaseCrashlytics.getInstance().log("Device Selected:" + deviceItem.getDeviceType() + "| Name:" + deviceItem.getDeviceName());

        if(deviceItem.getDeviceType() == DeviceItem.DeviceType.BM) {
            Intent intent = new Intent(this, BatteryMonitorActivity.class);
            intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceItem.getDeviceId());
            startActivity(intent);
        }  else if(deviceItem.getDeviceType() == DeviceItem.DeviceType.SC) {
            Intent intent = new Intent(this, SolarControllerActivity.class);
            intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceItem.getDeviceId());
            startActivity(intent);
        } else if(deviceItem.getDeviceType() == DeviceItem.DeviceType.PRO) {
            Intent intent = new Intent(this, ProSolarControllerActivity.class);
            intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceItem.getDeviceId());
            startActivity(intent);
        } else if(deviceItem.getDeviceType() == DeviceItem.DeviceType.RCV) {
            Intent intent = new Intent(this, RCVSolarControllerActivity.class);
            intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceItem.getDeviceId());
            startActivity(intent);
        } else if(deviceItem.getDeviceType() == DeviceItem.DeviceType.PWM) {
            Intent intent = new Intent(this, PwmSbBatteryMainScreenNew.class);
            intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceItem.getDeviceId());
            startActivity(intent);
        } else if(deviceItem.getDeviceType() == DeviceItem.DeviceType.TV) {
            // TV and TV300 open the same lithium screen, told apart only by Device_Type "100" or
            // "300"; both pass controller 1.
            Intent intent = new Intent(this, LithiumBatteryConnectionScreen.class);
            intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceItem.getDeviceId());
            intent.putExtra("controller", 1);
            intent.putExtra("Device_Type", "100");
            startActivity(intent);

        }  else if(deviceItem.getDeviceType() == DeviceItem.DeviceType.GPD) { // GPD
            // A GPD device picked from the saved list opens straight away. One being added first
            // shows the non-cancelable alert, which starts the screen on OK.
            if(mode == DEVICE_SELECTION_MODE) {
                Intent intent = new Intent(this, SmartShuntConnectionScreen.class);
                intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceItem.getDeviceId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SmartShuntConnectionScreen.class);
                intent.putExtra(EXTRA_DEVICE_ADDRESS,deviceItem.getDeviceId());
                showAlert(intent);
            }
        }else if(deviceItem.getDeviceType() == DeviceItem.DeviceType.TV300) {
            Intent intent = new Intent(this, LithiumBatteryConnectionScreen.class);
            intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceItem.getDeviceId());
            intent.putExtra("controller", 1);
            intent.putExtra("Device_Type", "300");
            startActivity(intent);

        }
        // Reset so that the next onResume rebuilds the saved-device list, even if the user was
        // adding a device.
        mode = DEVICE_SELECTION_MODE;
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    private void scan() {
        if(null == bluetoothAdapter ) return;
        if(null == scanner) return;


        if(!BleUtils.INSTANCE.checkPermission(this)) {
            BleUtils.INSTANCE.askBlePermission(this, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    scanBLEDevices();
                }

                @Override
                public void onPermissionDenied() {
                    Context context = DeviceSelectionActivity.this;
                    CharSequence text = "Permission needed";
                    int duration = Toast.LENGTH_SHORT;
                    Toast.makeText(context, text, duration).show();
                }
            });
        } else {
            scanBLEDevices();
        }

    }

    @SuppressLint({"NewApi", "MissingPermission"})
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (showCoachmarks) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        int height = displayMetrics.heightPixels;

                        Point topPoint;
                        Point bottomPoint;
                        // The coach mark points near the top-right corner, using the same point
                        // for top and bottom. On phones that point is 20 dp in from the right edge
                        // and 1 dp down; otherwise it is 30 dp and 5 dp. For example, if dp2px
                        // gives 60 for 20 dp on a 1080-pixel-wide screen, x = 1080 - 60 = 1020.
                        if (getResources().getBoolean(R.bool.is_phone)) {
                            topPoint = new Point(
                                    width - (int)Utils.dp2px(getResources(), 20),
                                    (int) Utils.dp2px(getResources(), 1));
                            bottomPoint = new Point(
                                    width - (int)Utils.dp2px(getResources(), 20),
                                    (int) Utils.dp2px(getResources(), 1));
                        } else {
                            topPoint = new Point(
                                    width - (int)Utils.dp2px(getResources(), 30),
                                    (int) Utils.dp2px(getResources(), 5));
                            bottomPoint = new Point(
                                    width - (int)Utils.dp2px(getResources(), 30),
                                    (int) Utils.dp2px(getResources(), 5));
                        }

                        // One mask spanning the whole screen from (0, 0), added three times to the
                        // list.
                        InfoForViewToMask infoForViewToMaskBuilder =
                                InfoForViewToMask.create(new Point(0, 0), height, width).build();
                        ArrayList<InfoForViewToMask> infoForViewToMasks = new ArrayList<>(1);
                        infoForViewToMasks.add(infoForViewToMaskBuilder);
                        infoForViewToMasks.add(infoForViewToMaskBuilder);
                        infoForViewToMasks.add(infoForViewToMaskBuilder);
                        CoachMarkBuilder coachMarkBuilder =
                                CoachMarkBuilder.create(topPoint, bottomPoint, R.string.coach_mark_add_device)
                                        .setUserDesiredPopUpPositionWithRespectToView(0)
                                        .setPopUpCoachMarkDismissButtonPosition(0)
                                        .setCoachMarkTextGravity(Gravity.CENTER)
                                        .setNotchPosition(0.3)
                                        .setInfoForViewToMaskList(infoForViewToMasks);
                        PopUpCoachMark popUpCoachMark = PopUpCoachMark.newInstance(coachMarkBuilder.build());
                        popUpCoachMark.show(getSupportFragmentManager(), "AddDevice");
                    }
                    scanBLEDevices();
                }
            }
            // falls through: a granted location permission also asks to turn Bluetooth on
            case REQUEST_BLUETOOTH_CONNECT_PERMISSION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (null == bluetoothAdapter || !bluetoothAdapter.isEnabled()) { // *** please turn on Bluetooth
                        // The launcher registered in onCreate (startBlueTooth): a started activity can't register one.
                        activityResultLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                    }
                }
            }
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws when the receiver isn't registered; that and any other
        // exception are ignored.
        try { unregisterReceiver(mReceiver); }
        catch (Exception e) {}

    }

    @SuppressLint({"NewApi", "MissingPermission"})
    private void scanBLEDevices() {
        progressBar.setVisibility(View.VISIBLE);

        if (!showCoachmarks) {
            deviceSelectionWarningTextView.setVisibility(View.GONE);
        }

        if (mode == DEVICE_SELECTION_MODE) {
            deviceSelectionAdapter.update(discoveredDevices);
        } else if (mode == ADD_DEVICE_MODE) {
            addDeviceAdapter.update(discoveredDevices);
        }
        discoveredDevices = new ArrayList<>();
        // A scan still running (from onCreate or an earlier resume, or a refresh tapped during it) is
        // stopped first, so its callback doesn't stay registered with the scanner.
        stopScan();
        // Each scan builds its own callback object. stopScan must be given the same object that
        // was passed to startScan, so the old scan is stopped above before this field is replaced.
        bluetoothCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                addResult(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                for (ScanResult result : results) {
                    addResult(result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);

                FirebaseCrashlytics.getInstance().log("BLE SCAN ERROR:" + errorCode);

                Log.i(TAG, "Bluetooth scan failed with error code: " + errorCode);
                // Only error code 2 gets a dialog, built on blerrorcontext, and stores 2 in
                // BLEerrorscan. Other codes are only logged. The dialog's OK button also removes
                // any error_msg extra.
                if (errorCode == 2) {
                    BLEerrorscan = 2;
                    AlertDialog.Builder builder = new AlertDialog.Builder(blerrorcontext);
                    builder.setTitle("Bluetooth Driver Error");
                    builder.setMessage("Android BLE error status 2: Your phone will need to restart since it's bluetooth drivers cannot but used with the app." +
                            " The only fix for this is by restarting your phone or turning on your bluetooth off and on." +
                            " We're very sorry for the inconvenience. ");
                    builder.setPositiveButton(
                            android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    getIntent().removeExtra("error_msg");
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }

            }

            // Turns one scan result into a DeviceItem in discoveredDevices. A recognised
            // advertised name decides the type first, and without one the service UUIDs decide.
            // Results with neither are dropped, as are results after the scan stopped, results
            // filtered out by mode, and results of unknown type.
            private void addResult(ScanResult result) {
                String deviceNameTemp = null;
                // Name checks run in this order. Exact GP-PWM-30-SB or GP-PWM-30-DB keep the name,
                // and any name containing GPD keeps it. A 16-character name maps to 300AH only if
                // it contains Tv21228. A name containing BT-TH- maps to MPPT60. Because the length
                // test comes first, a 16-character name never reaches the BT-TH- test and falls
                // back to its UUIDs.
                if (result.getScanRecord().getDeviceName() != null && result.getScanRecord().getDeviceName().equals("GP-PWM-30-SB")) {
                    deviceNameTemp = result.getScanRecord().getDeviceName();
                } else if (result.getScanRecord().getDeviceName() != null && result.getScanRecord().getDeviceName().equals("GP-PWM-30-DB")) {
                    deviceNameTemp = result.getScanRecord().getDeviceName();
                } else if (result.getScanRecord().getDeviceName() != null && result.getScanRecord().getDeviceName().contains("GPD")) {
                    deviceNameTemp = result.getScanRecord().getDeviceName();
                } else if (null != result.getScanRecord().getDeviceName()
                        && result.getScanRecord().getDeviceName().length() == 16) {
                    if (result.getScanRecord().getDeviceName().contains("Tv21228")) {
                        Log.d("SCAN", "Found Lithium 300Ah");
                        deviceNameTemp = "300AH";
                    }
                } else if (null != result.getScanRecord().getDeviceName()
                        && result.getScanRecord().getDeviceName().contains("BT-TH-")) {
                    Log.d("SCAN", "Found MPPT60");
                    deviceNameTemp = "MPPT60";
                }

                // Nothing to classify: no recognised name and no service UUIDs.
                if (result.getScanRecord().getServiceUuids() == null && deviceNameTemp == null) {
                    return;
                }
                // Results delivered after stopScan cleared the flag are dropped here.
                if (!isScanning) return;

                if (result.getScanRecord().getDeviceName() != null)
                    Log.d(TAG, "new device name from scan record: " + result.getScanRecord().getDeviceName());
                BluetoothDevice device = result.getDevice();
                // A missing BLUETOOTH_CONNECT is requested on Android 12 and later, but the method
                // goes on and still processes the result.
                if (ActivityCompat.checkSelfPermission(DeviceSelectionActivity.this.getBaseContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_CONNECT_PERMISSION);
                    }
                }
                if (device != null && device.getName() != null)
                    Log.d(TAG, "new device name: " + device.getName());
                // Selection mode keeps only addresses the saved-device manager knows, and add mode
                // keeps only the ones it doesn't. A given device therefore appears in one mode or
                // the other.
                if (mode == DEVICE_SELECTION_MODE) {
                    if (!((GPApplication) getApplication()).getSavedDeviceManager().hasSavedDeviceWithDeviceId(device.getAddress())) {
                        return;
                    }
                } else if (mode == ADD_DEVICE_MODE) {
                    if (((GPApplication) getApplication()).getSavedDeviceManager().hasSavedDeviceWithDeviceId(device.getAddress())) {
                        return;
                    }
                }

                DeviceItem.DeviceType deviceType = null;
                if (deviceNameTemp != null) {
                    // Name-derived types: DB maps to SC, SB to PWM, names containing GPD to GPD,
                    // 300AH to TV300 and MPPT60 to PRO.
                    if (deviceNameTemp.equals("GP-PWM-30-DB")) {
                        deviceType = DeviceItem.DeviceType.SC;
                    } else if (deviceNameTemp.equals("GP-PWM-30-SB")) {
                        deviceType = DeviceItem.DeviceType.PWM;
                    } else if (deviceNameTemp.contains("GPD")) {
                        deviceType = DeviceItem.DeviceType.GPD;
                    } else if (deviceNameTemp.equals("300AH")) {
                        deviceType = DeviceItem.DeviceType.TV300;
                    }else if (deviceNameTemp.equals("MPPT60")) {
                        deviceType = DeviceItem.DeviceType.PRO;
                    } else if (deviceNameTemp.equals("100AH")) {
                        Log.d(TAG, "Set device name 100AH ");
                        deviceType = DeviceItem.DeviceType.TV;
                    }

                } else {
                    // Every advertised UUID is checked, and a later match overwrites an earlier
                    // one. When several match, the last matching UUID in the list sets the type.
                    // SC also needs PWM in the name, and RCV needs GP-RVC- in the name.
                    for (ParcelUuid u : result.getScanRecord().getServiceUuids()) {
                        if (u.getUuid().toString().equals("cd550203-880b-425b-b167-81ed6a15e913") || u.getUuid().toString().equals("cd550204-880b-425b-b167-81ed6a15e913")) {
                            deviceType = DeviceItem.DeviceType.BM;
                        }

                        if (u.getUuid().toString().equals("569a1101-b87f-490c-92cb-11ba5ea5167c") && result.getScanRecord().getDeviceName() != null && result.getScanRecord().getDeviceName().contains("PWM")) {
                            deviceType = DeviceItem.DeviceType.SC;
                        }

                        if (u.getUuid().toString().equals("0000fff0-0000-1000-8000-00805f9b34fb") || u.getUuid().toString().equals(BleConstant.PRO_CONTROLLER_SERVICE_ID_1.toString())) {
                            deviceType = DeviceItem.DeviceType.PRO;
                        }

                        if ((u.getUuid().toString().equals("0000ffe0-0000-1000-8000-00805f9b34fb") || u.getUuid().toString().equals(BleConstant.RCV_CONTROLLER_SERVICE_ID_1.toString()))&& result.getScanRecord().getDeviceName() != null && result.getScanRecord().getDeviceName().contains("GP-RVC-")) {
                            deviceType = DeviceItem.DeviceType.RCV;
                        }
                        if(u.getUuid().toString().equals("0000ffb0-0000-1000-8000-00805f9b34fb") || u.getUuid().toString().equals(com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.getUUIDFromString("0000ffb0-0000-1000-8000-00805f9b34fb"))) {
                            deviceType = DeviceItem.DeviceType.TV;
                        }

                        if(u.getUuid().toString().equals("77696669-636f-6e66-6967-266f7461ffff") || u.getUuid().toString().equals(com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.getUUIDFromString("77696669-636f-6e66-6967-266f7461ffff"))) {
                            deviceType = DeviceItem.DeviceType.GPD;
                        }
                    }
                }
                if (deviceType == null) {
                    Log.i(TAG, "Found device, but it has no type");
                    return;
                }

                DeviceItem deviceItem = new DeviceItem(
                        device.getAddress(),
                        deviceType,
                        result.getRssi());
                // contains uses DeviceItem.equals, so which repeat sightings count as duplicates
                // is decided there.
                if (!discoveredDevices.contains(deviceItem)) {
                    discoveredDevices.add(deviceItem);
                }

                // The first kept result replaces the warning with the list before the scan ends.
                deviceSelectionWarningTextView.setVisibility(View.GONE);
                deviceSelectionTableView.setVisibility(View.VISIBLE);

                // Sort devices by signal strength
                Collections.sort(discoveredDevices, new RssiComparator());

                if (mode == DEVICE_SELECTION_MODE) {
                    deviceSelectionAdapter.update(discoveredDevices);
                } else if (mode == ADD_DEVICE_MODE) {
                    addDeviceAdapter.update(discoveredDevices);
                }
            }
        };
        // Ends the scan after SCAN_PERIOD (30 * 1000 = 30 000 ms). Each scan drops the earlier
        // scan's pending stop and posts its own. With an empty result the warning text replaces
        // the list.
        handler.removeCallbacks(scanStop);
        handler.postDelayed(scanStop = new Runnable() {
            @Override
            public void run() {
                stopScan();
                progressBar.setVisibility(View.INVISIBLE);
                deviceSelectionAdapter.update(discoveredDevices);
                if(deviceSelectionAdapter.getItemCount() == 0) {
                    deviceSelectionWarningTextView.setVisibility(View.VISIBLE);
                    deviceSelectionTableView.setVisibility(View.GONE);
                }else{
                    deviceSelectionWarningTextView.setVisibility(View.GONE);
                    deviceSelectionTableView.setVisibility(View.VISIBLE);
                }
            }
        }, SCAN_PERIOD);

        // Set before startScan so that addResult accepts the first results.
        isScanning = true;
        if (null != scanner &&
                bluetoothAdapter != null &&
                bluetoothAdapter.isEnabled()) {
            // Low-latency scanning with results batched every 1000 ms in software, since hardware
            // batching and filtering are off. A null filter list reports every advertiser, and
            // addResult does all the filtering.
            ScanSettings scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(1000)
                    .setUseHardwareBatchingIfSupported(false)
                    .setUseHardwareFilteringIfSupported(false)
                    .build();
            scanner.startScan(null, scanSettings, bluetoothCallback);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    scan();
                } else {
                    Context context = this;
                    CharSequence text = "Please turn on Bluetooth to Proceed";
                    int duration = Toast.LENGTH_SHORT;

                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Non-cancelable dialog whose only button starts the given intent, so the screen opens only
     * after the user taps OK.
     */
    private void showAlert(Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("For first time setup, please be in front of your display to authenticate")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> startActivity(intent));

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirmation dialog for forgetting a saved device. Forget removes it, in this order, from
     * the application's saved-device manager, from discoveredDevices (then refreshes the selection
     * adapter) and from the stored key list. Cancel only closes the dialog.
     */
    void showForgetDeviceDialog(DeviceDisplayItem deviceItem, int position) {
        Dialog forgetSavedDeviceDialog = new Dialog(this);
        forgetSavedDeviceDialog.setContentView(R.layout.forget_device_view);

        Button positiveButton = forgetSavedDeviceDialog.findViewById(R.id.positive_button);
        Button negativeButton = forgetSavedDeviceDialog.findViewById(R.id.negative_button);
        TextView title = forgetSavedDeviceDialog.findViewById(R.id.title);
        TextView msg = forgetSavedDeviceDialog.findViewById(R.id.msg);
        msg.setVisibility(View.VISIBLE);

        title.setText(R.string.sureToForgetSavedDevice);
        msg.setText(R.string.sureToForgetSavedDeviceNote);
        positiveButton.setText(R.string.forget);
        negativeButton.setText(R.string.cancel);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetSavedDeviceDialog.dismiss();
                ((GPApplication) getApplication()).getSavedDeviceManager()
                        .removeDeviceWithDeviceId(deviceItem.getDevice().getDeviceId());
                removeDeviceFromDeviceList(deviceItem.getDevice().getDeviceId());
                deviceSelectionAdapter.update(discoveredDevices);
                removeSavedKey(deviceItem.getDevice().getDeviceId());
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetSavedDeviceDialog.dismiss();
            }
        });

        forgetSavedDeviceDialog.show();
    }

    /**
     * Reads the key list JSON through SharedPreferenceHelper, drops entries whose getDeviceName
     * equals the address, and writes the JSON back after each removal. Gson returns null for a
     * null string, so nothing stored and an empty list both return early.
     */
    private void removeSavedKey(String deviceAddress) {
        Gson gson = new Gson();
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(DeviceSelectionActivity.this);
        JsonKeyModel jsonKeyModel = gson.fromJson(sharedPreferenceHelper.getKeyList(), JsonKeyModel.class);
        if (jsonKeyModel == null || jsonKeyModel.getDataList().size() == 0) {
            return;
        }
        for (int i = 0; i < jsonKeyModel.getDataList().size(); i++) {
            // Objects.equals compares without throwing when either side is null.
            if (Objects.equals(deviceAddress, ((KeyModel) jsonKeyModel.getDataList().get(i)).getDeviceName())) {
                KeyModel keyModel = (KeyModel) jsonKeyModel.getDataList().get(i);
                jsonKeyModel.getDataList().remove(keyModel);

                sharedPreferenceHelper.setKeyList(gson.toJson(jsonKeyModel));
            }
        }
    }

    /**
     * Removes entries of discoveredDevices whose id equals deviceId, comparing with Objects.equals
     * so that null ids don't throw. The caller refreshes the adapter afterwards.
     */
    private void removeDeviceFromDeviceList(String deviceId) {
        for (int i = 0; i < discoveredDevices.size(); i++) {
            if (Objects.equals(discoveredDevices.get(i).getDeviceId(), deviceId)) {
                discoveredDevices.remove(i);
            }
        }
    }
}
