/*
 * Connects to one battery monitor over Bluetooth LE, sets up notifications on its communication
 * service, then exchanges hex-encoded register requests and replies with it. setDevice starts the
 * connection. Service discovery leads to pairing reads, and a specific read value leads to
 * enableCharacteristics, which queues descriptor commands. When three notification descriptors
 * have been written, intitiateBatteryMonitor queues the handshake writes and the first value
 * request. Every GATT operation goes through commandQueue, and each callback frees commandRunning
 * and advances the queue on the main looper. Notifications feed dataStorage and clear the ack and
 * expected-response lists that hold the queue back, while two timer tasks stop a command from
 * stalling it for good.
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
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prirera.gopowermonitor.data.BatteryMonitorDataStorage;
import com.prirera.gopowermonitor.data.BluetoothCharacteristicCommand;
import com.prirera.gopowermonitor.data.BluetoothCommand;
import com.prirera.gopowermonitor.data.BluetoothDescriptorCommand;
import com.prirera.gopowermonitor.display.BatteryMonitorManagerDisplayProtocol;
import com.prirera.gopowermonitor.util.BluetoothCommunicationUtil;
import com.prirera.gopowermonitor.util.HexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Passes itself to connectGatt as the callback, so every GATT event for the connection lands in
 * the overriding methods below. Most of them post their queue work to the main looper, so that
 * commandQueue and commandRunning are changed from one thread.
 */
public class BatteryMonitorBluetoothManager extends BluetoothGattCallback {

    private static final String TAG = "BatteryMonitorBLE-M";

    // Bluetooth Connection State
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /**
     * Set to CONNECTING by setDevice and by a DISCONNECTING event, to CONNECTED by a connect
     * event, and to DISCONNECTED only on a disconnect whose status is not 133.
     * isReadyToSendCommands refuses everything except CONNECTED.
     */
    private int connectionState = STATE_DISCONNECTED;

    /**
     * Pending GATT operations, run first-in first-out. The head is removed when it runs, and a
     * write the stack refuses is put back at index 0 so the order holds. Shutdown replaces the
     * list rather than clearing it.
     */
    private ArrayList<BluetoothCommand> commandQueue = new ArrayList<>();


    /**
     * Only runs connectionTimeoutTask. Shutdown cancels and drops commandTimer, but it does not
     * touch this timer, so the connection timeout keeps its own schedule.
     */
    private Timer connectionTimer = new Timer();

    private Activity context;
    /**
     * Taken from the application in the constructor. updateValue receives each accepted
     * notification, and a non-empty return is matched against expectedHexResponses. reset is
     * called on shutdown.
     */
    private BatteryMonitorDataStorage dataStorage;
    private BatteryMonitorManagerDisplayProtocol displayProtocol;

    private BluetoothDevice device;
    private BluetoothGatt bluetoothGatt;
    /**
     * Services from the latest successful discovery. Set by servicesRecieved and nulled on
     * shutdown.
     */
    private List<BluetoothGattService> servicesList;

    /**
     * First fires 20 s after setDevice and then every 10 s until it is cancelled by a connect
     * event or by shutdown.
     */
    private TimerTask connectionTimeoutTask;
    /**
     * Empties expectedHexResponses 5 s after a fresh command starts, so a reply that never arrives
     * cannot block the queue forever.
     */
    private TimerTask clearExpectationsTask;
    /**
     * Watchdog armed for 10 s by each fresh command. When it fires, it discards queued commands
     * and restarts the handshake.
     */
    private TimerTask timeoutTask;

    /**
     * Counts successful descriptor writes on the three communication characteristics. Reaching
     * exactly 3 marks notification setup as done. setDevice and shutdown both reset it to 0.
     */
    private int configuredCount = 0;

    // Characteristics used for communication
    BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Filled in by enableCharacteristics. If the service is missing, these keep whatever values
     * they held before.
     */
    BluetoothGattCharacteristic configurationCharacteristic;
    private BluetoothGattCharacteristic responseCharacteristic;

    /**
     * Becomes true once all three descriptor writes have succeeded. While it is true,
     * enableCharacteristics does nothing. setDevice resets it, but shutdown does not.
     */
    private boolean characteristicsConfigured = false;
    /**
     * True from the moment a command is sent until a callback, a reset or an early return clears
     * it. While it is true, a non-retry call to nextCommandInQueue returns "Busy".
     */
    private boolean commandRunning = false;
    /**
     * Notification values that must all arrive before the current write counts as finished. Each
     * matching notification removes one occurrence, so a value listed twice must arrive twice.
     */
    private ArrayList<String> acksRequiredForCurrentCommand = new ArrayList<>();
    /**
     * Register codes requested by the running block whose replies have not yet been stored. While
     * this set is non-empty, fresh commands wait. It is emptied by matching notifications, by
     * clearExpectationsTask or by a reset.
     */
    private HashSet<String> expectedHexResponses = new HashSet<>();

    /**
     * Holds both clearExpectationsTask and timeoutTask. Each fresh command cancels it and builds a
     * new one, because a cancelled java.util.Timer throws IllegalStateException on schedule.
     */
    private Timer commandTimer = new Timer();
    private int timeoutCount = 0;
    /**
     * Because the limit is 1, the first watchdog expiry already reaches it: the count goes from 0
     * to 1, 1 >= 1 holds, the queue is cleared, the handshake is queued again and the count
     * returns to 0.
     */
    private static final int TIMEOUT_LIMIT = 1;

    /**
     * Bound to the looper of the thread that builds this manager. It is used only for the delayed
     * reconnect after status 133.
     */
    private Handler handler = new Handler();

    /**
     * The activity's Application must be a GPApplication, otherwise the cast throws
     * ClassCastException.
     */
    public BatteryMonitorBluetoothManager(Activity context, BatteryMonitorManagerDisplayProtocol displayProtocol) {
        this.context = context;
        this.displayProtocol = displayProtocol;

        dataStorage = ((GPApplication)this.context.getApplication()).getBatteryMonitorDataStorage();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Starts a direct connection (autoConnect false) and resets the configuration state, so
     * notification setup runs again for the new link. The result arrives in
     * onConnectionStateChange.
     */
    public void setDevice(BluetoothDevice newDevice) {
        this.device = newDevice;
        this.connectionState = STATE_CONNECTING;
        this.characteristicsConfigured = false;
        this.configuredCount = 0;
        this.bluetoothGatt = this.device.connectGatt(this.context, false, this);

        // A retry after status 133 finds the earlier task still pending and keeps its schedule
        // instead of arming a second one.
        if (this.connectionTimeoutTask == null) {
            this.connectionTimeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // The connect event normally cancels this task first. Otherwise
                    // shutdownBluetoothManager cancels and clears the task, so the timeout is
                    // reported only once.
                    if (getConnectionState() == STATE_CONNECTED) {
                        this.cancel();
                        Log.i(TAG, "Connection established, but setup not finished.");
                    } else {
                        shutdownBluetoothManager();
                        displayProtocol.deviceConnectionTimeout();
                    }
                }
            };
            // The first check comes after 20000 ms, with further checks every 10000 ms after that.
            this.connectionTimer.schedule(this.connectionTimeoutTask, 20000, 10000);
        }
    }

    public int getConnectionState() {
        return this.connectionState;
    }

    public boolean getCharacteristicsConfigured() {
        return this.characteristicsConfigured;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            this.connectionState = STATE_CONNECTED;
            // The link is up, so the connection timeout is no longer needed. The next step is
            // service discovery.
            if (connectionTimeoutTask != null) {
                connectionTimeoutTask.cancel();
                connectionTimeoutTask = null;
            }
            Log.i(TAG, "Connected to device.");

            // The result arrives in onServicesDiscovered.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.i(TAG, "Disconnected from device. Status code: " + status);

            // status 133 is a generic GATT error; retry the connection with the same device
            if (status == 133) {
                // Closes the old client before setDevice calls connectGatt again 100 ms later.
                // connectionState is not changed here; setDevice sets it to CONNECTING.
                gatt.close();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "Retrying with same device");
                        if (device != null) {
                            Log.i(TAG, "Good, we have a device....");
                            setDevice(device);
                        }
                    }
                }, 100);
            } else {
                // Any other disconnect is final: full teardown first, then the display is told of
                // the failure.
                this.connectionState = STATE_DISCONNECTED;
                this.shutdownBluetoothManager();
                this.displayProtocol.deviceConnectionFailure("An error has occurred! The device has been disconnected.");
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
            // Reports CONNECTING, so isReadyToSendCommands turns down new commands while the link
            // goes down.
            this.connectionState = STATE_CONNECTING;
            Log.i(TAG, "Connecting...");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // If discovery fails, only a log line is written. The connection timeout was already
        // cancelled on connect, so no further setup step starts from here.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i(TAG, "Services discovered!");

            List<BluetoothGattService> services = gatt.getServices();

            Log.i(TAG, services.toString());
            Log.i(TAG, "Services: ");
            for (BluetoothGattService service : services) {
                Log.i(TAG, "Service ID: " + service.getUuid().toString());
            }
            servicesRecieved(services);
        } else {
            Log.i(TAG, "No services to discover...");
        }
    }

    /**
     * Only one exact value moves setup forward, and it leads to enableCharacteristics. A read
     * returning any other value leaves commandRunning and the queue as they are.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            String value = HexUtil.bytesToHex(characteristic.getValue());
            if (value.equals("0004000150")) {
                Log.i(TAG, "Pairing complete!");
                // Runs on the main looper so the queue flag and the descriptor commands queued by
                // enableCharacteristics are handled on the same thread as other queue work.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        commandRunning = false;
                        enableCharacteristics();
                    }
                });
            }
        }
    }

    /**
     * Each notification goes through three separate checks: storing register data, spotting the
     * connection confirmation, and settling the acks of the running command.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        String newValue = HexUtil.bytesToHex(characteristic.getValue());

        // make sure we are getting only the correct data
        if (newValue.startsWith("080319")) {
            // dataStorage decides which register the notification answered. An empty string means
            // there is nothing to tick off.
            String expectationUpdated = dataStorage.updateValue(newValue);

            if (!expectationUpdated.equals("")) {
                if (expectedHexResponses.contains(expectationUpdated)) {
                    expectedHexResponses.remove(expectationUpdated);
                }
            }

            // Once every expected reply is in, the 5 s clearing task is no longer needed. It is
            // only cancelled here, and nextCommandInQueue replaces it later.
            if (expectedHexResponses.isEmpty()) {
                if (clearExpectationsTask != null) {
                    clearExpectationsTask.cancel();
                }
            }
        }

        if (newValue.equals("07000300")) {
            // on initial responses we should check if our initial commands have responded
            if (displayProtocol.isDeviceConnected() == false) {
                displayProtocol.deviceConnectionSuccess();
            }
        }

        // With acks ["f901","07000300","07000300"], the notifications f901, 07000300 and 07000300
        // shrink the list to 2, 1 and then 0, and only the last one lets the queue advance. If the
        // list is empty on entry, every notification advances the queue.
        if (acksRequiredForCurrentCommand.size() > 0) {
            if (acksRequiredForCurrentCommand.contains(newValue)) {
                acksRequiredForCurrentCommand.remove(newValue);
            }

            if (acksRequiredForCurrentCommand.size() > 0) {
                // still waiting
                return;
            }
        }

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
        // only move on here when the command does not wait for acks
        if (acksRequiredForCurrentCommand.size() == 0) {
            // The status is not checked, so a write the device rejects still moves the queue on,
            // unless acks are pending.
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
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Successful writes on the three communication characteristics are counted. After 1, 2
            // and 3 such writes, the third one marks setup done and queues the handshake.
            if (descriptor.getCharacteristic().getUuid().toString().equals("306b0002-b081-4037-83dc-e59fcc3cdfd0") ||
                    descriptor.getCharacteristic().getUuid().toString().equals("306b0004-b081-4037-83dc-e59fcc3cdfd0") ||
                    descriptor.getCharacteristic().getUuid().toString().equals("306b0003-b081-4037-83dc-e59fcc3cdfd0")) {
                configuredCount++;
            }

            // Uses equality, so only the third counted write starts the handshake. A later success
            // would raise the count past 3 without starting it again.
            if (configuredCount == 3) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        characteristicsConfigured = true;
                        intitiateBatteryMonitor();
                    }
                });
            }
        }
        // Frees the queue whatever the status, so a failed descriptor write does not stall later
        // commands.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                commandRunning = false;
                nextCommandInQueue(false);
            }
        });
    }

    /**
     * The value read is not used. The callback only frees the queue for the write that
     * enableCharacterisiticNotification queued after it.
     */
    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                commandRunning = false;
                nextCommandInQueue(false);
            }
        });
    }

    private void servicesRecieved(List<BluetoothGattService> services) {
        this.servicesList = services;
        pairWithDevice();
    }

    /**
     * Reads every characteristic of the communication service directly, outside the queue. The
     * matching value in onCharacteristicRead is what starts notification setup.
     */
    private void pairWithDevice() {
        Log.i(TAG, "Pairing to device...");

        for (BluetoothGattService service : servicesList) {
            if (service.getUuid().toString().equals("306b0001-b081-4037-83dc-e59fcc3cdfd0")) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    Log.i(TAG, "Reading: " + characteristic.getUuid().toString());
                    bluetoothGatt.readCharacteristic(characteristic);
                }
            }
        }

        // Nudges the queue, which in the normal setup order is still empty at this point.
        nextCommandInQueue(false);
    }

    /**
     * Cancels every command and connection task, closes the GATT client and drops all queue and
     * ack state. device and connectionState are left as they are, and characteristicsConfigured is
     * only reset by setDevice.
     */
    public void shutdownBluetoothManager() {
        Log.i(TAG, "Shutting down bluetooth manager...");

        if (clearExpectationsTask != null) {
            clearExpectationsTask.cancel();
            clearExpectationsTask = null;
        }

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
            bluetoothGatt.close();
            bluetoothGatt = null;
        }

        servicesList = null;
        // New collections are created rather than clearing the old ones, so lists that queued
        // commands handed in are not emptied.
        commandQueue = new ArrayList<>();
        acksRequiredForCurrentCommand = new ArrayList<>();
        expectedHexResponses = new HashSet<>();
        configuredCount = 0;
        commandRunning = false;

        // Stored values are wiped, so a new connection starts with empty data.
        dataStorage.reset();
    }

    /**
     * Posts to the main looper, so callers on any thread are serialised with the callbacks. The
     * command only joins the queue after the work already posted there.
     */
    public void addCommandToQueue(BluetoothCommand newCommand) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                commandQueue.add(newCommand);
                nextCommandInQueue(false);
            }
        });
    }

    /**
     * Adds the whole list in one post, so a block's commands stay next to each other in the queue.
     */
    public void addCommandsToQueue(ArrayList<BluetoothCharacteristicCommand> newCommands) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                commandQueue.addAll(newCommands);
                nextCommandInQueue(false);
            }
        });
    }


    /**
     * Sends the head of the queue if allowed. With retry true, the expectation and busy checks are
     * skipped and no new timers are armed, because the failed write at the head is resent under
     * its first deadlines.
     */
    private void nextCommandInQueue(boolean retry) {
        if (isReadyToSendCommands() == false) {
            Log.i(TAG, "Can't send commands yet.");
            commandRunning = false;
            return;
        }

        if (commandQueue.isEmpty()) {
            Log.i(TAG, "Queue is empty...");
            commandRunning = false;
            return;
        }

        // This is the barrier between blocks: a new command waits until the replies requested by
        // the previous block are stored or given up on.
        if (retry == false && !expectedHexResponses.isEmpty()) {
            Log.i(TAG, "Waiting on responses...");
            return;
        }

        if (retry == false && commandRunning == true) {
            Log.i(TAG, "Busy...");
            return;
        }

        // run the next command
        final BluetoothCommand command = commandQueue.remove(0);

        // catch in case command has surprisingly failed too much
        if (retry == true && command.getFailedAttempts() >= 5) {
            // The head was already removed, and the rest of the queue is discarded too. Counting
            // sends of one write: the fresh send and four retries can each fail, and the retry
            // that sees 5 failed attempts resets the queue instead of sending.
            hardResetOfCommand(null);
            return;
        }

        // set command to being run
        commandRunning = true;

        // Only a fresh command re-arms the 5 s expectation clear and the 10 s watchdog.
        if (retry == false) {
            if (clearExpectationsTask != null) {
                clearExpectationsTask.cancel();
                clearExpectationsTask = null;
            }

            clearExpectationsTask = new TimerTask() {
                @Override
                public void run() {
                    expectedHexResponses.clear();
                }
            };
            // Cancelling the old timer also throws away its pending tasks, including the previous
            // watchdog. If scheduling fails, the IllegalStateException is recorded to Crashlytics
            // and the command is still sent.
            try {
                this.commandTimer.cancel();
                this.commandTimer = new Timer();
                commandTimer.schedule(clearExpectationsTask, 5000);
            } catch (IllegalStateException exc) {
                FirebaseCrashlytics.getInstance().recordException(exc);
            }

            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }

            // Runs on the timer thread, so the reset is posted to the main looper, where the queue
            // is handled.
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            timeoutCount += 1;
                            if (timeoutCount >= TIMEOUT_LIMIT) {
                                // this is the final trial
                                hardResetOfCommand(null);
                                intitiateBatteryMonitor();
                                timeoutCount = 0;
                            } else {
                                // this is the first try
                                hardResetOfCommand(command.getBlockId());
                            }
                        }
                    });
                }
            };
            this.commandTimer.schedule(timeoutTask, 10000);
        }

        Log.i(TAG, "Current queue: " + commandQueue);
        Log.i(TAG, "Running command: " + command);

        // Dispatches on the command string. An unknown string, or a command of the wrong class,
        // sends nothing and leaves commandRunning true until the watchdog fires.
        switch (command.getCommand()) {
            case "characteristic_read":
                if (command instanceof BluetoothCharacteristicCommand) {
                    BluetoothCharacteristicCommand characteristicCommand = (BluetoothCharacteristicCommand) command;
                    bluetoothGatt.readCharacteristic(characteristicCommand.getCharacteristic());
                }
                break;
            case "characteristic_write":
                if (command instanceof BluetoothCharacteristicCommand) {
                    BluetoothCharacteristicCommand characteristicCommand = (BluetoothCharacteristicCommand) command;
                    Log.i(TAG, "Writing characteristic " + characteristicCommand.getCharacteristic().toString() + " with value: " + characteristicCommand.getValue());
                    // The ack list is replaced by this command's list, while expected replies are
                    // added to any already pending.
                    this.acksRequiredForCurrentCommand = characteristicCommand.getAcksRequired();
                    List<String> hexCodesRequired = characteristicCommand.getHexCodesRequired();
                    if (hexCodesRequired != null) {
                        expectedHexResponses.addAll(hexCodesRequired);
                    }
                    // The hex payload is turned into bytes, stored on the characteristic, and then
                    // written. A false return means the stack did not accept the write.
                    byte[] value = HexUtil.hexStringToByteArray(characteristicCommand.getValue());
                    characteristicCommand.getCharacteristic().setValue(value);
                    boolean success = bluetoothGatt.writeCharacteristic(characteristicCommand.getCharacteristic());
                    // A refused write goes back to the head of the queue and is retried after 1 s.
                    // commandRunning stays true in the meantime, so other triggers report "Busy"
                    // instead of jumping ahead.
                    if (!success) {
                        characteristicCommand.addFailedAttempt();
                        commandQueue.add(0, characteristicCommand);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nextCommandInQueue(true);
                            }
                        }, 1000);
                    }
                }
                break;
            case "descriptor_read":
                if (command instanceof BluetoothDescriptorCommand) {
                    BluetoothDescriptorCommand descriptorCommand = (BluetoothDescriptorCommand) command;
                    bluetoothGatt.readDescriptor(descriptorCommand.getDescriptor());
                }
                break;
            case "descriptor_write":
                if (command instanceof BluetoothDescriptorCommand) {
                    BluetoothDescriptorCommand descriptorCommand = (BluetoothDescriptorCommand) command;
                    descriptorCommand.getDescriptor().setValue(descriptorCommand.getValue());
                    bluetoothGatt.writeDescriptor(descriptorCommand.getDescriptor());
                }
                break;
        }
    }

    /**
     * A null identifier discards the whole queue. Otherwise only queued commands that share the
     * block id are dropped, so the rest of a broken block is not sent. In both cases,
     * expectations, the busy flag and both command timers are cleared before the queue is
     * advanced.
     */
    private void hardResetOfCommand(UUID identifier) {
        Log.i(TAG, "Resetting!");
        if (identifier == null) {
            Log.i(TAG, "Clearing queue!");
            this.commandQueue.clear();
        } else {
            Log.i(TAG, "Clearing command...");
            ArrayList<BluetoothCommand> commandsToRemove = new ArrayList<>();
            for (BluetoothCommand queuedCommand : this.commandQueue) {
                if (queuedCommand.getBlockId() == identifier) {
                    commandsToRemove.add(queuedCommand);
                }
            }
            this.commandQueue.removeAll(commandsToRemove);
        }
        this.expectedHexResponses.clear();
        this.commandRunning = false;

        if (clearExpectationsTask != null) {
            clearExpectationsTask.cancel();
        }

        if (timeoutTask != null) {
            timeoutTask.cancel();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nextCommandInQueue(false);
            }
        });
    }

    /**
     * Joins one request record per code, with an optional prefix, into a single hex string and
     * cuts it into 40-character slices. All slices but the last go to the 0004 characteristic with
     * no acks. The last goes to 0003 with the ack codes and with hexCodes as expected replies, and
     * every command shares one random block id. For example, 7 codes give 7 × 12 = 84 characters,
     * cut at 0–40, 40–80 and 80–84, which makes three commands.
     */
    private ArrayList<BluetoothCharacteristicCommand> generateBlockWithHexCodes(List<String> hexCodes, boolean includeAfterWriteCommands) {
        String payload = "";

        if (includeAfterWriteCommands) {
            payload = "03010303";
        }

        for (String hexCode : hexCodes) {
            String requestPayload = "05038119" + hexCode;
            payload += requestPayload;
        }

        BluetoothGattService service = this.bluetoothGatt.getService(UUID.fromString("306b0001-b081-4037-83dc-e59fcc3cdfd0"));
        BluetoothGattCharacteristic responseCharacteristic = service.getCharacteristic(UUID.fromString("306b0003-b081-4037-83dc-e59fcc3cdfd0"));
        BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(UUID.fromString("306b0004-b081-4037-83dc-e59fcc3cdfd0"));

        ArrayList<BluetoothCharacteristicCommand> commands = new ArrayList<>();
        boolean hasMorePayload = true;
        int startPayloadIndex = 0;
        int endPayloadIndex = 40;

        UUID identifier = UUID.randomUUID();

        // A payload of exactly 40 characters stops on the first pass and becomes one final slice
        // holding the whole string.
        while (hasMorePayload) {
            if (endPayloadIndex >= payload.length()) {
                hasMorePayload = false;
            }

            String payloadValue;

            if (hasMorePayload) {
                payloadValue = payload.substring(startPayloadIndex, endPayloadIndex);
            } else {
                payloadValue = payload.substring(startPayloadIndex);
            }

            BluetoothGattCharacteristic requestCharacteristic = writeCharacteristic;
            if (hasMorePayload == false) {
                requestCharacteristic = responseCharacteristic;
            }

            // The prefixed variant's final slice waits for f901 and then two 07000300
            // notifications. The plain variant waits only for f901.
            if (includeAfterWriteCommands && hasMorePayload == false) {
                ArrayList<String> ackHexCodes = new ArrayList<>();
                ackHexCodes.add("f901");
                ackHexCodes.add("07000300");
                ackHexCodes.add("07000300");

                BluetoothCharacteristicCommand commandToAdd = new BluetoothCharacteristicCommand("characteristic_write", requestCharacteristic, payloadValue, ackHexCodes, hexCodes);
                commandToAdd.setBlockId(identifier);
                commands.add(commandToAdd);
            } else if (hasMorePayload == false) {
                ArrayList<String> ackHexCodes = new ArrayList<>();
                ackHexCodes.add("f901");

                BluetoothCharacteristicCommand commandToAdd = new BluetoothCharacteristicCommand("characteristic_write", requestCharacteristic, payloadValue, ackHexCodes, hexCodes);
                commandToAdd.setBlockId(identifier);
                commands.add(commandToAdd);
            } else {
                BluetoothCharacteristicCommand commandToAdd = new BluetoothCharacteristicCommand("characteristic_write", requestCharacteristic, payloadValue, new ArrayList<String>(), null);
                commandToAdd.setBlockId(identifier);
                commands.add(commandToAdd);
            }

            startPayloadIndex = endPayloadIndex;
            endPayloadIndex = endPayloadIndex + 40;
        }

        return commands;
    }

    /**
     * Builds one write to the 0003 characteristic with the code lowercased and the value appended
     * as given. It has no block id and no expected replies, so only its f901 ack holds the queue.
     * The command is returned, not queued.
     */
    public BluetoothCharacteristicCommand generateWriteCommandWithHexCode(String hexCode, String value) {
        UUID serviceId = UUID.fromString("306b0001-b081-4037-83dc-e59fcc3cdfd0");
        BluetoothGattService bluetoothService = this.bluetoothGatt.getService(serviceId);
        UUID characteristicId = UUID.fromString("306b0003-b081-4037-83dc-e59fcc3cdfd0");
        BluetoothGattCharacteristic characteristic = bluetoothService.getCharacteristic(characteristicId);
        String lengthAndFC = "06038219";
        String payload = lengthAndFC + hexCode.toLowerCase() + value;

        ArrayList<String> ackHexCodes = new ArrayList<>();
        ackHexCodes.add("f901");

        BluetoothCharacteristicCommand commandToAdd = new BluetoothCharacteristicCommand("characteristic_write", characteristic, payload, ackHexCodes, null);
        return commandToAdd;
    }

    /**
     * Pairs hexCode[i] with values[i]; values needs at least as many entries as hexCode, or get
     * throws IndexOutOfBoundsException. The payload is sliced like generateBlockWithHexCodes, but
     * without a block id or expected replies, and only the final slice waits for f901. A payload
     * under 40 characters becomes a single write to 0003.
     */
    public ArrayList<BluetoothCharacteristicCommand> generateWriteCommandBlock(ArrayList<String> hexCode, ArrayList<String> values) {
        String payload = "";

        for (int i = 0; i < hexCode.size(); i++) {
            String requestPayload = "06038219" + hexCode.get(i).toLowerCase() + values.get(i);
            payload += requestPayload;
        }

        BluetoothGattService service = this.bluetoothGatt.getService(UUID.fromString("306b0001-b081-4037-83dc-e59fcc3cdfd0"));
        BluetoothGattCharacteristic responseCharacteristic = service.getCharacteristic(UUID.fromString("306b0003-b081-4037-83dc-e59fcc3cdfd0"));
        BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(UUID.fromString("306b0004-b081-4037-83dc-e59fcc3cdfd0"));

        ArrayList<BluetoothCharacteristicCommand> commands = new ArrayList<>();

        ArrayList<String> ackHexCodes = new ArrayList<>();
        ackHexCodes.add("f901");

        if (payload.length() >= 40) {
            boolean hasMorePayload = true;
            int startPayloadIndex = 0;
            int endPayloadIndex = 40;

            while (hasMorePayload) {
                if (endPayloadIndex >= payload.length()) {
                    hasMorePayload = false;
                }

                String payloadValue;

                if (hasMorePayload) {
                    payloadValue = payload.substring(startPayloadIndex, endPayloadIndex);
                } else {
                    payloadValue = payload.substring(startPayloadIndex);
                }

                BluetoothGattCharacteristic requestCharacteristic = writeCharacteristic;
                if (hasMorePayload == false) {
                    requestCharacteristic = responseCharacteristic;
                }

                if (hasMorePayload == false) {
                    BluetoothCharacteristicCommand commandToAdd = new BluetoothCharacteristicCommand("characteristic_write", requestCharacteristic, payloadValue, ackHexCodes, null);
                    commands.add(commandToAdd);
                } else {
                    BluetoothCharacteristicCommand commandToAdd = new BluetoothCharacteristicCommand("characteristic_write", requestCharacteristic, payloadValue, new ArrayList<String>(), null);
                    commands.add(commandToAdd);
                }

                startPayloadIndex = endPayloadIndex;
                endPayloadIndex = endPayloadIndex + 40;
            }
        } else {
            BluetoothCharacteristicCommand commandToAdd = new BluetoothCharacteristicCommand("characteristic_write", responseCharacteristic, payload, ackHexCodes, null);
            commands.add(commandToAdd);
        }

        return commands;
    }

    /**
     * Before discovery getService returns null, so this stays false until the service and all
     * three characteristics are known. characteristicsConfigured is not checked, which lets the
     * descriptor commands run during setup.
     */
    private boolean isReadyToSendCommands() {

        if (this.getConnectionState() != BatteryMonitorBluetoothManager.STATE_CONNECTED) {
            Log.i(TAG, "Not connected yet...");
            return false;
        }

        if (this.bluetoothGatt == null) {
            Log.i(TAG, "Gatt not initialized.");
            return false;
        }

        UUID communicationServiceId = UUID.fromString("306b0001-b081-4037-83dc-e59fcc3cdfd0");
        BluetoothGattService bluetoothService = this.bluetoothGatt.getService(communicationServiceId);

        if (bluetoothService == null) {
            Log.i(TAG, "Communication service unavailable.");
            return false;
        }

        UUID configureCharacteristicId = UUID.fromString("306b0002-b081-4037-83dc-e59fcc3cdfd0");
        BluetoothGattCharacteristic configureCharacteristic = bluetoothService.getCharacteristic(configureCharacteristicId);

        if (configureCharacteristic == null) {
            Log.i(TAG, "Configure characteristic unavailable");
            return false;
        }

        UUID responseCharacteristicId = UUID.fromString("306b0003-b081-4037-83dc-e59fcc3cdfd0");
        BluetoothGattCharacteristic responseCharacteristic = bluetoothService.getCharacteristic(responseCharacteristicId);

        if (responseCharacteristic == null) {
            Log.i(TAG, "Response characteristic unavailable");
            return false;
        }

        UUID writeCharacteristicId = UUID.fromString("306b0004-b081-4037-83dc-e59fcc3cdfd0");
        BluetoothGattCharacteristic writeCharacteristic = bluetoothService.getCharacteristic(writeCharacteristicId);

        if (writeCharacteristic == null) {
            Log.i(TAG, "Write characteristic unavailable");
            return false;
        }

        return true;
    }

    /**
     * Called only from intitiateBatteryMonitor. It does not consult isDeviceConnected, because
     * onCharacteristicChanged calls deviceConnectionSuccess when 07000300 arrives, and this
     * block's last write lists that value among its acks. 10 codes plus the 8-character prefix
     * make 128 characters, which gives four commands.
     */
    private void requestInitialValues() {
        if (isReadyToSendCommands() == false) {
            return;
        }

        List<String> hexCodesToLoad = Arrays.asList("0FFF",
                "ED8D", "ED8F", "EEFF", "0FFE",
                "ED7D",
                "1000",
                "0100", "010A", "010B");

        boolean includeFirstAfterWriteCommand = true;

        ArrayList<BluetoothCharacteristicCommand> commands = generateBlockWithHexCodes(hexCodesToLoad,includeFirstAfterWriteCommand);

        Log.i(TAG, "requesting initial values");
        addCommandsToQueue(commands);
    }

    /**
     * Uses the first seven codes of the initial set without the prefix. 84 characters give three
     * commands.
     */
    public void requestStatusValues() {
        if (isReadyToSendCommands() == false) {
            return;
        }

        if (this.displayProtocol.isDeviceConnected() == false) {
            Log.i(TAG, "Device not connected!");
            return;
        }

        List<String> hexCodesToLoad = Arrays.asList("0FFF",
                "ED8D", "ED8F", "EEFF", "0FFE",
                "ED7D",
                "1000");

        boolean includeFirstAfterWriteCommand = false;

        ArrayList<BluetoothCharacteristicCommand> commands = generateBlockWithHexCodes(hexCodesToLoad,includeFirstAfterWriteCommand);

        Log.i(TAG, "requesting status values");
        addCommandsToQueue(commands);
    }

    /**
     * Queues two blocks, each with its own block id. 120 characters give exactly three slices,
     * because 120 >= 120 ends the loop, and 48 characters give two. The second block waits in
     * nextCommandInQueue until the first block's expected replies are cleared.
     */
    public void requestHistoryValues() {
        if (isReadyToSendCommands() == false) {
            return;
        }

        if (this.displayProtocol.isDeviceConnected() == false) {
            Log.i(TAG, "Device not connected!");
            return;
        }

        List<String> hexCodesToLoad = Arrays.asList("0300",
                "0301", "0302", "0305",
                "0310", "0311",
                "0303",
                "0308", "0309",
                "0304");

        boolean includeFirstAfterWriteCommand = false;

        ArrayList<BluetoothCharacteristicCommand> commands = generateBlockWithHexCodes(hexCodesToLoad,includeFirstAfterWriteCommand);

        List<String> secondHexCodesToLoad = Arrays.asList("0306", "0307", "030E", "030F");
        ArrayList<BluetoothCharacteristicCommand> secondCommands = generateBlockWithHexCodes(secondHexCodesToLoad, includeFirstAfterWriteCommand);
        commands.addAll(secondCommands);

        Log.i(TAG, "requesting history values");
        addCommandsToQueue(commands);
    }

    /**
     * Battery settings are queued before display settings because the main looper runs posts in
     * order.
     */
    public void requestSettingsValues() {
        requestBatterySettings();
        requestDisplaySettings();
    }

    /**
     * Each command is posted on its own, and each post nudges the queue. Main-looper order keeps
     * the block's 3 commands (96 characters) in sequence.
     */
    public void requestBatterySettings() {
        if (isReadyToSendCommands() == false) {
            return;
        }

        if (this.displayProtocol.isDeviceConnected() == false) {
            Log.i(TAG, "Device not connected!");
            return;
        }

        List<String> hexCodesToLoad = Arrays.asList("1000",
                "1001", "1002", "1003", "1005","1004",
                "1006", "1007");

        boolean includeFirstAfterWriteCommand = false;

        ArrayList<BluetoothCharacteristicCommand> commands = generateBlockWithHexCodes(hexCodesToLoad, includeFirstAfterWriteCommand);

        Log.i(TAG, "requesting battery settings");
        for (BluetoothCharacteristicCommand command : commands) {
            this.addCommandToQueue(command);
        }
    }

    /**
     * 3 codes make 36 characters, below one slice, so this is a single write to 0003.
     */
    public void requestDisplaySettings() {
        if (isReadyToSendCommands() == false) {
            return;
        }

        if (this.displayProtocol.isDeviceConnected() == false) {
            Log.i(TAG, "Device not connected!");
            return;
        }

        List<String> hexCodesToLoad = Arrays.asList("EEFE",
                "0400",
                "EEF5");

        boolean includeFirstAfterWriteCommand = false;

        ArrayList<BluetoothCharacteristicCommand> commands = generateBlockWithHexCodes(hexCodesToLoad, includeFirstAfterWriteCommand);

        Log.i(TAG, "requesting display settings");
        for (BluetoothCharacteristicCommand command : commands) {
            this.addCommandToQueue(command);
        }
    }

    /**
     * 7 codes make 84 characters, which gives three commands with one shared block id.
     */
    public void requestAlarmsSettings() {
        if (this.isReadyToSendCommands() == false) {
            return;
        }

        if (this.displayProtocol.isDeviceConnected() == false) {
            Log.i(TAG, "Device not connected!");
            return;
        }

        List<String> hexCodesToLoad = Arrays.asList("EEFC",
                "0320", "0321", "0322", "0323", "0328", "0329");

        boolean includeFirstAfterWriteCommand = false;

        ArrayList<BluetoothCharacteristicCommand> commands = generateBlockWithHexCodes(hexCodesToLoad, includeFirstAfterWriteCommand);

        Log.i(TAG, "requesting alarms settings");
        for (BluetoothCharacteristicCommand command : commands) {
            this.addCommandToQueue(command);
        }
    }

    /**
     * Queues four handshake writes and then the initial value block. The first two go to the 0002
     * characteristic and the last two to 0003. It runs after notification setup completes and
     * again after each watchdog reset, and it needs bluetoothGatt and the service to be present.
     */
    private void intitiateBatteryMonitor() {
        Log.i(TAG, "Initiating Battery Monitor");
        UUID serviceId = UUID.fromString("306b0001-b081-4037-83dc-e59fcc3cdfd0");
        BluetoothGattService bluetoothService = this.bluetoothGatt.getService(serviceId);
        UUID characteristicId = UUID.fromString("306b0002-b081-4037-83dc-e59fcc3cdfd0");
        BluetoothGattCharacteristic characteristic = bluetoothService.getCharacteristic(characteristicId);
        UUID responseCharacteristicId = UUID.fromString("306b0003-b081-4037-83dc-e59fcc3cdfd0");
        BluetoothGattCharacteristic responseCharacteristic = bluetoothService.getCharacteristic(responseCharacteristicId);
        ArrayList<String> ackCodes = new ArrayList<>();

        ackCodes.add("f901");
        BluetoothCharacteristicCommand commandToAdd = new BluetoothCharacteristicCommand("characteristic_write", characteristic, "fa80ff", ackCodes, null);
        this.addCommandToQueue(commandToAdd);

        // This write has no ack list, so onCharacteristicWrite is what advances the queue after
        // it.
        commandToAdd = new BluetoothCharacteristicCommand("characteristic_write", characteristic, "f980", null, null);
        this.addCommandToQueue(commandToAdd);

        ackCodes.add("029f000001000301ff");
        commandToAdd = new BluetoothCharacteristicCommand("characteristic_write", responseCharacteristic, "01", ackCodes, null);
        this.addCommandToQueue(commandToAdd);

        ArrayList<String> subsequentAckCodes = new ArrayList<>();
        subsequentAckCodes.add("f901");
        subsequentAckCodes.add("07000300");

        commandToAdd = new BluetoothCharacteristicCommand("characteristic_write", responseCharacteristic, "0300", subsequentAckCodes, null);
        this.addCommandToQueue(commandToAdd);

        requestInitialValues();
    }

    /**
     * Turns on notifications for the write, configuration and response characteristics, in that
     * order. Each one adds a descriptor read and write to the queue, and successful writes drive
     * configuredCount to 3.
     */
    public void enableCharacteristics() {
        if (characteristicsConfigured == false) {
            UUID serviceUUID = UUID.fromString("306b0001-b081-4037-83dc-e59fcc3cdfd0");
            BluetoothGattService bluetoothGattService = bluetoothGatt.getService(serviceUUID);

            if (bluetoothGattService != null) {
                configurationCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString("306b0002-b081-4037-83dc-e59fcc3cdfd0"));
                writeCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString("306b0004-b081-4037-83dc-e59fcc3cdfd0"));
                responseCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString("306b0003-b081-4037-83dc-e59fcc3cdfd0"));
            }

            if (writeCharacteristic != null) {
                enableCharacterisiticNotification(writeCharacteristic);
            }

            if (configurationCharacteristic != null) {
                enableCharacterisiticNotification(configurationCharacteristic);
            }

            if (responseCharacteristic != null) {
                enableCharacterisiticNotification(responseCharacteristic);
            }
        }
    }

    /**
     * Enables notifications locally, then queues a read and, when the client configuration
     * descriptor exists, a write of ENABLE_NOTIFICATION_VALUE. A characteristic with no
     * descriptors queues nothing, and so never counts toward configuredCount.
     */
    private void enableCharacterisiticNotification(BluetoothGattCharacteristic characteristic) {
        List<BluetoothGattDescriptor> characteristicDescriptors = characteristic.getDescriptors();
        bluetoothGatt.setCharacteristicNotification(characteristic, true);

        if (characteristicDescriptors.size() > 0) {
            BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(BluetoothCommunicationUtil.CLIENT_CHARACTERISTIC_CONFIG_UUID);
            addCommandToQueue(new BluetoothDescriptorCommand("descriptor_read", clientConfig));

            if (clientConfig != null) {
                addCommandToQueue(new BluetoothDescriptorCommand("descriptor_write", clientConfig, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE));
            }
        }
    }
}
