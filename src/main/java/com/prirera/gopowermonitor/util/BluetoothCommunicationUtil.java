/*
 * Collects Bluetooth LE identifiers as UUID strings: service, response, write and configuration
 * characteristics for several controller families, plus the service IDs they advertise and two
 * storage names.
 */
package com.prirera.gopowermonitor.util;

import java.util.UUID;

public class BluetoothCommunicationUtil {
    public static final String preferenceStoreId = "GoPowerPreferences";
    public static final String recentDeviceStore = "recentDeviceStore";
    // Main set of communication services, characteristics, and descriptors
    public static final String BM_COMMUNICATION_SERVICE_ID = "306b0001-b081-4037-83dc-e59fcc3cdfd0";
    public static final String BM_CONFIGURATION_CHARACTERISTIC_ID = "306b0002-b081-4037-83dc-e59fcc3cdfd0";
    public static final String BM_RESPONSE_CHARACTERISTIC_ID = "306b0003-b081-4037-83dc-e59fcc3cdfd0";
    public static final String BM_WRITE_CHARACTERISTIC_ID = "306b0004-b081-4037-83dc-e59fcc3cdfd0";
    /**
     * Built by HexUtil.convertFromInteger, which places the 16-bit value 0x2902 into the Bluetooth
     * base UUID. That descriptor is the client characteristic configuration, written to switch
     * notifications on.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = HexUtil.convertFromInteger(0x2902);
    // Extra services used by the GoSolar Controller
    public static final String SC_COMMUNICATION_SERVICE_ID = "569a1101-b87f-490c-92cb-11ba5ea5167c";
    public static final String SC_RESPONSE_CHARACTERISTIC_ID = "569a2000-b87f-490c-92cb-11ba5ea5167c";
    public static final String SC_WRITE_CHARACTERISTIC_ID = "569a2001-b87f-490c-92cb-11ba5ea5167c";

    /*PWM controller battery info service and char */
    public static final String PWM_COMMUNICATION_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb"; //use to search device
    public static final String PWM_RESPONSE_CHARACTERISTIC_ID = "0000fff1-0000-1000-8000-00805f9b34fb"; //notify
    public static final String PWM_WRITE_CHARACTERISTIC_ID = "0000fff2-0000-1000-8000-00805f9b34fb"; //write
    /**
     * Same UUID value as CLIENT_CHARACTERISTIC_CONFIG_UUID.
     */
    public static final UUID PWM_CHARACTERISTIC_CONFIG_UUID = HexUtil.convertFromInteger(0x2902);

    /*GoSolar controller*/
    public static final String NEWSC_COMMUNICATION_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb"; //use to search device
    public static final String NEWSC_RESPONSE_CHARACTERISTIC_ID = "0000fff1-0000-1000-8000-00805f9b34fb"; //notify
    public static final String NEWSC_WRITE_CHARACTERISTIC_ID = "0000fff2-0000-1000-8000-00805f9b34fb"; //write

    // Advertised service IDs
    public static final String SC_ADVERTISED_SERVICE_ID = "569a1101-b87f-490c-92cb-11ba5ea5167c";
    // 700 gpd battery
    public static final String BM_700_ADVERTISED_SERVICE_ID = "cd550203-880b-425b-b167-81ed6a15e913";
    // 702 gpd battery
    public static final String BM_702_ADVERTISED_SERVICE_ID = "cd550204-880b-425b-b167-81ed6a15e913";
}
