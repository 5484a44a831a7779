/*
 * Shows a battery monitor device in two tabs, status and history, and drives its Bluetooth
 * connection through a BatteryMonitorBluetoothManager that reports back through the
 * BatteryMonitorManagerDisplayProtocol callbacks implemented here. onCreate takes the device
 * address from the launching intent, hands the remote device to the manager and listens for the
 * adapter being switched on, so it can hand the device over again. onResume shows a loading dialog
 * until deviceConnectionSuccess runs. deviceConnectionSuccess asks for a name if the device has
 * none, saves the device, shows one-time coach marks and requests history, settings and alarm
 * values. A failure or timeout returns to DeviceSelectionActivity with an error message.
 */
package com.prirera.gopowermonitor.display;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.lzyzsd.circleprogress.Utils;
import com.google.android.material.tabs.TabLayout;
import com.prirera.gopowermonitor.BatteryMonitorBluetoothManager;
import com.prirera.gopowermonitor.GPApplication;
import com.prirera.gopowermonitor.R;
import com.prirera.gopowermonitor.device.DeviceItem;
import com.prirera.gopowermonitor.device.DeviceSelectionActivity;
import com.prirera.gopowermonitor.device.SavedDeviceManager;
import com.prirera.gopowermonitor.settings.SettingsListActivity;
import com.myntra.coachmarks.PopUpCoachMark;
import com.myntra.coachmarks.builder.CoachMarkBuilder;
import com.myntra.coachmarks.builder.ImageLayoutInformation;
import com.myntra.coachmarks.builder.InfoForViewToMask;

import java.util.ArrayList;

public class BatteryMonitorActivity extends AppCompatActivity implements BatteryMonitorManagerDisplayProtocol
{
    private static final String TAG = "BatteryMonitorActivity";

    private BluetoothManager systemBluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice deviceToMonitor;
    private BatteryMonitorBluetoothManager bluetoothManager;
    private SectionsPagerAdapter sectionsPagerAdapter;
    private ViewPager viewContainer;

    /**
     * Set true only by deviceConnectionSuccess and false by the failure and timeout callbacks;
     * onResume considers the loading dialog only while this is false.
     */
    private boolean deviceConnected = false;

    /**
     * Null whenever no loading dialog is showing. Every dismissal resets it, so onResume's null
     * check can create a fresh dialog after onPause closed the previous one.
     */
    ProgressDialog loadingDialog;

    private boolean showCoachmarks = false;

    /**
     * Hardware address of the monitored device, kept so the Bluetooth receiver can look the device
     * up again after the adapter is switched back on.
     */
    private String deviceAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_monitor);

        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        systemBluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);

        // The launching intent must carry extras; getExtras returns null when there are none, and
        // this line then throws.
        deviceAddress = getIntent().getExtras().getString("com.prirera.gopowermonitor.DEVICE_ADDRESS");
        bluetoothManager = new BatteryMonitorBluetoothManager(this, this);
        // With no Bluetooth service or adapter, no device is set here, and the manager gets one
        // only if the receiver below later sees the adapter turn on.
        if (systemBluetoothManager != null && systemBluetoothManager.getAdapter() != null)
        {
            bluetoothAdapter = systemBluetoothManager.getAdapter();
            // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
            // Bluetooth hardware address.
            deviceToMonitor = bluetoothAdapter.getRemoteDevice(deviceAddress);
            Log.i(TAG, "Attempting to connect to " + deviceToMonitor.toString() + "...");
            bluetoothManager.setDevice(deviceToMonitor);
        }

        GPApplication application = (GPApplication)getApplication();
        if (application != null)
        {
            // Puts this manager on the application object, so code that holds the application can
            // reach the same connection.
            application.setBatteryMonitorBluetoothManager(bluetoothManager);
        }

        Toolbar myToolbar = (Toolbar) findViewById(R.id.battery_monitor_toolbar);
        setSupportActionBar(myToolbar);

        Drawable appNameDrawable = getResources().getDrawable(R.drawable.go_power_back_logo);
        // The cast requires the logo resource to be a bitmap drawable. It is scaled to 90 by 30 dp
        // in pixels for this screen, e.g. 270 by 90 px at a density factor of 3.
        Bitmap bitmap = ((BitmapDrawable)appNameDrawable).getBitmap();
        BitmapDrawable mergedDrawable = new BitmapDrawable(getResources(),
            Bitmap.createScaledBitmap(bitmap,
            (int)Utils.dp2px(getResources(), 90), (int)Utils.dp2px(getResources(), 30), true));

        myToolbar.setNavigationIcon(mergedDrawable);
        myToolbar.setTitleMarginStart((int)Utils.dp2px(getResources(), 8));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the logo closes this screen and returns to the activity beneath it.
                finish();
            }
        });

        // FragmentPagerAdapter keeps the fragments it creates in the fragment manager, so getItem
        // runs only for pages not yet created.
        sectionsPagerAdapter =
            new SectionsPagerAdapter(getSupportFragmentManager());

        viewContainer = findViewById(R.id.battery_monitor_container);
        viewContainer.setAdapter(sectionsPagerAdapter);

        final TabLayout tabLayout = findViewById(R.id.battery_monitor_tabs);
        // Tab titles come from SectionsPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewContainer);

        ImageButton settingsButton = findViewById(R.id.battery_monitor_toolbar_button);
        settingsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent myIntent = new Intent(getBaseContext(), SettingsListActivity.class);
                startActivity(myIntent);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The dialog appears only while deviceConnected is false and the manager reports
        // connection state 1. Because onPause dismisses it, returning here before the connection
        // succeeds shows a new one.
        if (!deviceConnected)
        {
            if (bluetoothManager != null)
            {
                if (bluetoothManager.getConnectionState() == 1)
                {
                    // Not connected yet. Show progress bar.
                    if (loadingDialog == null)
                    {
                        loadingDialog = new ProgressDialog(this);
                        loadingDialog.setMessage("Loading...");
                        loadingDialog.setIndeterminate(true);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                }
            }
        }

        // Verify device is connected and set up characteristics
        if (deviceToMonitor != null)
        {
            // Sleeps in 250 ms steps on the thread running onResume until the bond state leaves
            // BOND_BONDING; an interrupt is printed and the wait goes on.
            while (deviceToMonitor.getBondState() == BluetoothDevice.BOND_BONDING)
            {
                try
                {
                    Thread.sleep(250);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            if (deviceToMonitor.getBondState() == BluetoothDevice.BOND_BONDED)
            {
                // Characteristics are set up only for a bonded device whose manager reports
                // connection state 2. The configured check keeps later resumes from enabling them
                // again.
                if (bluetoothManager.getConnectionState() == 2)
                {
                    if (loadingDialog != null)
                    {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    if (bluetoothManager != null)
                    {
                        if (!bluetoothManager.getCharacteristicsConfigured())
                        {
                            bluetoothManager.enableCharacteristics();
                        }
                    }
                }
                else
                {
                    Log.i(TAG, "Device not paired or connected.");
                }
            }
            else
            {
                Log.i(TAG, "Device not paired or connected.");
            }
        }
        else
        {
            Log.i(TAG, "Device not  connected.");
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Dismiss progress dialog
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void deviceConnectionSuccess()
    {
        if (loadingDialog != null)
        {
            // Connected. Hide progress bar.
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        deviceConnected = true;

        final BatteryMonitorActivity toRunFrom = this;

        // The naming dialog is built on the UI thread. The three requests at the end of this
        // method run on the calling thread without waiting for it.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                GPApplication application = (GPApplication) getApplication();
                final SavedDeviceManager savedDeviceManager = application.getSavedDeviceManager();
                // The device is looked up by its address, the same key used to save it below. A
                // device that already has a name skips the prompt, the save and the coach marks.
                if (!savedDeviceManager.isDeviceNamed(bluetoothManager.getDevice().getAddress()))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(toRunFrom);
                    builder.setTitle(getString(R.string.device_name_title));
                    builder.setMessage(getString(R.string.device_name_message));
                    // The dialog can't be cancelled, so it closes only through OK, which always
                    // stores a name.
                    builder.setCancelable(false);

                    View dialogView = LayoutInflater.from(toRunFrom).inflate(R.layout.dialog_fragment_name_entry, null);
                    builder.setView(dialogView);

                    final EditText nameEditText = (EditText)dialogView.findViewById(R.id.deviceNameEditText);
                    nameEditText.setHint(R.string.device_name_placeholder);

                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // An empty field falls back to a name that DeviceItem.parseMACAddress
                            // derives from the address.
                            String defaultName = DeviceItem.parseMACAddress(bluetoothManager.getDevice().getAddress());
                            String deviceName;
                            if (!nameEditText.getText().toString().equals(""))
                            {
                                deviceName = nameEditText.getText().toString();
                            }
                            else
                            {
                                deviceName = defaultName;
                            }
                            // The save must come first: saveDeviceWithDeviceId replaces the whole
                            // entry, and nameDeviceWithDeviceId needs the entry to exist.
                            savedDeviceManager.saveDeviceWithDeviceId(bluetoothManager.getDevice().getAddress(),
                                DeviceItem.DeviceType.BM);
                            savedDeviceManager.nameDeviceWithDeviceId(bluetoothManager.getDevice().getAddress(),
                                deviceName);

                            // Coach marks are thus offered only right after a device is first
                            // named.
                            setupCoachmarks();
                        }
                    });
                    builder.show();
                }
            }
        });

        // Request history, settings and alarm values.
        bluetoothManager.requestHistoryValues();
        bluetoothManager.requestSettingsValues();
        bluetoothManager.requestAlarmsSettings();
    }

    @Override
    public void deviceConnectionFailure(final String message)
    {
        // Posting to the main looper runs the dialog dismissal and the activity switch on the UI
        // thread, whatever thread calls this method.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (loadingDialog != null)
                {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                // Device is no longer connected.
                deviceConnected = false;

                // Return to device selection activity
                Intent myIntent = new Intent(getApplicationContext(), DeviceSelectionActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a DeviceSelectionActivity already in the task and
                // closes the activities above it, instead of stacking a new selection screen after
                // each failure.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("error_msg", message);
                startActivity(myIntent);
                finish();
            }
        });
    }

    @Override
    public void deviceConnectionTimeout()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (loadingDialog != null)
                {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                // Device is no longer connected.
                deviceConnected = false;

                // Return to device selection activity
                Intent myIntent = new Intent(getApplicationContext(), DeviceSelectionActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Follows the same path as a failure, with a fixed message in place of the one the
                // manager supplies.
                myIntent.putExtra("error_msg", "The connection has timed out.");
                startActivity(myIntent);
                finish();
            }
        });
    }

    @Override
    public boolean isDeviceConnected()
    {
        return deviceConnected;
    }

    /**
     * Acts only when the adapter reaches STATE_ON and ignores every other state, including turning
     * off. It then looks the device up again from deviceAddress and hands it to the manager once
     * more.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
            {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state)
                {
                    case BluetoothAdapter.STATE_ON:
                    {
                        systemBluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
                        if (systemBluetoothManager != null && systemBluetoothManager.getAdapter() != null)
                        {
                            bluetoothAdapter = systemBluetoothManager.getAdapter();
                            deviceToMonitor = bluetoothAdapter.getRemoteDevice(deviceAddress);
                            Log.i(TAG, "Attempting to connect to " + deviceToMonitor.toString() + "...");
                            bluetoothManager.setDevice(deviceToMonitor);
                        }
                        break;
                    }
                }
            }
        }
    };

    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        private SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Position 0 is the status page and any other position the history page; getCount
            // limits positions to 0 and 1.
            switch (position)
            {
	            case 0:
	                return new StatusFragment();
                default:
                    return new HistoryFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position)
            {
                case 0:
                    return getString(R.string.display_tab_status);
                default:
                    return getString(R.string.display_tab_history);
            }
        }

        @Override
        public int getCount()
        {
            return 2;
        }
    }

    /**
     * The stored flag defaults to true. On the first call it is written as false, and apply saves
     * it in the background, so later launches skip the marks.
     */
    private void setupCoachmarks()
    {
        SharedPreferences coachMarkValues = getSharedPreferences("CoachmarkSettings", 0);
        boolean statusCoachmark = coachMarkValues.getBoolean("show-status-coachmark", true);

        if (statusCoachmark)
        {
            showCoachmarks = true;
            SharedPreferences.Editor editCoachmarks = coachMarkValues.edit();
            editCoachmarks.putBoolean("show-status-coachmark", false);
            editCoachmarks.apply();
        }

        // showCoachmarks is a field that is never cleared, so once it is set, a later call in the
        // same activity instance shows the marks again even though the stored flag is false.
        if (showCoachmarks)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)this.getWindowManager();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            Point point1;
            Point point2;

            //Screen size
            point1 = new Point(width, height);
            point2 = new Point(width, height);

            //Define block region to inactivate on Tap
            InfoForViewToMask infoForViewToMask = InfoForViewToMask.create(new Point(0, 0),
                height, width).build();
            // infoForViewToMask covers the whole screen, from the top-left corner, height by width
            // pixels, and the same object is added three times.
            ArrayList<InfoForViewToMask> infoList = new ArrayList<>(1);
            infoList.add(infoForViewToMask);
            infoList.add(infoForViewToMask);
            infoList.add(infoForViewToMask);

            ImageLayoutInformation layoutInformation = ImageLayoutInformation
                .create(R.dimen.image_width, R.dimen.image_height)
                .build();

            // Only phone layouts get the scroll hint, anchored at the bottom edge 114 dp left of
            // centre; on a 1080 px wide screen at density factor 3, x = 540 − 342 = 198.
            if (getResources().getBoolean(R.bool.is_phone))
            {
                // Scroll down coach mark
                CoachMarkBuilder coachMark4Builder = CoachMarkBuilder.
                    create(
                        new Point(width / 2 - (int)Utils.dp2px(getResources(), 114), height),
                        new Point(width / 2 - (int)Utils.dp2px(getResources(), 114), height),
                        R.string.coach_mark_scroll)
                    .setImageLayoutInformation(layoutInformation)
                    .setUserDesiredPopUpPositionWithRespectToView(2)
                    .setPopUpCoachMarkDismissButtonPosition(0)
                    .setCoachMarkTextGravity(Gravity.CENTER)
                    .setNotchPosition(0.5)
                    .setInfoForViewToMaskList(infoList)
                    .build();
                PopUpCoachMark coachMark4 = PopUpCoachMark.newInstance(coachMark4Builder);
                coachMark4.show(getSupportFragmentManager(), "ScrollDown");
            }

            // Status swipe right coach mark
            point1 = new Point(width + (int)Utils.dp2px(getResources(), 30),
                height / 2);
            point2 = new Point(width + (int)Utils.dp2px(getResources(), 30),
                height / 2);
            // Both points sit 30 dp past the right edge at half the screen height, e.g. x = 1080 +
            // 90 = 1170 at density factor 3.
            CoachMarkBuilder coachMark1Builder = CoachMarkBuilder.
                create(point1, point2, R.string.coach_mark_swipe)
                .setImageLayoutInformation(layoutInformation)
                .setUserDesiredPopUpPositionWithRespectToView(0)
                .setPopUpCoachMarkDismissButtonPosition(0)
                .setCoachMarkTextGravity(Gravity.CENTER)
                .setNotchPosition(0.25)
                .build();

            // On phones the swipe mark carries no mask list, because the scroll mark carries it;
            // on other layouts the swipe mark is rebuilt with the full-screen mask.
            if (!getResources().getBoolean(R.bool.is_phone))
            {
                coachMark1Builder = CoachMarkBuilder.
                    create(point1, point2, R.string.coach_mark_swipe)
                    .setImageLayoutInformation(layoutInformation)
                    .setUserDesiredPopUpPositionWithRespectToView(0)
                    .setPopUpCoachMarkDismissButtonPosition(0)
                    .setCoachMarkTextGravity(Gravity.CENTER)
                    .setNotchPosition(0.25)
                    .setInfoForViewToMaskList(infoList)
                    .build();
            }

            PopUpCoachMark coachMark1 = PopUpCoachMark.newInstance(coachMark1Builder);
            coachMark1.show(getSupportFragmentManager(), "SwipeRight");

            CoachMarkBuilder coachMark5Builder;
            // Anchored near the top-right toolbar button: 20 dp in from the right edge and 1 dp
            // down on phones, 30 dp and 5 dp otherwise, e.g. (1020, 3) on a 1080 px phone at
            // density factor 3.
            if (getResources().getBoolean(R.bool.is_phone))
            {
                // Settings support coach mark
                point1 = new Point(width - (int)Utils.dp2px(getResources(), 20),
                    (int)Utils.dp2px(getResources(), 1));
                point2 = new Point(width - (int)Utils.dp2px(getResources(), 20),
                    (int)Utils.dp2px(getResources(), 1));
                coachMark5Builder = CoachMarkBuilder.
                create(point1, point2, R.string.coach_mark_support)
                    .setUserDesiredPopUpPositionWithRespectToView(0)
                    .setPopUpCoachMarkDismissButtonPosition(0)
                    .setCoachMarkTextGravity(Gravity.CENTER)
                    .setNotchPosition(0.3)
                    .build();
            }
            else
            {
                // Settings support coach mark
                point1 = new Point(width - (int)Utils.dp2px(getResources(), 30),
                    (int)Utils.dp2px(getResources(), 5));
                point2 = new Point(width - (int)Utils.dp2px(getResources(), 30),
                    (int)Utils.dp2px(getResources(), 5));
                coachMark5Builder = CoachMarkBuilder.
                create(point1, point2, R.string.coach_mark_support)
                    .setUserDesiredPopUpPositionWithRespectToView(0)
                    .setPopUpCoachMarkDismissButtonPosition(0)
                    .setCoachMarkTextGravity(Gravity.CENTER)
                    .setNotchPosition(0.3)
                    .build();
            }

            PopUpCoachMark coachMark5 = PopUpCoachMark.newInstance(coachMark5Builder);
            coachMark5.show(getSupportFragmentManager(), "SettingsAbout");
        }
    }

    /**
     * Public wrapper around finish, for callers that hold a reference to this activity.
     */
    public void finishActivity()
    {
        this.finish();
    }
}
