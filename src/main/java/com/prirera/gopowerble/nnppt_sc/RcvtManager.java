/*
 * Manages the app's side of a BLE link to a solar charge controller: it starts
 * RcvBlueToothService, listens for its broadcasts and turns screen requests into byte commands and
 * parsed replies. Each get method resets the shared reply buffer and counters, stores a
 * requestType and sends its bytes through the service's static mBleService. Replies arrive as hex
 * strings through deviceReceiver, are joined in readData until the expected number of chunks is
 * in, then decoded by requestType and passed to every StatusInterface listener. Several decoders
 * issue the next request themselves, so one call can start a chain such as Settings, then
 * Settings2, then firmware. Only one request should be in flight at a time, since every request
 * overwrites the same buffer, counters and requestType.
 */
package com.prirera.gopowerble.nnppt_sc;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prirera.gopowerble.Models.ParaController;
import com.prirera.gopowerble.Models.ProController;
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils;
import com.prirera.gopowerble.nnppt_sc.Utils.CRC16Modbus;
import com.prirera.gopowerble.nnppt_sc.Utils.RcvBatteryType;
import com.prirera.gopowerble.nnppt_sc.Utils.RcvSettingItemType;
import com.prirera.gopowerble.nnppt_sc.Utils.SystemVoltage;
import com.prirera.gopowerble.nnppt_sc.interfaces.StatusInterface;
import com.prirera.gopowerble.nnppt_sc.service.RcvBlueToothService;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton; every public request method and readData share the mutable fields below,
 * so calls are expected on one thread (broadcasts are delivered on the main thread).
 */
public class RcvtManager {
    /**
     * The single instance; set by getInstance and cleared by destroy so that the next getInstance
     * builds a fresh one.
     */
    private static RcvtManager mpptManager = null;
    private String LOG = "RCVManagerLog";
    private Context mContext;
    private List<StatusInterface> mStatusInterface = new ArrayList<>();
    private java.util.List<ParaController> paraControllerInfoList = new ArrayList();
    private Handler mHandler;
    /**
     * Number of notification chunks readData must collect before it parses; each request method
     * sets it (1, 2 or 3) before sending.
     */
    public int totalResponse = 1;
    /**
     * Chunks received so far for the current request; readData compares it with totalResponse and
     * resets it to 0 once a full reply is assembled.
     */
    public int totalReceiveResponses = 0;
    /**
     * Concatenated hex text of the chunks received for the current request; only the request
     * methods clear it.
     */
    private String responseData = "";
    /**
     * Selects which decoder readData runs on the next complete reply; it must be set before the
     * command is sent, or the reply is decoded as the previous request.
     */
    private String requestType = "";

    /**
     * Filled from the batteryType reply; the empty string and "10" both select the 10-series
     * layout in is10Battery.
     */
    public String batteryType = "";
    /**
     * Set as a decimal string such as "1.2" from the batteryType reply; isSupportedPapalCentraler
     * parses it and the individual-controller decoder compares it against exact strings.
     */
    public String firmwareVersion = "";
    public String hardWareVersion = "";

    /**
     * Flags marking which request is pending; each request method sets its own, and
     * ClearAllComamands resets all six after a reply is handled.
     */
    public Boolean isBatteryTypeCall = false;
    public Boolean isFirmwareCall = false;
    public Boolean isHomeCall = false;
    public Boolean isSettingCall = false;
    public Boolean etIsSetting2Call = false;
    public Boolean isResetFactoryCall = false;
    public Boolean invalidSetting = false;
    /**
     * Value read from the controller-count reply and handed to listeners, together with the
     * controller list, once every controller has been polled.
     */
    public int runTime = 0;
    /**
     * Number of controllers to poll, taken from the controller-count reply plus one; the polling
     * chain stops when requestedControllerIndex + 1 equals it.
     */
    public int totalControllers = 0;

    /**
     * Index of the controller whose reply is expected next; readData uses it to decide whether to
     * request another controller or report the list.
     */
    public int requestedControllerIndex = 0;

    /**
     * Starting the service and registering the receiver here means a manager exists only while its
     * broadcasts can be received.
     */
    private RcvtManager(Context context) {
        mContext = context;
        initialization();
        mHandler = new Handler();
    }

    /**
     * The context of the first call is kept; contexts passed on later calls are ignored until
     * destroy clears the instance.
     */
    public static RcvtManager getInstance(Context context) {
        if (mpptManager == null) {
            mpptManager = new RcvtManager(context);
        }
        return mpptManager;
    }

    private void initialization() {
        startService();
        registerReceiver();
    }

    /**
     * Adding the same listener twice has no effect; every registered listener receives every
     * callback in the order it was added.
     */
    public RcvtManager setStatusListener(StatusInterface listener) {
        if (mStatusInterface != null && !mStatusInterface.contains(listener)) {
            mStatusInterface.add(listener);
        }
        return this;
    }

    /**
     * Checks the GATT-connected device list from the system BluetoothManager for an exact address
     * match; returns false when the manager is unavailable or the list holds no match.
     */
    public Boolean isConnected(String address) {
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        for (BluetoothDevice device : bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)) {
            if (device.getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards to the running service; if the service has not yet set mBleService, the call does
     * nothing and no broadcast follows.
     */
    public void connectDevice(String address) {
        if (RcvBlueToothService.mBleService != null) {
            RcvBlueToothService.mBleService.connectDevice(address);
        }
    }

    private void disconnectDevice() {
        if (RcvBlueToothService.mBleService != null) {
            RcvBlueToothService.mBleService.disconnectDevice();
        }
    }

    /**
     * Uses startService rather than binding, so the service keeps running until stopsService is
     * called; the manager reaches it only through its static mBleService.
     */
    private void startService() {
        Intent intent = new Intent(mContext, RcvBlueToothService.class);
        mContext.startService(intent);
    }

    void stopsService() {
        Intent intent = new Intent(mContext, RcvBlueToothService.class);
        mContext.stopService(intent);
    }

    /**
     * Listens for the service's single action and tells events apart by the integer "flag" extra
     * handled in deviceReceiver.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tiremider.searchdevice");
        try {
            // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED limits delivery to
            // broadcasts from this app, which is enough for its own service.
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(deviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(deviceReceiver, filter);
            }
        } catch (Exception e) {
            Log.d("exception here", e.toString());
        }
    }

    private void unregisterReceiver() {
        try {
            mContext.unregisterReceiver(deviceReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Maps the service's "flag" extra to listener callbacks: 2 is connect, 0 is disconnect, 6 is
     * service start and 3 carries data for onDataReceive; 1 and any other value are only logged or
     * ignored.
     */
    private BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which falls to the default case and is ignored.
            int flag = intent.getIntExtra("flag", -1);
            switch (flag) {
                case 1: // descriptor written
                    Log.d(LOG, "DESCRIPTOR_WRITE");
                    break;
                case 2: // device connected
                    Log.d(LOG, "Connected");
                    if (mStatusInterface != null) {
                        for (StatusInterface statusCallBack : mStatusInterface) {
                            statusCallBack.onConnectDevice();
                        }
                    }
                    break;
                case 0: // device disconnected
                    Log.d(LOG, "STATE_DISCONNECTED");
                    if (mStatusInterface != null) {
                        for (StatusInterface statusCallBack : mStatusInterface) {
                            statusCallBack.onDisConnected();
                        }
                    }
                    break;
                case 3: // characteristic changed, data received
                    Log.d(LOG, "CHARACTERISTIC_CHANGED");
                    onDataReceive(intent);
                    break;
                case 6: // BLE service started
                    Log.d(LOG, "Service Start");
                    if (mStatusInterface != null) {
                        for (StatusInterface statusCallBack : mStatusInterface) {
                            statusCallBack.onBleServiceStart();
                        }
                    }
                    break;
                default:

            }
        }
    };

    /**
     * Disconnects and unregisters first, then clears the singleton, so a later getInstance starts
     * the service again and registers a new receiver.
     */
    public void destroy() {
        disconnectDevice();
        unregisterReceiver();
        mpptManager = null;
    }

    /* BLE Commands*/
    public void getHomeScreenData() {
        // Clearing the counter and buffer first keeps leftovers from an earlier request from being
        // joined to this reply.
        totalReceiveResponses = 0;
        responseData = "";
        byte requestBytes[];
        isHomeCall = true;

        // is10Battery is tested first because it is true while batteryType is still empty; on that
        // path isSupportedPapalCentraler, which needs a numeric firmwareVersion, is never called.
        if (is10Battery()) {
            requestType = "home";
            totalResponse = 2;
            requestBytes = new byte[]{1, 3, 1, 0, 0, 16};
        } else if (isSupportedPapalCentraler()) {
            requestType = "getTotalControllers";
            totalResponse = 2;
            requestBytes = new byte[]{1, 3, 1, 11, 0, 15};
        } else {
            requestType = "home";
            totalResponse = 2;
            requestBytes = new byte[]{1, 3, 1, 2, 0, 17};
        }
        // The two CRC bytes from CRC16Modbus are appended after the six request bytes to form the
        // eight-byte frame.
        CRC16Modbus crc16Modbus = new CRC16Modbus();
        byte[] crc16EncBytes = crc16Modbus.getCrcBytes(requestBytes);
        byte byCommands[] = new byte[8];

        System.arraycopy(requestBytes, 0, byCommands, 0, requestBytes.length);
        byCommands[6] = crc16EncBytes[0];
        byCommands[7] = crc16EncBytes[1];

        if (RcvBlueToothService.mBleService != null) {
            RcvBlueToothService.mBleService.getHomeScreenData(byCommands);
        }
        Log.d("para data ", "getHomeScreenData ");
    }

    /**
     * Requires firmwareVersion to hold a number; with the initial empty string, Double.parseDouble
     * throws NumberFormatException. Example: firmware "1.2" gives true, "1.1" gives false.
     */
    Boolean isSupportedPapalCentraler() {
        return Double.parseDouble(firmwareVersion) > 1.1;
    }


    /**
     * Index 0 starts a new polling round by clearing the collected list; readData then calls this
     * again with index + 1 for each reply until totalControllers is reached.
     */
    public void getIndividualControllerData(int requestedControllerIndex) {
        if (requestedControllerIndex == 0) {
            paraControllerInfoList.clear();
        }
        totalReceiveResponses = 0;
        totalResponse = 2;
        requestType = "individualControllerDat";
        responseData = "";

        byte[] requestBytes;

        // Only indexes 0 to 4 are valid; a higher index throws ArrayIndexOutOfBoundsException when
        // the array is read below.
        int[] controllers = new int[]{0, 1, 2, 3, 4};

        // Unlike the other requests this frame has seven payload bytes, so the CRC goes at
        // positions 7 and 8 of a nine-byte command.
        requestBytes = new byte[]{1, 124, (byte) controllers[requestedControllerIndex], 5, 0, 0, 17};

        CRC16Modbus crc16Modbus = new CRC16Modbus();
        byte[] crc16EncBytes = crc16Modbus.getCrcBytes(requestBytes);
        byte[] byCommands = new byte[9];

        System.arraycopy(requestBytes, 0, byCommands, 0, requestBytes.length);
        byCommands[7] = crc16EncBytes[0];
        byCommands[8] = crc16EncBytes[1];

        if (RcvBlueToothService.mBleService != null) {
            RcvBlueToothService.mBleService.getHomeScreenData(byCommands);
        }
        Log.d(LOG, "getHomeScreenData: ");
        isHomeCall = true;

        // The field is updated only after sending; readData reads this field, not the parameter,
        // to decide whether more controllers remain.
        this.requestedControllerIndex = requestedControllerIndex;

        Log.d("para data ", "request " + this.requestedControllerIndex);
    }

    /**
     * Its reply gives battery type, firmware and hardware versions together, and those values
     * steer later home and settings requests.
     */
    public void getBatteryType() {
        totalReceiveResponses = 0;
        totalResponse = 1;
        requestType = "batteryType";
        responseData = "";
        byte[] requestBytes = new byte[]{1, 3, 0, 19, 0, 14};

        CRC16Modbus crc16Modbus = new CRC16Modbus();
        byte[] crc16EncBytes = crc16Modbus.getCrcBytes(requestBytes);
        byte byCommands[] = new byte[8];
        // Copies the six request bytes; the CRC fills bytes 6 and 7.
        System.arraycopy(requestBytes, 0, byCommands, 0, 6);
        byCommands[6] = crc16EncBytes[0];
        byCommands[7] = crc16EncBytes[1];

        if (RcvBlueToothService.mBleService != null) {
            RcvBlueToothService.mBleService.getHomeScreenData(byCommands);
        }
        isBatteryTypeCall = true;
    }


    /**
     * Expects the reply in three chunks; the last two bytes of the frame are fixed in the array
     * rather than computed with CRC16Modbus.
     */
    public void getSettingData() {
        totalReceiveResponses = 0;
        totalResponse = 3;
        requestType = "Settings";
        responseData = "";

        // Each of these fixed frames is sent as written, so changing any earlier byte also
        // requires new trailing check bytes.
        byte[] bCommands = new byte[]{1, 3, 2, 0, 0, 19, 5, -65};

        if (RcvBlueToothService.mBleService != null) {
            RcvBlueToothService.mBleService.getHomeScreenData(bCommands);
        }
        Log.d(LOG, "getHomeScreenData: ");
        isSettingCall = true;
    }

    /**
     * Reads the second settings block used when the battery type is not the 10 series; its reply
     * goes through checkInvalidData before listeners see it.
     */
    public void getSetting2Data() {
        totalReceiveResponses = 0;
        totalResponse = 3;
        requestType = "Settings2";
        responseData = "";

        byte[] bCommands = new byte[]{1, 3, 2, 0x20, 0, 0x13, 4, 0x75};

        if (RcvBlueToothService.mBleService != null) {
            RcvBlueToothService.mBleService.getHomeScreenData(bCommands);
        }
        Log.d(LOG, "getHomeScreenData: ");
        etIsSetting2Call = true;
    }

    /**
     * The reply is decoded into a "firmware|hardware" string for listeners; the firmwareVersion
     * and hardWareVersion fields are not changed by it.
     */
    public void getFirmwareVersion() {
        totalReceiveResponses = 0;
        totalResponse = 1;
        requestType = "firmware";
        isFirmwareCall = true;
        responseData = "";
        byte[] bCommands = new byte[]{1, 3, 0, 19, 0, 6, 52, 13};
        if (RcvBlueToothService.mBleService != null) {
            RcvBlueToothService.mBleService.getHomeScreenData(bCommands);
        }
        Log.d(LOG, "getHomeScreenData: ");
    }

    /**
     * The controller's reply begins with the same first two bytes as this frame (1 and 120, hex
     * "0178"), and readData answers it by reading the settings again.
     */
    public void resetToFactorySettings() {
        totalReceiveResponses = 0;
        totalResponse = 1;
        requestType = "resetFactory";
        responseData = "";
        isResetFactoryCall = true;
        byte[] bCommands = new byte[]{1, 120, 0, 0, 0, 1, 96, 0};
        if (RcvBlueToothService.mBleService != null) {
            RcvBlueToothService.mBleService.getHomeScreenData(bCommands);
        }
        Log.d(LOG, "getHomeScreenData: ");
    }


    /**
     * Builds a six-byte write of one setting plus CRC; the reply, which begins "0106", makes
     * readData re-read whichever settings block requestType names.
     */
    public void changeSetting(RcvSettingItemType.Types type, double value, Boolean isSettings2) {
        totalReceiveResponses = 0;
        totalResponse = 1;
        // requestType picks which settings block is re-read after the write is acknowledged.
        if (isSettings2) {
            requestType = "Settings2";
            isSettingCall = true;
        } else {
            requestType = "Settings";
            etIsSetting2Call = true;
        }
        responseData = "";

        byte[] bCommands = new byte[6];
        bCommands[0] = 1;
        bCommands[1] = 6;
        // RcvSettingItemType supplies the two bytes placed at positions 2 and 3 for the chosen
        // setting and block.
        byte[] battteryCodes = RcvSettingItemType.getBatteryCode(type, isSettings2);
        bCommands[2] = battteryCodes[0];
        bCommands[3] = battteryCodes[1];

        // Example: a float voltage of 14.4 becomes 144, which doubleTo4DigitHex turns into "0090"
        // and so the bytes 0x00 and 0x90; other types are sent as given.
        if (type == RcvSettingItemType.Types.batteryOverVoltageCutOff || type == RcvSettingItemType.Types.batteryChargingVoltageLimit || type == RcvSettingItemType.Types.equalizeVoltage || type == RcvSettingItemType.Types.boostVoltage || type == RcvSettingItemType.Types.floatVoltage || type == RcvSettingItemType.Types.boostRecoveryVoltage || type == RcvSettingItemType.Types.underVoltageWarning || type == RcvSettingItemType.Types.dischargeLimitVoltage || type == RcvSettingItemType.Types.overDischargeVoltage) {
            // voltages are sent in units of 0.1 V
            value = value * 10;
        } else if (type == RcvSettingItemType.Types.chargingCurrentLimit) {

        }

        // The value is truncated to an int first, so a fraction left after scaling is dropped:
        // 14.45 V becomes 144, not 145.
        String hexString = doubleTo4DigitHex(value, false);
        byte[] valueBytes = BleUtils.hexStringToBytes(hexString);
        bCommands[4] = valueBytes[0];
        bCommands[5] = valueBytes[1];

        CRC16Modbus crc16Modbus = new CRC16Modbus();
        byte[] crc16EncBytes = crc16Modbus.getCrcBytes(bCommands);

        byte byCommands[] = new byte[8];
        byCommands[0] = bCommands[0];
        byCommands[1] = bCommands[1];
        byCommands[2] = bCommands[2];
        byCommands[3] = bCommands[3];
        byCommands[4] = bCommands[4];
        byCommands[5] = bCommands[5];
        byCommands[6] = crc16EncBytes[0];
        byCommands[7] = crc16EncBytes[1];

        if (RcvBlueToothService.mBleService != null) {
            RcvBlueToothService.mBleService.getHomeScreenData(byCommands);
        }
        Log.d(LOG, "getHomeScreenData: ");
    }

    /**
     * Writes the integer part of value in lower-case hex, padded with zeros to four characters:
     * 144 gives "90" and then "0090", or "9000" when whiteSpaceAfterZero is true.
     */
    private String doubleTo4DigitHex(double value, boolean whiteSpaceAfterZero) {
        String hex = Integer.toHexString((int) value);
        StringBuilder whiteSpace = new StringBuilder();
        // No padding is added once the hex has four or more characters, so values above 0xFFFF or
        // negative ones yield longer strings.
        for (int i = 0; i < 4 - hex.length(); i++) {
            whiteSpace.append("0");
        }

        if (whiteSpaceAfterZero) {
            return hex + whiteSpace.toString();
        } else {
            return whiteSpace.toString() + hex;
        }
    }

    /**
     * Null or empty payloads are ignored and do not count as a chunk; otherwise the trimmed text
     * is counted toward totalResponse.
     */
    private void onDataReceive(Intent intent) {
        String readData = intent.getStringExtra("Back");
        if (readData != null && !readData.equals("")) {
            readData = readData.trim();
            readData(readData);
        }
    }

    /**
     * Rounds half up to decimalPlace digits: round(12.345, 2) scales to 1234.5, Math.round gives
     * 1235, and dividing by 100 gives 12.35; a negative decimalPlace throws.
     */
    private static double round(double value, int decimalPlace) {
        if (decimalPlace < 0) throw new IllegalArgumentException();

        double pow = (long) Math.pow(10.0D, decimalPlace);
        return Math.round(value * pow) / pow;
    }

    /**
     * True while batteryType is unset (empty) as well as for "10", so before the batteryType reply
     * arrives every request follows the 10-series layout.
     */
    public boolean is10Battery() {
        return batteryType.equalsIgnoreCase("") || batteryType.equalsIgnoreCase("10");
    }

    /**
     * Joins notification chunks until totalResponse have arrived, then decodes the whole reply by
     * requestType; the decoders read fixed byte positions, and a reply that is too short raises an
     * exception that the surrounding catch handles.
     */
    private void readData(String readData) {
        totalReceiveResponses++;
        responseData += readData;
        // Example: getSettingData sets totalResponse to 3, so the first two chunks are only
        // appended and this returns.
        if (totalResponse != totalReceiveResponses) return;

        if (responseData.length() == 0) return;
        // Only the counter is reset here; the buffer stays until the next request method clears
        // it, which every branch that chains another request does.
        totalReceiveResponses = 0;
        // Positions in the byte indexes below count bytes, two hex characters each, from the start
        // of the assembled reply.
        byte[] responseByteList = com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.hexStringToBytes(responseData);
        FirebaseCrashlytics.getInstance().log("MPPT30/10 Data:" + responseData);

        // Write and reset acknowledgements are recognised by prefix before requestType is checked,
        // so they never reach the decoders below.
        if (responseData.startsWith("0106") || responseData.startsWith("0178")) {
            if (responseData.startsWith("0106")) {
                if (requestType.equalsIgnoreCase("Settings")) {
                    getSettingData();
                } else {
                    getSetting2Data();
                }
            } else {
                getSettingData();
            }
            return;
        }
        // Decodes the identification reply and tells listeners whether the firmware is new enough
        // for multi-controller reads, which getHomeScreenData then uses to pick its request.
        if (requestType.equals("batteryType")) {
            ClearAllComamands();
            batteryType = String.valueOf(com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[15], responseByteList[16]}, 0));
            // Example: a raw value of 120 divided by 100.0 gives 1.2, stored as "1.2"; round with
            // one place leaves the integer unchanged.
            firmwareVersion = String.valueOf(round(com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[5], responseByteList[6]}, 0), 1) / 100.0);
            hardWareVersion = String.valueOf(round(com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[7], responseByteList[8]}, 0), 1) / 100.0);
            boolean isSupportedCentraller = isSupportedPapalCentraler();
            for (StatusInterface statusCallBack : mStatusInterface) {
                statusCallBack.onBatteryType(batteryType, isSupportedCentraller);
            }
        } else if (requestType.equals("getTotalControllers")) {
            // Example: a count field of 1 gives totalControllers 2, so controllers 0 and 1 are
            // polled before listeners are told.
            try {
                runTime = com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[3], responseByteList[4]}, 0);
                totalControllers = com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[17], responseByteList[18]}, 0) + 1;
                getIndividualControllerData(0);
            } catch (Exception e) {
                // If the reply is too short or malformed, the whole home read is requested again
                // rather than reporting partial data.
                getHomeScreenData();
            }
        } else if (requestType.equals("home")) {
            try {
                if (is10Battery()) {
                    // Raw counts are scaled here: a current of 550 becomes 5.5 A, and a battery
                    // voltage of 128 becomes 12.8 V.
                    double chargingCurrent = com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[11], responseByteList[12]}, 0) * 0.01;
                    double batteryVoltage = com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[7], responseByteList[8]}, 0) * 0.1;
                    double panelVoltage = com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[17], responseByteList[18]}, 0) * 0.1;
                    double panelCurrent = com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[19], responseByteList[20]}, 0) * 0.01;
                    double controlerStatus = com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[3], responseByteList[4]}, 0);
                    double todaysPower = round(com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[9], responseByteList[10]}, 0) * 0.1, 2);
                    double cumulativeAh = com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[21], responseByteList[22]}, 0);

                    for (StatusInterface statusCallBack : mStatusInterface) {
                        // Byte 34 is read unsigned through hexToDecimal, so a byte holding -56 is
                        // reported as 200.
                        statusCallBack.onHomeDataChange(round(hexToDecimal(responseByteList[34]), 2), round(batteryVoltage, 2), round(chargingCurrent, 2), round(cumulativeAh, 2), round(panelVoltage, 2), round(panelCurrent, 2), todaysPower, controlerStatus);
                    }
                    ClearAllComamands();

                } else if (!is10Battery() && !isSupportedPapalCentraler()) {
                    com.prirera.gopowerble.Models.ParaController paraControllerInfo = new com.prirera.gopowerble.Models.ParaController();
                    double B1Voltage;
                    double B2Voltage;
                    double chargingCurrent;
                    int chargingStatus;
                    double panelVoltage;
                    double panelCurrent;
                    int controllerTemp;
                    int cellTemp;
                    int cumulativeAH;

                    B1Voltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[3], responseByteList[4]}, 0) * 0.1, 1);
                    B2Voltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[5], responseByteList[6]}, 0) * 0.1, 1);
                    chargingCurrent = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[7], responseByteList[8]}, 0) * 0.01, 1);
                    chargingStatus = BleUtils.byteArrayToInt(new byte[]{responseByteList[17], responseByteList[18]}, 0);
                    panelVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[13], responseByteList[14]}, 0) * 0.1, 1);
                    panelCurrent = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[15], responseByteList[16]}, 0) * 0.01, 1);
                    controllerTemp = BleUtils.byteArrayToInt(new byte[]{responseByteList[11]}, 0);
                    cellTemp = BleUtils.byteArrayToInt(new byte[]{responseByteList[12]}, 0);
                    // Four bytes form this total, while the other fields use one or two.
                    cumulativeAH = BleUtils.byteArrayToInt(new byte[]{responseByteList[23], responseByteList[24], responseByteList[25], responseByteList[26]}, 0);
                    paraControllerInfo.setB1Voltage(B1Voltage);
                    paraControllerInfo.setB2Voltage(B2Voltage);
                    paraControllerInfo.setChargeCurrent(chargingCurrent);
                    paraControllerInfo.setChargeStatus(chargingStatus);
                    paraControllerInfo.setSolarPanelVoltage(panelVoltage);
                    paraControllerInfo.setSolarPanelCurrent(panelCurrent);
                    paraControllerInfo.setControllerTemp(controllerTemp);
                    paraControllerInfo.setBatteryTemp(cellTemp);
                    paraControllerInfo.setCumulativePowerAH(cumulativeAH);
                    // Passed to listeners in the same position where the multi-controller path
                    // passes runTime.
                    int todaysPower = (int) round(BleUtils.byteArrayToInt(new byte[]{responseByteList[21], responseByteList[22]}, 0), 1);
                    List<ParaController> paraControllerList = new ArrayList<>();
                    paraControllerList.add(paraControllerInfo);
                    for (StatusInterface statusCallBack : mStatusInterface) {
                        statusCallBack.onPralallControlers(paraControllerList, todaysPower);
                    }
                    ClearAllComamands();
                }

            } catch (Exception e) {
                getHomeScreenData();
            }

        } else if (requestType.equals("individualControllerDat")) {
            // Appends one controller's data to the shared list and either requests the next index
            // or, after the last one, reports the whole list with runTime.
            try {
                com.prirera.gopowerble.Models.ParaController paraControllerInfo = new com.prirera.gopowerble.Models.ParaController();
                double B1Voltage;
                double B2Voltage;
                double chargingCurrent;
                int chargingStatus;
                double panelVoltage;
                double panelCurrent;
                int controllerTemp;
                int cellTemp;
                int cumulativeAH;
                int cumulativeAhWh;
                int currentChargeAmount;
                int back1DayChargeAmount;
                int back2DayChargeAmount;
                int back3DayChargeAmount;
                panelVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[3], responseByteList[4]}, 0) * 0.1, 1);
                panelCurrent = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[5], responseByteList[6]}, 0) * 0.01, 1);
                chargingStatus = BleUtils.byteArrayToInt(new byte[]{responseByteList[7], responseByteList[8]}, 0);


                // Firmware "2.0" to "2.3" place the battery voltages and charge current at
                // different byte positions; the match is on exact strings, so any other version
                // uses the newer layout.
                if (mpptManager.firmwareVersion.equals("2.0") || mpptManager.firmwareVersion.equals("2.1") ||
                        mpptManager.firmwareVersion.equals("2.2") || mpptManager.firmwareVersion.equals("2.3")) {
                    Log.d("FIRMWARE IS LEGACY", mpptManager.firmwareVersion);
                    B1Voltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[11], responseByteList[12]}, 0) * 0.1, 1);
                    B2Voltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[13], responseByteList[14]}, 0) * 0.1, 1);
                    chargingCurrent = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[9], responseByteList[10]}, 0) * 0.01, 1);
                    paraControllerInfo.getB2Voltage();
                    Log.d("B2 Voltage", "ok");
                } else {
                    Log.d("FIRMWARE IS NEW", mpptManager.firmwareVersion);
                    B1Voltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[9], responseByteList[10]}, 0) * 0.1, 1);
                    B2Voltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[11], responseByteList[12]}, 0) * 0.1, 1);
                    chargingCurrent = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[13], responseByteList[14]}, 0) * 0.01, 1);
                }
                FirebaseCrashlytics.getInstance().log("MPPT30/10 FW:"+mpptManager.firmwareVersion);
                controllerTemp = BleUtils.byteArrayToInt(new byte[]{responseByteList[15]}, 0);
                cellTemp = BleUtils.byteArrayToInt(new byte[]{responseByteList[16]}, 0);
                cumulativeAhWh = BleUtils.byteArrayToInt(new byte[]{responseByteList[17], responseByteList[18], responseByteList[19], responseByteList[20]}, 0);
                cumulativeAH = BleUtils.byteArrayToInt(new byte[]{responseByteList[21], responseByteList[22], responseByteList[23], responseByteList[24]}, 0);
                currentChargeAmount = BleUtils.byteArrayToInt(new byte[]{responseByteList[25], responseByteList[26]}, 0);
                back1DayChargeAmount = BleUtils.byteArrayToInt(new byte[]{responseByteList[27], responseByteList[28]}, 0);
                back2DayChargeAmount = BleUtils.byteArrayToInt(new byte[]{responseByteList[29], responseByteList[30]}, 0);
                back3DayChargeAmount = BleUtils.byteArrayToInt(new byte[]{responseByteList[31], responseByteList[32]}, 0);
                paraControllerInfo.setB1Voltage(B1Voltage);
                paraControllerInfo.setB2Voltage(B2Voltage);
                paraControllerInfo.setSolarPanelVoltage(panelVoltage);
                paraControllerInfo.setSolarPanelCurrent(panelCurrent);
                paraControllerInfo.setChargeStatus(chargingStatus);
                paraControllerInfo.setChargeCurrent(chargingCurrent);
                paraControllerInfo.setControllerTemp(controllerTemp);
                paraControllerInfo.setBatteryTemp(cellTemp);
                paraControllerInfo.setCumulativePowerWH(cumulativeAhWh);
                paraControllerInfo.setCumulativePowerAH(cumulativeAH);
                paraControllerInfo.setCurrentChargeAmount(currentChargeAmount);
                paraControllerInfo.setBack1DayChargeAmount(back1DayChargeAmount);
                paraControllerInfo.setBack2DayChargeAmount(back2DayChargeAmount);
                paraControllerInfo.setBack3DayChargeAmount(back3DayChargeAmount);

                // The list is cleared only when index 0 is requested, so an interrupted round
                // leaves earlier entries in place until polling restarts at 0.
                paraControllerInfoList.add(paraControllerInfo);

                // Example: with totalControllers 3, replies for indexes 0 and 1 request the next
                // controller, and the reply for index 2 reports the three collected entries.
                if (requestedControllerIndex + 1 == totalControllers) {

                    for (StatusInterface statusCallBack : mStatusInterface) {
                        statusCallBack.onPralallControlers(paraControllerInfoList, runTime);
                    }
                    ClearAllComamands();
                    ClearAllComamands();
                } else {
                    getIndividualControllerData(requestedControllerIndex + 1);
                }


            } catch (Exception e) {
                // On a decoding failure the chain stops: the flags are cleared and no further
                // controller is requested.
                ClearAllComamands();
            }

        } else if (requestType.equals("Settings")) {
            // Decodes the first settings block, reports it to listeners, then chains to Settings2
            // for non-10 batteries or to the firmware read otherwise.
            try {

                boolean is1259Setting = false;
                com.prirera.gopowerble.Models.ProController proControllerInfo = new com.prirera.gopowerble.Models.ProController();

                proControllerInfo.batteryType = RcvBatteryType.getBatteryTitle((int) round(hexToDecimal(responseByteList[8]), 1));
                proControllerInfo.batteryCapacity = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[9], responseByteList[10]}, 0), 1);

                // Battery capacity is clamped at 9999 before it reaches listeners.
                if (proControllerInfo.batteryCapacity > 9999) proControllerInfo.batteryCapacity = 9999;

                proControllerInfo.systemVoltage = SystemVoltage.getBatteryTitle((int) round(hexToDecimal(responseByteList[6]), 1));
                proControllerInfo.chargingCurrentLimit = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[3], responseByteList[4]}, 0), 1);
                proControllerInfo.batteryOverVoltageCutOff = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[11], responseByteList[12]}, 0) * 0.1, 1);
                proControllerInfo.batteryChargingVoltageLimit = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[13], responseByteList[14]}, 0) * 0.1, 1);
                proControllerInfo.equalizeChargeVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[15], responseByteList[16]}, 0) * 0.1, 1);
                proControllerInfo.equalizeDuration = BleUtils.byteArrayToInt(new byte[]{responseByteList[31], responseByteList[32]}, 0);
                proControllerInfo.equalizeInterval = BleUtils.byteArrayToInt(new byte[]{responseByteList[37], responseByteList[38]}, 0);
                // Repeats the is10Battery test inline; this value decides which request follows.
                boolean isBattery10 = batteryType.equalsIgnoreCase("") || batteryType.equalsIgnoreCase("10");
                proControllerInfo.boostRecoveryVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[21], responseByteList[22]}, 0) * 0.1, 1);
                proControllerInfo.boostVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[17], responseByteList[18]}, 0) * 0.1, 1);
                proControllerInfo.boostChargeDuration = BleUtils.byteArrayToInt(new byte[]{responseByteList[33], responseByteList[34]}, 0);
                proControllerInfo.floatRecoveryVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[19], responseByteList[20]}, 0) * 0.1, 1);
                proControllerInfo.overDischargeVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[23], responseByteList[24]}, 0) * 0.1, 1);
                proControllerInfo.temperatureCompensationFactor = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[35], responseByteList[36]}, 0), 1);
                proControllerInfo.underVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[25], responseByteList[26]}, 0) * 0.1, 1);
                proControllerInfo.dischargeLimit = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[27], responseByteList[28]}, 0) * 0.1, 1);
                proControllerInfo.dischargeDelayTime = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[29], responseByteList[30]}, 0), 1);


                for (StatusInterface statusCallBack : mStatusInterface) {
                    statusCallBack.onSettingDataChange(proControllerInfo, is1259Setting);
                }

                ClearAllComamands();
                if (!isBattery10) {
                    getSetting2Data();
                } else {
                    getFirmwareVersion();
                }
            } catch (Exception e) {
                // A failed decode requests the same block again, so a reply that never parses
                // keeps the loop going.
                getSettingData();
            }

        } else if (requestType.equals("Settings2")) {

            try {

                // The flag tells listeners that these values come from the second settings block;
                // checkInvalidData uses the same flag to pick its ranges.
                boolean is1259Setting = true;
                ProController proControllerInfo = new ProController();

                // Unlike the first block, battery type here is read as a two-byte value from bytes
                // 7 and 8.
                proControllerInfo.batteryType = RcvBatteryType.getBatteryTitle((int) round(BleUtils.byteArrayToInt(new byte[]{responseByteList[7], responseByteList[8]}, 0), 1));
                proControllerInfo.batteryCapacity = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[9], responseByteList[10]}, 0), 1);

                if (proControllerInfo.batteryCapacity > 9999) proControllerInfo.batteryCapacity = 9999;

                proControllerInfo.systemVoltage = SystemVoltage.getBatteryTitle((int) round(hexToDecimal(responseByteList[6]), 1));
                proControllerInfo.chargingCurrentLimit = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[3], responseByteList[4]}, 0), 1);
                proControllerInfo.batteryOverVoltageCutOff = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[11], responseByteList[12]}, 0) * 0.1, 1);
                proControllerInfo.batteryChargingVoltageLimit = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[13], responseByteList[14]}, 0) * 0.1, 1);
                proControllerInfo.equalizeChargeVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[15], responseByteList[16]}, 0) * 0.1, 1);
                proControllerInfo.equalizeDuration = BleUtils.byteArrayToInt(new byte[]{responseByteList[31], responseByteList[32]}, 0);
                proControllerInfo.equalizeInterval = BleUtils.byteArrayToInt(new byte[]{responseByteList[37], responseByteList[38]}, 0);
                proControllerInfo.boostRecoveryVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[21], responseByteList[22]}, 0) * 0.1, 1);
                proControllerInfo.boostVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[17], responseByteList[18]}, 0) * 0.1, 1);
                proControllerInfo.boostChargeDuration = BleUtils.byteArrayToInt(new byte[]{responseByteList[33], responseByteList[34]}, 0);
                proControllerInfo.floatRecoveryVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[19], responseByteList[20]}, 0) * 0.1, 1);
                proControllerInfo.overDischargeVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[23], responseByteList[24]}, 0) * 0.1, 1);
                proControllerInfo.temperatureCompensationFactor = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[35], responseByteList[36]}, 0), 1);
                proControllerInfo.underVoltage = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[25], responseByteList[26]}, 0) * 0.1, 1);
                proControllerInfo.dischargeLimit = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[27], responseByteList[28]}, 0) * 0.1, 1);
                proControllerInfo.dischargeDelayTime = round(BleUtils.byteArrayToInt(new byte[]{responseByteList[29], responseByteList[30]}, 0), 1);

                // Only capacity, equalize voltage, duration and interval are range-checked; a
                // failed check restarts from the first settings block instead of reporting.
                Boolean validData = checkInvalidData(is1259Setting, proControllerInfo.batteryCapacity, proControllerInfo.equalizeDuration, proControllerInfo.equalizeInterval, proControllerInfo.equalizeChargeVoltage);

                if (!validData) {
                    // out-of-range values: request the settings again
                    getSettingData();
                } else {
                    for (StatusInterface statusCallBack : mStatusInterface) {
                        statusCallBack.onSettingDataChange(proControllerInfo, is1259Setting);
                    }

                    ClearAllComamands();
                    getFirmwareVersion();
                }
            } catch (Exception e) {
                getSettingData();
            }
        } else if (requestType.equals("firmware")) {
            // Five or fewer hex characters is under three bytes, too short to hold the version
            // fields, and is dropped without notifying listeners.
            if (responseData.length() <= 5) return;
            try {
                // These locals shadow the fields, so the fields keep the values from the
                // batteryType reply; for example raw 210 and 100 give "2.1|1.0".
                String firmwareVersion = String.valueOf(round(com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[5], responseByteList[6]}, 0), 1) / 100.0);
                String hardwareVersion = String.valueOf(round(com.prirera.gopowerble.nnppt_sc.Utils.BleUtils.byteArrayToInt(new byte[]{responseByteList[7], responseByteList[8]}, 0), 1) / 100.0);
                String finalData = firmwareVersion + "|" + hardwareVersion;
                for (StatusInterface statusCallBack : mStatusInterface) {
                    statusCallBack.onFirmwareInfo(finalData);
                }
                ClearAllComamands();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Looks up the allowed ranges for four settings in RcvSettingItemType for the given block and
     * returns false as soon as one value is above its upper bound or below its lower bound.
     */
    public boolean checkInvalidData(Boolean is1259Setting, double batteryCapacity, int equalizeDuration, int equalizeInteval, double equalizeChargeVoltage) {

        int[] batteryCapacityRange = RcvSettingItemType.getSettingRange(RcvSettingItemType.Types.batteryRatedAh,is1259Setting);

        int[] equalizeVoltageRange = RcvSettingItemType.getSettingRange(RcvSettingItemType.Types.equalizeVoltage,is1259Setting);

        int[] equalizeDurationRange = RcvSettingItemType.getSettingRange(RcvSettingItemType.Types.equalizeDuration,is1259Setting);
        int[] equalizeIntervalRange = RcvSettingItemType.getSettingRange(RcvSettingItemType.Types.equalizeInterval,is1259Setting);


        // Example: with a range of {20, 400}, a capacity of 500 or 10 returns false and 200 passes
        // on to the next check.
        if (batteryCapacityRange != null && batteryCapacityRange.length > 1 && batteryCapacity > batteryCapacityRange[1] || batteryCapacity < batteryCapacityRange[0]) {
            return false;
        }

        if (equalizeVoltageRange != null && equalizeVoltageRange.length > 1 && equalizeChargeVoltage > equalizeVoltageRange[1] || equalizeChargeVoltage < equalizeVoltageRange[0]) {
            return false;
        }
        if (equalizeDurationRange != null && equalizeDurationRange.length > 1 && equalizeDuration > equalizeDurationRange[1] || equalizeDuration < equalizeDurationRange[0]) {
            return false;
        }

        if (equalizeIntervalRange != null && equalizeIntervalRange.length > 1 && equalizeInteval > equalizeIntervalRange[1] || equalizeInteval < equalizeIntervalRange[0]) {
            return false;
        }

        return true;
    }

    /**
     * Resets all six pending-request flags; called after each successful decode so that the flags
     * only reflect requests still awaiting a reply.
     */
    public void ClearAllComamands() {
        isBatteryTypeCall = false;
        isFirmwareCall = false;
        isHomeCall = false;
        isSettingCall = false;
        etIsSetting2Call = false;
        isResetFactoryCall = false;
    }

    /**
     * Masking with 0xFF turns Java's signed byte into its unsigned value, for example -1 into 255.
     */
    private int hexToDecimal(byte b) {
        return b & 0xFF;
    }
}
