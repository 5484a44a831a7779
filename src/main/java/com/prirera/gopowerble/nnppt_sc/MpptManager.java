/*
 * Talks to a solar charge controller over BLE with Modbus-style frames and forwards parsed results
 * to registered StatusInterface listeners. Each request method resets the shared exchange state
 * (expected chunk count, received count, accumulated hex, request type), then sends an 8-byte
 * frame through the static BlueToothService.mBleService. Replies come back as broadcasts with flag
 * 3; readData appends hex chunks until the expected count is reached, then parses according to
 * requestType. Until a home reply arrives, getHomeScreenData probes the addresses in
 * slaveAddressList once a second through the Handler; after that the found address is reused. A
 * Settings reply chains a firmware request, and a write or reset echo chains a Settings re-read.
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

import com.prirera.gopowerble.Models.ProController;
import com.prirera.gopowerble.nnppt_sc.Utils.BatteryType;
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils;
import com.prirera.gopowerble.nnppt_sc.Utils.CRC16Modbus;
import com.prirera.gopowerble.nnppt_sc.Utils.HexUtil;
import com.prirera.gopowerble.nnppt_sc.Utils.SettingItemType;
import com.prirera.gopowerble.nnppt_sc.Utils.SystemVoltage;
import com.prirera.gopowerble.nnppt_sc.interfaces.StatusInterface;
import com.prirera.gopowerble.nnppt_sc.service.BlueToothService;

import java.util.ArrayList;
import java.util.List;

public class MpptManager {
    private String LOG = "MpptManagerLog";

    /**
     * Holds the single instance; destroy sets it to null so the next getInstance builds a fresh
     * one, which starts the service and registers the receiver again.
     */
    private static MpptManager mpptManager;
    private Context mContext;
    private Handler mHandler;

    /**
     * Listeners are notified in the order they were added; nothing here removes one.
     */
    private List<StatusInterface> mStatusInterface = new ArrayList<>();
    /**
     * Number of notification chunks readData waits for before parsing: 4 for home, 3 for settings,
     * 1 for the other requests.
     */
    private int totalResponse = 1;
    private int totalReceiveResponses = 0;
    private String responseData = "";
    /**
     * Chooses the parse branch in readData; changeSetting sets "resetFactory", which matches no
     * branch, so its reply is handled only by the write-echo prefix check.
     */
    private String requestType = "";
    /**
     * Starts at 1 and is overwritten with byte 0 of the first home reply of 69 or more bytes.
     */
    private byte slaveAddress = 1;
    /**
     * Set true by the first valid home reply and never cleared on this instance; only a new
     * instance after destroy starts searching again.
     */
    private boolean isSlaveAddressFounded = false;
    /**
     * Index into slaveAddressList of the address probed most recently.
     */
    private int currentSearchSalveAddress = 0;

    // Slave addresses tried in turn while searching for the controller
    byte[] slaveAddressList = new byte[]{1, 1, 2, 3, 4, 5, 6, 7, 8};

    private MpptManager(Context mContext) {
        this.mContext = mContext;
        initialization();
    }

    /**
     * Lazily creates the singleton; while an instance exists, the context passed by later calls is
     * ignored.
     */
    public static MpptManager getInstance(Context context) {
        if (mpptManager == null) {
            mpptManager = new MpptManager(context);
        }
        return mpptManager;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the first getInstance call
     * has to run on a thread that has one, usually the main thread.
     */
    private void initialization() {
        startService();
        registerReceiver();
        mHandler = new Handler();

    }

    /**
     * Duplicates, judged by contains, are skipped; returns this so calls can be chained.
     */
    public MpptManager setStatusListener(StatusInterface statusInterface) {
        if (mStatusInterface != null && !mStatusInterface.contains(statusInterface)) {
            mStatusInterface.add(statusInterface);
        }
        return this;
    }

    /**
     * Checks the system's current GATT connections rather than any state kept here; the address
     * must match exactly, including letter case.
     */
    public Boolean isConnected(String address) {
        BluetoothManager mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager == null) {
            return false;
        }
        List<BluetoothDevice> connectedDevices = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        for (BluetoothDevice d : connectedDevices) {
            String addressName = d.getAddress();
            if (addressName.equals(address)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Does nothing while the service instance does not exist yet, e.g. right after startService on
     * first use.
     */
    public void connectDevice(String deviceAddress) {
        if (BlueToothService.mBleService != null) BlueToothService.mBleService.connectDevice(deviceAddress);

    }

    private void disconnectDevice() {
        if (BlueToothService.mBleService != null) BlueToothService.mBleService.disconnectDevice();
    }

    private void startService() {
        Intent mIntent = new Intent(mContext, BlueToothService.class);
        mContext.startService(mIntent);
    }

    void stopsService() {
        Intent mIntent = new Intent(mContext, BlueToothService.class);
        mContext.stopService(mIntent);
    }

    /**
     * From API 33 the receiver is registered as not exported, so only broadcasts sent from within
     * the app reach it; any registration exception is swallowed and leaves listeners without
     * callbacks.
     */
    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.tiremider.searchdevice");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(deviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(deviceReceiver, filter);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Swallowing the exception lets destroy run even when the receiver was never registered or was
     * already removed.
     */
    private void unregisterReceiver() {
        try {
            mContext.unregisterReceiver(deviceReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * After this the instance is no longer usable because its handler is null; the next
     * getInstance call builds a new one with search state reset.
     */
    public void destroy() {
        disconnectDevice();
        unregisterReceiver();
        stopRepeatingTask();
        mHandler = null;
        mpptManager = null;
    }

    /**
     * Only schedules while searching; removing the pending checker first keeps at most one probe
     * queued, and it fires 1000 ms later.
     */
    void startRepeatingTask() {
        if (!isSlaveAddressFounded) {
            stopRepeatingTask();
            mHandler.postDelayed(mStatusChecker, 1000);
        }
    }

    /**
     * The catch also covers the case where mHandler is already null after destroy.
     */
    void stopRepeatingTask() {
        try {
            mHandler.removeCallbacks(mStatusChecker);
        } catch (Exception ignored) {
        }
    }

    // Tries the next slave address in the list
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            // Moves to the next index; if a reply has meanwhile set isSlaveAddressFounded, this
            // call just polls the found address instead.
            getHomeScreenData(currentSearchSalveAddress + 1);
        }
    };


    /**
     * Trace of the search: a call with 0 sends to slaveAddressList[0]=1 and queues index 1, and so
     * on through index 8 (address 8); the probe with index 9 exceeds the list, so the device is
     * disconnected and listeners get onDisConnected about nine seconds after the start. A negative
     * counter is ignored only while still searching.
     */
    public void getHomeScreenData(int counter) {
        if (counter < 0 && !isSlaveAddressFounded) {
            return;
        }
        // Resetting here drops any partial reply collected for an earlier request.
        totalReceiveResponses = 0;
        totalResponse = 4;
        requestType = "home";
        responseData = "";
        byte slaveAdd = 1;
        if (!isSlaveAddressFounded) {
            if (counter < slaveAddressList.length ) {
                 slaveAdd = slaveAddressList[counter];
                 currentSearchSalveAddress = counter;
                 // Each probe queues the next one; only a home reply of at least 69 bytes stops
                 // the chain.
                 startRepeatingTask();
            } else {
                disconnectDevice();
                currentSearchSalveAddress = 0;
                for (StatusInterface si : mStatusInterface) {
                    si.onDisConnected();
                }
                return;
            }
        } else {
            slaveAdd = slaveAddress;
            currentSearchSalveAddress = 0;
        }
        // Read (0x03) of 0x21 = 33 registers from 0x0100; the reply is 3 header bytes, 66 data
        // bytes and 2 CRC bytes, 71 in all, so register 0x0100+k sits at bytes 3+2k and 4+2k.
        byte[] message = new byte[]{slaveAdd, (byte) 0x03, (byte) 0x01, 0x00, 0x00, (byte) 0x21};
        byte[] crc16EncBytes = new CRC16Modbus().getCrcBytes(message);
        byte[] byCommands = new byte[]{message[0], message[1], message[2], message[3], message[4], message[5], crc16EncBytes[0], crc16EncBytes[1]};
        String hexString = HexUtil.bytesToHex(byCommands);
        Log.d(LOG, "SLAVE ADDRESS: " + slaveAdd + " " + hexString);
        // The same service call carries every frame this class sends, not only home requests.
        if (BlueToothService.mBleService != null)
            BlueToothService.mBleService.getHomeScreenData(byCommands);
        Log.d(LOG, "getHomeScreenData: ");
    }

    /**
     * Reads 0x14 = 20 registers from 0xE001, so the reply has 45 bytes and register 0xE001+k sits
     * at bytes 3+2k and 4+2k; it always uses slaveAddress, which is 1 until a home reply sets it.
     */
    public void getSettingData() {
        totalReceiveResponses = 0;
        totalResponse = 3;
        requestType = "Settings";
        responseData = "";
        byte slaveAdd = slaveAddress;
        byte[] message = new byte[]{slaveAdd, (byte) 0x03, (byte) 0xe0, 0x01, 0x00, (byte) 0x14};
        byte[] crc16EncBytes = new CRC16Modbus().getCrcBytes(message);
        byte[] byCommands = new byte[]{message[0], message[1], message[2], message[3], message[4], message[5], crc16EncBytes[0], crc16EncBytes[1]};
        String hexString = HexUtil.bytesToHex(byCommands);
        Log.d(LOG, "SLAVE ADDRESS: " + slaveAdd + " " + hexString);
        if (BlueToothService.mBleService != null)
            BlueToothService.mBleService.getHomeScreenData(byCommands);
        Log.d(LOG, "getSettingsData: ");
    }

    /**
     * Only bytes 1 to 5 of the template are reused: the first byte is replaced by slaveAddress and
     * the last two by a freshly computed CRC, giving a read of 4 registers from 0x0014.
     */
    private void getFirmwareVersion() {
        totalReceiveResponses = 0;
        totalResponse = 1;
        requestType = "firmware";
        responseData = "";
        byte[] message = new byte[]{0x01, (byte) 0x03, (byte) 0x00, 0x14, (byte) 0x00, (byte) 0x04, (byte) 0x84, (byte) 0x0f};
        byte[] requestBytes = new byte[]{slaveAddress, message[1], message[2], message[3], message[4], message[5]};
        byte[] crc16EncBytes = new CRC16Modbus().getCrcBytes(requestBytes);
        byte[] byCommands = new byte[]{requestBytes[0], requestBytes[1], requestBytes[2], requestBytes[3], requestBytes[4], requestBytes[5], crc16EncBytes[0], crc16EncBytes[1]};
        String hexString = HexUtil.bytesToHex(byCommands);
        Log.d(LOG, "SLAVE ADDRESS: " + slaveAddress + " " + hexString);
        if (BlueToothService.mBleService != null)
            BlueToothService.mBleService.getHomeScreenData(byCommands);
        Log.d(LOG, "getFirmwareVersion: ");
    }

    public void resetToFactorySettings() {
        totalReceiveResponses = 0;
        totalResponse = 1;
        requestType = "resetFactory";
        responseData = "";
        // Sent exactly as written: address 0x01 whatever slaveAddress is, function 0x78, and
        // trailing bytes that are fixed, not computed by CRC16Modbus; a reply starting with "0178"
        // makes readData re-read the settings.
        byte[] message = new byte[]{0x01, 0x78, (byte) 0x00, 0x00, 0x00, 0x01, 0x60, 0x00};
        if (BlueToothService.mBleService != null)
            BlueToothService.mBleService.getHomeScreenData(message);
        Log.d(LOG, "getHomeScreenData: ");
    }

    /**
     * Writes one register (function 0x06) chosen by SettingItemType.getBatteryCode; e.g.
     * boostVoltage 14.4 becomes 144, hex "0090", bytes 0x00 0x90, and chargingCurrentLimit 20.5
     * becomes 2050, hex "0802".
     */
    public void changeSetting(SettingItemType.Types type, double value) {
        totalReceiveResponses = 0;
        totalResponse = 1;
        requestType = "resetFactory";
        responseData = "";
        byte[] message = new byte[6];
        message[0] = slaveAddress;
        message[1] = 0x06;
        byte[] code = SettingItemType.getBatteryCode(type);
        message[2] = code[0];
        message[3] = code[1];
        if (type == SettingItemType.Types.batteryOverVoltageCutOff
                || type == SettingItemType.Types.batteryChargingVoltageLimit
                || type == SettingItemType.Types.equalizeVoltage
                || type == SettingItemType.Types.boostVoltage
                || type == SettingItemType.Types.floatVoltage
                || type == SettingItemType.Types.boostRecoveryVoltage
                || type == SettingItemType.Types.overDischargeVoltage) {
            value *= 10;
        } else if (type == SettingItemType.Types.chargingCurrentLimit) {
            value *= 100;
        }
        // For systemVoltage the padding goes on the right, so 12 gives "c000" and 24 gives "1800",
        // putting the value in the first byte.
        String hexString = doubleTo4DigitHex(value, type == SettingItemType.Types.systemVoltage);
        byte[] valueBytes = BleUtils.hexStringToBytes(hexString);
        // These two strings are matched whatever the type: "c000" (12 as system voltage) is sent
        // as 0x0C 0x00, and "3c00" (60 as system voltage) as 0xFF 0x00.
        if (hexString.equals("c000")) {
            message[4] = (byte) 0x0C;
            message[5] = (byte) 0x00;
        } else if (hexString.equals("3c00")) {
            message[4] = (byte) 0xff;
            message[5] = (byte) 0x00;
        } else {
            message[4] = valueBytes[0];
            message[5] = valueBytes[1];
        }
        byte[] crc16EncBytes = new CRC16Modbus().getCrcBytes(message);
        byte[] byCommands = new byte[]{message[0], message[1], message[2], message[3], message[4], message[5], crc16EncBytes[0], crc16EncBytes[1]};
        String hexstr = HexUtil.bytesToHex(byCommands);
        if (BlueToothService.mBleService != null)
            BlueToothService.mBleService.getHomeScreenData(byCommands);
        Log.d(LOG, "ChangingSettings: " + hexstr);
    }

    /**
     * Rounds to the nearest integer and pads to four hex digits: 100 gives "0064", or "6400" with
     * isSystemVoltage. A value of 0x10000 or more gives over four digits and no padding, and
     * changeSetting sends only the first two bytes.
     */
    private String doubleTo4DigitHex(double v, boolean isSystemVoltage) {
        // A negative rounded value gives eight hex digits too, e.g. -1 gives "ffffffff", so it
        // gets no padding.
        String hex = Integer.toHexString((int) Math.round(v));
        StringBuilder whiteSpace = new StringBuilder();
        for (int i = 0; i < (4 - hex.length()); i++) {
            whiteSpace.append("0");
        }
        if (isSystemVoltage) return hex + whiteSpace;
        else
            return whiteSpace + hex;
    }

    /**
     * A null or empty extra is dropped before readData, so it does not count as a reply chunk;
     * surrounding whitespace is trimmed.
     */
    private void onDataReceive(Intent intent) {
        String data = intent.getStringExtra("Back");
        if (data != null && !data.equals("")) {
            readData(data.trim());
        }

    }

    /**
     * Scales, rounds half up and scales back, e.g. round(13.86, 1) gives 138.6, then 139, then
     * 13.9; negative places throw.
     */
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Parses only when the received count equals totalResponse exactly; an extra chunk pushes the
     * count past it, and nothing more parses until the next request resets the counters.
     */
    private void readData(String hex) {
        totalReceiveResponses++;
        responseData = responseData + hex;
        Log.d(LOG, "INTENT: " + responseData);
        if (totalResponse != totalReceiveResponses) return;
        byte[] bytes = BleUtils.hexStringToBytes(responseData);
        // A reply beginning with an address from 01 to 08 followed by 06 is a write echo, and
        // "0178" is the reset reply; each one triggers a Settings read so listeners get the stored
        // values.
        if (responseData.startsWith("0106")
                || responseData.startsWith("0178")
                || responseData.startsWith("0206")
                || responseData.startsWith("0306")
                || responseData.startsWith("0406")
                || responseData.startsWith("0506")
                || responseData.startsWith("0606")
                || responseData.startsWith("0706")
                || responseData.startsWith("0806")
        ) {
            getSettingData();
            return;
        }
        if (requestType.equals("home")) {
            // bytes[68] is read below, so shorter replies are ignored and, while searching, the
            // next probe still runs.
            if (mStatusInterface == null || bytes.length < 69) return;
            isSlaveAddressFounded = true;
            double SystemVoltage = 0;
            double TotalCurrent = 0;
            double effectiveTemp = 0;
            double SolarModulesVoltage = 0;
            double SolarModulesCurrent = 0;
            double ChargingPower = 0;

            // Later settings, firmware and write frames go to the address that answered.
            slaveAddress = bytes[0];
            byte[] register = new byte[2];
            register[0] = bytes[5];
            register[1] = bytes[6];
            // A register value of 200 gives 20.0 after the 0.1 scale.
            SolarModulesVoltage = BleUtils.byteArrayToInt(register, 0);
            SolarModulesVoltage = SolarModulesVoltage * 0.1;

            register = new byte[2];
            register[0] = bytes[7];
            register[1] = bytes[8];
            SolarModulesCurrent = BleUtils.byteArrayToInt(register, 0);
            // A register value of 525 gives 5.25 after the 0.01 scale.
            SolarModulesCurrent = SolarModulesCurrent * 0.01;

            register = new byte[2];
            register[0] = bytes[17];
            register[1] = bytes[18];
            SystemVoltage = BleUtils.byteArrayToInt(register, 0);
            SystemVoltage = SystemVoltage * 0.1;

            register = new byte[2];
            register[0] = bytes[19];
            register[1] = bytes[20];
            TotalCurrent = BleUtils.byteArrayToInt(register, 0);
            TotalCurrent = TotalCurrent * 0.01;

            // Arguments come from the low byte of register 0x0100 (bytes[4]), registers 0x0107 and
            // 0x0108, the low byte of register 0x0120 (bytes[68]) and registers 0x0101 and 0x0102;
            // the last two stay at their initial 0.
            for (StatusInterface si : mStatusInterface) {
                si.onHomeDataChange(
                        round(hexToDecimal(bytes[4]), 2),
                        round(SystemVoltage, 2),
                        round(TotalCurrent, 2),
                        round(hexToDecimal(bytes[68]), 2),
                        round(SolarModulesVoltage, 2),
                        round(SolarModulesCurrent, 2),
                        round(ChargingPower, 2),
                        round(effectiveTemp, 2));

            }
        } else if (requestType.equals("Settings")) {
            // Reads up to bytes[42], so the reply needs at least 43 bytes; e.g. bytes[3..4] is
            // register 0xE001 and bytes[10] the low byte of 0xE004.
            ProController con = new ProController();
            con.batteryType = (BatteryType.getBatteryTitle((int) round(hexToDecimal(bytes[10]), 1)));
            con.batteryCapacity = (round(BleUtils.byteArrayToInt(new byte[]{bytes[5], bytes[6]}, 0), 1));
            con.systemVoltage = (SystemVoltage.getBatteryTitle((int) round(hexToDecimal(bytes[7]), 1)));
            // A raw 2050 becomes 20.5 after the 0.01 scale and rounding to one place.
            con.chargingCurrentLimit = (round(BleUtils.byteArrayToInt(new byte[]{bytes[3], bytes[4]}, 0) * 0.01, 1));
            con.batteryOverVoltageCutOff = (round(BleUtils.byteArrayToInt(new byte[]{bytes[11], bytes[12]}, 0) * 0.1, 1));
            con.batteryChargingVoltageLimit = (round(BleUtils.byteArrayToInt(new byte[]{bytes[13], bytes[14]}, 0) * 0.1, 1));
            con.equalizeChargeVoltage = (round(BleUtils.byteArrayToInt(new byte[]{bytes[15], bytes[16]}, 0) * 0.1, 1));
            con.equalizeDuration = BleUtils.byteArrayToInt(new byte[]{bytes[35], bytes[36]}, 0);
            con.equalizeInterval = BleUtils.byteArrayToInt(new byte[]{bytes[39], bytes[40]}, 0);
            con.boostVoltage = (round(BleUtils.byteArrayToInt(new byte[]{bytes[17], bytes[18]}, 0) * 0.1, 1));
            con.floatRecoveryVoltage = (round(BleUtils.byteArrayToInt(new byte[]{bytes[19], bytes[20]}, 0) * 0.1, 1));
            con.boostRecoveryVoltage = (round(BleUtils.byteArrayToInt(new byte[]{bytes[21], bytes[22]}, 0) * 0.1, 1));
            con.overDischargeVoltage = (round(BleUtils.byteArrayToInt(new byte[]{bytes[27], bytes[28]}, 0) * 0.1, 1));
            con.boostChargeDuration = BleUtils.byteArrayToInt(new byte[]{bytes[37], bytes[38]}, 0);
            con.temperatureCompensationFactor = (round(BleUtils.byteArrayToInt(new byte[]{bytes[41], bytes[42]}, 0), 1));
            for (StatusInterface si : mStatusInterface) {
                si.onSettingDataChange(con, false);
            }
            // Starts the next request right away, which overwrites the shared exchange state, so a
            // Settings reply is always followed by a firmware read.
            getFirmwareVersion();
        } else if (requestType.equals("firmware")) {
            // Uses bytes 4 to 6 as unsigned numbers, e.g. 0x01, 0x02, 0x0A gives "1.2.10".
            String firmwareInfo = hexToDecimal(bytes[4]) + "." + hexToDecimal(bytes[5]) + "." + hexToDecimal(bytes[6]);
            for (StatusInterface si : mStatusInterface) {
                si.onFirmwareInfo(firmwareInfo);
            }
        }

    }

    private int hexToDecimal(byte a) {

        // Masking gives the unsigned value 0 to 255, e.g. (byte) 0xC8, which is -56 as a Java
        // byte, gives 200.
        return a & 0xFF;

    }

    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing flag reads as -1 and, like any other unlisted flag, is ignored.
            switch (intent.getIntExtra("flag", -1)) {
                case 3: // characteristic changed
                    Log.d(LOG, "CHARACTERISTIC_CHANGED");
                    onDataReceive(intent);
                    break;
                case 6: // service started
                    Log.d(LOG, "Service Start");
                    if (mStatusInterface != null)
                        for (StatusInterface si : mStatusInterface) {
                            si.onBleServiceStart();
                        }
                    break;
                case 1: // descriptor written
                    Log.d(LOG, "DESCRIPTOR_WRITE");
                    break;
                case 2: // connected
                    Log.d(LOG, "Connected");
                    if (mStatusInterface != null)
                        for (StatusInterface si : mStatusInterface) {
                            si.onConnectDevice();
                        }
                    break;
                case 0: // disconnected
                    Log.d(LOG, "STATE_DISCONNECTED");
                    if (mStatusInterface != null)
                        for (StatusInterface si : mStatusInterface) {
                            si.onDisConnected();
                        }
                    break;
            }
        }
    };
}
