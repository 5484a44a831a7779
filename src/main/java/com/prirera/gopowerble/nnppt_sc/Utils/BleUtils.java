package com.prirera.gopowerble.nnppt_sc.Utils;

import java.util.UUID;

/**
 * Byte helpers for the BLE replies. The hex conversions are HexUtil's, so text is lower-case.
 */
public class BleUtils {

    /**
     * Reads the bytes from offset to the end of the array as one unsigned big-endian number.
     * For example, {0x01, 0x2C} gives 300 and {(byte) 0xC8} gives 200, not -56.
     */
    public static int byteArrayToInt(byte[] bytes, int offset) {
        int value = 0;
        for (int index = offset; index < bytes.length; index++) {
            value = (value << 8) | (bytes[index] & 0xFF);
        }
        return value;
    }

    /**
     * Two hex digits per byte: "0090" gives {0x00, 0x90}. An odd-length string, such as "00" plus
     * a three-digit value, is read with a leading zero instead of throwing.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        return HexUtil.hexStringToByteArray(hex);
    }

    public static String bytesToHexString(byte[] bytes) {
        return HexUtil.bytesToHex(bytes);
    }

    public static UUID getUUIDFromString(String uuid) {
        return UUID.fromString(uuid);
    }
}
