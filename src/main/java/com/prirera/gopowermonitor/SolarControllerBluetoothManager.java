/*
 * Connects to a BLE charge controller over GATT, turns the app's requests into a serial queue of
 * descriptor and characteristic operations, and reassembles the text notifications the device
 * sends back. setDevice opens the connection and starts a watchdog. Once connected, service
 * discovery leads to pairWithDevice, which picks one of two UUID sets from the device name and
 * queues descriptor writes that enable notifications. The first counted descriptor write triggers
 * requestInitialValues, whose reply flows through onCharacteristicChanged into processIncomingData
 * and then into the shared data storage. One command runs at a time: GATT completion callbacks
 * post a main-looper step that clears commandRunning and starts the next command, and a 12-second
 * timer clears the queue if a command stalls.
 */
package com.prirera.gopowermonitor;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prirera.gopowermonitor.data.BluetoothCharacteristicCommand;
import com.prirera.gopowermonitor.data.BluetoothCommand;
import com.prirera.gopowermonitor.data.BluetoothDescriptorCommand;
import com.prirera.gopowermonitor.data.SolarControllerDataStorage;
import com.prirera.gopowermonitor.display.SolarControllerManagerDisplayProtocol;
import com.prirera.gopowermonitor.util.BluetoothCommunicationUtil;
import com.prirera.gopowermonitor.util.DataRequestType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Instances are passed as the callback to connectGatt, so connection, discovery, read, write, RSSI
 * and notification events for the connected device all land in the overrides below.
 */
public class SolarControllerBluetoothManager extends BluetoothGattCallback {
    private static final String TAG = "SolarControllerBLE-M";
    /**
     * The three state values equal BluetoothProfile's disconnected, connecting and connected codes
     * (0, 1, 2), so connectionState can be compared against either set.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /**
     * With a limit of 1, the first command timeout already reaches the limit. The per-block purge
     * branch in the timeout task is therefore never taken, and every timeout clears the whole
     * queue.
     */
    private static final int TIMEOUT_LIMIT = 1;
    /**
     * When true, requestInitialValues and requestStatusValues queue their request even if
     * isReadyToSendCommands fails; nothing in this class sets it.
     */
    public boolean isValueReached = false;
    public final int newPWMHWdetected = 0;

    private Activity context;
    private BluetoothDevice device;
    private BluetoothGatt bluetoothGatt;
    private List<BluetoothGattService> servicesList;
    private SolarControllerManagerDisplayProtocol displayProtocol;
    private SolarControllerDataStorage dataStorage;
    /**
     * Chosen in pairWithDevice from the device name; it decides which service and characteristic
     * UUIDs every later lookup, readiness check and descriptor count uses.
     */
    public boolean PWMNEWBLE = false;
    /**
     * Starts at the platform's disconnected code; setDevice moves it to connecting, and only
     * onConnectionStateChange sets it to connected.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Per-command stall timer. It is replaced when the next non-retry command starts rather than
     * cancelled when a command completes, so after the last command it can still fire.
     */
    private TimerTask timeoutTask;
    /**
     * FIFO of pending GATT operations. nextCommandInQueue removes from index 0, and a refused
     * write is reinserted at index 0 so it keeps its place.
     */
    private ArrayList<BluetoothCommand> commandQueue = new ArrayList<>();
    private Timer connectionTimer = new Timer();
    /**
     * Watchdog for the connection attempt: created in setDevice, then cancelled and nulled when
     * the link comes up or the manager shuts down.
     */
    private TimerTask connectionTimeoutTask;
    /**
     * Counts successful CCCD writes on the active variant's two characteristics; reaching 1 (the
     * first such write) triggers the initial data request.
     */
    private int configuredCount = 0;
    /**
     * Set only after the first counted descriptor write and cleared by setDevice; while true,
     * enableCharacteristics does nothing.
     */
    private boolean characteristicsConfigured = false;
    /**
     * Busy flag for the single in-flight command; completion callbacks clear it on the main looper
     * before starting the next command.
     */
    private boolean commandRunning = false;
    /**
     * Assembly state for an incoming reply: NONE until a notification containing a space arrives,
     * then D1 while chunks are appended to currentRequestData.
     */
    private DataRequestType currentRequestType = DataRequestType.NONE;
    private String currentRequestData = "";
    /**
     * Notification strings still expected for the running characteristic write;
     * onCharacteristicChanged removes matches and only advances the queue once the list is empty.
     */
    private ArrayList<String> acksRequiredForCurrentCommand = new ArrayList<>();
    private Timer commandTimer = new Timer();
    /**
     * Consecutive timeouts; compared with TIMEOUT_LIMIT and zeroed after each full reset.
     */
    private int timeoutCount = 0;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * manager; it is only used for the 200 ms reconnect retry.
     */
    private Handler handler = new Handler();
    /**
     * Set through isOutOfRange; while true, neither request method queues anything.
     */
    private boolean IsOutOfRange = false;

    public SolarControllerBluetoothManager(Activity context, SolarControllerManagerDisplayProtocol displayProtocol) {
        this.context = context;
        this.displayProtocol = displayProtocol;
        // Storage is fetched from the application object rather than created here;
        // shutdownBluetoothManager resets it.
        this.dataStorage = ((GPApplication)context.getApplication()).getSolarControllerDataStorage();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
        // Resetting the configuration state here lets a reconnect, including the status-133 retry,
        // enable notifications and request initial values again.
        connectionState = STATE_CONNECTING;
        characteristicsConfigured = false;
        configuredCount = 0;
        // On API 23 and above the LE transport is requested explicitly; older releases use the
        // three-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bluetoothGatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = device.connectGatt(context, false, this);
        }
        // Asks the stack to drop its cached services for this link before discovery; the boolean
        // result is ignored.
        this.refreshDeviceCache(bluetoothGatt);

        // The watchdog is only created when none exists, so a retry keeps a pending one. It first
        // runs after 30 s, then every 10 s, until the link connects or the task is cancelled.
        if (connectionTimeoutTask == null) {
            connectionTimeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // Already connected: the task cancels itself and leaves the link alone.
                    if (getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                        this.cancel();
                        return;
                    }
                    // Still not connected when the task runs: the link is dropped, all manager
                    // state is reset, and the display gets a timeout notice.
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                    FirebaseCrashlytics.getInstance().log("PWMSC:SC Not in Connected state, DCing..");
                    shutdownBluetoothManager();
                    displayProtocol.deviceConnectionTimeout();
                }
            };
            connectionTimer.schedule(connectionTimeoutTask, 30 * 1000, 10 * 1000);
        }
    }

    public int getConnectionState() {
        return connectionState;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        FirebaseCrashlytics.getInstance().log("PWMSC:onConnectionStateChange called with status " + status + " and new state " + newState);
        Log.i(TAG, "onConnectionStateChange called with status " + status + " and new state " + newState);

        // On connect the watchdog is cancelled and discovery starts. Commands stay blocked in
        // isReadyToSendCommands until the discovered service and both its characteristics exist.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            connectionState = STATE_CONNECTED;
            this.bluetoothGatt = gatt;
            if (connectionTimeoutTask != null) {
                connectionTimeoutTask.cancel();
                connectionTimeoutTask = null;
            }
            Log.i(TAG, "Connected to device.");
            bluetoothGatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.i(TAG, "Disconnected from device. Status code: " + status);
            // Status 133 closes this GATT and, after 200 ms, calls setDevice again with the same
            // device, which opens a new connection. connectionState is not set to disconnected on
            // this path.
            if (status == 133) {
                gatt.close();
                // retry connecting to the same device
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "Retrying with same device");
                        if (device != null) {
                            Log.i(TAG, "Good, we have a device....");
                            setDevice(device);
                        }
                    }
                }, 200);
            } else {
                // Any other disconnect status is final: the state goes to disconnected, everything
                // is torn down, and the display shows the connection-failure string.
                connectionState = STATE_DISCONNECTED;
                FirebaseCrashlytics.getInstance().log("PWMSC:SC Disconnected from device..Status:" + status);
                shutdownBluetoothManager();
                displayProtocol.deviceConnectionFailure(context.getResources().getString(R.string.device_connection_failure_warning));
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
            // A disconnecting link is reported as STATE_CONNECTING, which also blocks
            // isReadyToSendCommands.
            connectionState = STATE_CONNECTING;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Only a successful discovery continues the setup; by this point the connection watchdog
        // has already been cancelled.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            servicesRecieved(gatt.getServices());
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Read results are only logged as text.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i(TAG, "Characteristic read successful!");
            Log.i(TAG, new String(characteristic.getValue()));
        } else {
            Log.i(TAG, "Characteristic read unsuccessful...");
        }
    }


    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        // Reports the RSSI in a broadcast with the action set here and extra EXTRA_RSSI. Only
        // GATT_SUCCESS passes the measured value; every other status sends -80.
        Intent in = new Intent();
        in.setAction("com.gopower.searchdevice");

        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                Log.w("onReadRemoteRssi", "GATT_SUCCESS is " + rssi);
                in.putExtra("EXTRA_RSSI", rssi);
                break;
            case BluetoothGatt.GATT_FAILURE:
                Log.w("onReadRemoteRssi", "GATT_default is -80");
                in.putExtra("EXTRA_RSSI", -80);
                break;
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                Log.w("onReadRemoteRssi", "GATT_INSUF ENC is " + rssi);
                in.putExtra("EXTRA_RSSI", -80);
                break;
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                Log.w("onReadRemoteRssi", "GATT_INSUF ENC is " + rssi);
                in.putExtra("EXTRA_RSSI", -80);
                break;
            default:
                Log.w("onReadRemoteRssi", "GATT_default is -80");
                in.putExtra("EXTRA_RSSI", -80);
        }
        context.sendBroadcast(in);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The payload is decoded with the platform default charset and compared as a whole string
        // against the expected acks.
        String setData = new String(characteristic.getValue());

        Log.i(TAG, "Characteristic update successful!");
        Log.i(TAG, setData);

        // While acks are pending, notifications count only as acknowledgements: a matching string
        // removes one copy, and the method returns early until the list is empty. Payloads that
        // match no ack are dropped, not parsed.
        if (acksRequiredForCurrentCommand.size() > 0) {
            if (acksRequiredForCurrentCommand.contains(setData)) {
                acksRequiredForCurrentCommand.remove(setData);
            }
            if (acksRequiredForCurrentCommand.size() > 0) {
                //still waiting on acks
                return;
            }
        } else {
            // With no acks pending, every notification is parsed as data and also advances the
            // queue below.
            this.processIncomingData(setData);
        }

        // current command is done, run the next one
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                commandRunning = false;
                nextCommandInQueue(false);
            }
        });
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A write whose command expects acks completes in onCharacteristicChanged instead. Only
        // writes with no pending acks advance the queue here, whatever the status.
        if (acksRequiredForCurrentCommand.size() == 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    commandRunning = false;
                    nextCommandInQueue(false);
                }
            });
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Each successful CCCD write on the detected variant's response or write characteristic
        // counts once; descriptors on other characteristics are ignored.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            //detected new PWM
            if (PWMNEWBLE) {
                if (descriptor.getCharacteristic().getUuid().toString().equals("0000fff1-0000-1000-8000-00805f9b34fb") || descriptor.getCharacteristic().getUuid().toString().equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
                    configuredCount++;
                }
            } else {
                if (descriptor.getCharacteristic().getUuid().toString().equals("569a2000-b87f-490c-92cb-11ba5ea5167c") || descriptor.getCharacteristic().getUuid().toString().equals("569a2001-b87f-490c-92cb-11ba5ea5167c")) {
                    configuredCount++;
                }
            }

            // A count of exactly 1 means the first counted write just succeeded, so initial values
            // are requested once per connection. The second write makes the count 2 and does not
            // repeat the request.
            if (configuredCount == 1) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        characteristicsConfigured = true;
                        requestInitialValues();
                    }
                });
            }
        }
        // The queue advances after every descriptor write, successful or not.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                commandRunning = false;
                nextCommandInQueue(false);
            }
        });
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Descriptor reads only advance the queue; the value read is not used.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                commandRunning = false;
                nextCommandInQueue(false);
            }
        });
    }


    //================================
    // Private Methods
    //================================

    private void servicesRecieved(List<BluetoothGattService> services) {
        // Keeps the discovered services for pairWithDevice; shutdownBluetoothManager clears the
        // list.
        servicesList = services;
        pairWithDevice();
    }

    private void pairWithDevice() {

        // The device name selects the variant: an exact match to this one name uses the 0000fff0
        // service, and any other name uses the 569a1101 service.
        if (device.getName().equals("GP-PWM-30-DB")) {
            Log.i(TAG, "NEWER PWMBLE HW, FINDING UUIDS..");
            FirebaseCrashlytics.getInstance().log("FINDING UUIDS..PWMNEW");
            PWMNEWBLE = true;

            // enableCharacteristics is called for each service whose UUID matches, and every
            // service UUID is logged either way.
            for (BluetoothGattService service : servicesList) {
                FirebaseCrashlytics.getInstance().log("UUID" + service.getUuid().toString());
                if (service.getUuid().toString().equals("0000fff0-0000-1000-8000-00805f9b34fb")) {
                    enableCharacteristics();
                    FirebaseCrashlytics.getInstance().log("New PWM BLE found characteristic");
                }
            }
        } else {
            FirebaseCrashlytics.getInstance().log("Attempt OLD-PWM Connect...");
            PWMNEWBLE = false;
            FirebaseCrashlytics.getInstance().log("FINDING UUIDS..PWMOLD");
            for (BluetoothGattService service : servicesList) {

                FirebaseCrashlytics.getInstance().log("UUID" + service.getUuid().toString());
                if (service.getUuid().toString().equals("569a1101-b87f-490c-92cb-11ba5ea5167c")) {
                    enableCharacteristics();
                    FirebaseCrashlytics.getInstance().log("Old PWM BLE found characteristic");
                }
            }
        }
        // Starts the queue directly. The notification-enable commands are added through posted
        // runnables, so they may still be pending here and will then start from those runnables.
        nextCommandInQueue(false);
    }

    private void processIncomingData(String data) {
        // A reply starts only when no request is in progress and the chunk contains a space; the
        // text after the last space begins the data. Example: "hdr 1;2;" splits into ["hdr",
        // "1;2;"], so "1;2;" is kept. A chunk like "hdr " splits into a single element and returns
        // with the type already set to D1.
        if (currentRequestType == DataRequestType.NONE) {
            if (data.contains(" ")) {
                currentRequestType = DataRequestType.D1;
                currentRequestData = "";

                ArrayList<String> dataArray = new ArrayList<>(Arrays.asList(data.split(" ")));
                if (dataArray.size() < 2) {
                    return;
                }
                data = dataArray.get(dataArray.size() - 1);
            }
        }

        // Chunks that arrive while no request is in progress are ignored.
        switch (currentRequestType) {
            case NONE:
                return;
            default:
                break;
        }

        currentRequestData += data;

        // Counts semicolons by comparing lengths: "1;2;3;" has length 6, or 3 without semicolons,
        // so elements is 3.
        int elements = currentRequestData.length() - currentRequestData.replace(";", "").length();
        Log.i(TAG, "SC ELEMENT Count" + elements);
        switch (currentRequestType) {
            case D1:
                // A complete reply has exactly d1ElementCount semicolons. The first complete reply
                // confirms the connection to the display, the whole text goes to storage, and
                // assembly resets for the next request.
                if (elements == SolarControllerDataStorage.d1ElementCount) {

                    if (!displayProtocol.isDeviceConnected()) {
                        displayProtocol.deviceConnectionSuccess();
                    }

                    dataStorage.updateD1Data(currentRequestData);
                    currentRequestData = "";
                    currentRequestType = DataRequestType.NONE;
                    return;
                } else if (elements > 60) {
                    currentRequestData = "";
                    currentRequestType = DataRequestType.NONE;
                }
                break;

            default:
                break;
        }


        // Reached with a partial reply or after the discard above, where elements still holds the
        // old count. If that count exceeds d1ElementCount and the display is not yet connected,
        // the buffer is cleared and the initial request is sent again.
        if (elements >= SolarControllerDataStorage.d1ElementCount) {
            // connection not confirmed yet, request the values again
            if (!displayProtocol.isDeviceConnected()) {
                currentRequestData = "";
                requestInitialValues();
            }

        }

    }

    public void shutdownBluetoothManager() {
        // Each timer and the GATT are cancelled or closed only if still referenced, then nulled.
        Log.i(TAG, "Shutting down bluetooth manager...");
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }

        if (commandTimer != null) {
            commandTimer.cancel();
            commandTimer = null;
        }

        if (connectionTimeoutTask != null) {
            connectionTimeoutTask.cancel();
            connectionTimeoutTask = null;
        }

        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }

        // Queue and ack list are replaced with new lists rather than cleared, so a command whose
        // ack list was shared keeps its contents. characteristicsConfigured and connectionState
        // are left unchanged.
        servicesList = null;
        commandQueue = new ArrayList<BluetoothCommand>();
        acksRequiredForCurrentCommand = new ArrayList<String>();
        configuredCount = 0;
        commandRunning = false;
        dataStorage.reset();
    }


    /**
     * Posted so the queue is mutated on the main looper. Exceptions from adding or starting the
     * command are logged and clear the busy flag.
     */
    public void addCommandToQueue(final BluetoothCommand newCommand) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                try {
                    commandQueue.add(newCommand);
                    nextCommandInQueue(false);
                } catch (Exception e) {
                    Log.e(TAG, "Queued command could not be started", e);
                    commandRunning = false;
                }
            }
        });
    }

    public void addCommandsToQueue(final ArrayList<BluetoothCharacteristicCommand> newCommands) {
        // Adds the whole batch in one posted step, so the commands run back to back in list order.
        // Unlike addCommandToQueue, an exception here is not caught.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                commandQueue.addAll(newCommands);
                nextCommandInQueue(false);
            }
        });
    }


    private void nextCommandInQueue(boolean isRetry) {
        // Commands wait while the link, the GATT, or the variant's service and characteristics are
        // missing. The busy flag is cleared so a later call can start the queue.
        if (!isReadyToSendCommands()) {
            Log.i(TAG, "Can't send commands yet.");
            commandRunning = false;
            return;
        }

        if (commandQueue.isEmpty()) {
            Log.i(TAG, "Queue is empty...");
            commandRunning = false;
            return;
        }

        // A retry skips the busy check because its refused write left commandRunning set.
        if (!isRetry) {
            if (commandRunning) {
                Log.i(TAG, "Busy...");
                return;
            }
        }

        BluetoothCommand command;

        try {
            // The isEmpty check above and this catch both return without running anything, with no
            // change to the busy flag here.
            command = commandQueue.remove(0); // FIFO method

            if (command == null)
                return;
        } catch (Exception e) {
            return;
        }

        // A retry comes back here with its attempt count raised; once it reaches 5, the whole
        // queue is dropped instead of sending again.
        if (isRetry) {
            if (command.getFailedAttempts() >= 5) {
                hardResetOfCommand(null);
                return;
            }
        }

        commandRunning = true;

        // Only first attempts start the 12 s stall timer; a retry keeps the timer started for its
        // first attempt.
        if (!isRetry) {
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }

            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main looper 12 s after the command started, unless
                            // replaced or cancelled first. Trace: timeoutCount goes from 0 to 1,
                            // and 1 >= TIMEOUT_LIMIT, so the queue is cleared and the count
                            // returns to 0.
                            timeoutCount++;
                            if (timeoutCount >= TIMEOUT_LIMIT) {
                                hardResetOfCommand(null);
                                timeoutCount = 0;
                            } else {
                                hardResetOfCommand(command.getBlockId());
                            }
                        }
                    });
                }
            };

            commandTimer.schedule(timeoutTask, 12 * 1000);
        }

        Log.i(TAG, "Current queue: " + commandQueue.toString());
        Log.i(TAG, "Running command: " + command.toString());
        String commandType = command.getCommand();
        switch (commandType) {
            // Descriptor commands set their value on the descriptor and write it; completion comes
            // through onDescriptorWrite.
            case "descriptor_write":
                if (command instanceof BluetoothDescriptorCommand) {
                    BluetoothDescriptorCommand commandToRun = (BluetoothDescriptorCommand) command;
                    commandToRun.getDescriptor().setValue(commandToRun.getValue());
                    if (bluetoothGatt.writeDescriptor(commandToRun.getDescriptor())) {
                        Log.d(TAG, "succesfully write desciption");
                    }
                }
                break;
            case "characteristic_write":
                if (command instanceof BluetoothCharacteristicCommand) {
                    final BluetoothCharacteristicCommand commandToRun = (BluetoothCharacteristicCommand) command;
                    Log.i(TAG, "Writing characteristic " + commandToRun.getCharacteristic().toString() + " with value: " + commandToRun.getValue());
                    // The command's ack list becomes the pending list, so onCharacteristicChanged
                    // decides when this write is done.
                    acksRequiredForCurrentCommand = commandToRun.getAcksRequired();
                    // The value is sent as text encoded with the platform default charset.
                    byte[] bytes = commandToRun.getValue().getBytes();
                    commandToRun.getCharacteristic().setValue(bytes);
                    // If the stack refuses the write, the command goes back to the head after 1 s
                    // with one more failed attempt and is retried. After five failures the queue
                    // is cleared.
                    if (!bluetoothGatt.writeCharacteristic(commandToRun.getCharacteristic())) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commandToRun.addFailedAttempt();
                                commandQueue.add(0, commandToRun);
                                nextCommandInQueue(true);

                            }
                        }, 1000);
                    }
                }
                break;
            case "characteristic_read":
                if (command instanceof BluetoothCharacteristicCommand) {
                    BluetoothCharacteristicCommand commandToRun = (BluetoothCharacteristicCommand) command;
                    Log.i(TAG, "Reading characteristic " + commandToRun.getCharacteristic().toString());
                    bluetoothGatt.readCharacteristic(commandToRun.getCharacteristic());
                }
                break;
            case "descriptor_read":
                if (command instanceof BluetoothDescriptorCommand) {
                    BluetoothDescriptorCommand commandToRun = (BluetoothDescriptorCommand) command;
                    // Completion arrives in onDescriptorRead, which advances the queue.
                    bluetoothGatt.readDescriptor(commandToRun.getDescriptor());
                }
                break;
        }
    }

    /**
     * A null uuid clears the whole queue; otherwise only queued commands whose getBlockId() is
     * that same UUID object are dropped. The command timeout posts its call to the main looper.
     */
    private void hardResetOfCommand(UUID uuid) {
        if (uuid == null) {
            commandQueue.clear();
        } else {
            ArrayList<BluetoothCommand> commandsToPurge = new ArrayList<>();
            for (BluetoothCommand command : commandQueue) {
                if (command.getBlockId() == uuid) {
                    commandsToPurge.add(command);
                }
            }
            commandQueue.removeAll(commandsToPurge);
        }
        // Clearing the busy flag and the stall timer lets the posted step below start whatever
        // remains; after a full clear there is nothing left to start.
        commandRunning = false;


        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nextCommandInQueue(false);
            }
        });
    }

    public ArrayList<BluetoothCharacteristicCommand> generateSolarCommands(ArrayList<String> values) {
        // Builds one write of "%" followed by one write per value, all aimed at the variant's
        // write characteristic; returns an empty list when there is no GATT.
        ArrayList<BluetoothCharacteristicCommand> commands = new ArrayList<>();

        if (bluetoothGatt != null) {
            BluetoothGattCharacteristic characteristic = null;

            if (PWMNEWBLE) {
                FirebaseCrashlytics.getInstance().log("Getting NEW_PWM UUID");
                characteristic = bluetoothGatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"))
                        .getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
                FirebaseCrashlytics.getInstance().log("Generated NEW_PWM CMDS");
            } else {
                FirebaseCrashlytics.getInstance().log("Getting OLD_PWM UUID");
                characteristic = bluetoothGatt.getService(UUID.fromString("569a1101-b87f-490c-92cb-11ba5ea5167c"))
                        .getCharacteristic(UUID.fromString("569a2001-b87f-490c-92cb-11ba5ea5167c"));
                FirebaseCrashlytics.getInstance().log("Generated OLD_PWM CMDS");
            }

            // The "%" command is given an ack list holding "%". Before each value command, the
            // same list object is cleared and refilled with that value.
            ArrayList<String> ackList = new ArrayList<String>();
            ackList.add("%");

            commands.add(new BluetoothCharacteristicCommand("characteristic_write", characteristic, "%", ackList, null));
            for (String value : values) {
                ackList.clear();
                ackList.add(value);
                commands.add(new BluetoothCharacteristicCommand("characteristic_write", characteristic, value, ackList, null));
            }
        }
        return commands;
    }

    private boolean isReadyToSendCommands() {
        // Ready means connected, a live GATT, and the active variant's service with both its
        // response and write characteristics. Any missing piece returns false with a log line.
        if (getConnectionState() != BluetoothProfile.STATE_CONNECTED) {
            Log.i(TAG, "Not connected yet...");
            return false;
        }

        if (bluetoothGatt == null) {
            Log.i(TAG, "Gatt not initialized.");
            return false;
        }

        if (PWMNEWBLE) {
            BluetoothGattService communicationService = bluetoothGatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));

            if (communicationService == null) {
                Log.i(TAG, "Communication service unavailable.");
                return false;
            }

            BluetoothGattCharacteristic responseCharacteristic = communicationService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
            if (responseCharacteristic == null) {
                Log.i(TAG, "Response characteristic unavailable");
                return false;
            }


            BluetoothGattCharacteristic writeCharacteristic = communicationService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
            if (writeCharacteristic == null) {
                Log.i(TAG, "Write characteristic unavailable");
                return false;
            }
        } else {
            BluetoothGattService communicationService = bluetoothGatt.getService(UUID.fromString("569a1101-b87f-490c-92cb-11ba5ea5167c"));

            if (communicationService == null) {
                Log.i(TAG, "Communication service unavailable.");
                return false;
            }

            BluetoothGattCharacteristic responseCharacteristic = communicationService.getCharacteristic(UUID.fromString("569a2000-b87f-490c-92cb-11ba5ea5167c"));
            if (responseCharacteristic == null) {
                Log.i(TAG, "Response characteristic unavailable");
                return false;
            }


            BluetoothGattCharacteristic writeCharacteristic = communicationService.getCharacteristic(UUID.fromString("569a2001-b87f-490c-92cb-11ba5ea5167c"));
            if (writeCharacteristic == null) {
                Log.i(TAG, "Write characteristic unavailable");
                return false;
            }
        }
        return true;
    }

    /**
     * Calls BluetoothGatt's refresh method by reflection because it is not in the public API. Any
     * exception, including a missing method, is logged and yields false.
     */
    private boolean refreshDeviceCache(BluetoothGatt gatt) {
        Method localMethod = null;
        try {
            localMethod = gatt.getClass().getMethod("refresh", new Class[0]);
            if (localMethod != null) {
                return ((Boolean) localMethod.invoke(gatt, new Object[0])).booleanValue();
            }
        } catch (Exception localException) {
            Log.e(TAG, "An exception occurred while refreshing device");
        }
        return false;
    }

    /**
     * Stores the flag read by requestInitialValues and requestStatusValues.
     */
    public void isOutOfRange(boolean isOutOfRange) {
        IsOutOfRange = isOutOfRange;
    }

    /**
     * Queues a write of a single space, the same request requestStatusValues sends; the reply is
     * assembled by processIncomingData. It is called from onDescriptorWrite and again from
     * processIncomingData while the display is not yet connected.
     */
    public void requestInitialValues() {
        if (!IsOutOfRange) {
            if (isReadyToSendCommands() || isValueReached) {
                BluetoothGattCharacteristic writeCharacteristic = null;
                if (PWMNEWBLE) {
                    writeCharacteristic = bluetoothGatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"))
                            .getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
                } else {
                    writeCharacteristic = bluetoothGatt.getService(UUID.fromString("569a1101-b87f-490c-92cb-11ba5ea5167c"))
                            .getCharacteristic(UUID.fromString("569a2001-b87f-490c-92cb-11ba5ea5167c"));
                }

                addCommandToQueue(new BluetoothCharacteristicCommand("characteristic_write", writeCharacteristic, " ", null, null));
            }
        }
    }

    /**
     * The result is delivered to onReadRemoteRssi, which broadcasts it.
     */
    public void getRssiValue() {

        if (bluetoothGatt != null) {
            // getting connected RSSI value
            bluetoothGatt.readRemoteRssi();

        }
    }

    public void requestStatusValues() {
        if (!IsOutOfRange) {
            if (isReadyToSendCommands() || isValueReached) {
                // Unlike the initial request, status is only requested once displayProtocol
                // reports the device connected.
                if (!displayProtocol.isDeviceConnected()) {
                    Log.i(TAG, "Device not connected!");
                    return;
                }

                BluetoothGattCharacteristic writeCharacteristic = null;
                if (PWMNEWBLE) {
                    Log.i(TAG, "REQ NEWPWM STATUS");
                    writeCharacteristic = bluetoothGatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"))
                            .getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
                } else {
                    writeCharacteristic = bluetoothGatt.getService(UUID.fromString("569a1101-b87f-490c-92cb-11ba5ea5167c"))
                            .getCharacteristic(UUID.fromString("569a2001-b87f-490c-92cb-11ba5ea5167c"));
                }
                addCommandToQueue(new BluetoothCharacteristicCommand("characteristic_write", writeCharacteristic, " ", null, null));
            }
        }

    }

    private void enableCharacteristics() {
        // Skipped once the first counted descriptor write has marked the characteristics
        // configured. Otherwise enables notifications on both the write and response
        // characteristics of the active variant, each through a queued CCCD write.
        if (!characteristicsConfigured) {

            if (PWMNEWBLE) {
                FirebaseCrashlytics.getInstance().log("Getting NEW_PWM UUID Chars");
                Log.i(TAG, "ENABLE NEWPWM CHAR");
                BluetoothGattService communicationService = bluetoothGatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                BluetoothGattCharacteristic BTGattCharac1 = communicationService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
                if (BTGattCharac1 != null) {
                    enableCharacterisiticNotification(BTGattCharac1);
                }

                BluetoothGattCharacteristic BTGattCharac2 = communicationService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));

                if (BTGattCharac2 != null) {
                    enableCharacterisiticNotification(BTGattCharac2);
                }
            } else {
                // pairWithDevice calls this only after finding a service with this UUID in the
                // discovered list.
                BluetoothGattService communicationService = bluetoothGatt.getService(UUID.fromString("569a1101-b87f-490c-92cb-11ba5ea5167c"));
                BluetoothGattCharacteristic BTGattCharac1 = communicationService.getCharacteristic(UUID.fromString("569a2001-b87f-490c-92cb-11ba5ea5167c"));

                if (BTGattCharac1 != null) {
                    enableCharacterisiticNotification(BTGattCharac1);
                }
                BluetoothGattCharacteristic BTGattCharac2 = communicationService.getCharacteristic(UUID.fromString("569a2000-b87f-490c-92cb-11ba5ea5167c"));

                if (BTGattCharac2 != null) {
                    enableCharacterisiticNotification(BTGattCharac2);
                }
            }

        }
    }

    private void enableCharacterisiticNotification(BluetoothGattCharacteristic characteristic) {
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();

        // Notifications are enabled locally first; the device only starts sending once the queued
        // CCCD write succeeds.
        bluetoothGatt.setCharacteristicNotification(characteristic, true);

        // The CCCD write is queued only if the characteristic has descriptors and one of them is
        // the client configuration descriptor; otherwise only the local flag is set.
        if (descriptors.size() > 0) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BluetoothCommunicationUtil.CLIENT_CHARACTERISTIC_CONFIG_UUID);
            if (descriptor != null) {
                addCommandToQueue(new BluetoothDescriptorCommand("descriptor_write", descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE));
            }
        }
    }
}
