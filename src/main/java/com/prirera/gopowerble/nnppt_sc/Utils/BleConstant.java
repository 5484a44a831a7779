/*
 * Collects the Bluetooth LE identifiers shared across the app: broadcast action strings and key
 * strings, numeric device status codes, device names, and service, characteristic and descriptor
 * UUIDs. Some UUIDs are kept as strings and others are parsed into UUID objects when the class
 * loads. Several differently named constants resolve to the same UUID, such as the 0000ffe0
 * service id, which appears in five of them.
 */
package com.prirera.gopowerble.nnppt_sc.Utils;

import java.util.UUID;

public class BleConstant {
    // intent filter actions
    public static final String go_power_device_communication = "com.tiremider.searchdevice";
    public static final String go_power_bledevice_communication = "com.gopower.searchdevice";
    public static final String FLAG = "flag";

    /* Device status ids */
    public interface DeviceStatusId {
        /**
         * Status codes are plain ints rather than an enum, so a new status needs a value not
         * already taken here (0 to 3 and 6).
         */
        int STATE_DISCONNECTED = 0;
        int DESCRIPTOR_WRITE = 1;
        int STATE_CONNECTED = 2;
        int CHARACTERISTIC_CHANGED = 3;

        int SERVICE_START = 6;
    }

    public static final String DEVICE_NAME = "device name";
    public static final String ADDRESS = "address";

    //For GoPower GPD Ble Chip
    public static final String GPD_SERVICE_WRITE_UUID_1 = "00001880-0000-1000-8000-00805f9b34fb";
    /**
     * Write and notify hold the very same UUID string, so both refer to one characteristic.
     */
    public static final String GPD_CHARACTERISTIC_WRITE_UUID_1 = "77696669-636f-6e66-6967-266f7461ffff";
    public static final String GPD_CHARACTERISTIC_NOTIFY_UUID = "77696669-636f-6e66-6967-266f7461ffff";
    public static final String GP_PWM_DEVICE_NAME = "GP-PWM-30-SB";
    public static final String GP_NEWPWM_NAME = "GP-PWM-30-DB";
    public static final String BACK = "Back";

 /*********************************************************************************
   * Define Scan Service UUID, Write/Read Characteristic, Descriptor Id
  *********************************************************************************/
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID_1 = HexUtil.convertFromInteger(0x2901);
    /**
     * HexUtil.convertFromInteger puts the short id in the top 32 bits of the Bluetooth base UUID,
     * so 0x2902 yields 00002902-0000-1000-8000-00805f9b34fb, equal to
     * RCV_CLIENT_CHARACTERISTIC_CONFIG_UUID_1 and _2 below; the _1 constant above is built the
     * same way from 0x2901.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID_2 = HexUtil.convertFromInteger(0x2902);


    /**
     * These service ids are plain strings, unlike the UUID fields further down, so callers receive
     * text and parse it themselves; this one holds the same 0000fff0 value as
     * PRO_CONTROLLER_SERVICE_ID.
     */
    public static final String PMW_BATTERY_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String PMW_BATTERY_NOTIFICATION_SERVICE_ID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String LITHIUM_BATTERY_SERVICE_ID = "0000ffb0-0000-1000-8000-00805f9b34fb";
    public static final String LITHIUM_BATTERY_NOTIFICATION_SERVICE_ID = "0000ffe0-0000-1000-8000-00805f9b34fb";

    public static final String PRO_CONTROLLER_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String RCV_CONTROLLER_SERVICE_ID = "0000ffe0-0000-1000-8000-00805f9b34fb";

    //For Controller Service
    public static final UUID PRO_CONTROLLER_SERVICE_ID_1 = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");
    /**
     * PRO_CONTROLLER_SERVICE_ID_1 above equals SERVICE_FOUR (0000ffd0), not the 0000fff0 held by
     * PRO_CONTROLLER_SERVICE_ID despite the shared name.
     */
    public static final UUID RCV_CONTROLLER_SERVICE_ID_1 = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");

    public static final UUID RCV_CLIENT_CHARACTERISTIC_CONFIG_UUID_1 = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID RCV_CLIENT_CHARACTERISTIC_CONFIG_UUID_2 = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

/*********************************************************************************
           Services
*********************************************************************************/
    public final static UUID SERVICE_THREE = UUID.fromString(PRO_CONTROLLER_SERVICE_ID);
    /**
     * SERVICE_THREE above is parsed from the PRO_CONTROLLER_SERVICE_ID string, so editing that
     * string changes both the string constant and this UUID.
     */
    public final static UUID SERVICE_THREE_CHARACTERISTIC = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    public final static UUID RCV_SERVICE = UUID.fromString(RCV_CONTROLLER_SERVICE_ID);
    public final static UUID RCV_SERVICE_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /**
     * Every UUID.fromString here runs during static initialisation; a malformed string throws
     * IllegalArgumentException there, which surfaces as ExceptionInInitializerError and makes the
     * whole class unusable, not one constant.
     */
    public final static UUID SERVICE_FOUR = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_FOUR_CHARACTERISTIC = UUID.fromString("0000ffd1-0000-1000-8000-00805f9b34fb");

    public final static UUID SERVICE_FIVE = UUID.fromString("0000ff80-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_FIVE_CHARACTERISTIC_1 = UUID.fromString("0000ff81-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_FIVE_CHARACTERISTIC_2 = UUID.fromString("0000ff82-0000-1000-8000-00805f9b34fb");

    public final static UUID SERVICE_SIX = UUID.fromString("0000ff60-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_SIX_CHARACTERISTIC_1 = UUID.fromString("0000ff61-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_SIX_CHARACTERISTIC_2 = UUID.fromString("0000ff62-0000-1000-8000-00805f9b34fb");

    public final static UUID SERVICE_SEVEN = UUID.fromString("0000ff50-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_SEVEN_CHARACTERISTIC_1 = UUID.fromString("0000ff51-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_SEVEN_CHARACTERISTIC_2 = UUID.fromString("0000ff52-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_SEVEN_CHARACTERISTIC_3 = UUID.fromString("0000ff53-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_SEVEN_CHARACTERISTIC_4 = UUID.fromString("0000ff54-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_SEVEN_CHARACTERISTIC_5 = UUID.fromString("0000ff55-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_SEVEN_CHARACTERISTIC_6 = UUID.fromString("0000ff56-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_SEVEN_CHARACTERISTIC_7 = UUID.fromString("0000ff57-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_SEVEN_CHARACTERISTIC_8 = UUID.fromString("0000ff58-0000-1000-8000-00805f9b34fb");
    public final static UUID SERVICE_SEVEN_CHARACTERISTIC_9 = UUID.fromString("0000ff59-0000-1000-8000-00805f9b34fb");
    /**
     * Characteristic ids count up in hex from the service's low byte, so _10 is ff5a, not ff60,
     * which is SERVICE_SIX.
     */
    public final static UUID SERVICE_SEVEN_CHARACTERISTIC_10 = UUID.fromString("0000ff5a-0000-1000-8000-00805f9b34fb");

    public static final UUID LITHIUM_TV_SERVICE_CONFIG_UUID_1 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID LITHIUM_TV_SERVICE_CHARACTERISTIC_CONFIG_UUID_1 = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    /**
     * The two write ids are neither final nor UUIDs: any code can reassign them, and readers get
     * text to parse.
     */
    public static String LITHIUM_TV_SERVICE_WRITE_UUID_1 = "0000ffe5-0000-1000-8000-00805f9b34fb";
    public static String LITHIUM_TV_CHARACTERISTIC_WRITE_UUID_1 = "0000ffe9-0000-1000-8000-00805f9b34fb";

}
